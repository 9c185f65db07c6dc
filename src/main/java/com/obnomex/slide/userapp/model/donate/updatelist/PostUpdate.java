/*
 * Parses a reply with keys credit_amount, message and status_code into fields that the accessors
 * read and write unchanged.
 */
package com.obnomex.slide.userapp.model.donate.updatelist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostUpdate implements Serializable {
    /**
     * Kept as a String, so a numeric JSON value arrives as its literal text, e.g. 12.50 stays
     * "12.50".
     */
    @SerializedName("credit_amount")
    @Expose
    private String credit_amount;
    @SerializedName("message")
    @Expose
    private Object message;
    /**
     * 0 when the key is absent, since an int cannot be null.
     */
    @SerializedName("status_code")
    @Expose
    private int statusCode;
    private final static long serialVersionUID = -3115302731890537067L;

    public String getCredit_amount() {
        return credit_amount;
    }

    public Object getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setCredit_amount(String credit_amount) {
        this.credit_amount = credit_amount;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

}
