/*
 * Carries the body of a return-amount reply: interest and principal figures, several totals and
 * the list of LoanStatement objects, each with its own items. Gson fills every field from the key
 * in its @SerializedName, and ReturnAmount holds one of these under result.
 */
package com.obnomex.slide.userapp.model.investor.return_amount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    /**
     * The @SerializedName values on this field and on principalRepayment have spaces and capitals,
     * unlike the snake_case values elsewhere. Keep them exactly as written.
     */
    @Expose
    @SerializedName("Interest Repayment")
    private double interestRepayment;
    /**
     * investorInterest is a double for parsing, but its setter takes an int, so 7.5 set through it
     * becomes 7.0.
     */
    @Expose
    @SerializedName("investor_interest")
    private double investorInterest;
    /**
     * Stays null rather than empty when loan_statements is absent; getLoanStatements returns this
     * same list.
     */
    @Expose
    @SerializedName("loan_statements")
    private List<LoanStatement> loanStatements = null;
    @Expose
    @SerializedName("Principal Repayment")
    private double principalRepayment;
    /**
     * total_interest is a String while the other totals are doubles, so parse it before mixing it
     * with them.
     */
    @Expose
    @SerializedName("total_interest")
    private String totalInterest;
    @Expose
    @SerializedName("total_interest_repayment")
    private double totalInterestRepayment;
    /**
     * total_repayment_cycle and total_statement are doubles, so a JSON 12 arrives as 12.0.
     */
    @Expose
    @SerializedName("total_repayment_cycle")
    private double totalRepaymentCycle;
    @Expose
    @SerializedName("total_return")
    private double totalReturn;
    @Expose
    @SerializedName("total_statement")
    private double totalStatement;

    public double getInterestRepayment() {
        return interestRepayment;
    }

    public void setInterestRepayment(double interestRepayment) {
        this.interestRepayment = interestRepayment;
    }

    public double getInvestorInterest() {
        return investorInterest;
    }

    public void setInvestorInterest(int investorInterest) {
        this.investorInterest = investorInterest;
    }

    public List<LoanStatement> getLoanStatements() {
        return loanStatements;
    }

    public void setLoanStatements(List<LoanStatement> loanStatements) {
        this.loanStatements = loanStatements;
    }

    public double getPrincipalRepayment() {
        return principalRepayment;
    }

    public void setPrincipalRepayment(double principalRepayment) {
        this.principalRepayment = principalRepayment;
    }

    public String getTotalInterest() {
        return totalInterest;
    }

    public void setTotalInterest(String totalInterest) {
        this.totalInterest = totalInterest;
    }

    public double getTotalInterestRepayment() {
        return totalInterestRepayment;
    }

    /**
     * This setter and those for totalRepaymentCycle, totalReturn and totalStatement take an int,
     * so values set through them are whole; Gson does not call them, so parsed fractions remain.
     */
    public void setTotalInterestRepayment(int totalInterestRepayment) {
        this.totalInterestRepayment = totalInterestRepayment;
    }

    public double getTotalRepaymentCycle() {
        return totalRepaymentCycle;
    }

    public void setTotalRepaymentCycle(int totalRepaymentCycle) {
        this.totalRepaymentCycle = totalRepaymentCycle;
    }

    public double getTotalReturn() {
        return totalReturn;
    }

    public void setTotalReturn(int totalReturn) {
        this.totalReturn = totalReturn;
    }

    public double getTotalStatement() {
        return totalStatement;
    }

    public void setTotalStatement(int totalStatement) {
        this.totalStatement = totalStatement;
    }

}
