/*
 * Holds one JSON reply that Gson fills from three keys: a message string, an int status code and a
 * list of Recipient objects under the key result. Callers read the reply through plain getters;
 * the setters replace values without any checks.
 */
package com.obnomex.slide.userapp.model.recipientlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AddRecipient {

    @Expose
    @SerializedName("message")
    private String message;
    /**
     * An int, so it stays 0 when status_code is missing, and a missing code cannot be told apart
     * from a real 0.
     */
    @Expose
    @SerializedName("status_code")
    private int statusCode;
    /**
     * Starts as an empty list, so a reply without result yields an empty list rather than null; a
     * later setRecipients call can still store null.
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
        // Returns the held list itself, not a copy, so changes made by the caller show up in this
        // object.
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
