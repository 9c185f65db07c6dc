/*
 * Holds one channel entry from JSON as Gson fills it: each field is bound to one snake_case key
 * through @SerializedName, and the getters and setters only read and write those fields, with no
 * checks or conversion. The limits and the step amount arrive as text, and several bookkeeping
 * fields are typed Object, so callers must inspect their runtime type. The class is Serializable,
 * so a filled instance can go through Java object serialization, and the fixed serialVersionUID
 * pins the stream format.
 */
package com.obnomex.slide.userapp.model.countryrate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Channel__ implements Serializable {
    /**
     * Kept fixed so that instances serialized earlier still read back after compatible edits;
     * changing this number makes old streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -1485874887690575638L;

    /**
     * Typed Object, so Gson stores whatever the JSON carries: a numeric id such as 7 arrives as
     * the Double 7.0, and a quoted id arrives as a String, so callers must check the type before
     * using it.
     */
    @Expose
    @SerializedName("id")
    private Object id;
    /**
     * A JSON number here also arrives as its text, so 12 becomes "12", and any comparison against
     * another id must be a string comparison.
     */
    @Expose
    @SerializedName("remittance_service_id")
    private String remittanceServiceId;
    @Expose
    @SerializedName("cashin_corporate_service_id")
    private String cashinCorporateServiceId;
    @Expose
    @SerializedName("cashout_corporate_service_id")
    private String cashoutCorporateServiceId;
    /**
     * Kept as text: Gson turns a JSON number such as 50 into the String "50", so callers parse it
     * themselves, and a missing key leaves null.
     */
    @Expose
    @SerializedName("min_limit")
    private String minLimit;
    @Expose
    @SerializedName("max_limit")
    private String maxLimit;
    /**
     * Also text, so any arithmetic with min_limit and max_limit needs parsing first, and null has
     * to be handled.
     */
    @Expose
    @SerializedName("step_amount")
    private String stepAmount;
    /**
     * A primitive, so an absent is_default key leaves it false rather than null.
     */
    @Expose
    @SerializedName("is_default")
    private boolean isDefault;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("created_by")
    private String createdBy;
    /**
     * These four Object fields hold whatever Gson's default mapping yields, commonly null, a
     * String, a Double or a map; under Java serialization, a value that is not Serializable makes
     * writing the whole object fail.
     */
    @Expose
    @SerializedName("updated_at")
    private Object updatedAt;
    @Expose
    @SerializedName("updated_by")
    private Object updatedBy;
    @Expose
    @SerializedName("deleted_at")
    private Object deletedAt;
    @Expose
    @SerializedName("deleted_by")
    private Object deletedBy;

    /**
     * 
     * @return
     *     The id
     */
    public Object getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(Object id) {
        this.id = id;
    }

    /**
     * 
     * @return
     *     The remittanceServiceId
     */
    public String getRemittanceServiceId() {
        return remittanceServiceId;
    }

    /**
     * 
     * @param remittanceServiceId
     *     The remittance_service_id
     */
    public void setRemittanceServiceId(String remittanceServiceId) {
        this.remittanceServiceId = remittanceServiceId;
    }

    /**
     * 
     * @return
     *     The cashinCorporateServiceId
     */
    public String getCashinCorporateServiceId() {
        return cashinCorporateServiceId;
    }

    /**
     * 
     * @param cashinCorporateServiceId
     *     The cashin_corporate_service_id
     */
    public void setCashinCorporateServiceId(String cashinCorporateServiceId) {
        this.cashinCorporateServiceId = cashinCorporateServiceId;
    }

    /**
     * 
     * @return
     *     The cashoutCorporateServiceId
     */
    public String getCashoutCorporateServiceId() {
        return cashoutCorporateServiceId;
    }

    /**
     * 
     * @param cashoutCorporateServiceId
     *     The cashout_corporate_service_id
     */
    public void setCashoutCorporateServiceId(String cashoutCorporateServiceId) {
        this.cashoutCorporateServiceId = cashoutCorporateServiceId;
    }

    /**
     * 
     * @return
     *     The minLimit
     */
    public String getMinLimit() {
        return minLimit;
    }

    /**
     * 
     * @param minLimit
     *     The min_limit
     */
    public void setMinLimit(String minLimit) {
        this.minLimit = minLimit;
    }

    /**
     * 
     * @return
     *     The maxLimit
     */
    public String getMaxLimit() {
        return maxLimit;
    }

    /**
     * 
     * @param maxLimit
     *     The max_limit
     */
    public void setMaxLimit(String maxLimit) {
        this.maxLimit = maxLimit;
    }

    /**
     * 
     * @return
     *     The stepAmount
     */
    public String getStepAmount() {
        return stepAmount;
    }

    /**
     * 
     * @param stepAmount
     *     The step_amount
     */
    public void setStepAmount(String stepAmount) {
        this.stepAmount = stepAmount;
    }

    /**
     * 
     * @return
     *     The isDefault
     */
    public boolean isIsDefault() {
        // The doubled prefix comes from the field being named isDefault; Gson never calls this
        // method, since it reads and writes the field directly.
        return isDefault;
    }

    /**
     * 
     * @param isDefault
     *     The is_default
     */
    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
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
     * @param createdAt
     *     The created_at
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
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
     * @param createdBy
     *     The created_by
     */
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * 
     * @return
     *     The updatedAt
     */
    public Object getUpdatedAt() {
        return updatedAt;
    }

    /**
     * 
     * @param updatedAt
     *     The updated_at
     */
    public void setUpdatedAt(Object updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * 
     * @return
     *     The updatedBy
     */
    public Object getUpdatedBy() {
        return updatedBy;
    }

    /**
     * 
     * @param updatedBy
     *     The updated_by
     */
    public void setUpdatedBy(Object updatedBy) {
        this.updatedBy = updatedBy;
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
     * @param deletedAt
     *     The deleted_at
     */
    public void setDeletedAt(Object deletedAt) {
        this.deletedAt = deletedAt;
    }

    /**
     * 
     * @return
     *     The deletedBy
     */
    public Object getDeletedBy() {
        return deletedBy;
    }

    /**
     * 
     * @param deletedBy
     *     The deleted_by
     */
    public void setDeletedBy(Object deletedBy) {
        this.deletedBy = deletedBy;
    }

}
