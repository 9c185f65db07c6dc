/*
 * Holds a response that lists service settings. Each ServiceSetting pairs a service with its
 * currency codes, default minimum fee, default percentage fee and a percentage commission, all
 * stored as text. The outer class adds a message and an integer status code, and it only stores
 * and returns what the setters receive.
 */
package com.obnomex.slide.userapp.model.nearbyteller;

import java.util.List;

public class ServiceSettingGet {

    private String message;
    /**
     * Null until set, so callers should check it before iterating.
     */
    private List<ServiceSetting> result;
    private int status_code;

    public String getMessage() {
        return message;
    }

    public List<ServiceSetting> getResult() {
        return result;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(List<ServiceSetting> result) {
        this.result = result;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    /**
     * The fee fields carry a default_ prefix, unlike Service's min_fee and percentage_fee. Turning
     * a setting into a Service therefore means copying each field by hand, for example through
     * Service's five-argument constructor.
     */
    public static class ServiceSetting {

        private String country_currency_code;
        private String currency_code;
        private String default_min_fee;
        private String default_percentage_fee;
        private String service;
        /**
         * The commission percentage is text too and has no matching field in Service.
         */
        private String slide_percentage_commission;

        public String getCountry_currency_code() {
            return country_currency_code;
        }

        public String getCurrency_code() {
            return currency_code;
        }

        public String getDefault_min_fee() {
            return default_min_fee;
        }

        public String getDefault_percentage_fee() {
            return default_percentage_fee;
        }

        public String getService() {
            return service;
        }

        public String getSlide_percentage_commission() {
            return slide_percentage_commission;
        }

        public void setCountry_currency_code(String country_currency_code) {
            this.country_currency_code = country_currency_code;
        }

        public void setCurrency_code(String currency_code) {
            this.currency_code = currency_code;
        }

        public void setDefault_min_fee(String default_min_fee) {
            this.default_min_fee = default_min_fee;
        }

        public void setDefault_percentage_fee(String default_percentage_fee) {
            this.default_percentage_fee = default_percentage_fee;
        }

        public void setService(String service) {
            this.service = service;
        }

        public void setSlide_percentage_commission(String slide_percentage_commission) {
            this.slide_percentage_commission = slide_percentage_commission;
        }
    }
}
