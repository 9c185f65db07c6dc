/*
 * Breaks one borrower's payment into four parts: principal, interest, administration fee and late
 * fee. Each comes from a JSON key containing spaces and capitals, which @SerializedName maps onto
 * ordinary Java field names.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group_receipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Repayment {
    /**
     * A key missing from the JSON leaves its field at 0.0, so summing the four getters still gives
     * a number, e.g. principal 100.0 and interest 5.0 with no fee keys sum to 105.0.
     */
    @SerializedName("Interest Repayment")
    @Expose
    private double interestRepayment;
    @SerializedName("Late Payment Fee")
    @Expose
    private double latePaymentFee;
    @SerializedName("Loan Administration Fee")
    @Expose
    private double loanAdministrationFee;
    @SerializedName("Principal Repayment")
    @Expose
    private double principalRepayment;

    public double getInterestRepayment() {
        return interestRepayment;
    }

    public double getLatePaymentFee() {
        return latePaymentFee;
    }

    public double getLoanAdministrationFee() {
        return loanAdministrationFee;
    }

    public double getPrincipalRepayment() {
        return principalRepayment;
    }

    public void setInterestRepayment(double interestRepayment) {
        this.interestRepayment = interestRepayment;
    }

    public void setLatePaymentFee(double latePaymentFee) {
        this.latePaymentFee = latePaymentFee;
    }

    /**
     * The int argument widens to double on assignment, so passing 25 stores 25.0.
     */
    public void setLoanAdministrationFee(int loanAdministrationFee) {
        this.loanAdministrationFee = loanAdministrationFee;
    }

    public void setPrincipalRepayment(double principalRepayment) {
        this.principalRepayment = principalRepayment;
    }
}
