package com.obnomex.slide.userapp.model.user_recipient_setting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one UserRecipientSetting object in the user_recipient_setting response:
 * keys result, status_code.
 */
public class UserRecipientSetting {
    @SerializedName("result")
    @Expose
    private Result result;
    @SerializedName("status_code")
    @Expose
    private int statusCode;

    public Result getResult() {
        return result;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
