/*
 * Holds the values an OCR call returns, with one String per JSON key such as id_no, name, dob,
 * gender, nationality, address, postal, the issue and expiry dates, occupation and employer_name,
 * plus a list of description strings. Gson fills each field from the key named in its annotation;
 * nothing here validates, trims or converts the values, so any checking falls to callers.
 */
package com.obnomex.slide.userapp.model.ocr;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Both dates stay as the text the service sent, with no parsing, so comparing or formatting
     * them is left to callers.
     */
    @SerializedName("date_expire")
    @Expose
    private String dateExpire;
    @SerializedName("date_issue")
    @Expose
    private String dateIssue;
    /**
     * Starts null and stays null when the JSON has no description key, so callers must check
     * before iterating; getDescription returns the stored list itself, so edits to it change this
     * object.
     */
    @SerializedName("description")
    @Expose
    private List<String> description = null;
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("employer_name")
    @Expose
    private String employerName;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * Kept as a String, so any leading zeros or letters in the value come through unchanged.
     */
    @SerializedName("id_no")
    @Expose
    private String idNo;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("nationality")
    @Expose
    private String nationality;
    @SerializedName("occupation")
    @Expose
    private String occupation;
    @SerializedName("postal")
    @Expose
    private String postal;

    public String getAddress() {
        return address;
    }

    public String getDateExpire() {
        return dateExpire;
    }

    public String getDateIssue() {
        return dateIssue;
    }

    public List<String> getDescription() {
        return description;
    }

    public String getDob() {
        return dob;
    }

    public String getEmployerName() {
        return employerName;
    }

    public String getGender() {
        return gender;
    }

    public String getIdNo() {
        return idNo;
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

    public String getPostal() {
        return postal;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDateExpire(String dateExpire) {
        this.dateExpire = dateExpire;
    }

    public void setDateIssue(String dateIssue) {
        this.dateIssue = dateIssue;
    }

    public void setDescription(List<String> description) {
        this.description = description;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmployerName(String employerName) {
        this.employerName = employerName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setPostal(String postal) {
        this.postal = postal;
    }

}
