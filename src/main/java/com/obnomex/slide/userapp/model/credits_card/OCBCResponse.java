package com.obnomex.slide.userapp.model.credits_card;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * Holds a card-payment result as thirteen strings, stored as set. Unlike the countryrate models,
 * this class is not Serializable, so ObjectOutputStream cannot write it as it stands.
 */
public class OCBCResponse {
    /**
     * Each field name is the upper-case key with its first letter lowered, so TXN_STATUS becomes
     * tXNSTATUS. Each getter and setter raises that letter again, giving getTXNSTATUS.
     */
    @a_2
    @c_2("TXN_STATUS")
    private String tXNSTATUS;
    @a_2
    @c_2("TRANSACTION_ID")
    private String tRANSACTIONID;
    /**
     * The two signature values are stored side by side. This class never compares or checks them,
     * and either may be null.
     */
    @a_2
    @c_2("TXN_SIGNATURE2")
    private String tXNSIGNATURE2;
    @a_2
    @c_2("CUSTOMER_ID")
    private String cUSTOMERID;
    @a_2
    @c_2("RESPONSE_DESC")
    private String rESPONSEDESC;
    /**
     * Dates are kept as text, so any parsing needs a format supplied by the caller.
     */
    @a_2
    @c_2("TRAN_DATE")
    private String tRANDATE;
    @a_2
    @c_2("TXN_SIGNATURE")
    private String tXNSIGNATURE;
    @a_2
    @c_2("SALES_DATE")
    private String sALESDATE;
    @a_2
    @c_2("AUTH_ID")
    private String aUTHID;
    /**
     * The response code and status are plain strings; compare them with equals, not ==.
     */
    @a_2
    @c_2("RESPONSE_CODE")
    private String rESPONSECODE;
    @a_2
    @c_2("MERCHANT_TRANID")
    private String mERCHANTTRANID;
    @a_2
    @c_2("FR_LEVEL")
    private String fRLEVEL;
    /**
     * The level and score are also text. A numeric score must be parsed, and an empty string
     * throws NumberFormatException while null throws NullPointerException.
     */
    @a_2
    @c_2("FR_SCORE")
    private String fRSCORE;

    /**
     * 
     * @return
     *     The tXNSTATUS
     */
    public String getTXNSTATUS() {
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
