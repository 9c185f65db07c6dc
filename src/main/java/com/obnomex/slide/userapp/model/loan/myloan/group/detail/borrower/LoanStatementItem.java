/*
 * Holds one line of a loan statement as Gson binds it from a JSON object: amount, outstanding and
 * paid as doubles, a free-text description, an item type string and Object-typed audit keys. A
 * LoanStatement keeps a list of these. loanStatementId is stored as a plain string, and nothing
 * here checks it against the id of the LoanStatement that holds the item.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group.detail.borrower;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson creates it with the implicit no-argument constructor; keys missing from the JSON leave the
 * doubles at 0.0 and the references at null.
 */
public class LoanStatementItem {

    /**
     * No rule ties amount, paid and outstanding together here, so an amount of 100.0 with paid
     * 40.0 is accepted whatever outstanding holds.
     */
    @SerializedName("amount")
    @Expose
    private double amount;
    /**
     * Typed Object, like the other audit fields, so Gson keeps a string as String, a number as
     * Double and an object or array as a map or list.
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
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("loan_statement_id")
    @Expose
    private String loanStatementId;
    @SerializedName("outstanding")
    @Expose
    private double outstanding;
    @SerializedName("paid")
    @Expose
    private double paid;
    /**
     * Kept as raw text; no fixed set of values is enforced, so any string from the JSON is
     * accepted.
     */
    @SerializedName("statement_item_type")
    @Expose
    private String statementItemType;
    @SerializedName("updated_at")
    @Expose
    private Object updatedAt;
    @SerializedName("updated_by")
    @Expose
    private Object updatedBy;
    @SerializedName("updated_by_name")
    @Expose
    private Object updatedByName;

    public double getAmount() {
        return amount;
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

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getLoanStatementId() {
        return loanStatementId;
    }

    public double getOutstanding() {
        return outstanding;
    }

    public double getPaid() {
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

    /**
     * Setters write straight to the fields with no checks, and Gson does not call them when
     * parsing.
     */
    public void setAmount(double amount) {
        this.amount = amount;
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

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLoanStatementId(String loanStatementId) {
        this.loanStatementId = loanStatementId;
    }

    public void setOutstanding(double outstanding) {
        this.outstanding = outstanding;
    }

    public void setPaid(int paid) {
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
