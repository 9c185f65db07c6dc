/*
 * Holds one line of a statement from the loan_statement_items array as Gson reads it: an amount,
 * the parts paid and outstanding, a type, a description, and audit fields. All three money figures
 * are strings, so any arithmetic, such as checking that paid plus outstanding equals amount,
 * requires the caller to parse them first. Nothing here enforces that relation. loanStatementId is
 * a plain string, and nothing in these classes compares it with the parent statement's id.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group.detail.repay_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoanStatementItem {

    /**
     * Kept as the server's text, for example "100.50". A null or non-numeric value makes new
     * BigDecimal or Double.parseDouble throw, so parse it behind a guard.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("created_by")
    @Expose
    private String createdBy;
    /**
     * The created_by_name, deleted and updated audit fields are Object and may arrive as a String,
     * a Double, a map or null.
     */
    @SerializedName("created_by_name")
    @Expose
    private Object createdByName;
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;
    @SerializedName("deleted_by")
    @Expose
    private Object deletedBy;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("loan_statement_id")
    @Expose
    private String loanStatementId;
    /**
     * Outstanding and paid follow the same string rule as amount, including null when the key is
     * missing.
     */
    @SerializedName("outstanding")
    @Expose
    private String outstanding;
    @SerializedName("paid")
    @Expose
    private String paid;
    /**
     * A free-form string with no enum constraining it, so an unrecognised type from the server
     * still deserializes without error.
     */
    @SerializedName("statement_item_type")
    @Expose
    private String statementItemType;
    /**
     * Object-typed, while createdAt is a String, so code that formats both timestamps must branch
     * on the runtime type.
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

    /**
     * Returns the raw string, or null if amount was absent.
     */
    public String getAmount() {
        return amount;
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

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getLoanStatementId() {
        return loanStatementId;
    }

    public String getOutstanding() {
        return outstanding;
    }

    public String getPaid() {
        return paid;
    }

    public String getStatementItemType() {
        return statementItemType;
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

    public void setAmount(String amount) {
        this.amount = amount;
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

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLoanStatementId(String loanStatementId) {
        this.loanStatementId = loanStatementId;
    }

    public void setOutstanding(String outstanding) {
        this.outstanding = outstanding;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public void setStatementItemType(String statementItemType) {
        this.statementItemType = statementItemType;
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
