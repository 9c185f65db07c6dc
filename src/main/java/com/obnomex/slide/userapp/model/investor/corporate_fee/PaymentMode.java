/*
 * Gson model for one entry of the payment_mode list in Investment, giving a payment code, its
 * direction and whether it is the default.
 */
package com.obnomex.slide.userapp.model.investor.corporate_fee;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentMode {

    @SerializedName("corporate_service_id")
    @Expose
    private String corporateServiceId;
    @SerializedName("direction")
    @Expose
    private String direction;
    /**
     * Primitive boolean: a missing or null is_default key leaves it false, so false cannot tell a
     * real false from an absent key.
     */
    @SerializedName("is_default")
    @Expose
    private boolean isDefault;
    @SerializedName("payment_code")
    @Expose
    private String paymentCode;
    /**
     * Object here, where PaymentMode_ uses String, so a JSON object or array under role_id still
     * parses in this class.
     */
    @SerializedName("role_id")
    @Expose
    private Object roleId;

    public String getCorporateServiceId() {
        return corporateServiceId;
    }

    public String getDirection() {
        return direction;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public Object getRoleId() {
        return roleId;
    }

    public boolean isIsDefault() {
        return isDefault;
    }

    public void setCorporateServiceId(String corporateServiceId) {
        this.corporateServiceId = corporateServiceId;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public void setRoleId(Object roleId) {
        this.roleId = roleId;
    }
}
