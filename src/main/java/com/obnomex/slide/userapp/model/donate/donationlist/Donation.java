/*
 * Represents one entry of a donation list response: Gson maps each annotated JSON key onto a
 * field, with avatar_url parsed into the shared ImageUrl type from the requestlist package.
 * Because the class is Serializable, every field type it holds, including ImageUrl, must be
 * Serializable too.
 */
package com.obnomex.slide.userapp.model.donate.donationlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obnomex.slide.userapp.model.donate.requestlist.ImageUrl;

import java.io.Serializable;

public class Donation implements Serializable {
    @SerializedName("avatar_url")
    @Expose
    private ImageUrl avatar_url;
    @SerializedName("created_at")
    @Expose
    private String created_at;
    /**
     * A String, so a numeric JSON amount arrives as its literal text and must be parsed before any
     * arithmetic.
     */
    @SerializedName("donation_amount")
    @Expose
    private String donation_amount;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The Java name differs from the JSON key user_profile_name; renaming the field is harmless
     * for Gson but changes the Java-serialized form.
     */
    @SerializedName("user_profile_name")
    @Expose
    private String userName;
    private final static long serialVersionUID = 7852144804066544394L;

    public ImageUrl getAvatar_url() {
        return avatar_url;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDonation_amount() {
        return donation_amount;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getUserName() {
        return userName;
    }

    public void setAvatar_url(ImageUrl avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDonation_amount(String donation_amount) {
        this.donation_amount = donation_amount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns the class-wide constant, not per-instance data.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
