package com.obnomex.slide.userapp.model.map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one MyMarker object in the map response:
 * keys address, opening_hour, title.
 */
public class MyMarker {
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("opening_hour")
    @Expose
    private String openingHour;
    @SerializedName("title")
    @Expose
    private String title;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOpeningHour() {
        return openingHour;
    }

    public void setOpeningHour(String openingHour) {
        this.openingHour = openingHour;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
