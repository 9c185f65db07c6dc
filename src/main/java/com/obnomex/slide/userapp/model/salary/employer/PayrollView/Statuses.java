/*
 * Holds per-status counts for a payroll period, nested inside Payroll. Each field is filled by
 * Gson from its snake_case key and exposed through plain accessors.
 */
package com.obnomex.slide.userapp.model.salary.employer.PayrollView;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Statuses {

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
     * pendingAcknowledgement and pendingPayment are String while the other counts are Integer, so
     * adding them together needs parsing first. For example, Integer.parseInt("3") gives 3, and
     * non-numeric text throws NumberFormatException.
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

    /**
     * Setters store the value unchecked, so negative counts or null are accepted.
     */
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
