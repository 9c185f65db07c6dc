package com.obnomex.slide.userapp.model.credits_card;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * Request parameters for a card payment. This class is not Serializable, and every value is held
 * exactly as set.
 */
public class Param {
    /**
     * This class uses the same naming as OCBCResponse: the key with its first letter lowered
     * becomes the field, and that letter is raised again in the getter and setter.
     */
    @a_2
    @c_2("MERCHANT_ACC_NO")
    private String mERCHANTACCNO;
    @a_2
    @c_2("SIGNATURE_METHOD")
    private String sIGNATUREMETHOD;
    /**
     * Kept as plain text and not parsed as a URL here.
     */
    @a_2
    @c_2("RETURN_URL")
    private String rETURNURL;
    /**
     * OCBCResponse also carries MERCHANT_TRANID as a String.
     */
    @a_2
    @c_2("MERCHANT_TRANID")
    private String mERCHANTTRANID;
    @a_2
    @c_2("TRANSACTION_TYPE")
    private String tRANSACTIONTYPE;
    @a_2
    @c_2("RESPONSE_TYPE")
    private String rESPONSETYPE;
    @a_2
    @c_2("CUSTOMER_ID")
    private String cUSTOMERID;
    @a_2
    @c_2("TXN_SIGNATURE")
    private String tXNSIGNATURE;
    /**
     * Unlike the other values this one is typed Object, so it may be of any type or null.
     */
    @a_2
    @c_2("TXN_DESC")
    private Object tXNDESC;
    /**
     * This is a boxed Double, so it may be null, and unboxing null into a double throws
     * NullPointerException. As a binary floating-point value, 0.1 + 0.2 gives 0.30000000000000004.
     */
    @a_2
    @c_2("AMOUNT")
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
