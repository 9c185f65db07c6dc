/*
 * Maps a flat JSON object with upper-case snake keys, such as TXN_STATUS, RESPONSE_CODE and two
 * signature values, onto String fields through Gson, and exposes each through a getter and setter
 * that do no checking. Every field is a String, so numbers or booleans in the JSON come back as
 * their text, and any key missing from the input leaves its field null. It does not implement
 * Serializable, so writing it with an ObjectOutputStream throws NotSerializableException.
 */
package com.obnomex.slide.userapp.model.credits_card;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OCBCResponse {
    @Expose
    @SerializedName("TXN_STATUS")
    private String tXNSTATUS;
    @Expose
    @SerializedName("TRANSACTION_ID")
    private String tRANSACTIONID;
    /**
     * TXN_SIGNATURE2 and TXN_SIGNATURE are separate keys kept in separate fields, and nothing in
     * this class compares or checks them.
     */
    @Expose
    @SerializedName("TXN_SIGNATURE2")
    private String tXNSIGNATURE2;
    @Expose
    @SerializedName("CUSTOMER_ID")
    private String cUSTOMERID;
    @Expose
    @SerializedName("RESPONSE_DESC")
    private String rESPONSEDESC;
    /**
     * Dates arrive as plain text and are not parsed, so their format is whatever the JSON holds.
     */
    @Expose
    @SerializedName("TRAN_DATE")
    private String tRANDATE;
    @Expose
    @SerializedName("TXN_SIGNATURE")
    private String tXNSIGNATURE;
    @Expose
    @SerializedName("SALES_DATE")
    private String sALESDATE;
    @Expose
    @SerializedName("AUTH_ID")
    private String aUTHID;
    @Expose
    @SerializedName("RESPONSE_CODE")
    private String rESPONSECODE;
    /**
     * The same MERCHANT_TRANID key also appears in Param, so values on both sides can be compared
     * as strings.
     */
    @Expose
    @SerializedName("MERCHANT_TRANID")
    private String mERCHANTTRANID;
    /**
     * FR_LEVEL and FR_SCORE are Strings as well, so a numeric score such as 85 is stored as "85"
     * and needs parsing before any numeric comparison.
     */
    @Expose
    @SerializedName("FR_LEVEL")
    private String fRLEVEL;
    @Expose
    @SerializedName("FR_SCORE")
    private String fRSCORE;

    /**
     * 
     * @return
     *     The tXNSTATUS
     */
    public String getTXNSTATUS() {
        // Getter names are the key with its underscores removed, so TXN_STATUS gives getTXNSTATUS;
        // Gson does not call these methods and reads the field directly.
        return tXNSTATUS;
    }

    /**
     * 
     * @param tXNSTATUS
     *     The TXN_STATUS
     */
    public void setTXNSTATUS(String tXNSTATUS) {
        this.tXNSTATUS = tXNSTATUS;
    }

    /**
     * 
     * @return
     *     The tRANSACTIONID
     */
    public String getTRANSACTIONID() {
        return tRANSACTIONID;
    }

    /**
     * 
     * @param tRANSACTIONID
     *     The TRANSACTION_ID
     */
    public void setTRANSACTIONID(String tRANSACTIONID) {
        this.tRANSACTIONID = tRANSACTIONID;
    }

    /**
     * 
     * @return
     *     The tXNSIGNATURE2
     */
    public String getTXNSIGNATURE2() {
        return tXNSIGNATURE2;
    }

    /**
     * 
     * @param tXNSIGNATURE2
     *     The TXN_SIGNATURE2
     */
    public void setTXNSIGNATURE2(String tXNSIGNATURE2) {
        this.tXNSIGNATURE2 = tXNSIGNATURE2;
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
     *     The rESPONSEDESC
     */
    public String getRESPONSEDESC() {
        return rESPONSEDESC;
    }

    /**
     * 
     * @param rESPONSEDESC
     *     The RESPONSE_DESC
     */
    public void setRESPONSEDESC(String rESPONSEDESC) {
        this.rESPONSEDESC = rESPONSEDESC;
    }

    /**
     * 
     * @return
     *     The tRANDATE
     */
    public String getTRANDATE() {
        return tRANDATE;
    }

    /**
     * 
     * @param tRANDATE
     *     The TRAN_DATE
     */
    public void setTRANDATE(String tRANDATE) {
        this.tRANDATE = tRANDATE;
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
     *     The sALESDATE
     */
    public String getSALESDATE() {
        return sALESDATE;
    }

    /**
     * 
     * @param sALESDATE
     *     The SALES_DATE
     */
    public void setSALESDATE(String sALESDATE) {
        this.sALESDATE = sALESDATE;
    }

    /**
     * 
     * @return
     *     The aUTHID
     */
    public String getAUTHID() {
        return aUTHID;
    }

    /**
     * 
     * @param aUTHID
     *     The AUTH_ID
     */
    public void setAUTHID(String aUTHID) {
        this.aUTHID = aUTHID;
    }

    /**
     * 
     * @return
     *     The rESPONSECODE
     */
    public String getRESPONSECODE() {
        return rESPONSECODE;
    }

    /**
     * 
     * @param rESPONSECODE
     *     The RESPONSE_CODE
     */
    public void setRESPONSECODE(String rESPONSECODE) {
        this.rESPONSECODE = rESPONSECODE;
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
     *     The fRLEVEL
     */
    public String getFRLEVEL() {
        return fRLEVEL;
    }

    /**
     * 
     * @param fRLEVEL
     *     The FR_LEVEL
     */
    public void setFRLEVEL(String fRLEVEL) {
        this.fRLEVEL = fRLEVEL;
    }

    /**
     * 
     * @return
     *     The fRSCORE
     */
    public String getFRSCORE() {
        return fRSCORE;
    }

    /**
     * 
     * @param fRSCORE
     *     The FR_SCORE
     */
    public void setFRSCORE(String fRSCORE) {
        this.fRSCORE = fRSCORE;
    }

}
