package com.obnomex.slide.userapp.model.chatBot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one ExchangeList object in the chatBot response:
 * keys available_rate, from, to.
 */
public class ExchangeList {
    @SerializedName("available_rate")
    @Expose
    private List<ExchangeList.AvailableRate> available_rate;
    @SerializedName("from")
    @Expose
    private String from;
    @SerializedName("to")
    @Expose
    private String to;

    public List<ExchangeList.AvailableRate> getAvailable_rate() {
        return available_rate;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
