/*
 * Carries the term settings of one loan as parsed by Gson, exposing each through a getter and
 * offering no way to change it. Fee amounts and their is_*_percent companions are both stored as
 * text, so the caller decides whether a fee is a percentage or a flat amount, pairing admin_fee
 * with is_admin_fee_percent and so on, and converts either to a number itself.
 */
package com.obnomex.slide.userapp.model.loan.myloan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one ItemLoanTermInfo object in the myloan response:
 * keys admin_fee, disbursement_mode, fundraising_period, is_admin_fee_percent,
 * is_deposit_fee_percent, is_late_payment_fee_percent, is_secured_fee_percent, late_payment_fee
 * ....
 */
public class ItemLoanTermInfo {
    /**
     * With Gson's String adapter, a JSON number or boolean under any of these keys is kept as its
     * text, so 2.5 arrives as "2.5" and true as "true"; a missing key leaves null.
     */
    @SerializedName("admin_fee")
    @Expose
    private String admin_fee;
    @SerializedName("disbursement_mode")
    @Expose
    private String disbursement_mode;
    @SerializedName("fundraising_period")
    @Expose
    private String fundraising_period;
    /**
     * Flag for admin_fee; the late payment and secured flags below pair likewise with
     * late_payment_fee and secured_fee.
     */
    @SerializedName("is_admin_fee_percent")
    @Expose
    private String is_admin_fee_percent;
    @SerializedName("is_deposit_fee_percent")
    @Expose
    private String is_deposit_fee_percent;
    @SerializedName("is_late_payment_fee_percent")
    @Expose
    private String is_late_payment_fee_percent;
    @SerializedName("is_secured_fee_percent")
    @Expose
    private String is_secured_fee_percent;
    @SerializedName("late_payment_fee")
    @Expose
    private String late_payment_fee;
    @SerializedName("loan_frozen_deposit_value")
    @Expose
    private String loan_frozen_deposit_value;
    @SerializedName("loan_period")
    @Expose
    private String loan_period;
    @SerializedName("loan_repayment_type")
    @Expose
    private String loan_repayment_type;
    /**
     * Read as text, so a caller comparing it with a raised share must parse it first; null if the
     * key is absent.
     */
    @SerializedName("min_raised_percentage")
    @Expose
    private String min_raised_percentage;
    @SerializedName("secured_fee")
    @Expose
    private String secured_fee;

    public String getAdmin_fee() {
        return admin_fee;
    }

    public String getDisbursement_mode() {
        return disbursement_mode;
    }

    public String getFundraising_period() {
        return fundraising_period;
    }

    public String getIs_admin_fee_percent() {
        return is_admin_fee_percent;
    }

    public String getIs_deposit_fee_percent() {
        return is_deposit_fee_percent;
    }

    public String getIs_late_payment_fee_percent() {
        return is_late_payment_fee_percent;
    }

    public String getIs_secured_fee_percent() {
        return is_secured_fee_percent;
    }

    public String getLate_payment_fee() {
        return late_payment_fee;
    }

    public String getLoan_frozen_deposit_value() {
        return loan_frozen_deposit_value;
    }

    public String getLoan_period() {
        return loan_period;
    }

    public String getLoan_repayment_type() {
        return loan_repayment_type;
    }

    public String getMin_raised_percentage() {
        return min_raised_percentage;
    }

    public String getSecured_fee() {
        return secured_fee;
    }
}
