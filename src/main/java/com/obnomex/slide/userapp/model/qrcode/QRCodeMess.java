/*
 * Holds a QR payment message's values behind plain accessors. Its upper-case fields mirror the
 * keys of ScanNetsQRMessage, with ACTION, accountId and name added and QR_CODE absent.
 */
package com.obnomex.slide.userapp.model.qrcode;

public class QRCodeMess {
    private String ACTION;
    /**
     * Stored as a double, unlike ScanNetsQRMessage, where AMOUNT is a String. Copying between the
     * two needs Double.parseDouble, which throws NumberFormatException on non-numeric text, and a
     * double cannot hold most decimal fractions exactly.
     */
    private double AMOUNT;
    private String COLLECTION_MODE;
    private String COUNTRY_CURRENCY_CODE;
    private String HOST_TID;
    private String MERCHANT_NAME;
    private String accountId;
    private String name;

    public String getACTION() {
        return ACTION;
    }

    public double getAMOUNT() {
        return AMOUNT;
    }

    public String getAccountId() {
        return accountId;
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

    public String getName() {
        return name;
    }

    public void setACTION(String ACTION) {
        this.ACTION = ACTION;
    }

    public void setAMOUNT(double AMOUNT) {
        this.AMOUNT = AMOUNT;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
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

    public void setName(String name) {
        this.name = name;
    }
}
