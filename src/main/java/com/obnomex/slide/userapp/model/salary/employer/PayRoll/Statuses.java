/*
 * Holds the payroll status breakdown as Gson maps it from JSON, with one field per status key.
 * Four are Integer counts and the two pending values are Strings.
 */
package com.obnomex.slide.userapp.model.salary.employer.PayRoll;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Statuses {

    /**
     * Boxed counts: each is null when its key is missing, so treat null as absent instead of
     * unboxing it.
     */
    @SerializedName("acknowledged")
    @Expose
    private Integer acknowledged;
    @SerializedName("collected")
    @Expose
    private Integer collected;
    @SerializedName("expired")
    @Expose
    private Integer expired;
    /**
     * Stored as Strings, so a JSON number such as 5 arrives as "5". It must go through
     * Integer.parseInt before being added to the Integer counts, and parseInt throws
     * NumberFormatException on null or non-numeric text.
     */
    @SerializedName("pending_acknowledgement")
    @Expose
    private String pendingAcknowledgement;
    @SerializedName("pending_payment")
    @Expose
    private String pendingPayment;
    @SerializedName("rejected")
    @Expose
    private Integer rejected;

    public Integer getAcknowledged() {
        return acknowledged;
    }

    public Integer getCollected() {
        return collected;
    }

    public Integer getExpired() {
        return expired;
    }

    public String getPendingAcknowledgement() {
        return pendingAcknowledgement;
    }

    public String getPendingPayment() {
        return pendingPayment;
    }

    public Integer getRejected() {
        return rejected;
    }

    public void setAcknowledged(Integer acknowledged) {
        this.acknowledged = acknowledged;
    }

    public void setCollected(Integer collected) {
        this.collected = collected;
    }

    public void setExpired(Integer expired) {
        this.expired = expired;
    }

    public void setPendingAcknowledgement(String pendingAcknowledgement) {
        this.pendingAcknowledgement = pendingAcknowledgement;
    }

    public void setPendingPayment(String pendingPayment) {
        this.pendingPayment = pendingPayment;
    }

    public void setRejected(Integer rejected) {
        this.rejected = rejected;
    }

}
