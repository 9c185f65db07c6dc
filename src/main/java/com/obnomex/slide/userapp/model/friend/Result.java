/*
 * Holds one entry of the friend list, two of whose fields are nested objects. Any key absent from
 * the JSON leaves its field null, so callers check hostAddress and mobileNo before reading from
 * them.
 */
package com.obnomex.slide.userapp.model.friend;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Result object in the friend response:
 * keys avatar, full_name, host_address, id, mobile_no, name, verified_at.
 */
public class Result {
    @SerializedName("avatar")
    @Expose
    private String avatar;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("host_address")
    @Expose
    private HostAddress hostAddress;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("mobile_no")
    @Expose
    private MobileNo mobileNo;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Typed Object, so Gson fills it according to the JSON value: a String, a Double, a map or
     * null. Callers must test its type before use.
     */
    @SerializedName("verified_at")
    @Expose
    private Object verifiedAt;

    public String getAvatar() {
        return avatar;
    }

    public String getFullName() {
        return fullName;
    }

    public HostAddress getHostAddress() {
        return hostAddress;
    }

    public String getId() {
        return id;
    }

    public MobileNo getMobileNo() {
        return mobileNo;
    }

    public String getName() {
        return name;
    }

    public Object getVerifiedAt() {
        return verifiedAt;
    }
}
