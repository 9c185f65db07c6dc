package com.obnomex.slide.userapp.model.qrcode;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * Pairs the agent with the scanned QR message. This is not the province Result that shares its
 * simple name.
 */
public class Result {

    @a_2
    @c_2("agent")
    private Agent agent;

    @a_2
    @c_2("message")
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
