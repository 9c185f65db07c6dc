/*
 * Holds the result of the Profile response for an employer: company identity, address and contact
 * fields, payslip expiry settings, an Employer with employee limits, and a PhotoImageUrl.
 * MainProfileEmployer wraps it together with the message and status code. Gson fills every field
 * from its annotated key, and only getters are offered, so a parsed instance is not changed here.
 */
package com.obnomex.slide.userapp.model.salary.employer.Profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Result object in the Profile response:
 * keys address, city_code, company_name, company_registration_no, company_type, contact,
 * country_code, dialing_code ....
 */
public class Result {
    /**
     * The location comes as an address line plus separate city, province, country and postal code
     * Strings rather than one combined address.
     */
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("city_code")
    @Expose
    private String cityCode;
    @SerializedName("company_name")
    @Expose
    private String companyName;
    @SerializedName("company_registration_no")
    @Expose
    private String companyRegistrationNo;
    @SerializedName("company_type")
    @Expose
    private String companyType;
    @SerializedName("contact")
    @Expose
    private String contact;
    @SerializedName("country_code")
    @Expose
    private String countryCode;
    @SerializedName("dialing_code")
    @Expose
    private String dialingCode;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("employer")
    @Expose
    private Employer employer;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * The payslip expiry period and reminder are Strings with no unit given here, so callers must
     * parse them before using them as numbers.
     */
    @SerializedName("payslip_expiry_period")
    @Expose
    private String payslipExpiryPeriod;
    @SerializedName("payslip_expiry_reminder")
    @Expose
    private String payslipExpiryReminder;
    /**
     * The photo is a nested object: PhotoImageUrl holds a name and a Url whose only field is o,
     * and any of these levels can be null.
     */
    @SerializedName("photo_image_url")
    @Expose
    private PhotoImageUrl photoImageUrl;
    @SerializedName("postal_code")
    @Expose
    private String postalCode;
    @SerializedName("province_code")
    @Expose
    private String provinceCode;

    public String getAddress() {
        return address;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyRegistrationNo() {
        return companyRegistrationNo;
    }

    public String getCompanyType() {
        return companyType;
    }

    public String getContact() {
        return contact;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDialingCode() {
        return dialingCode;
    }

    public String getEmail() {
        return email;
    }

    public Employer getEmployer() {
        return employer;
    }

    public String getId() {
        return id;
    }

    public String getPayslipExpiryPeriod() {
        return payslipExpiryPeriod;
    }

    public String getPayslipExpiryReminder() {
        return payslipExpiryReminder;
    }

    public PhotoImageUrl getPhotoImageUrl() {
        return photoImageUrl;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getProvinceCode() {
        return provinceCode;
    }
}
