/*
 * Gson model for one entry of the payment_mode list in Repayment; it reads the same JSON keys as
 * PaymentMode but types role_id as String.
 */
package com.obnomex.slide.userapp.model.investor.corporate_fee;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentMode_ {

    @SerializedName("corporate_service_id")
    @Expose
    private String corporateServiceId;
    @SerializedName("direction")
    @Expose
    private String direction;
    /**
     * A missing or null is_default key leaves this primitive at false.
     */
    @SerializedName("is_default")
    @Expose
    private boolean isDefault;
    @SerializedName("payment_code")
    @Expose
    private String paymentCode;
    /**
     * As a String, a numeric or boolean role_id is read as its text, while a JSON object or array
     * here makes Gson throw while parsing the whole response.
     */
    @SerializedName("role_id")
    @Expose
    private String roleId;

    public String getCorporateServiceId() {
        return corporateServiceId;
    }

    public String getDirection() {
        return direction;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public String getRoleId() {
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

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
