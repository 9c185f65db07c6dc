/*
 * Models one payment mode as Gson reads it from JSON: identity and audit fields, a group, a
 * delivery time, five boolean flags and a list of Attribute entries. @SerializedName ties each
 * field to a snake_case key, and each getter and setter reads or writes its field directly, with
 * no checks or copies. The class is Serializable, and so is Attribute, so a whole Result with its
 * attribute list can go through Java serialization.
 */
package com.obnomex.slide.userapp.model.paymentmode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Result implements Serializable {

    /**
     * Fixed so that Java-serialized instances stay readable after the class is edited; changing it
     * breaks the reading of forms written earlier.
     */
    private final static long serialVersionUID = 2018685227993007859L;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("created_by")
    private String createdBy;
    /**
     * deleted_at, deleted_by, updated_at and updated_by are typed Object, so Gson picks the
     * runtime type from the JSON: null stays null, a string becomes String, a number Double and an
     * object a map. Callers must check with instanceof before using them.
     */
    @Expose
    @SerializedName("deleted_at")
    private Object deletedAt;
    @Expose
    @SerializedName("deleted_by")
    private Object deletedBy;
    @Expose
    @SerializedName("delivery_time")
    private String deliveryTime;
    /**
     * Primitive flag: when the key is missing or null in the JSON, Gson leaves the field at false,
     * so false can mean either an explicit false or no value. The same holds for the other four
     * boolean fields.
     */
    @Expose
    @SerializedName("for_refund")
    private boolean forRefund;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("is_collection_mode")
    private boolean isCollectionMode;
    @Expose
    @SerializedName("is_payment_mode")
    private boolean isPaymentMode;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("need_approval")
    private boolean needApproval;
    @Expose
    @SerializedName("payment_mode_group")
    private String paymentModeGroup;
    @Expose
    @SerializedName("self_service")
    private boolean selfService;
    @Expose
    @SerializedName("updated_at")
    private Object updatedAt;
    @Expose
    @SerializedName("updated_by")
    private Object updatedBy;
    /**
     * Starts null and stays null when the JSON lacks attribute, so callers of getAttribute must
     * handle null as well as an empty list.
     */
    @Expose
    @SerializedName("attribute")
    private List<Attribute> attribute = null;

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<Attribute> getAttribute() {
        return attribute;
    }

    public String getCode() {
        return code;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public Object getDeletedAt() {
        return deletedAt;
    }

    public Object getDeletedBy() {
        return deletedBy;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPaymentModeGroup() {
        return paymentModeGroup;
    }

    public Object getUpdatedAt() {
        return updatedAt;
    }

    public Object getUpdatedBy() {
        return updatedBy;
    }

    public boolean isForRefund() {
        return forRefund;
    }

    /**
     * The name reads isIs because the field is already isCollectionMode. Gson reads fields, not
     * accessors, so this name has no effect on the JSON key.
     */
    public boolean isIsCollectionMode() {
        return isCollectionMode;
    }

    public boolean isIsPaymentMode() {
        return isPaymentMode;
    }

    public boolean isNeedApproval() {
        return needApproval;
    }

    public boolean isSelfService() {
        return selfService;
    }

    public void setAttribute(List<Attribute> attribute) {
        this.attribute = attribute;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setDeletedAt(Object deletedAt) {
        this.deletedAt = deletedAt;
    }

    public void setDeletedBy(Object deletedBy) {
        this.deletedBy = deletedBy;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setForRefund(boolean forRefund) {
        this.forRefund = forRefund;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsCollectionMode(boolean isCollectionMode) {
        this.isCollectionMode = isCollectionMode;
    }

    public void setIsPaymentMode(boolean isPaymentMode) {
        this.isPaymentMode = isPaymentMode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedApproval(boolean needApproval) {
        this.needApproval = needApproval;
    }

    public void setPaymentModeGroup(String paymentModeGroup) {
        this.paymentModeGroup = paymentModeGroup;
    }

    public void setSelfService(boolean selfService) {
        this.selfService = selfService;
    }

    public void setUpdatedAt(Object updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(Object updatedBy) {
        this.updatedBy = updatedBy;
    }

}
