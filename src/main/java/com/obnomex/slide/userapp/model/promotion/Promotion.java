/*
 * Response envelope for one promotion, where "result" is parsed as a single Result object. A
 * response whose result is a JSON array makes Gson throw JsonSyntaxException; PromotionList
 * handles that shape.
 */
package com.obnomex.slide.userapp.model.promotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Promotion {

    @SerializedName("message")
    @Expose
    private Object message;
    @SerializedName("result")
    @Expose
    private Result result;
    /**
     * Nullable like the other envelopes' status codes, so check it before unboxing.
     */
    @SerializedName("status_code")
    @Expose
    private Integer statusCode;

    public Object getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }
}
