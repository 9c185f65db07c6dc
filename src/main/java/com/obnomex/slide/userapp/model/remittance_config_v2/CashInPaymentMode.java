/*
 * Holds one cash-in payment mode that Gson parses from a remittance configuration response, with
 * its fee rows and precomputed fee totals. Gson fills each field from the JSON key named in its
 * @SerializedName, and callers read the values back through plain getters; nothing here computes
 * or checks them.
 */
package com.obnomex.slide.userapp.model.remittance_config_v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CashInPaymentMode {

    @Expose
    @SerializedName("corporate_service_id")
    private String corporateServiceId;
    @Expose
    @SerializedName("direction")
    private String direction;
    /**
     * The explicit null survives parsing when the response has no "fee" key, because Gson builds
     * the object through the implicit no-argument constructor and assigns only the keys it finds,
     * so callers need a null check before iterating.
     */
    @Expose
    @SerializedName("fee")
    private List<Fee> fee = null;
    @Expose
    @SerializedName("is_default")
    private boolean isDefault;
    @Expose
    @SerializedName("payment_code")
    private String paymentCode;
    /**
     * Declared as Object, so Gson keeps whatever JSON value arrives: null, a String, a Double for
     * any number, a Boolean, or a map or list for nested data; callers must check the runtime type
     * before casting.
     */
    @Expose
    @SerializedName("role_id")
    private Object roleId;
    @Expose
    @SerializedName("total_payment_mode_fee")
    private double totalPaymentModeFee;
    /**
     * Gson reads this into an int, so a fractional JSON number such as 2.5 fails the whole parse
     * with a JsonSyntaxException, while a missing key leaves it at 0; total_service_fee_percentage
     * below behaves the same way.
     */
    @Expose
    @SerializedName("total_payment_mode_fee_percentage")
    private int totalPaymentModeFeePercentage;
    @Expose
    @SerializedName("total_service_fee")
    private double totalServiceFee;
    @Expose
    @SerializedName("total_service_fee_percentage")
    private int totalServiceFeePercentage;

    public String getCorporateServiceId() {
        return corporateServiceId;
    }

    public String getDirection() {
        return direction;
    }

    public List<Fee> getFee() {
        return fee;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public Object getRoleId() {
        return roleId;
    }

    public double getTotalPaymentModeFee() {
        return totalPaymentModeFee;
    }

    public int getTotalPaymentModeFeePercentage() {
        return totalPaymentModeFeePercentage;
    }

    public double getTotalServiceFee() {
        return totalServiceFee;
    }

    public int getTotalServiceFeePercentage() {
        return totalServiceFeePercentage;
    }

    /**
     * Returns false when the response omitted is_default, since the primitive field cannot hold
     * null.
     */
    public boolean isIsDefault() {
        return isDefault;
    }

    public void setCorporateServiceId(String corporateServiceId) {
        this.corporateServiceId = corporateServiceId;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setFee(List<Fee> fee) {
        this.fee = fee;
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

    public void setTotalPaymentModeFee(double totalPaymentModeFee) {
        this.totalPaymentModeFee = totalPaymentModeFee;
    }

    public void setTotalPaymentModeFeePercentage(int totalPaymentModeFeePercentage) {
        this.totalPaymentModeFeePercentage = totalPaymentModeFeePercentage;
    }

    public void setTotalServiceFee(double totalServiceFee) {
        this.totalServiceFee = totalServiceFee;
    }

    public void setTotalServiceFeePercentage(int totalServiceFeePercentage) {
        this.totalServiceFeePercentage = totalServiceFeePercentage;
    }
}
