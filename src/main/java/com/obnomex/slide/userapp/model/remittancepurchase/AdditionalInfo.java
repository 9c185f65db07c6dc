package com.obnomex.slide.userapp.model.remittancepurchase;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * Holds extra bank details for a Collection. Every field is a String that stays null until set,
 * and the timestamp is kept as raw text, never parsed here.
 */
public class AdditionalInfo {

    @a_2
    @c_2("dest_bankacc")
    private String destBankacc;
    @a_2
    @c_2("dest_bankcode")
    private String destBankcode;
    @a_2
    @c_2("timestamp")
    private String timestamp;
    @a_2
    @c_2("trx_refferenceid")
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
