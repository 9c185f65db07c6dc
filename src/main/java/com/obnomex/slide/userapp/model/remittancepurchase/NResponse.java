/*
 * Holds one qr_code string that only Gson deserialization fills; it stays null when the key is
 * absent.
 */
package com.obnomex.slide.userapp.model.remittancepurchase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NResponse {
    @Expose
    @SerializedName("qr_code")
    private String qr_code;

    public String getQr_code() {
        return qr_code;
    }
}
