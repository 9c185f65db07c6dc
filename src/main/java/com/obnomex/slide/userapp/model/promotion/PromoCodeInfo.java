/*
 * Holds one promo code's data as Gson reads it from a JSON object, serving both as PromoCode's
 * result and as Result's nested promo_code_info. Its fields are plain strings with no checks.
 */
package com.obnomex.slide.userapp.model.promotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromoCodeInfo {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * A count held as text: a JSON number becomes its string, so arithmetic requires parsing, and
     * null stays null.
     */
    @SerializedName("referrals")
    @Expose
    private String referrals;
    @SerializedName("type")
    @Expose
    private String type;

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public String getReferrals() {
        return referrals;
    }

    public String getType() {
        return type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReferrals(String referrals) {
        this.referrals = referrals;
    }

    public void setType(String type) {
        this.type = type;
    }
}
