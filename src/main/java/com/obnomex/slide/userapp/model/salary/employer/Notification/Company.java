/*
 * Holds the company block of a notification entry as Gson maps it from JSON: two text fields and a
 * nested image object. Each is filled by key name and is left null when its key is missing or
 * null.
 */
package com.obnomex.slide.userapp.model.salary.employer.Notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obnomex.slide.userapp.model.addresslisting.PhotoImageUrl;

public class Company {

    @SerializedName("company_name")
    @Expose
    private String companyName;
    @SerializedName("company_type")
    @Expose
    private String companyType;
    /**
     * Parsed as a nested JSON object into PhotoImageUrl from the address-listing model, so the
     * keys inside it follow that class's own mapping.
     */
    @SerializedName("photo_image_url")
    @Expose
    private PhotoImageUrl photoImageUrl;

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyType() {
        return companyType;
    }

    public PhotoImageUrl getPhotoImageUrl() {
        return photoImageUrl;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public void setPhotoImageUrl(PhotoImageUrl photoImageUrl) {
        this.photoImageUrl = photoImageUrl;
    }

}
