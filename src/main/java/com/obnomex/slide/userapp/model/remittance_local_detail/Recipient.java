/*
 * Maps a recipient record from JSON through Gson, holding contact strings, four boolean flags, two
 * untyped values and a nested CollectionInfo object. Accessors only read and replace fields. Field
 * order in the class has no effect on how Gson matches keys.
 */
package com.obnomex.slide.userapp.model.remittance_local_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Recipient {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("user_profile_id")
    @Expose
    private String userProfileId;
    /**
     * Mobile number and dialing code are separate flat strings here, not a MobileNo object, so
     * both are read separately.
     */
    @SerializedName("recipient_mobile_number")
    @Expose
    private String recipientMobileNumber;
    @SerializedName("recipient_dialing_code")
    @Expose
    private String recipientDialingCode;
    @SerializedName("recipient_alias")
    @Expose
    private String recipientAlias;
    /**
     * A primitive boolean: a missing or null key leaves it false, so false cannot be told apart
     * from absent. The three flags below behave the same way.
     */
    @SerializedName("full_name")
    @Expose
    private boolean fullName;
    @SerializedName("relationship_to_sender")
    @Expose
    private boolean relationshipToSender;
    @SerializedName("residential_country")
    @Expose
    private boolean residentialCountry;
    @SerializedName("remittance_purpose")
    @Expose
    private boolean remittancePurpose;
    /**
     * The key is camelCase "accountID" and is matched case-sensitively. As an Object it keeps
     * whatever JSON shape arrives, with numbers as Double.
     */
    @SerializedName("accountID")
    @Expose
    private Object accountID;

    /**
     * Untyped, so a nested JSON object arrives as a map and a plain value as a String or Double.
     */
    @SerializedName("country")
    @Expose
    private Object country;

    public Object getCountry() {
        return country;
    }

    public void setCountry(Object country) {
        this.country = country;
    }

    /**
     * Gson builds a CollectionInfo from the nested object under "collectionInfo"; this stays null
     * when the key is absent or null.
     */
    @SerializedName("collectionInfo")
    @Expose
    private CollectionInfo collectionInfo;

    public String getId() {
        return id;
    }

    public String getUserProfileId() {
        return userProfileId;
    }

    public String getRecipientMobileNumber() {
        return recipientMobileNumber;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserProfileId(String userProfileId) {
        this.userProfileId = userProfileId;
    }

    public void setRecipientMobileNumber(String recipientMobileNumber) {
        this.recipientMobileNumber = recipientMobileNumber;
    }

    public void setRecipientDialingCode(String recipientDialingCode) {
        this.recipientDialingCode = recipientDialingCode;
    }

    public void setRecipientAlias(String recipientAlias) {
        this.recipientAlias = recipientAlias;
    }

    public void setFullName(boolean fullName) {
        this.fullName = fullName;
    }

    public void setRelationshipToSender(boolean relationshipToSender) {
        this.relationshipToSender = relationshipToSender;
    }

    public void setResidentialCountry(boolean residentialCountry) {
        this.residentialCountry = residentialCountry;
    }

    public void setRemittancePurpose(boolean remittancePurpose) {
        this.remittancePurpose = remittancePurpose;
    }

    public String getRecipientDialingCode() {
        return recipientDialingCode;
    }

    public String getRecipientAlias() {
        return recipientAlias;
    }

    /**
     * Returns false both when the JSON held false and when the key was missing or null.
     */
    public boolean isFullName() {
        return fullName;
    }

    public boolean isRelationshipToSender() {
        return relationshipToSender;
    }

    public boolean isResidentialCountry() {
        return residentialCountry;
    }

    public boolean isRemittancePurpose() {
        return remittancePurpose;
    }

    public Object getAccountID() {
        return accountID;
    }

    public void setAccountID(Object accountID) {
        this.accountID = accountID;
    }

    public CollectionInfo getCollectionInfo() {
        return collectionInfo;
    }

    public void setCollectionInfo(CollectionInfo collectionInfo) {
        this.collectionInfo = collectionInfo;
    }
}
