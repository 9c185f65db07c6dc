/*
 * Holds a recipient's payment mode code and display name, moved between JSON and Java by Gson
 * using the keys in each SerializedName. Recipient nests one under its collectionInfo key.
 */
package com.obnomex.slide.userapp.model.remittance_local_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CollectionInfo {

    /**
     * Both fields stay null when the JSON omits their keys, so callers check before use.
     */
    @SerializedName("payment_mode")
    @Expose
    private String paymentMode;
    @SerializedName("payment_mode_name")
    @Expose
    private String paymentModeName;

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getPaymentModeName() {
        return paymentModeName;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setPaymentModeName(String paymentModeName) {
        this.paymentModeName = paymentModeName;
    }
}
