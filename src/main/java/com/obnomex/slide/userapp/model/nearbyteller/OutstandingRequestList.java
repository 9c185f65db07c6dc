/*
 * Models a list of outstanding requests: Gson reads status_code and a result array, turning each
 * array element into a Request and the mobile_number object inside it into a Mobile_number.
 * Request and Mobile_number are static nested classes, so Gson can build them without an outer
 * instance, and all three classes implement Serializable with serialVersionUID fixed at 1. No
 * class here has a setter, so the parsed values are reached only through getters.
 */
package com.obnomex.slide.userapp.model.nearbyteller;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of one OutstandingRequestList object in the nearbyteller response:
 * keys result, status_code.
 */
public class OutstandingRequestList implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null, not an empty list, when the JSON has no result key; otherwise Gson builds an ArrayList
     * of Request in array order.
     */
    @SerializedName("result")
    @Expose
    private List<OutstandingRequestList.Request> result;
    /**
     * Primitive int, so an absent key reads as 0.
     */
    @SerializedName("status_code")
    @Expose
    private int status_code;

    public List<OutstandingRequestList.Request> getResult() {
        return result;
    }

    public int getStatus_code() {
        return status_code;
    }

    /**
     * Gson model of one Mobile_number object in the OutstandingRequestList response:
     * keys mobile_number.
     */
    public static class Mobile_number implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * The JSON key is mobile_number while the field is mobileNumber; the annotation binds
         * them, so renaming the field is harmless but changing the key string breaks parsing.
         */
        @SerializedName("mobile_number")
        @Expose
        private String mobileNumber;

        public String getMobileNumber() {
            return mobileNumber;
        }
    }

    /**
     * Gson model of one Request object in the OutstandingRequestList response:
     * keys accountID, fee, mobile_number, name, platform, request_amout, request_at,
     * request_country_currency ....
     */
    public static class Request implements Serializable {
        private static final long serialVersionUID = 1L;
        @SerializedName("accountID")
        @Expose
        private String accountID;
        @SerializedName("fee")
        @Expose
        private String fee;
        /**
         * Here mobile_number is a nested JSON object, not a string; Gson expects an object holding
         * its own mobile_number key and reads that inner text into Mobile_number. A plain string
         * at this key makes Gson throw a JsonSyntaxException instead.
         */
        @SerializedName("mobile_number")
        @Expose
        private OutstandingRequestList.Mobile_number mobile_number;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("platform")
        @Expose
        private String platform;
        /**
         * Amounts, fees and total_pay are all text, so 100 arrives as "100" and must be parsed
         * before any arithmetic; a missing key leaves null.
         */
        @SerializedName("request_amout")
        @Expose
        private String request_amout;
        @SerializedName("request_at")
        @Expose
        private String request_at;
        @SerializedName("request_country_currency")
        @Expose
        private String request_country_currency;
        @SerializedName("request_currency")
        @Expose
        private String request_currency;
        @SerializedName("request_service")
        @Expose
        private String request_service;
        @SerializedName("service_recommend_id")
        @Expose
        private String service_recommend_id;
        @SerializedName("teller_fee")
        @Expose
        private String teller_fee;
        @SerializedName("total_pay")
        @Expose
        private String total_pay;
        @SerializedName("user_profile_id")
        @Expose
        private String user_profile_id;

        public String getAccountID() {
            return accountID;
        }

        public String getFee() {
            return fee;
        }

        public OutstandingRequestList.Mobile_number getMobile_number() {
            return mobile_number;
        }

        public String getName() {
            return name;
        }

        public String getPlatform() {
            return platform;
        }

        public String getRequest_amout() {
            return request_amout;
        }

        public String getRequest_at() {
            return request_at;
        }

        public String getRequest_country_currency() {
            return request_country_currency;
        }

        public String getRequest_currency() {
            return request_currency;
        }

        public String getRequest_service() {
            return request_service;
        }

        public String getService_recommend_id() {
            return service_recommend_id;
        }

        public String getTeller_fee() {
            return teller_fee;
        }

        public String getTotal_pay() {
            return total_pay;
        }

        public String getUser_profile_id() {
            return user_profile_id;
        }
    }
}
