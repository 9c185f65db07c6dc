package com.obnomex.slide.userapp.model.user_recipient_setting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Result object in the user_recipient_setting response:
 * keys max_recipient.
 */
public class Result {
    @SerializedName("max_recipient")
    @Expose
    private String maxRecipient;

    public String getMaxRecipient() {
        return maxRecipient;
    }
}
