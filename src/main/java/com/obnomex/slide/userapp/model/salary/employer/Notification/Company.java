package com.obnomex.slide.userapp.model.salary.employer.Notification;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;
import com.obnomex.slide.userapp.model.addresslisting.PhotoImageUrl;

/**
 * Holds the company attached to a notification result. Every field starts null, and the setters
 * store the given reference without checks, so null is a valid value throughout.
 */
public class Company {

    @c_2("company_name")
    @a_2
    private String companyName;
    @c_2("company_type")
    @a_2
    private String companyType;
    @c_2("photo_image_url")
    @a_2
    private PhotoImageUrl photoImageUrl;

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyType() {
        return companyType;
    }

    /**
     * Returns the stored PhotoImageUrl instance itself, so changes made through it are seen here.
     */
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
