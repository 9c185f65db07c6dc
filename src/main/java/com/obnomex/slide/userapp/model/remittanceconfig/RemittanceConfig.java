/*
 * Top-level Gson model of the remittance config response, made of a status code, a text message
 * and one Result holding the payment modes and fees.
 */
package com.obnomex.slide.userapp.model.remittanceconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemittanceConfig
{
    /**
     * A String, so a JSON object under "message" fails to parse, unlike the Object message in
     * RemittanceCompany.
     */
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * A single object here, unlike the company response's list, and null when the "result" key is
     * absent.
     */
    @SerializedName("result")
    @Expose
    private Result result;
    /**
     * A primitive, so a missing "status_code" reads as 0.
     */
    @SerializedName("status_code")
    @Expose
    private int statusCode;

    /**
     *
     * @return
     * The message
     */
    public String getMessage() {
        return message;
    }

    /**
     *
     * @param message
     * The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     *
     * @return
     * The result
     */
    public Result getResult() {
        return result;
    }

    /**
     *
     * @param result
     * The result
     */
    public void setResult(Result result) {
        this.result = result;
    }

    /**
     *
     * @return
     * The statusCode
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     *
     * @param statusCode
     * The status_code
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

}
