/*
 * Groups the values of a request under upper-case snake keys for Gson to fill or write. Most
 * values are Strings, plus a description of open type and a boxed amount, and the accessors
 * neither check nor transform them. PaymentResponse carries one of these under its param key.
 */
package com.obnomex.slide.userapp.model.credits_card;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Param {
    @Expose
    @SerializedName("MERCHANT_ACC_NO")
    private String mERCHANTACCNO;
    @Expose
    @SerializedName("SIGNATURE_METHOD")
    private String sIGNATUREMETHOD;
    /**
     * Kept as plain text, with no URL parsing or validation.
     */
    @Expose
    @SerializedName("RETURN_URL")
    private String rETURNURL;
    @Expose
    @SerializedName("MERCHANT_TRANID")
    private String mERCHANTTRANID;
    @Expose
    @SerializedName("TRANSACTION_TYPE")
    private String tRANSACTIONTYPE;
    @Expose
    @SerializedName("RESPONSE_TYPE")
    private String rESPONSETYPE;
    @Expose
    @SerializedName("CUSTOMER_ID")
    private String cUSTOMERID;
    /**
     * Stored as received; nothing here computes or checks it.
     */
    @Expose
    @SerializedName("TXN_SIGNATURE")
    private String tXNSIGNATURE;
    /**
     * Typed Object, so a text description arrives as a String and a null or absent key leaves
     * null; other JSON types arrive as Gson's default list, map, Double or Boolean.
     */
    @Expose
    @SerializedName("TXN_DESC")
    private Object tXNDESC;
    /**
     * A boxed Double rather than double, so an absent or null AMOUNT stays null instead of
     * becoming 0.0, and unboxing it into a double then throws NullPointerException; a JSON 12.50
     * arrives as 12.5.
     */
    @Expose
    @SerializedName("AMOUNT")
    private Double aMOUNT;

    /**
     * 
     * @return
     *     The mERCHANTACCNO
     */
    public String getMERCHANTACCNO() {
        return mERCHANTACCNO;
    }

    /**
     * 
     * @param mERCHANTACCNO
     *     The MERCHANT_ACC_NO
     */
    public void setMERCHANTACCNO(String mERCHANTACCNO) {
        this.mERCHANTACCNO = mERCHANTACCNO;
    }

    /**
     * 
     * @return
     *     The sIGNATUREMETHOD
     */
    public String getSIGNATUREMETHOD() {
        return sIGNATUREMETHOD;
    }

    /**
     * 
     * @param sIGNATUREMETHOD
     *     The SIGNATURE_METHOD
     */
    public void setSIGNATUREMETHOD(String sIGNATUREMETHOD) {
        this.sIGNATUREMETHOD = sIGNATUREMETHOD;
    }

    /**
     * 
     * @return
     *     The rETURNURL
     */
    public String getRETURNURL() {
        return rETURNURL;
    }

    /**
     * 
     * @param rETURNURL
     *     The RETURN_URL
     */
    public void setRETURNURL(String rETURNURL) {
        this.rETURNURL = rETURNURL;
    }

    /**
     * 
     * @return
     *     The mERCHANTTRANID
     */
    public String getMERCHANTTRANID() {
        return mERCHANTTRANID;
    }

    /**
     * 
     * @param mERCHANTTRANID
     *     The MERCHANT_TRANID
     */
    public void setMERCHANTTRANID(String mERCHANTTRANID) {
        this.mERCHANTTRANID = mERCHANTTRANID;
    }

    /**
     * 
     * @return
     *     The tRANSACTIONTYPE
     */
    public String getTRANSACTIONTYPE() {
        return tRANSACTIONTYPE;
    }

    /**
     * 
     * @param tRANSACTIONTYPE
     *     The TRANSACTION_TYPE
     */
    public void setTRANSACTIONTYPE(String tRANSACTIONTYPE) {
        this.tRANSACTIONTYPE = tRANSACTIONTYPE;
    }

    /**
     * 
     * @return
     *     The rESPONSETYPE
     */
    public String getRESPONSETYPE() {
        return rESPONSETYPE;
    }

    /**
     * 
     * @param rESPONSETYPE
     *     The RESPONSE_TYPE
     */
    public void setRESPONSETYPE(String rESPONSETYPE) {
        this.rESPONSETYPE = rESPONSETYPE;
    }

    /**
     * 
     * @return
     *     The cUSTOMERID
     */
    public String getCUSTOMERID() {
        return cUSTOMERID;
    }

    /**
     * 
     * @param cUSTOMERID
     *     The CUSTOMER_ID
     */
    public void setCUSTOMERID(String cUSTOMERID) {
        this.cUSTOMERID = cUSTOMERID;
    }

    /**
     * 
     * @return
     *     The tXNSIGNATURE
     */
    public String getTXNSIGNATURE() {
        return tXNSIGNATURE;
    }

    /**
     * 
     * @param tXNSIGNATURE
     *     The TXN_SIGNATURE
     */
    public void setTXNSIGNATURE(String tXNSIGNATURE) {
        this.tXNSIGNATURE = tXNSIGNATURE;
    }

    /**
     * 
     * @return
     *     The tXNDESC
     */
    public Object getTXNDESC() {
        return tXNDESC;
    }

    /**
     * 
     * @param tXNDESC
     *     The TXN_DESC
     */
    public void setTXNDESC(Object tXNDESC) {
        this.tXNDESC = tXNDESC;
    }

    /**
     * 
     * @return
     *     The aMOUNT
     */
    public Double getAMOUNT() {
        // Returns the boxed value itself, which may be null as described on the field.
        return aMOUNT;
    }

    /**
     * 
     * @param aMOUNT
     *     The AMOUNT
     */
    public void setAMOUNT(Double aMOUNT) {
        this.aMOUNT = aMOUNT;
    }

}
