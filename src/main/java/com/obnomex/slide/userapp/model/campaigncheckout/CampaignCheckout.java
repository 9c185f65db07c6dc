package com.obnomex.slide.userapp.model.campaigncheckout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one CampaignCheckout object in the campaigncheckout response:
 * keys result, status_code.
 */
public class CampaignCheckout {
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
