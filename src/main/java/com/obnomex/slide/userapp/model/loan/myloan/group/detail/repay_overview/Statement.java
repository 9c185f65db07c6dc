/*
 * Holds one repayment statement read by Gson, plus three fields for display state. Totals and the
 * next payment amount are doubles, while the dates, statement number, cycle and is_current flag
 * are Strings, and loan_borrowers nests a list of LoanBorrower. imgArrow, isChoose and
 * isWayPastCurrent carry no @SerializedName or @Expose, so screen state lives on the same object
 * as the server data.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group.detail.repay_overview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Statement {
    /**
     * Doubles default to 0.0 when their key is absent. Gson also reads a quoted numeric string
     * into them and fails the parse on non-numeric text.
     */
    @SerializedName("total_arrears")
    @Expose
    private double totalArrears;
    @SerializedName("total_paid")
    @Expose
    private double totalPaid;
    @SerializedName("total_amount")
    @Expose
    private double totalAmount;
    @SerializedName("total_outstanding")
    @Expose
    private double totalOutstanding;
    @SerializedName("due_repayment")
    @Expose
    private String dueRepayment;
    @SerializedName("due_date")
    @Expose
    private String dueDate;
    @SerializedName("next_payment_total_amount")
    @Expose
    private double nextPaymentTotalAmount;

    /**
     * Kept as a String, so any test must compare text. Gson's String adapter also stores a JSON
     * boolean or number here as its text, and a missing key leaves null.
     */
    @SerializedName("is_current")
    @Expose
    private String isCurrent;

    @SerializedName("statement_no")
    @Expose
    private String statementNo;

    @SerializedName("statement_repayment_cycle")
    @Expose
    private String statementRepaymentCycle;

    /**
     * Null when the key is absent, because Gson calls the implicit no-argument constructor and
     * nothing overwrites this initializer.
     */
    @SerializedName("loan_borrowers")
    @Expose
    private List<LoanBorrower> loanBorrowers = null;

    private int imgArrow;
    private boolean isChoose;

    private boolean isWayPastCurrent = false;

    public double getTotalArrears() {
        return totalArrears;
    }

    public double getTotalPaid() {
        return totalPaid;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getTotalOutstanding() {
        return totalOutstanding;
    }

    public String getDueRepayment() {
        return dueRepayment;
    }

    public String getDueDate() {
        return dueDate;
    }

    public double getNextPaymentTotalAmount() {
        return nextPaymentTotalAmount;
    }

    public int getImgArrow() {
        return imgArrow;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public List<LoanBorrower> getLoanBorrowers() {
        return loanBorrowers;
    }

    public String getIsCurrent() {
        return isCurrent;
    }

    public String getStatementNo() {
        return statementNo;
    }

    public String getStatementRepaymentCycle() {
        return statementRepaymentCycle;
    }

    public boolean isWayPastCurrent() {
        return isWayPastCurrent;
    }


    public void setTotalArrears(double totalArrears) {
        this.totalArrears = totalArrears;
    }

    public void setTotalPaid(double totalPaid) {
        this.totalPaid = totalPaid;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    /** Gson sets the field directly and does not go through this setter. */
    public void setTotalOutstanding(double totalOutstanding) {
        this.totalOutstanding = totalOutstanding;
    }

    public void setDueRepayment(String dueRepayment) {
        this.dueRepayment = dueRepayment;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setNextPaymentTotalAmount(double nextPaymentTotalAmount) {
        this.nextPaymentTotalAmount = nextPaymentTotalAmount;
    }

    public void setImgArrow(int imgArrow) {
        this.imgArrow = imgArrow;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setLoanBorrowers(List<LoanBorrower> loanBorrowers) {
        this.loanBorrowers = loanBorrowers;
    }

    public void setIsCurrent(String isCurrent) {
        this.isCurrent = isCurrent;
    }

    public void setStatementNo(String statementNo) {
        this.statementNo = statementNo;
    }

    public void setStatementRepaymentCycle(String statementRepaymentCycle) {
        this.statementRepaymentCycle = statementRepaymentCycle;
    }

    public void setWayPastCurrent(boolean wayPastCurrent) {
        isWayPastCurrent = wayPastCurrent;
    }
}
