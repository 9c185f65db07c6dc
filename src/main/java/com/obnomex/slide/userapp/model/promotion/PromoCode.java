/*
 * Response envelope for a single promo code: Gson maps "result" into a PromoCodeInfo, "message"
 * into whatever JSON type it holds, and "status_code" into a nullable Integer.
 */
package com.obnomex.slide.userapp.model.promotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromoCode {
    @SerializedName("message")
    @Expose
    private Object message;
    @SerializedName("result")
    @Expose
    private PromoCodeInfo promoCodeInfo;
    /**
     * A boxed Integer that is null when the key is absent; unboxing it to int then throws
     * NullPointerException.
     */
    @SerializedName("status_code")
    @Expose
    private Integer statusCode;

    public Object getMessage() {
        return message;
    }

    public PromoCodeInfo getPromoCodeInfo() {
        return promoCodeInfo;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setPromoCodeInfo(PromoCodeInfo promoCodeInfo) {
        this.promoCodeInfo = promoCodeInfo;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }
}
