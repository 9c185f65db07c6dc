/*
 * Describes one way to pay for a bill, listed in ProductFee's payment_mode array. It names the
 * corporate service and payment code, holds its own list of Fee_ entries, and carries totals for
 * the payment mode fee and the service fee in both absolute and percentage form. The totals are
 * read as given; nothing here recomputes them from the fee list.
 */
package com.obnomex.slide.userapp.model.checkbill;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PaymentMode {

    @SerializedName("corporate_service_id")
    @Expose
    private String corporateServiceId;
    @SerializedName("direction")
    @Expose
    private String direction;
    /**
     * Starts as an empty list, so an absent fee key leaves it empty rather than null, because Gson
     * keeps the no-argument constructor's initializer; an explicit JSON null still replaces it
     * with null.
     */
    @SerializedName("fee")
    @Expose
    private List<Fee_> fee = new ArrayList<>();
    /**
     * Primitive, so a missing is_default key reads as false.
     */
    @SerializedName("is_default")
    @Expose
    private boolean isDefault;
    @SerializedName("payment_code")
    @Expose
    private String paymentCode;
    /**
     * Typed Object, so Gson stores whatever JSON value arrives, such as null, a String or a
     * Double; inspect its type before casting.
     */
    @SerializedName("role_id")
    @Expose
    private Object roleId;
    @SerializedName("total_payment_mode_fee")
    @Expose
    private double totalPaymentModeFee;
    @SerializedName("total_payment_mode_fee_percentage")
    @Expose
    private double totalPaymentModeFeePercentage;
    @SerializedName("total_service_fee")
    @Expose
    private double totalServiceFee;
    @SerializedName("total_service_fee_percentage")
    @Expose
    private double totalServiceFeePercentage;

    public String getCorporateServiceId() {
        return corporateServiceId;
    }

    public void setCorporateServiceId(String corporateServiceId) {
        this.corporateServiceId = corporateServiceId;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    /**
     * Returns the live list, so changes a caller makes to it are seen by this object.
     */
    public List<Fee_> getFee() {
        return fee;
    }

    public void setFee(List<Fee_> fee) {
        this.fee = fee;
    }

    public boolean isIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public Object getRoleId() {
        return roleId;
    }

    public void setRoleId(Object roleId) {
        this.roleId = roleId;
    }

    public double getTotalPaymentModeFee() {
        return totalPaymentModeFee;
    }

    public void setTotalPaymentModeFee(int totalPaymentModeFee) {
        this.totalPaymentModeFee = totalPaymentModeFee;
    }

    public double getTotalPaymentModeFeePercentage() {
        return totalPaymentModeFeePercentage;
    }

    public void setTotalPaymentModeFeePercentage(int totalPaymentModeFeePercentage) {
        this.totalPaymentModeFeePercentage = totalPaymentModeFeePercentage;
    }

    public double getTotalServiceFee() {
        return totalServiceFee;
    }

    public void setTotalServiceFee(double totalServiceFee) {
        this.totalServiceFee = totalServiceFee;
    }

    public double getTotalServiceFeePercentage() {
        return totalServiceFeePercentage;
    }

    public void setTotalServiceFeePercentage(int totalServiceFeePercentage) {
        this.totalServiceFeePercentage = totalServiceFeePercentage;
    }

}
