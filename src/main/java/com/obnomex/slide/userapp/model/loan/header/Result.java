/*
 * Carries the body of a response's result: a borrower's identity, contact and profile data
 * together with completion flags. Gson fills it from JSON, nesting Address, Identity, the three
 * image holders and a list of BorrowerPersonalInformationAttribute entries under their snake_case
 * keys. The inner SectionFilled class reports which personal-information sections are complete.
 * Header holds one Result, so reading a response goes through Header.getResult() and then down
 * into these getters. No method computes anything; each getter and setter reads or writes one
 * field.
 */
package com.obnomex.slide.userapp.model.loan.header;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    @SerializedName("address")
    @Expose
    private Address address;
    @SerializedName("borrower_personal_information_attributes")
    @Expose
    private List<BorrowerPersonalInformationAttribute> borrowerPersonalInformationAttributes = null;
    @SerializedName("country_code")
    @Expose
    private Object countryCode;
    /**
     * Kept as raw text; no date or format is parsed or checked here.
     */
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("id_back_image_url")
    @Expose
    private IdBackImageUrl idBackImageUrl;
    @SerializedName("id_front_image_url")
    @Expose
    private IdFrontImageUrl idFrontImageUrl;
    @SerializedName("identity")
    @Expose
    private Identity identity;
    @SerializedName("personal_information_type")
    @Expose
    private String personalInformationType;
    @SerializedName("reference_id")
    @Expose
    private String referenceId;

    @SerializedName("selfie_image_url")
    @Expose
    private SelfieImageUrl selfieImageUrl;


    private boolean fully_filled;

    /**
     * Like fully_filled, bound only by its Java name section_filled, and left null when that key
     * is absent.
     */
    private SectionFilled section_filled;

    public Address getAddress() {
        return address;
    }

    public List<BorrowerPersonalInformationAttribute> getBorrowerPersonalInformationAttributes() {
        return borrowerPersonalInformationAttributes;
    }

    public Object getCountryCode() {
        return countryCode;
    }

    public String getDob() {
        return dob;
    }

    public String getFullName() {
        return fullName;
    }

    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public IdBackImageUrl getIdBackImageUrl() {
        return idBackImageUrl;
    }

    public IdFrontImageUrl getIdFrontImageUrl() {
        return idFrontImageUrl;
    }

    public Identity getIdentity() {
        return identity;
    }

    public String getPersonalInformationType() {
        return personalInformationType;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setBorrowerPersonalInformationAttributes(List<BorrowerPersonalInformationAttribute> borrowerPersonalInformationAttributes) {
        this.borrowerPersonalInformationAttributes = borrowerPersonalInformationAttributes;
    }

    public void setCountryCode(Object countryCode) {
        this.countryCode = countryCode;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdBackImageUrl(IdBackImageUrl idBackImageUrl) {
        this.idBackImageUrl = idBackImageUrl;
    }

    public void setIdFrontImageUrl(IdFrontImageUrl idFrontImageUrl) {
        this.idFrontImageUrl = idFrontImageUrl;
    }

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }

    public void setPersonalInformationType(String personalInformationType) {
        this.personalInformationType = personalInformationType;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    /**
     * Returns false both when the JSON said false and when the key was missing, so the two cases
     * cannot be told apart.
     */
    public boolean isFully_filled() {
        return fully_filled;
    }

    public void setFully_filled(boolean fully_filled) {
        this.fully_filled = fully_filled;
    }

    public SectionFilled getSection_filled() {
        return section_filled;
    }

    public void setSection_filled(SectionFilled section_filled) {
        this.section_filled = section_filled;
    }

    public SelfieImageUrl getSelfieImageUrl() {
        return selfieImageUrl;
    }

    public void setSelfieImageUrl(SelfieImageUrl selfieImageUrl) {
        this.selfieImageUrl = selfieImageUrl;
    }

    /**
     * An inner, non-static class, so creating one in code needs an enclosing Result instance, as
     * in result.new SectionFilled(). Its three flags map to the personal_information_me,
     * personal_information_finance and personal_information_family keys.
     */
    public class SectionFilled {
        @SerializedName("personal_information_me")
        @Expose
        private boolean personalInformationMe;
        @SerializedName("personal_information_finance")
        @Expose
        private boolean personalInformationFinance;
        @SerializedName("personal_information_family")
        @Expose
        private boolean personalInformationFamily;

        /**
         * Each flag defaults to false when its key is absent, so a missing section reads as not
         * filled.
         */
        public boolean isPersonalInformationMe() {
            return personalInformationMe;
        }

        public void setPersonalInformationMe(boolean personalInformationMe) {
            this.personalInformationMe = personalInformationMe;
        }

        public boolean isPersonalInformationFinance() {
            return personalInformationFinance;
        }

        public void setPersonalInformationFinance(boolean personalInformationFinance) {
            this.personalInformationFinance = personalInformationFinance;
        }

        public boolean isPersonalInformationFamily() {
            return personalInformationFamily;
        }

        public void setPersonalInformationFamily(boolean personalInformationFamily) {
            this.personalInformationFamily = personalInformationFamily;
        }
    }
}
