/*
 * Holds four text fields that Gson reads from or writes to a JSON object, each bound to the exact
 * key in its @SerializedName, and Collection.additionalInfo points to one of these. Every value
 * stays a string, the timestamp included, so no parsing or format check happens here.
 */
package com.obnomex.slide.userapp.model.remittancepurchase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdditionalInfo {

    /**
     * A key missing from the JSON leaves its field null, so callers of every getter here must
     * allow for null.
     */
    @Expose
    @SerializedName("dest_bankacc")
    private String destBankacc;
    @Expose
    @SerializedName("dest_bankcode")
    private String destBankcode;
    @Expose
    @SerializedName("timestamp")
    private String timestamp;
    @Expose
    @SerializedName("trx_refferenceid")
    private String trxRefferenceid;

    public String getDestBankacc() {
        return destBankacc;
    }

    public String getDestBankcode() {
        return destBankcode;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTrxRefferenceid() {
        return trxRefferenceid;
    }

    public void setDestBankacc(String destBankacc) {
        this.destBankacc = destBankacc;
    }

    public void setDestBankcode(String destBankcode) {
        this.destBankcode = destBankcode;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTrxRefferenceid(String trxRefferenceid) {
        this.trxRefferenceid = trxRefferenceid;
    }

}
