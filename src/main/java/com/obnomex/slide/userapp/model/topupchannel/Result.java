package com.obnomex.slide.userapp.model.topupchannel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of one Result object in the topupchannel response:
 * keys info, payment_mode.
 */
public class Result implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("info")
    @Expose
    private Info info;
    @SerializedName("payment_mode")
    @Expose
    private List<PaymentMode> paymentMode;

    public Info getInfo() {
        return info;
    }

    public List<PaymentMode> getPaymentMode() {
        return paymentMode;
    }
}
