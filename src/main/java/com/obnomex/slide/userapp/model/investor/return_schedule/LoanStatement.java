/*
 * Holds one statement of a loan's repayment schedule as Gson maps it from a JSON object, reached
 * through the loan_statements list of Result. Each field is filled from the JSON key named in its
 * SerializedName annotation. Gson sets the fields directly, so the setters only serve code that
 * builds or changes a statement by hand. Nested loan_statement_items entries become
 * LoanStatementItem objects. No method checks or derives anything: every getter returns the stored
 * field as is, including null for any object field whose key the JSON lacked.
 */
package com.obnomex.slide.userapp.model.investor.return_schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoanStatement {

    @SerializedName("country_currency_code")
    @Expose
    private String countryCurrencyCode;
    /**
     * The audit fields typed Object (the created, deleted and updated ones) accept any JSON value.
     * Gson gives null for JSON null, a String for text, a Double for any number, or a map or list
     * for nested values, so callers must check the runtime type before casting.
     */
    @SerializedName("created_at")
    @Expose
    private Object createdAt;
    @SerializedName("created_by")
    @Expose
    private Object createdBy;
    @SerializedName("created_by_name")
    @Expose
    private Object createdByName;
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;
    @SerializedName("deleted_by")
    @Expose
    private Object deletedBy;
    /**
     * Dates stay as the raw text from the JSON; nothing here parses or validates them, so their
     * format is whatever the server sends.
     */
    @SerializedName("due_date")
    @Expose
    private String dueDate;
    /**
     * due_repayment is kept as a String while the totals below are doubles. Gson also accepts a
     * bare JSON number here and stores its digits as text, so callers must parse it themselves
     * before doing arithmetic.
     */
    @SerializedName("due_repayment")
    @Expose
    private String dueRepayment;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * For these int fields, a JSON null or a missing key leaves the default 0, because Gson skips
     * nulls for primitive fields. A non-numeric value such as true makes parsing fail.
     */
    @SerializedName("is_current")
    @Expose
    private int isCurrent;
    @SerializedName("is_repaid")
    @Expose
    private int isRepaid;
    @SerializedName("issue_date")
    @Expose
    private String issueDate;
    @SerializedName("loan_borrower_id")
    @Expose
    private String loanBorrowerId;
    @SerializedName("loan_id")
    @Expose
    private String loanId;
    @SerializedName("statementID")
    @Expose
    private String statementID;
    @SerializedName("statement_no")
    @Expose
    private int statementNo;
    @SerializedName("statement_repayment_cycle")
    @Expose
    private String statementRepaymentCycle;
    /**
     * The four totals are doubles, so missing keys read as 0.0 and amounts carry binary
     * floating-point rounding. For example, 0.1 plus 0.2 gives 0.30000000000000004, so sum or
     * compare them with a tolerance or convert them to BigDecimal.
     */
    @SerializedName("total_amount")
    @Expose
    private double totalAmount;
    @SerializedName("total_amount_to_pay")
    @Expose
    private double totalAmountToPay;
    @SerializedName("total_arrears")
    @Expose
    private double totalArrears;
    @SerializedName("total_paid")
    @Expose
    private double totalPaid;
    @SerializedName("updated_at")
    @Expose
    private Object updatedAt;
    @SerializedName("updated_by")
    @Expose
    private Object updatedBy;
    @SerializedName("updated_by_name")
    @Expose
    private Object updatedByName;
    /**
     * The null start is kept when the key is absent or null, so getLoanStatementItems can return
     * null rather than an empty list.
     */
    @SerializedName("loan_statement_items")
    @Expose
    private List<LoanStatementItem> loanStatementItems = null;

    public String getCountryCurrencyCode() {
        return countryCurrencyCode;
    }

    public Object getCreatedAt() {
        return createdAt;
    }

    public Object getCreatedBy() {
        return createdBy;
    }

    public Object getCreatedByName() {
        return createdByName;
    }

    public Object getDeletedAt() {
        return deletedAt;
    }

    public Object getDeletedBy() {
        return deletedBy;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getDueRepayment() {
        return dueRepayment;
    }

    public String getId() {
        return id;
    }

    public int getIsCurrent() {
        return isCurrent;
    }

    public int getIsRepaid() {
        return isRepaid;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getLoanBorrowerId() {
        return loanBorrowerId;
    }

    public String getLoanId() {
        return loanId;
    }

    /**
     * Returns the list object itself, so changes made through it change this statement.
     */
    public List<LoanStatementItem> getLoanStatementItems() {
        return loanStatementItems;
    }

    public String getStatementID() {
        return statementID;
    }

    public int getStatementNo() {
        return statementNo;
    }

    public String getStatementRepaymentCycle() {
        return statementRepaymentCycle;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getTotalAmountToPay() {
        return totalAmountToPay;
    }

    public double getTotalArrears() {
        return totalArrears;
    }

    public double getTotalPaid() {
        return totalPaid;
    }

    public Object getUpdatedAt() {
        return updatedAt;
    }

    public Object getUpdatedBy() {
        return updatedBy;
    }

    public Object getUpdatedByName() {
        return updatedByName;
    }

    public void setCountryCurrencyCode(String countryCurrencyCode) {
        this.countryCurrencyCode = countryCurrencyCode;
    }

    public void setCreatedAt(Object createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedBy(Object createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedByName(Object createdByName) {
        this.createdByName = createdByName;
    }

    public void setDeletedAt(Object deletedAt) {
        this.deletedAt = deletedAt;
    }

    public void setDeletedBy(Object deletedBy) {
        this.deletedBy = deletedBy;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setDueRepayment(String dueRepayment) {
        this.dueRepayment = dueRepayment;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsCurrent(int isCurrent) {
        this.isCurrent = isCurrent;
    }

    public void setIsRepaid(int isRepaid) {
        this.isRepaid = isRepaid;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setLoanBorrowerId(String loanBorrowerId) {
        this.loanBorrowerId = loanBorrowerId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    /**
     * Stores the given list without copying it; later changes by the caller show up here.
     */
    public void setLoanStatementItems(List<LoanStatementItem> loanStatementItems) {
        this.loanStatementItems = loanStatementItems;
    }

    public void setStatementID(String statementID) {
        this.statementID = statementID;
    }

    public void setStatementNo(int statementNo) {
        this.statementNo = statementNo;
    }

    public void setStatementRepaymentCycle(String statementRepaymentCycle) {
        this.statementRepaymentCycle = statementRepaymentCycle;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalAmountToPay(double totalAmountToPay) {
        this.totalAmountToPay = totalAmountToPay;
    }

    public void setTotalArrears(double totalArrears) {
        this.totalArrears = totalArrears;
    }

    public void setTotalPaid(double totalPaid) {
        this.totalPaid = totalPaid;
    }

    public void setUpdatedAt(Object updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(Object updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUpdatedByName(Object updatedByName) {
        this.updatedByName = updatedByName;
    }
}
