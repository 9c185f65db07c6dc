package com.obnomex.slide.userapp.model.remittance_config_v2;

import com.google.gson.u.JsonExpose;
import com.google.gson.u.JsonName;

import java.util.List;

/**
 * One entry of Result's cash-in payment mode list. Its fee list holds Fee, not Fee_, so a list
 * from CashOutPaymentMode cannot be assigned here.
 */
public class CashInPaymentMode {

    @JsonExpose
    @JsonName("corporate_service_id")
    private String corporateServiceId;
    @JsonExpose
    @JsonName("direction")
    private String direction;
    @JsonExpose
    @JsonName("fee")
    private List<Fee> fee = null;
    @JsonExpose
    @JsonName("is_default")
    private boolean isDefault;
    @JsonExpose
    @JsonName("payment_code")
    private String paymentCode;
    @JsonExpose
    @JsonName("role_id")
    private Object roleId;
    @JsonExpose
    @JsonName("total_payment_mode_fee")
    private double totalPaymentModeFee;
    /**
     * Whole-number percentage. An int cannot hold a fractional value, unlike the double fee totals
     * beside it.
     */
    @JsonExpose
    @JsonName("total_payment_mode_fee_percentage")
    private int totalPaymentModeFeePercentage;
    @JsonExpose
    @JsonName("total_service_fee")
    private double totalServiceFee;
    @JsonExpose
    @JsonName("total_service_fee_percentage")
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
     * The accessor is named isIsDefault, paired with setIsDefault, not isDefault.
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
