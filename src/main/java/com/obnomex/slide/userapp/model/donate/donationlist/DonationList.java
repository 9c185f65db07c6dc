/*
 * Holds a paged list response: result is parsed into Donation entries, alongside message,
 * status_code and total. The list accessors expose the stored reference directly, so edits through
 * getResult change this object.
 */
package com.obnomex.slide.userapp.model.donate.donationlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DonationList implements Serializable
{
    @SerializedName("message")
    @Expose
    private Object message;
    /**
     * Starts as an empty list, so a response without result keeps it empty; an explicit JSON null
     * replaces it with null, as can setResult.
     */
    @SerializedName("result")
    @Expose
    private List<Donation> donation = new ArrayList<Donation>();
    @SerializedName("status_code")
    @Expose
    private int statusCode;
    /**
     * Taken from its own JSON key, not derived from the list size; 0 when absent.
     */
    @SerializedName("total")
    @Expose
    private int total;
    private final static long serialVersionUID = 3917826816297164495L;

    public Object getMessage() {
        return message;
    }

    public List<Donation> getResult() {
        return donation;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getTotal() {
        return total;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setResult(List<Donation> donation) {
        this.donation = donation;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
