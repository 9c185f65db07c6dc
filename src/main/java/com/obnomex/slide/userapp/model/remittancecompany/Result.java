/*
 * Gson model of one company entry, read from snake_case JSON keys: ids, name, phone, licence
 * number, uen, verification requirement flags, receipt footer and a nested Logo. Two fields
 * without @Expose, userStatus and isVerified, hold per-user verification state. When Gson is built
 * to require @Expose, they are never read from or written to JSON and change only through their
 * setters.
 */
package com.obnomex.slide.userapp.model.remittancecompany;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Result implements Serializable {

    @SerializedName("service_provider_id")
    @Expose
    private String serviceProviderId;
    @SerializedName("company_code")
    @Expose
    private String companyCode;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("phone_no")
    @Expose
    private String phone;
    @SerializedName("mas_license_no")
    @Expose
    private String masLicenseNo;
    @SerializedName("uen")
    @Expose
    private String uen;
    /**
     * Kept as a String, not a boolean, so a JSON true is copied as the text "true" and callers
     * must compare the text themselves.
     */
    @SerializedName("required_acuity_check")
    @Expose
    private String requiredAcuityCheck;
    @SerializedName("required_face_to_face_verification")
    @Expose
    private String requiredFaceToFaceVerification;
    @SerializedName("receipt_footer")
    @Expose
    private String receiptFooter;
    /**
     * The nested Logo is null when the entry has no "logo" key, so getLogo().getUrl() needs a null
     * check.
     */
    @SerializedName("logo")
    @Expose
    private Logo logo;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("accountID")
    @Expose
    private String accountID;

    // user status tracking - verified or not
    private com.obnomex.slide.userapp.model.userprofilelist.Result userStatus;
    private boolean isVerified = false;

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 6861102134198823103L;

    public String getAccountID() {
        return accountID;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public String getId() {
        return id;
    }

    public Logo getLogo() {
        return logo;
    }

    public String getMasLicenseNo() {
        return masLicenseNo;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getReceiptFooter() {
        return receiptFooter;
    }

    public String getRequiredAcuityCheck() {
        return requiredAcuityCheck;
    }

    public String getRequiredFaceToFaceVerification() {
        return requiredFaceToFaceVerification;
    }

    public String getServiceProviderId() {
        return serviceProviderId;
    }

    public String getUen() {
        return uen;
    }

    /**
     * Null until setUserStatus is called, since an Expose-only Gson never fills it.
     */
    public com.obnomex.slide.userapp.model.userprofilelist.Result getUserStatus() {
        return userStatus;
    }

    /**
     * Returns the local flag only and is not derived from userStatus, so the two can disagree
     * unless both setters are called together.
     */
    public boolean isVerified() {
        return isVerified;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogo(Logo logo) {
        this.logo = logo;
    }

    public void setMasLicenseNo(String masLicenseNo) {
        this.masLicenseNo = masLicenseNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setReceiptFooter(String receiptFooter) {
        this.receiptFooter = receiptFooter;
    }

    public void setRequiredAcuityCheck(String requiredAcuityCheck) {
        this.requiredAcuityCheck = requiredAcuityCheck;
    }

    public void setRequiredFaceToFaceVerification(String requiredFaceToFaceVerification) {
        this.requiredFaceToFaceVerification = requiredFaceToFaceVerification;
    }

    public void setServiceProviderId(String serviceProviderId) {
        this.serviceProviderId = serviceProviderId;
    }

    public void setUen(String uen) {
        this.uen = uen;
    }

    public void setUserStatus(com.obnomex.slide.userapp.model.userprofilelist.Result userStatus) {
        this.userStatus = userStatus;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }
}
