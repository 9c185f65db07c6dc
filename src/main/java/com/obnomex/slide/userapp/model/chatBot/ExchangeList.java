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

    /**
     * Gson model of one AvailableRate object in the ExchangeList response:
     * keys company_name, display_rate, logo.
     */
    public static class AvailableRate {
        @SerializedName("company_name")
        @Expose
        private String company_name;
        @SerializedName("display_rate")
        @Expose
        private String display_rate;
        @SerializedName("logo")
        @Expose
        private ExchangeList.Logo logo;

        public String getCompany_name() {
            return company_name;
        }

        public String getDisplay_rate() {
            return display_rate;
        }

        public ExchangeList.Logo getLogo() {
            return logo;
        }
    }

    /**
     * Gson model of one Logo object in the ExchangeList response:
     * keys url.
     */
    public static class Logo {
        @SerializedName("url")
        @Expose
        private ExchangeList.Url url;

        public ExchangeList.Url getUrl() {
            return url;
        }
    }

    /**
     * Gson model of one Url object in the ExchangeList response:
     * keys o.
     */
    public static class Url {
        @SerializedName("o")
        @Expose
        private String o;

        public String getO() {
            return o;
        }
    }
}
