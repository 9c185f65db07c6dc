/*
 * Holds one loan statement as Gson reads it from JSON, each field bound to the snake_case key in
 * its @SerializedName. Gson builds it through the implicit no-argument constructor and assigns the
 * fields by reflection, so the setters play no part in parsing. Dates are kept as raw strings,
 * money totals as doubles and two flags as ints, and a list of LoanStatementItem lines is
 * attached; audit keys are typed Object and keep whatever JSON value arrives.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group.detail.borrower;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoanStatement {

    /**
     * Typed Object, so Gson stores a JSON string as String, a number as Double, an object as a map
     * and an array as a list; a caller must check the runtime type before casting, and a JSON null
     * leaves it null.
     */
    @SerializedName("country_currency_code")
    @Expose
    private Object countryCurrencyCode;
    /**
     * This and the other Object-typed audit fields follow the same rule as countryCurrencyCode.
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
     * Kept as raw JSON text; nothing here parses it into a date.
     */
    @SerializedName("due_date")
    @Expose
    private String dueDate;
    /**
     * A String, unlike the double totals below: Gson's string adapter also accepts a JSON number
     * and keeps its literal text, so 12.50 arrives as "12.50" and arithmetic needs an explicit
     * parse.
     */
    @SerializedName("due_repayment")
    @Expose
    private String dueRepayment;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * An int flag, not a boolean: a JSON true or false here makes Gson throw a
     * JsonSyntaxException, and a missing key leaves 0.
     */
    @SerializedName("is_current")
    @Expose
    private int isCurrent;
    /**
     * Uses the same int encoding as isCurrent.
     */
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
    /**
     * Starts null and stays null, not empty, when the key is missing, so code looping over
     * getLoanStatementItems needs a null check; an empty JSON array gives an empty list.
     */
    @SerializedName("loan_statement_items")
    @Expose
    private List<LoanStatementItem> loanStatementItems = null;
    /**
     * Its JSON key is camelCase while the others are snake_case, so the response must spell it
     * exactly this way for Gson to bind it.
     */
    @SerializedName("statementID")
    @Expose
    private String statementID;
    /**
     * A fractional JSON number such as 2.5 makes Gson throw here rather than truncate to 2, while
     * 2.0 is accepted as 2.
     */
    @SerializedName("statement_no")
    @Expose
    private int statementNo;
    @SerializedName("statement_repayment_cycle")
    @Expose
    private String statementRepaymentCycle;
    /**
     * The four totals are doubles, so binary rounding applies: adding 0.1 and 0.2 gives
     * 0.30000000000000004, which matters when callers sum or compare them; nothing here checks
     * them against each other.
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

    public Object getCountryCurrencyCode() {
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
     * Returns the stored list itself, so a caller that changes it changes this statement's items.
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

    public void setCountryCurrencyCode(Object countryCurrencyCode) {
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
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through here.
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
