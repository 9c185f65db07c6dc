/*
 * Carries the nested collection_info object of a bank-account entry. Each of its four values,
 * including verified_at and random_amount, is kept as the raw JSON string and is never parsed into
 * a time or number type.
 */
package com.obnomex.slide.userapp.model.cimb;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Collection_info implements Serializable {

    private static final long serialVersionUID = 8483738813836201150L;

    @SerializedName("verified_at")
    @Expose
    private String verified_at;
    @SerializedName("option")
    @Expose
    private String option;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("random_amount")
    @Expose
    private String random_amount;

    public String getId() {
        return id;
    }

    public String getOption() {
        return option;
    }

    public String getRandom_amount() {
        return random_amount;
    }

    public String getVerified_at() {
        return verified_at;
    }
}
