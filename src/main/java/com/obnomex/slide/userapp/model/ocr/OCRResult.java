/*
 * Wraps the response of an OCR call, made up of a status code, a message and a Result with the
 * extracted fields, all mapped from JSON by Gson.
 */
package com.obnomex.slide.userapp.model.ocr;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OCRResult {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private Result result;
    /**
     * A primitive int, so a missing status_code reads as 0.
     */
    @SerializedName("status_code")
    @Expose
    private int statusCode;


    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

}
