/*
 * Holds the data Gson binds from the recipient key of a Remittance: nine String fields plus one
 * nested CollectionInfo. When Gson meets the collectionInfo key, it builds a CollectionInfo from
 * that type's own mappings. When the key is absent or null, the field stays null, so any call
 * reaching into it needs a null check first. The accessors only get and set the fields.
 */
package com.obnomex.slide.userapp.model.remittance.Receipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Recipient {

    /**
     * accountID and collectionInfo are matched in camel case, unlike the snake_case keys below.
     * Key matching is case-sensitive, so a payload sending account_id would leave accountID null.
     */
    @Expose
    @SerializedName("accountID")
    private String accountID;

    @Expose
    @SerializedName("collectionInfo")
    private CollectionInfo collectionInfo;

    @Expose
    @SerializedName("full_name")
    private String fullName;

    @Expose
    @SerializedName("id_number")
    private String idNumber;

    @Expose
    @SerializedName("recipient_alias")
    private String recipientAlias;

    /**
     * The dialing code and the mobile number are stored as separate strings. Nothing joins or
     * validates them, so a caller that needs one full number must combine both itself.
     */
    @Expose
    @SerializedName("recipient_dialing_code")
    private String recipientDialingCode;

    @Expose
    @SerializedName("recipient_mobile_number")
    private String recipientMobileNumber;

    @Expose
    @SerializedName("relationship_to_sender")
    private String relationshipToSender;

    @Expose
    @SerializedName("remittance_purpose")
    private String remittancePurpose;

    @Expose
    @SerializedName("residential_country")
    private String residentialCountry;

    public String getAccountID() {
        return accountID;
    }

    public CollectionInfo getCollectionInfo() {
        return collectionInfo;
    }

    public String getFullName() {
        return fullName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getRecipientAlias() {
        return recipientAlias;
    }

    public String getRecipientDialingCode() {
        return recipientDialingCode;
    }

    public String getRecipientMobileNumber() {
        return recipientMobileNumber;
    }

    public String getRelationshipToSender() {
        return relationshipToSender;
    }

    public String getRemittancePurpose() {
        return remittancePurpose;
    }

    public String getResidentialCountry() {
        return residentialCountry;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setCollectionInfo(CollectionInfo collectionInfo) {
        this.collectionInfo = collectionInfo;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setRecipientAlias(String recipientAlias) {
        this.recipientAlias = recipientAlias;
    }

    public void setRecipientDialingCode(String recipientDialingCode) {
        this.recipientDialingCode = recipientDialingCode;
    }

    public void setRecipientMobileNumber(String recipientMobileNumber) {
        this.recipientMobileNumber = recipientMobileNumber;
    }

    public void setRelationshipToSender(String relationshipToSender) {
        this.relationshipToSender = relationshipToSender;
    }

    public void setRemittancePurpose(String remittancePurpose) {
        this.remittancePurpose = remittancePurpose;
    }

    public void setResidentialCountry(String residentialCountry) {
        this.residentialCountry = residentialCountry;
    }
}
