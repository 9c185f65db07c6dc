/*
 * Models the payment part of a remittance-purchase Result, with four string fields and an untyped
 * additional_info, all mapped by Gson. Unlike in Collection, additional_info is not bound to
 * AdditionalInfo, so its shape is only known at runtime.
 */
package com.obnomex.slide.userapp.model.remittancepurchase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Payment {

    /**
     * Declared as Object, so Gson yields a Map for a JSON object, a List for an array, a Double
     * for a number and a String for text; callers must check the type before casting.
     */
    @Expose
    @SerializedName("additional_info")
    private Object additionalInfo;
    @Expose
    @SerializedName("amount")
    private String amount;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("payment_code")
    private String paymentCode;
    @Expose
    @SerializedName("status")
    private String status;

    public Object getAdditionalInfo() {
        return additionalInfo;
    }

    public String getAmount() {
        return amount;
    }

    public String getId() {
        return id;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public String getStatus() {
        return status;
    }

    public void setAdditionalInfo(Object additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
