package com.obnomex.slide.userapp.model.paymentmode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one PaymentModeList object in the paymentmode response:
 * keys status_code and result (the payment modes).
 */
public class PaymentModeList implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("status_code")
    @Expose
    private int statusCode;
    @SerializedName("result")
    @Expose
    private java.util.List<Result> result;

    public int getStatusCode() {
        return statusCode;
    }

    public java.util.List<Result> getResult() {
        return result;
    }
}
