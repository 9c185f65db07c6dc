/*
 * Two callbacks, each receiving the LoanMedium object that the event concerns.
 */
package app.dialog;

import com.obnomex.slide.userapp.model.medialisting.LoanMedium;

public interface LoanMediumListener {
    void onLoanSelected(LoanMedium loanMedium);
    void onLoanReturned(LoanMedium loanMedium);
}
