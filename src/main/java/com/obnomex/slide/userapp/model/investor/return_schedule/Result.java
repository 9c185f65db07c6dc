/*
 * Holds the body of a return-schedule response: summary figures plus the list of LoanStatement
 * objects, each carrying its own items. Gson fills it from the result object of ReturnSchedule.
 * Values are stored and returned without any calculation, so none of the totals are checked
 * against the statements.
 */
package com.obnomex.slide.userapp.model.investor.return_schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    /**
     * Two keys here contain a space and capitals, which SerializedName allows. The JSON key must
     * match exactly, including the space, or the field stays 0.0.
     */
    @SerializedName("Interest Repayment")
    @Expose
    private double interestRepayment;
    @SerializedName("investor_interest")
    @Expose
    private double investorInterest;
    @SerializedName("Principal Repayment")
    @Expose
    private double principalRepayment;
    /**
     * total_interest is the only summary value kept as a String, so it must be parsed before any
     * arithmetic with the double totals.
     */
    @SerializedName("total_interest")
    @Expose
    private String totalInterest;
    @SerializedName("total_interest_repayment")
    @Expose
    private double totalInterestRepayment;
    @SerializedName("total_profit")
    @Expose
    private double totalProfit;
    /**
     * total_repayment_cycle and total_statement are doubles, so a JSON 12 comes back as 12.0 and
     * needs a cast to int before use as a loop bound or index.
     */
    @SerializedName("total_repayment_cycle")
    @Expose
    private double totalRepaymentCycle;
    @SerializedName("total_return")
    @Expose
    private double totalReturn;
    @SerializedName("total_statement")
    @Expose
    private double totalStatement;
    /**
     * Stays null when the key is absent or null, so check it before iterating; the getter returns
     * this list itself, not a copy.
     */
    @SerializedName("loan_statements")
    @Expose
    private List<LoanStatement> loanStatements = null;

    public double getInterestRepayment() {
        return interestRepayment;
    }

    public double getInvestorInterest() {
        return investorInterest;
    }

    public List<LoanStatement> getLoanStatements() {
        return loanStatements;
    }

    public double getPrincipalRepayment() {
        return principalRepayment;
    }

    public String getTotalInterest() {
        return totalInterest;
    }

    public double getTotalInterestRepayment() {
        return totalInterestRepayment;
    }

    public double getTotalProfit() {
        return totalProfit;
    }

    public double getTotalRepaymentCycle() {
        return totalRepaymentCycle;
    }

    public double getTotalReturn() {
        return totalReturn;
    }

    public double getTotalStatement() {
        return totalStatement;
    }

    public void setInterestRepayment(double interestRepayment) {
        this.interestRepayment = interestRepayment;
    }

    public void setInvestorInterest(double investorInterest) {
        this.investorInterest = investorInterest;
    }

    public void setLoanStatements(List<LoanStatement> loanStatements) {
        this.loanStatements = loanStatements;
    }

    public void setPrincipalRepayment(double principalRepayment) {
        this.principalRepayment = principalRepayment;
    }

    public void setTotalInterest(String totalInterest) {
        this.totalInterest = totalInterest;
    }

    public void setTotalInterestRepayment(double totalInterestRepayment) {
        this.totalInterestRepayment = totalInterestRepayment;
    }

    public void setTotalProfit(int totalProfit) {
        this.totalProfit = totalProfit;
    }

    public void setTotalRepaymentCycle(int totalRepaymentCycle) {
        this.totalRepaymentCycle = totalRepaymentCycle;
    }

    public void setTotalReturn(double totalReturn) {
        this.totalReturn = totalReturn;
    }

    public void setTotalStatement(double totalStatement) {
        this.totalStatement = totalStatement;
    }
}
