/*
 * Describes one store in the SupportedStores list: its address, coordinates and opening hours,
 * each read by Gson as a String.
 */
package com.obnomex.slide.userapp.model.supportedstores;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Result object in the supportedstores response:
 * keys address, latitude, longitude, operating_hours.
 */
public class Result {
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Latitude and longitude are text, so they must be parsed, for example with
     * Double.parseDouble, before any map or distance use.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("operating_hours")
    @Expose
    private String operatingHours;

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getOperatingHours() {
        return operatingHours;
    }
}
