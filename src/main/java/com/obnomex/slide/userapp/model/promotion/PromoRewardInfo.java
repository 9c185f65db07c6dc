/*
 * Describes the reward attached to a promotion, as Gson reads it from the "promo_reward_info"
 * object inside Result. Each field is set by reflection from its matching @SerializedName key and
 * exposed through getters and setters that do nothing else. Amounts, quantities and expiry
 * settings are kept as strings, so no arithmetic or date handling happens here. Keys missing from
 * the JSON leave their fields null.
 */
package com.obnomex.slide.userapp.model.promotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromoRewardInfo {


    /**
     * An amount held as text beside currencyCode; a JSON number such as 25.5 is read as "25.5",
     * which still needs parsing before any sum or comparison.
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
     * Object-typed like the deleted and updated fields, so the runtime type follows the JSON
     * value: numbers arrive as Double and objects as maps.
     */
    @SerializedName("created_by_name")
    @Expose
    private Object createdByName;
    @SerializedName("currency_code")
    @Expose
    private String currencyCode;
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;
    @SerializedName("deleted_by")
    @Expose
    private Object deletedBy;
    /**
     * Expiry is split into a length and a unit type, both strings. Neither is interpreted here, so
     * whoever reads them must build any date from the two together.
     */
    @SerializedName("expiry_period")
    @Expose
    private String expiryPeriod;
    @SerializedName("expiry_period_type")
    @Expose
    private String expiryPeriodType;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("package_id")
    @Expose
    private String packageId;
    /**
     * A quantity held as text; comparing two such strings without parsing orders them by
     * characters, so "9" sorts after "10".
     */
    @SerializedName("quantity")
    @Expose
    private String quantity;
    @SerializedName("transaction_type")
    @Expose
    private String transactionType;
    @SerializedName("updated_at")
    @Expose
    private Object updatedAt;
    @SerializedName("updated_by")
    @Expose
    private Object updatedBy;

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

    public String getCurrencyCode() {
        return currencyCode;
    }

    public Object getDeletedAt() {
        return deletedAt;
    }

    public Object getDeletedBy() {
        return deletedBy;
    }

    public String getExpiryPeriod() {
        return expiryPeriod;
    }

    public String getExpiryPeriodType() {
        return expiryPeriodType;
    }

    public String getId() {
        return id;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public Object getUpdatedAt() {
        return updatedAt;
    }

    public Object getUpdatedBy() {
        return updatedBy;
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

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDeletedAt(Object deletedAt) {
        this.deletedAt = deletedAt;
    }

    public void setDeletedBy(Object deletedBy) {
        this.deletedBy = deletedBy;
    }

    public void setExpiryPeriod(String expiryPeriod) {
        this.expiryPeriod = expiryPeriod;
    }

    public void setExpiryPeriodType(String expiryPeriodType) {
        this.expiryPeriodType = expiryPeriodType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setUpdatedAt(Object updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(Object updatedBy) {
        this.updatedBy = updatedBy;
    }
}
