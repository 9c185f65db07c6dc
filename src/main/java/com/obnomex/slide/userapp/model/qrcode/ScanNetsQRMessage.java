/*
 * Holds payment details bound by @SerializedName to upper-case JSON keys that match the field
 * names exactly, plus a lower-case message key; the qrcode Result carries one as its message.
 */
package com.obnomex.slide.userapp.model.qrcode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScanNetsQRMessage {
    /**
     * AMOUNT is a String here, and turning it into a number needs parsing, which throws
     * NumberFormatException on empty or non-numeric text; QRCodeMess stores the same value as a
     * double.
     */
    @Expose
    @SerializedName("AMOUNT")
    private String AMOUNT;
    @Expose
    @SerializedName("COLLECTION_MODE")
    private String COLLECTION_MODE;
    @Expose
    @SerializedName("COUNTRY_CURRENCY_CODE")
    private String COUNTRY_CURRENCY_CODE;
    /**
     * HOST_TID, like every other value here, is kept as the string exactly as received, with no
     * validation.
     */
    @Expose
    @SerializedName("HOST_TID")
    private String HOST_TID;
    @Expose
    @SerializedName("MERCHANT_NAME")
    private String MERCHANT_NAME;
    /**
     * The QR code is kept as the raw string; nothing here parses or checks it.
     */
    @Expose
    @SerializedName("QR_CODE")
    private String QR_CODE;

    @Expose
    @SerializedName("message")
    private String message;

    public String getAMOUNT() {
        return AMOUNT;
    }

    public String getCOLLECTION_MODE() {
        return COLLECTION_MODE;
    }

    public String getCOUNTRY_CURRENCY_CODE() {
        return COUNTRY_CURRENCY_CODE;
    }

    public String getHOST_TID() {
        return HOST_TID;
    }

    public String getMERCHANT_NAME() {
        return MERCHANT_NAME;
    }

    public String getQR_CODE() {
        return QR_CODE;
    }

    public void setAMOUNT(String AMOUNT) {
        this.AMOUNT = AMOUNT;
    }

    public void setCOLLECTION_MODE(String COLLECTION_MODE) {
        this.COLLECTION_MODE = COLLECTION_MODE;
    }

    public void setCOUNTRY_CURRENCY_CODE(String COUNTRY_CURRENCY_CODE) {
        this.COUNTRY_CURRENCY_CODE = COUNTRY_CURRENCY_CODE;
    }

    public void setHOST_TID(String HOST_TID) {
        this.HOST_TID = HOST_TID;
    }


    public void setMERCHANT_NAME(String MERCHANT_NAME) {
        this.MERCHANT_NAME = MERCHANT_NAME;
    }

    public void setQR_CODE(String QR_CODE) {
        this.QR_CODE = QR_CODE;
    }
}
