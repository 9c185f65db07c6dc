/*
 * Models one loan statement inside a return-amount reply: dates and the repayment cycle as
 * strings, counters and flags as ints, money totals as doubles, audit fields typed Object, and its
 * breakdown in loanStatementItems. Gson fills the fields straight from the JSON keys in
 * @SerializedName, so the setters play no part in parsing. Result holds these statements in a
 * list, and each statement holds its own list of LoanStatementItem.
 */
package com.obnomex.slide.userapp.model.investor.return_amount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoanStatement {

    @Expose
    @SerializedName("country_currency_code")
    private String countryCurrencyCode;
    /**
     * The six created, deleted and updated fields are typed Object, so Gson keeps any JSON shape:
     * a string as String, a number as Double by default and null as null; cast only after an
     * instanceof check.
     */
    @Expose
    @SerializedName("created_at")
    private Object createdAt;
    @Expose
    @SerializedName("created_by")
    private Object createdBy;
    @Expose
    @SerializedName("created_by_name")
    private Object createdByName;
    @Expose
    @SerializedName("deleted_at")
    private Object deletedAt;
    @Expose
    @SerializedName("deleted_by")
    private Object deletedBy;
    /**
     * Kept as the raw string from the JSON, and nothing in this class parses it into a date, so a
     * bad format only shows where the value is parsed.
     */
    @Expose
    @SerializedName("due_date")
    private String dueDate;
    /**
     * due_repayment is a String while the totals below are doubles, so parse it before comparing
     * or adding it to them.
     */
    @Expose
    @SerializedName("due_repayment")
    private String dueRepayment;
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * isCurrent and isRepaid are ints, not booleans; Gson's int adapter rejects a JSON true or
     * false and a fractional number, and a missing key leaves 0.
     */
    @Expose
    @SerializedName("is_current")
    private int isCurrent;
    @Expose
    @SerializedName("is_repaid")
    private int isRepaid;
    @Expose
    @SerializedName("issue_date")
    private String issueDate;
    @Expose
    @SerializedName("loan_borrower_id")
    private String loanBorrowerId;
    @Expose
    @SerializedName("loan_id")
    private String loanId;
    /**
     * Starts null and stays null if loan_statement_items is absent; the getter hands back this
     * same list, not a copy.
     */
    @Expose
    @SerializedName("loan_statement_items")
    private List<LoanStatementItem> loanStatementItems = null;
    /**
     * statementID in camel case is a separate key from id, and neither value is derived from the
     * other here.
     */
    @Expose
    @SerializedName("statementID")
    private String statementID;
    /**
     * statement_no is read as an int, so 3 parses, while 3.5 fails the whole parse.
     */
    @Expose
    @SerializedName("statement_no")
    private int statementNo;
    @Expose
    @SerializedName("statement_repayment_cycle")
    private String statementRepaymentCycle;
    /**
     * Gson writes this double directly, so a JSON 1250.75 parses intact even though setTotalAmount
     * takes only an int.
     */
    @Expose
    @SerializedName("total_amount")
    private double totalAmount;
    @Expose
    @SerializedName("total_amount_to_pay")
    private double totalAmountToPay;
    @Expose
    @SerializedName("total_arrears")
    private double totalArrears;
    @Expose
    @SerializedName("total_paid")
    private double totalPaid;
    @Expose
    @SerializedName("updated_at")
    private Object updatedAt;
    @Expose
    @SerializedName("updated_by")
    private Object updatedBy;
    @Expose
    @SerializedName("updated_by_name")
    private Object updatedByName;

    public String getCountryCurrencyCode() {
        return countryCurrencyCode;
    }

    public void setCountryCurrencyCode(String countryCurrencyCode) {
        this.countryCurrencyCode = countryCurrencyCode;
    }

    public Object getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Object createdAt) {
        this.createdAt = createdAt;
    }

    public Object getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Object createdBy) {
        this.createdBy = createdBy;
    }

    public Object getCreatedByName() {
        return createdByName;
    }

    public void setCreatedByName(Object createdByName) {
        this.createdByName = createdByName;
    }

    public Object getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(Object deletedAt) {
        this.deletedAt = deletedAt;
    }

    public Object getDeletedBy() {
        return deletedBy;
    }

    public void setDeletedBy(Object deletedBy) {
        this.deletedBy = deletedBy;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getDueRepayment() {
        return dueRepayment;
    }

    public void setDueRepayment(String dueRepayment) {
        this.dueRepayment = dueRepayment;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsCurrent() {
        return isCurrent;
    }

    public void setIsCurrent(int isCurrent) {
        this.isCurrent = isCurrent;
    }

    public int getIsRepaid() {
        return isRepaid;
    }

    public void setIsRepaid(int isRepaid) {
        this.isRepaid = isRepaid;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getLoanBorrowerId() {
        return loanBorrowerId;
    }

    public void setLoanBorrowerId(String loanBorrowerId) {
        this.loanBorrowerId = loanBorrowerId;
    }

    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public List<LoanStatementItem> getLoanStatementItems() {
        return loanStatementItems;
    }

    public void setLoanStatementItems(List<LoanStatementItem> loanStatementItems) {
        this.loanStatementItems = loanStatementItems;
    }

    public String getStatementID() {
        return statementID;
    }

    public void setStatementID(String statementID) {
        this.statementID = statementID;
    }

    public int getStatementNo() {
        return statementNo;
    }

    public void setStatementNo(int statementNo) {
        this.statementNo = statementNo;
    }

    public String getStatementRepaymentCycle() {
        return statementRepaymentCycle;
    }

    public void setStatementRepaymentCycle(String statementRepaymentCycle) {
        this.statementRepaymentCycle = statementRepaymentCycle;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    /**
     * Takes an int that is widened to double, so a cast-in 1250.75 stores 1250.0, while values
     * parsed from JSON keep their fraction.
     */
    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getTotalAmountToPay() {
        return totalAmountToPay;
    }

    /**
     * Unlike setTotalAmount and setTotalPaid, this setter takes a double, so 1250.75 is kept as
     * is; setTotalArrears works the same way.
     */
    public void setTotalAmountToPay(double totalAmountToPay) {
        this.totalAmountToPay = totalAmountToPay;
    }

    public double getTotalArrears() {
        return totalArrears;
    }

    public void setTotalArrears(double totalArrears) {
        this.totalArrears = totalArrears;
    }

    public double getTotalPaid() {
        return totalPaid;
    }

    /**
     * Takes an int like setTotalAmount, so a totalPaid set here is whole: 99.99 cast in becomes
     * 99.0.
     */
    public void setTotalPaid(int totalPaid) {
        this.totalPaid = totalPaid;
    }

    public Object getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Object updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Object getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(Object updatedBy) {
        this.updatedBy = updatedBy;
    }

    public Object getUpdatedByName() {
        return updatedByName;
    }

    public void setUpdatedByName(Object updatedByName) {
        this.updatedByName = updatedByName;
    }

}
