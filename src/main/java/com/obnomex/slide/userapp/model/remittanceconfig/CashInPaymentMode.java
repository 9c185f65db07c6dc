/*
 * Gson model of one cash-in payment mode: its role, direction, payment code, default flag,
 * corporate service id, a total fee and the list of Fee entries behind it. It is plain data with
 * no checks, and the total is read from JSON, not computed from the Fee list.
 */
package com.obnomex.slide.userapp.model.remittanceconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CashInPaymentMode
{
    /**
     * Typed String here, so if the server sends a number, Gson stores its text, and 7 becomes "7".
     */
    @SerializedName("role_id")
    @Expose
    private String roleId;
    @SerializedName("direction")
    @Expose
    private String direction;
    @SerializedName("payment_code")
    @Expose
    private String paymentCode;
    /**
     * A primitive, so a missing "is_default" key reads as false and cannot be told apart from an
     * explicit false.
     */
    @SerializedName("is_default")
    @Expose
    private boolean isDefault;
    @SerializedName("corporate_service_id")
    @Expose
    private String corporateServiceId;
    /**
     * A double, so fractional totals survive, and a missing key reads as 0.0.
     */
    @SerializedName("total_fee_by_payment_mode")
    @Expose
    private double totalFeeByPaymentMode;
    /**
     * Starts empty, so an absent "fee" key gives an empty list, though an explicit JSON null sets
     * it to null.
     */
    @SerializedName("fee")
    @Expose
    private List<Fee> fee = new ArrayList<Fee>();

    /**
     * 
     * @return
     *     The roleId
     */
    public String getRoleId() {
        return roleId;
    }

    /**
     * 
     * @param roleId
     *     The role_id
     */
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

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
        // Gson fills isDefault through the field, not through this getter, so its isIs name has no
        // effect on parsing.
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
}
