/*
 * Gson model of one cash-out payment mode: direction, payment code, default flag, corporate
 * service id, a reported total fee, its Fee list and a role id. It matches CashInPaymentMode field
 * for field except that role_id is an untyped Object. The two classes share no supertype, so code
 * handling both must treat them separately.
 */
package com.obnomex.slide.userapp.model.remittanceconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CashOutPaymentMode
{
    @SerializedName("direction")
    @Expose
    private String direction;
    @SerializedName("payment_code")
    @Expose
    private String paymentCode;
    /**
     * Defaults to false whenever the JSON omits "is_default".
     */
    @SerializedName("is_default")
    @Expose
    private boolean isDefault;
    @SerializedName("corporate_service_id")
    @Expose
    private String corporateServiceId;
    /**
     * Taken from JSON as is and not recomputed from the fee list, so the two may disagree if the
     * server sends them that way.
     */
    @SerializedName("total_fee_by_payment_mode")
    @Expose
    private double totalFeeByPaymentMode;
    /**
     * Empty by default, and only an explicit JSON null leaves this null.
     */
    @SerializedName("fee")
    @Expose
    private List<Fee> fee = new ArrayList<Fee>();
    /**
     * An Object, so a string id stays a String, a number becomes a Double under Gson's default
     * mapping, and null stays null. Callers must check the type before casting.
     */
    @SerializedName("role_id")
    @Expose
    private Object roleId;

    /**
     * 
     * @return
     *     The direction
     */
    public String getDirection() {
        return direction;
    }

    /**
     * 
     * @param direction
     *     The direction
     */
    public void setDirection(String direction) {
        this.direction = direction;
    }

    /**
     * 
     * @return
     *     The paymentCode
     */
    public String getPaymentCode() {
        return paymentCode;
    }

    /**
     * 
     * @param paymentCode
     *     The payment_code
     */
    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    /**
     * 
     * @return
     *     The isDefault
     */
    public boolean isIsDefault() {
        // Named isIsDefault, yet Gson matches the "is_default" key to the field directly, so
        // renaming this getter does not change parsing.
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
     *     The corporateServiceId
     */
    public String getCorporateServiceId() {
        return corporateServiceId;
    }

    /**
     * 
     * @param corporateServiceId
     *     The corporate_service_id
     */
    public void setCorporateServiceId(String corporateServiceId) {
        this.corporateServiceId = corporateServiceId;
    }

    /**
     * 
     * @return
     *     The totalFeeByPaymentMode
     */
    public double getTotalFeeByPaymentMode() {
        return totalFeeByPaymentMode;
    }

    /**
     * 
     * @param totalFeeByPaymentMode
     *     The total_fee_by_payment_mode
     */
    public void setTotalFeeByPaymentMode(double totalFeeByPaymentMode) {
        this.totalFeeByPaymentMode = totalFeeByPaymentMode;
    }

    /**
     * 
     * @return
     *     The fee
     */
    public List<Fee> getFee() {
        return fee;
    }

    /**
     * 
     * @param fee
     *     The fee
     */
    public void setFee(List<Fee> fee) {
        this.fee = fee;
    }

    /**
     * 
     * @return
     *     The roleId
     */
    public Object getRoleId() {
        return roleId;
    }

    /**
     * 
     * @param roleId
     *     The role_id
     */
    public void setRoleId(Object roleId) {
        this.roleId = roleId;
    }

}
