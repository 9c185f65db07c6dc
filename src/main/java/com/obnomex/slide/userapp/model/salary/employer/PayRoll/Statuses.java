package com.obnomex.slide.userapp.model.salary.employer.PayRoll;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * Per-status values for a payroll. pendingAcknowledgement and pendingPayment are Strings while the
 * other four are Integers, so summing all six needs the two strings parsed first.
 */
public class Statuses {

    /**
     * The Integer fields are boxed and may be null, and unboxing a null one throws
     * NullPointerException.
     */
    @c_2("acknowledged")
    @a_2
    private Integer acknowledged;
    @c_2("collected")
    @a_2
    private Integer collected;
    @c_2("expired")
    @a_2
    private Integer expired;
    @c_2("pending_acknowledgement")
    @a_2
    private String pendingAcknowledgement;
    @c_2("pending_payment")
    @a_2
    private String pendingPayment;
    @c_2("rejected")
    @a_2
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
