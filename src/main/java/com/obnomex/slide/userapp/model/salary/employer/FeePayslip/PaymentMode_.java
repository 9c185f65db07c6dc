package com.obnomex.slide.userapp.model.salary.employer.FeePayslip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one PaymentMode_ object in the FeePayslip response:
 * keys direction, payment_code.
 */
public class PaymentMode_ {
    @SerializedName("direction")
    @Expose
    private String direction;
    @SerializedName("payment_code")
    @Expose
    private String paymentCode;

    public String getDirection() {
        return direction;
    }

    public String getPaymentCode() {
        return paymentCode;
    }
}
