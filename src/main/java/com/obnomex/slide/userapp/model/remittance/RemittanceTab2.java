package com.obnomex.slide.userapp.model.remittance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one RemittanceTab2 object in the remittance response:
 * keys message, status_code.
 */
public class RemittanceTab2 {
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status_code")
    @Expose
    private int statusCode;

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
