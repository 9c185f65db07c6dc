/*
 * One line of a loan statement's breakdown: an amount, outstanding and paid figures as doubles, a
 * description and a type as strings, and audit fields typed Object. Gson builds one from each
 * entry of loan_statement_items in LoanStatement, writing fields by their @SerializedName keys.
 */
package com.obnomex.slide.userapp.model.investor.return_amount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Only amount and outstanding have setters taking a double. paid takes an int, so values set
 * through its setter are always whole.
 */
public class LoanStatementItem {

    /**
     * Gson sets amount, outstanding and paid straight from the JSON without calling the setters,
     * so a parsed paid of 45.9 stays 45.9 even though setPaid could not store it.
     */
    @Expose
    @SerializedName("amount")
    private double amount;
    /**
     * Object-typed like the other audit fields, so Gson keeps whatever JSON arrives, with numbers
     * as Double by default and null as null; check the runtime type before casting.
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
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * Holds the parent statement's id as text, and nothing in this class checks it against the
     * LoanStatement that holds the item.
     */
    @Expose
    @SerializedName("loan_statement_id")
    private String loanStatementId;
    /**
     * amount, outstanding and paid are separate values from the JSON, and no method here derives
     * one from the others: amount 100 with paid 40 does not set outstanding to 60.
     */
    @Expose
    @SerializedName("outstanding")
    private double outstanding;
    @Expose
    @SerializedName("paid")
    private double paid;
    /**
     * statement_item_type is kept as the text received, and no set of allowed values is enforced
     * here.
     */
    @Expose
    @SerializedName("statement_item_type")
    private String statementItemType;
    @Expose
    @SerializedName("updated_at")
    private Object updatedAt;
    @Expose
    @SerializedName("updated_by")
    private Object updatedBy;
    @Expose
    @SerializedName("updated_by_name")
    private Object updatedByName;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoanStatementId() {
        return loanStatementId;
    }

    public void setLoanStatementId(String loanStatementId) {
        this.loanStatementId = loanStatementId;
    }

    public double getOutstanding() {
        return outstanding;
    }

    public void setOutstanding(double outstanding) {
        this.outstanding = outstanding;
    }

    /**
     * Returns the stored double, which can hold a fraction only when the value came from the JSON,
     * because setPaid stores whole numbers.
     */
    public double getPaid() {
        return paid;
    }

    /**
     * Takes an int, so 45.9 cast in becomes 45.0.
     */
    public void setPaid(int paid) {
        this.paid = paid;
    }

    public String getStatementItemType() {
        return statementItemType;
    }

    public void setStatementItemType(String statementItemType) {
        this.statementItemType = statementItemType;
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
