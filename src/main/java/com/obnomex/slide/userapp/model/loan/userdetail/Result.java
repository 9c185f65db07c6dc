/*
 * Body of the response's result object, joining the parts Gson reads from it: a borrower, the
 * loan_information media list, the loan_organizer and the loan_borrowers list. Each part is a
 * separate nested JSON object, and any part that is missing stays null.
 */
package com.obnomex.slide.userapp.model.loan.userdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    @SerializedName("borrower")
    @Expose
    private Borrower borrower;
    @SerializedName("loan_information")
    @Expose
    private LoanInformation loanInformation;
    @SerializedName("loan_organizer")
    @Expose
    private LoanOrganizer loanOrganizer;
    /**
     * Starts null and stays null when loan_borrowers is absent. Each entry carries its own nested
     * Borrower, separate from the borrower field above.
     */
    @SerializedName("loan_borrowers")
    @Expose
    private List<LoanBorrower> loanBorrowers = null;

    public Borrower getBorrower() {
        return borrower;
    }

    public List<LoanBorrower> getLoanBorrowers() {
        return loanBorrowers;
    }

    public LoanInformation getLoanInformation() {
        return loanInformation;
    }

    public LoanOrganizer getLoanOrganizer() {
        return loanOrganizer;
    }

    public void setBorrower(Borrower borrower) {
        this.borrower = borrower;
    }

    public void setLoanBorrowers(List<LoanBorrower> loanBorrowers) {
        this.loanBorrowers = loanBorrowers;
    }

    public void setLoanInformation(LoanInformation loanInformation) {
        this.loanInformation = loanInformation;
    }

    public void setLoanOrganizer(LoanOrganizer loanOrganizer) {
        this.loanOrganizer = loanOrganizer;
    }
}
