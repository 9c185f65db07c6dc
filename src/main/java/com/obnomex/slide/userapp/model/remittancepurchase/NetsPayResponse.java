/*
 * Maps a six-key JSON payment response onto string fields whose Java names match the keys, and
 * Result exposes it through its response field. Amount and expiry date stay as text, so any number
 * or date handling is left to callers.
 */
package com.obnomex.slide.userapp.model.remittancepurchase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NetsPayResponse {
    /**
     * A JSON number here is read into the String as its text, so 12.50 becomes "12.50" and 100
     * becomes "100".
     */
    @Expose
    @SerializedName("amount")
    private String amount;
    @Expose
    @SerializedName("client_reference_number")
    private String client_reference_number;
    @Expose
    @SerializedName("expiry_date")
    private String expiry_date;
    /**
     * This field has no setter, so in the shown code only Gson deserialization fills it, through
     * reflection.
     */
    @Expose
    @SerializedName("netspay_response")
    private String netspay_response;
    @Expose
    @SerializedName("payee_name")
    private String payee_name;
    @Expose
    @SerializedName("qr_code_url")
    private String qr_code_url;

    public String getAmount() {
        return amount;
    }

    public String getClient_reference_number() {
        return client_reference_number;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public String getNetspay_response() {
        return netspay_response;
    }

    public String getPayee_name() {
        return payee_name;
    }

    public String getQr_code_url() {
        return qr_code_url;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setClient_reference_number(String client_reference_number) {
        this.client_reference_number = client_reference_number;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public void setPayee_name(String payee_name) {
        this.payee_name = payee_name;
    }

    public void setQr_code_url(String qr_code_url) {
        this.qr_code_url = qr_code_url;
    }
}
