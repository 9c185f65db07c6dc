/*
 * Describes one employer entry of the result array, with every field bound to its JSON key through
 * @SerializedName. The image data is parsed into PhotoImageUrl from the salary employer package.
 */
package com.obnomex.slide.userapp.model.salary.employer.ListEmployer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obnomex.slide.userapp.model.salary.employer.PhotoImageUrl;

public class Result {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("company_name")
    @Expose
    private String companyName;
    @SerializedName("employee_id")
    @Expose
    private String employeeId;
    @SerializedName("company_type")
    @Expose
    private String companyType;
    /**
     * A JSON object here becomes a PhotoImageUrl. Null or a missing key leaves this field null, so
     * check it before reading the URL.
     */
    @SerializedName("photo_image_url")
    @Expose
    private PhotoImageUrl photoImageUrl;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Held as text rather than Boolean: a JSON true arrives as "true" and a number such as 1
     * arrives as "1". Comparisons must use the string form.
     */
    @SerializedName("is_active")
    @Expose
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
