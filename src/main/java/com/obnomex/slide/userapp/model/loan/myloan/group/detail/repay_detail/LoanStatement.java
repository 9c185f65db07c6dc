/*
 * Holds one repayment statement as Gson reads it, with its line items bound to LoanStatementItem
 * objects from loan_statement_items. Most fields mirror JSON keys one to one. imgArrow, isChoose
 * and isWayPastCurrent carry no annotations and are changed through their setters. Money arrives
 * in mixed types: totalAmount, totalPaid and dueRepayment are strings, while totalAmountToPay and
 * totalArrears are doubles. The is_current and is_repaid flags are strings rather than booleans,
 * so callers must interpret their text.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group.detail.repay_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoanStatement {

    @SerializedName("country_currency_code")
    @Expose
    private String countryCurrencyCode;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("created_by")
    @Expose
    private String createdBy;
    @SerializedName("created_by_name")
    @Expose
    private Object createdByName;
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;
    @SerializedName("deleted_by")
    @Expose
    private Object deletedBy;
    @SerializedName("due_date")
    @Expose
    private String dueDate;
    @SerializedName("due_repayment")
    @Expose
    private String dueRepayment;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Unannotated. A Gson built with excludeFieldsWithoutExposeAnnotation neither reads nor writes
     * it, so it stays 0 until setImgArrow is called. A default Gson would instead bind it from a
     * key named imgArrow.
     */
    private int imgArrow;
    private boolean isChoose,isWayPastCurrent = false;

    @SerializedName("is_current")
    @Expose
    private String isCurrent;
    @SerializedName("is_repaid")
    @Expose
    private String isRepaid;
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
     * Null when the key is absent, as the explicit initializer shows, so check for null before
     * iterating over the items.
     */
    @SerializedName("loan_statement_items")
    @Expose
    private List<LoanStatementItem> loanStatementItems = null;
    /**
     * Bound from the camelCase key statementID, a separate JSON key from id, so the two fields may
     * hold different values.
     */
    @SerializedName("statementID")
    @Expose
    private String statementID;
    @SerializedName("statement_no")
    @Expose
    private String statementNo;
    @SerializedName("statement_repayment_cycle")
    @Expose
    private String statementRepaymentCycle;
    @SerializedName("total_amount")
    @Expose
    private String totalAmount;
    /**
     * A double, so an absent key gives 0.0. Gson also parses a quoted number such as "12.5" into
     * 12.5. Binary floating point means sums can drift; for example, 0.1 + 0.2 yields
     * 0.30000000000000004.
     */
    @SerializedName("total_amount_to_pay")
    @Expose
    private double totalAmountToPay;
    @SerializedName("total_arrears")
    @Expose
    private double totalArrears;
    @SerializedName("total_paid")
    @Expose
    private String totalPaid;
    /**
     * updated_at and the updated_by fields are Object here while created_at is a String, so the
     * two timestamps need different handling.
     */
    @SerializedName("updated_at")
    @Expose
    private Object updatedAt;
    @SerializedName("updated_by")
    @Expose
    private Object updatedBy;
    @SerializedName("updated_by_name")
    @Expose
    private Object updatedByName;

    public String getCountryCurrencyCode() {
        return countryCurrencyCode;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatedBy() {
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

    public int getImgArrow() {
        return imgArrow;
    }

    public String getIsCurrent() {
        return isCurrent;
    }

    public String getIsRepaid() {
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

    public List<LoanStatementItem> getLoanStatementItems() {
        return loanStatementItems;
    }

    public String getStatementID() {
        return statementID;
    }

    public String getStatementNo() {
        return statementNo;
    }

    public String getStatementRepaymentCycle() {
        return statementRepaymentCycle;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public double getTotalAmountToPay() {
        return totalAmountToPay;
    }

    public double getTotalArrears() {
        return totalArrears;
    }

    public String getTotalPaid() {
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

    /**
     * Reports the flag last stored by setChoose, starting from false.
     */
    public boolean isChoose() {
        return isChoose;
    }

    public boolean isWayPastCurrent() {
        return isWayPastCurrent;
    }

    /**
     * The parameter name differs from the field name, so the unqualified assignment reaches the
     * field without this.
     */
    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setCountryCurrencyCode(String countryCurrencyCode) {
        this.countryCurrencyCode = countryCurrencyCode;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedBy(String createdBy) {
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

    public void setImgArrow(int imgArrow) {
        this.imgArrow = imgArrow;
    }

    public void setIsCurrent(String isCurrent) {
        this.isCurrent = isCurrent;
    }

    public void setIsRepaid(String isRepaid) {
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

    public void setLoanStatementItems(List<LoanStatementItem> loanStatementItems) {
        this.loanStatementItems = loanStatementItems;
    }

    public void setStatementID(String statementID) {
        this.statementID = statementID;
    }

    public void setStatementNo(String statementNo) {
        this.statementNo = statementNo;
    }

    public void setStatementRepaymentCycle(String statementRepaymentCycle) {
        this.statementRepaymentCycle = statementRepaymentCycle;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalAmountToPay(double totalAmountToPay) {
        this.totalAmountToPay = totalAmountToPay;
    }

    public void setTotalArrears(double totalArrears) {
        this.totalArrears = totalArrears;
    }

    public void setTotalPaid(String totalPaid) {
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

    /**
     * Like setChoose, this assigns the field directly, because the parameter name does not shadow
     * it.
     */
    public void setWayPastCurrent(boolean wayPastCurrent) {
        isWayPastCurrent = wayPastCurrent;
    }
}
