/*
 * Holds one cash-out payment mode that Gson parses, plus fields with no @Expose annotation that
 * are read and written through setters: the Result that owns the mode, company details, the source
 * and target country currencies, and two flags that start false. The fee rows use Fee_ rather than
 * Fee, although both types map the same keys. No method here derives one value from another; each
 * accessor only stores or returns its own field.
 */
package com.obnomex.slide.userapp.model.remittance_config_v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CashOutPaymentMode {

    /**
     * Written with the full package name because the simple name Result in this package means the
     * remittance configuration Result used by parentInfo; the field has package access, so
     * same-package classes can also assign it directly without setCompanyInfo.
     */
    com.obnomex.slide.userapp.model.remittancecompany.Result companyInfo;
    @Expose
    @SerializedName("corporate_service_id")
    private String corporateServiceId;
    @Expose
    @SerializedName("direction")
    private String direction;
    @Expose
    @SerializedName("fee")
    private List<Fee_> fee = null;
    @Expose
    @SerializedName("is_default")
    private boolean isDefault;
    /**
     * Unlike Result, which keeps max_limit as a String, this limit is a double, so a missing key
     * yields 0.0 rather than null.
     */
    @Expose
    @SerializedName("max_limit")
    private double max_limit;
    /**
     * Marked transient, so Gson neither reads nor writes it under its default exclusion rules; it
     * stays null until setParentInfo is called, and it lets a payment mode hold a Result without
     * that link appearing in JSON.
     */
    private transient Result parentInfo;
    @Expose
    @SerializedName("payment_code")
    private String paymentCode;
    @Expose
    @SerializedName("role_id")
    private Object roleId;
    @Expose
    @SerializedName("total_payment_mode_fee")
    private double totalPaymentModeFee;
    @Expose
    @SerializedName("total_payment_mode_fee_percentage")
    private int totalPaymentModeFeePercentage;
    @Expose
    @SerializedName("total_service_fee")
    private double totalServiceFee;
    @Expose
    @SerializedName("total_service_fee_percentage")
    private int totalServiceFeePercentage;
    private com.obnomex.slide.userapp.model.countrycurrency.Result toCountryCurrency;
    private com.obnomex.slide.userapp.model.countrycurrency.Result fromCountryCurency;


    public com.obnomex.slide.userapp.model.countrycurrency.Result getFromCountryCurency() {
        return fromCountryCurency;
    }

    public void setFromCountryCurency(com.obnomex.slide.userapp.model.countrycurrency.Result fromCountryCurency) {
        this.fromCountryCurency = fromCountryCurency;
    }
    public double getMax_limit() {
        return max_limit;
    }

    public void setMax_limit(double max_limit) {
        this.max_limit = max_limit;
    }


    /**
     * Plain state flags with no JSON annotations; each starts false, the same as the default for a
     * boolean field, and changes only through setExpand or setVerified.
     */
    private boolean isExpand= false;
    private boolean isVerified= false;



    public com.obnomex.slide.userapp.model.remittancecompany.Result getCompanyInfo() {
        return companyInfo;
    }

    public String getCorporateServiceId() {
        return corporateServiceId;
    }

    public String getDirection() {
        return direction;
    }

    public List<Fee_> getFee() {
        return fee;
    }

    public Result getParentInfo() {
        return parentInfo;
    }



    public String getPaymentCode() {
        return paymentCode;
    }

    public Object getRoleId() {
        return roleId;
    }

    public com.obnomex.slide.userapp.model.countrycurrency.Result getToCountryCurrency() {
        return toCountryCurrency;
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

    public boolean isExpand() {
        return isExpand;
    }

    public boolean isIsDefault() {
        return isDefault;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setCompanyInfo(com.obnomex.slide.userapp.model.remittancecompany.Result companyInfo) {
        this.companyInfo = companyInfo;
    }

    public void setCorporateServiceId(String corporateServiceId) {
        this.corporateServiceId = corporateServiceId;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setFee(List<Fee_> fee) {
        this.fee = fee;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setParentInfo(Result parentInfo) {
        this.parentInfo = parentInfo;
    }



    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public void setRoleId(Object roleId) {
        this.roleId = roleId;
    }

    public void setToCountryCurrency(com.obnomex.slide.userapp.model.countrycurrency.Result toCountryCurrency) {
        this.toCountryCurrency = toCountryCurrency;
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

    public void setVerified(boolean verified) {
        isVerified = verified;
    }
}
