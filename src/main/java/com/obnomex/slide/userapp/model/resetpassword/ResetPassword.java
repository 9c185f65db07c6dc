package com.obnomex.slide.userapp.model.resetpassword;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one ResetPassword object in the resetpassword response:
 * keys message, status_code.
 */
public class ResetPassword {
    @SerializedName("message")
    @Expose
    private Object message;
    @SerializedName("status_code")
    @Expose
    private int statusCode;

    public Object getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
