/*
 * Describes one payment option in FeeDetail's payment_mode list: its code, direction, default flag
 * and role, plus the fees that apply to it as a list of PaymentModeFee together with precomputed
 * totals. Gson fills all of it and no method recomputes the totals from the list, so the totals
 * and the list disagree whenever the reply does.
 */
package com.obnomex.slide.userapp.model.groupbuydetail;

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
     * A primitive boolean, so an option whose reply omits is_default counts as not default;
     * nothing here enforces that only one mode in the list is marked default.
     */
    @SerializedName("is_default")
    @Expose
    private boolean isDefault;
    @SerializedName("payment_code")
    @Expose
    private String paymentCode;
    @SerializedName("role_id")
    @Expose
    private Object roleId;
    /**
     * The fee total is a double but its percentage counterpart is an int. A fee total of 1.5 is
     * stored as is, while a percentage of 1.5 makes Gson fail on this object.
     */
    @SerializedName("total_payment_mode_fee")
    @Expose
    private double totalPaymentModeFee;
    @SerializedName("total_payment_mode_fee_percentage")
    @Expose
    private int totalPaymentModeFeePercentage;
    @SerializedName("fee")
    @Expose
    private List<PaymentModeFee> fee = new ArrayList<>();

    public String getCorporateServiceId() {
        return corporateServiceId;
    }

    public String getDirection() {
        return direction;
    }

    public List<PaymentModeFee> getFee() {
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

    public boolean isIsDefault() {
        return isDefault;
    }

    public void setCorporateServiceId(String corporateServiceId) {
        this.corporateServiceId = corporateServiceId;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setFee(List<PaymentModeFee> fee) {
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
}
