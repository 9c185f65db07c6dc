/*
 * Pairs an Agent with a ScanNetsQRMessage, bound to the JSON keys agent and message; either one is
 * null when its key is absent.
 */
package com.obnomex.slide.userapp.model.qrcode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    @Expose
    @SerializedName("agent")
    private Agent agent;

    @Expose
    @SerializedName("message")
    private ScanNetsQRMessage message;

    public Agent getAgent() {
        return agent;
    }

    public ScanNetsQRMessage getMessage() {
        return message;
    }

    public void setAgent(Agent agent) {
        this.agent = agent;
    }

    public void setMessage(ScanNetsQRMessage message) {
        this.message = message;
    }
}
