package com.obnomex.slide.userapp.model.salary.employer.ListEmployer;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;
import com.obnomex.slide.userapp.model.salary.employer.PhotoImageUrl;

/**
 * Every field here except photoImageUrl is a String, and all fields start null. Callers must
 * handle null on each getter.
 */
public class Result {

    @c_2("id")
    @a_2
    private String id;
    @c_2("company_name")
    @a_2
    private String companyName;
    @c_2("employee_id")
    @a_2
    private String employeeId;
    @c_2("company_type")
    @a_2
    private String companyType;
    @c_2("photo_image_url")
    @a_2
    private PhotoImageUrl photoImageUrl;
    @c_2("status")
    @a_2
    private String status;
    /**
     * isActive is text, not a boolean. Boolean.parseBoolean gives false for null and for any value
     * other than "true" in any case, so "1" or "yes" would read as false.
     */
    @c_2("is_active")
    @a_2
    private String isActive;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getCompanyType() {
        return companyType;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public PhotoImageUrl getPhotoImageUrl() {
        return photoImageUrl;
    }

    public void setPhotoImageUrl(PhotoImageUrl photoImageUrl) {
        this.photoImageUrl = photoImageUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

}
