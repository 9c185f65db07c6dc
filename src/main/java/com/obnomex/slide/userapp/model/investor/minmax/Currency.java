package com.obnomex.slide.userapp.model.investor.minmax;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Mutable currency record with no checks on its values. Every field starts null, and every setter
 * accepts null and stores its argument as given.
 */
public class Currency {

    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("created_by")
    private String createdBy;
    @Expose
    @SerializedName("created_by_name")
    private Object createdByName;
    @Expose
    @SerializedName("deleted_at")
    private Object deletedAt;
    /**
     * Unlike in Country, deletedBy is a String here while deletedAt stays Object. Keep these types
     * in mind when copying audit data between the classes.
     */
    @Expose
    @SerializedName("deleted_by")
    private String deletedBy;
    /**
     * Denomination is text, not a number. Any arithmetic needs parsing first, and a null or
     * non-numeric value has to be handled by the caller.
     */
    @Expose
    @SerializedName("denomination")
    private String denomination;
    @Expose
    @SerializedName("effective_at")
    private String effectiveAt;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Symbol, code and name are separate fields, and nothing ties one to another.
     */
    @Expose
    @SerializedName("symbol")
    private String symbol;
    /**
     * updatedAt and updatedBy are Strings in this class, while updatedByName is Object.
     */
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
    @Expose
    @SerializedName("updated_by")
    private String updatedBy;
    @Expose
    @SerializedName("updated_by_name")
    private Object updatedByName;

    /**
     * All fields start null.
     */
    public Currency() {
    }

    /**
     *
     * @return
     *     The code
     */
    public String getCode() {
        return code;
    }

    /**
     *
     * @return
     *     The createdAt
     */
    public String getCreatedAt() {
        return createdAt;
    }

    /**
     *
     * @return
     *     The createdBy
     */
    public String getCreatedBy() {
        return createdBy;
    }

    /**
     *
     * @return
     *     The createdByName
     */
    public Object getCreatedByName() {
        return createdByName;
    }

    /**
     *
     * @return
     *     The deletedAt
     */
    public Object getDeletedAt() {
        return deletedAt;
    }

    /**
     *
     * @return
     *     The deletedBy
     */
    public String getDeletedBy() {
        return deletedBy;
    }

    /**
     *
     * @return
     *     The denomination
     */
    public String getDenomination() {
        return denomination;
    }

    /**
     *
     * @return
     *     The effectiveAt
     */
    public String getEffectiveAt() {
        return effectiveAt;
    }

    /**
     *
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     *
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @return
     *     The symbol
     */
    public String getSymbol() {
        return symbol;
    }

    /**
     *
     * @return
     *     The updatedAt
     */
    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     *
     * @return
     *     The updatedBy
     */
    public String getUpdatedBy() {
        return updatedBy;
    }

    /**
     *
     * @return
     *     The updatedByName
     */
    public Object getUpdatedByName() {
        return updatedByName;
    }

    /**
     *
     * @param code
     *     The code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     *
     * @param createdAt
     *     The created_at
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     *
     * @param createdBy
     *     The created_by
     */
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     *
     * @param createdByName
     *     The created_by_name
     */
    public void setCreatedByName(Object createdByName) {
        this.createdByName = createdByName;
    }

    /**
     *
     * @param deletedAt
     *     The deleted_at
     */
    public void setDeletedAt(Object deletedAt) {
        this.deletedAt = deletedAt;
    }

    /**
     *
     * @param deletedBy
     *     The deleted_by
     */
    public void setDeletedBy(String deletedBy) {
        this.deletedBy = deletedBy;
    }

    /**
     *
     * @param denomination
     *     The denomination
     */
    public void setDenomination(String denomination) {
        this.denomination = denomination;
    }

    /**
     *
     * @param effectiveAt
     *     The effective_at
     */
    public void setEffectiveAt(String effectiveAt) {
        this.effectiveAt = effectiveAt;
    }

    /**
     *
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     *
     * @param name
     *     The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     *
     * @param symbol
     *     The symbol
     */
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     *
     * @param updatedAt
     *     The updated_at
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     *
     * @param updatedBy
     *     The updated_by
     */
    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    /**
     *
     * @param updatedByName
     *     The updated_by_name
     */
    public void setUpdatedByName(Object updatedByName) {
        this.updatedByName = updatedByName;
    }

}
