/*
 * Top-level envelope that Gson parses a remittance configuration response into: a message, a
 * status code, and a list of Result entries that each carry payment modes and limits.
 */
package com.obnomex.slide.userapp.model.remittance_config_v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RemittanceConfigV2 {

    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Stays null when the response has no "result" key, so check it before looping.
     */
    @Expose
    @SerializedName("result")
    private List<Result> result = null;
    @Expose
    @SerializedName("status_code")
    private int statusCode;

    public String getMessage() {
        return message;
    }

    public List<Result> getResult() {
        return result;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
