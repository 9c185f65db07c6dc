/*
 * Wraps a list response of tellers: Gson fills the outer message, status_code and total, and
 * builds each entry of result as a nested FindTeller. Both the outer and the nested class are
 * marked Serializable with serialVersionUID fixed at 1, and the ProfileImageUrl type each teller
 * refers to comes from the newuserlogin package.
 */
package com.obnomex.slide.userapp.model.nearbyteller;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obnomex.slide.userapp.model.newuserlogin.ProfileImageUrl;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of one FindTellerAcceptReques object in the nearbyteller response:
 * keys message, result, status_code, total.
 */
public class FindTellerAcceptReques implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Gson builds this as an ArrayList of FindTeller; if the key is absent it stays null, not
     * empty, so check before iterating.
     */
    @SerializedName("result")
    @Expose
    private List<FindTellerAcceptReques.FindTeller> result;
    /**
     * A primitive int, so a missing status_code reads as 0 rather than null; total behaves the
     * same way.
     */
    @SerializedName("status_code")
    @Expose
    private int status_code;
    @SerializedName("total")
    @Expose
    private int total;

    public String getMessage() {
        return message;
    }

    public List<FindTellerAcceptReques.FindTeller> getResult() {
        return result;
    }

    public int getStatus_code() {
        return status_code;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Gson model of one FindTeller object in the FindTellerAcceptReques response:
     * keys distance, fee, name, profile_image_url, rate, service_recommend_id.
     */
    public static class FindTeller implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Distance, fee and rate arrive as text; a JSON number such as 3.2 is kept as "3.2", so
         * callers must parse before sorting or summing.
         */
        @SerializedName("distance")
        @Expose
        private String distance;
        @SerializedName("fee")
        @Expose
        private String fee;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("profile_image_url")
        @Expose
        private ProfileImageUrl profile_image_url;
        @SerializedName("rate")
        @Expose
        private String rate;
        @SerializedName("service_recommend_id")
        @Expose
        private String service_recommend_id;

        public String getDistance() {
            return distance;
        }

        public String getFee() {
            return fee;
        }

        public String getName() {
            return name;
        }

        public ProfileImageUrl getProfile_image_url() {
            return profile_image_url;
        }

        public String getRate() {
            return rate;
        }

        public String getService_recommend_id() {
            return service_recommend_id;
        }
    }
}
