/*
 * Maps one bank-account entry, an id plus nested collection_info details. It is the result type in
 * both the single-result and the list-result response models.
 */
package com.obnomex.slide.userapp.model.cimb;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BankList implements Serializable {


    private static final long serialVersionUID = -1029747067594863919L;
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("collection_info")
    @Expose
    private Collection_info collection_info;

    public Collection_info getCollection_info() {
        return collection_info;
    }

    public String getId() {
        return id;
    }
}
