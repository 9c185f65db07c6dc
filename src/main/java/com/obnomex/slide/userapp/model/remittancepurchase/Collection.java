/*
 * Models one collection record inside a remittance-purchase Result. It has five fields that Gson
 * maps to JSON keys and three plain fields that the JSON mapping never names. The nested
 * additional_info object is built as an AdditionalInfo rather than left as a raw map.
 */
package com.obnomex.slide.userapp.model.remittancepurchase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Collection {

    @Expose
    @SerializedName("additional_info")
    private AdditionalInfo additionalInfo;
    @Expose
    @SerializedName("amount")
    private String amount;
    int fees;
    @Expose
    @SerializedName("id")
    private String id;
    int imgResourceId;
    String name;
    @Expose
    @SerializedName("payment_code")
    private String paymentCode;
    @Expose
    @SerializedName("status")
    private String status;

    public AdditionalInfo getAdditionalInfo() {
        return additionalInfo;
    }

    public String getAmount() {
        return amount;
    }

    public int getFees() {
        return fees;
    }

    public String getId() {
        return id;
    }

    public int getImgResourceId() {
        return imgResourceId;
    }

    public String getName() {
        return name;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public String getStatus() {
        return status;
    }

    public void setAdditionalInfo(AdditionalInfo additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setFees(int fees) {
        this.fees = fees;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgResourceId(int imgResourceId) {
        this.imgResourceId = imgResourceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
