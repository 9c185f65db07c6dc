package com.obnomex.slide.userapp.model.collection_option;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of one BankCode object in the collection_option response:
 * keys value.
 */
public class BankCode implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("value")
    @Expose
    private List<Value> value;

    public List<Value> getValue() {
        return value;
    }
}
