/*
 * Holds a JSON reply that Gson fills with a message, an int status code and a list of Recipient
 * objects under the key result. It has the same shape and keys as AddRecipient.
 */
package com.obnomex.slide.userapp.model.recipientlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RecipientList {

    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Defaults to 0 when status_code is absent, which looks the same as a real code of 0.
     */
    @Expose
    @SerializedName("status_code")
    private int statusCode;
    /**
     * Starts empty, so a reply without result gives an empty list rather than null.
     */
    @Expose
    @SerializedName("result")
    private ArrayList<Recipient> recipients = new ArrayList<Recipient>();

    /**
     * 
     * @return
     *     The message
     */
    public String getMessage() {
        return message;
    }

    /**
     * 
     * @return
     *     The recipients
     */
    public ArrayList<Recipient> getRecipients() {
        // Hands out the live list, so callers that sort or filter it change this object's
        // contents.
        return recipients;
    }

    /**
     * 
     * @return
     *     The statusCode
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * 
     * @param message
     *     The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 
     * @param recipients
     *     The recipients
     */
    public void setRecipients(ArrayList<Recipient> recipients) {
        this.recipients = recipients;
    }

    /**
     * 
     * @param statusCode
     *     The status_code
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

}
