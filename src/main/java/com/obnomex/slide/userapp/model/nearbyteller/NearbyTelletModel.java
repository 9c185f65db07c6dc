package com.obnomex.slide.userapp.model.nearbyteller;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of one NearbyTelletModel object in the nearbyteller response:
 * keys result, status_code.
 */
public class NearbyTelletModel implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("result")
    @Expose
    private List<NearbyTelletModel.TellerFind> result;
    @SerializedName("status_code")
    @Expose
    private int status_code;

    public List<NearbyTelletModel.TellerFind> getResult() {
        return result;
    }

    public int getStatus_code() {
        return status_code;
    }

    /**
     * Gson model of one TellerFind object in the NearbyTelletModel response:
     * keys latitude, longitude, role.
     */
    public static class TellerFind implements Serializable {
        private static final long serialVersionUID = 1L;
        @SerializedName("latitude")
        @Expose
        private String latitude;
        @SerializedName("longitude")
        @Expose
        private String longitude;
        @SerializedName("role")
        @Expose
        private String role;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getRole() {
            return role;
        }
    }
}
