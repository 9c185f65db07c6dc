/*
 * Personal details record of the personData response; Gson builds it and its nested Address from
 * the JSON, and callers read each value back unchanged through the getters, so any formatting or
 * parsing is theirs to do.
 */
package com.obnomex.slide.userapp.model.personData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Result object in the personData response:
 * keys address, dob, gender, name, nationality, occupation, pass_expiry, pass_type ....
 */
public class Result {
    /**
     * Null when the response carries no address object, so callers must check it before reading
     * its codes.
     */
    @SerializedName("address")
    @Expose
    private Address address;
    /**
     * Dates such as dob and pass_expiry stay plain strings in whatever format the server sends; no
     * date parsing happens here.
     */
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("nationality")
    @Expose
    private String nationality;
    @SerializedName("occupation")
    @Expose
    private String occupation;
    @SerializedName("pass_expiry")
    @Expose
    private String pass_expiry;
    @SerializedName("pass_type")
    @Expose
    private String pass_type;
    @SerializedName("uinfin")
    @Expose
    private String uinfin;

    public Address getAddress() {
        return address;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public String getNationality() {
        return nationality;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getPass_expiry() {
        return pass_expiry;
    }

    public String getPass_type() {
        return pass_type;
    }

    public String getUinfin() {
        return uinfin;
    }
}
