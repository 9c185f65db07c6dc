package com.obnomex.slide.userapp.model.remittance.Receipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Recipient object in the Receipt response:
 * keys account_id, collection_info, full_name, id_number, recipient_alias,
 * recipient_dialing_code, recipient_mobile_number, relationship_to_sender ....
 */
public class Recipient {
    @SerializedName("account_id")
    @Expose
    private String accountID;
    @SerializedName("collection_info")
    @Expose
    private String collectionInfo;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("id_number")
    @Expose
    private String idNumber;
    @SerializedName("recipient_alias")
    @Expose
    private String recipientAlias;
    @SerializedName("recipient_dialing_code")
    @Expose
    private String recipientDialingCode;
    @SerializedName("recipient_mobile_number")
    @Expose
    private String recipientMobileNumber;
    @SerializedName("relationship_to_sender")
    @Expose
    private String relationshipToSender;
    @SerializedName("remittance_purpose")
    @Expose
    private String remittancePurpose;
    @SerializedName("residential_country")
    @Expose
    private String residentialCountry;

    public String getAccountID() {
        return accountID;
    }

    public String getCollectionInfo() {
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
}
