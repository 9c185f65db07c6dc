/*
 * Holds the organizer block of a listing result as Gson maps it from JSON. Each field is bound to
 * the snake_case key named in its @SerializedName, and @Expose marks it for inclusion when Gson is
 * built to require that annotation. Gson fills the fields by reflection, so the setters are not on
 * the deserialization path and only matter for code that builds or edits an instance. The nested
 * corporate_info and terms_and_condition_url objects are parsed into their own classes in the same
 * pass. A key missing from the JSON leaves its field null, and the getters return it as is.
 */
package com.obnomex.slide.userapp.model.investor.listing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoanOrganizer {
    @Expose
    @SerializedName("alias")
    private String alias;
    /**
     * Left null when corporate_info is absent or JSON null, so callers must check for null before
     * reading its members.
     */
    @Expose
    @SerializedName("corporate_info")
    private CorporateInfo corporateInfo;
    @Expose
    @SerializedName("country_currency_code")
    private String countryCurrencyCode;
    /**
     * Gson's string adapter also accepts JSON numbers and booleans for String fields and keeps
     * their literal text, so an id sent as 42 reads back as "42".
     */
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("service_provider_id")
    private String serviceProviderId;
    @Expose
    @SerializedName("status")
    private String status;
    /**
     * Parsed by Gson into a nested object rather than read as a plain string, so the JSON must
     * send an object under this key.
     */
    @Expose
    @SerializedName("terms_and_condition_url")
    private TermsAndConditionUrl termsAndConditionUrl;
    /**
     * The timezone is kept as the raw text received, and nothing in this class parses or checks
     * it.
     */
    @Expose
    @SerializedName("timezone")
    private String timezone;

    /**
     *
     * @return
     * The alias
     */
    public String getAlias() {
        return alias;
    }

    /**
     *
     * @return
     * The corporateInfo
     */
    public CorporateInfo getCorporateInfo() {
        return corporateInfo;
    }

    /**
     *
     * @return
     * The countryCurrencyCode
     */
    public String getCountryCurrencyCode() {
        return countryCurrencyCode;
    }

    /**
     *
     * @return
     * The id
     */
    public String getId() {
        return id;
    }

    /**
     *
     * @return
     * The serviceProviderId
     */
    public String getServiceProviderId() {
        return serviceProviderId;
    }

    /**
     *
     * @return
     * The status
     */
    public String getStatus() {
        return status;
    }

    /**
     *
     * @return
     * The termsAndConditionUrl
     */
    public TermsAndConditionUrl getTermsAndConditionUrl() {
        return termsAndConditionUrl;
    }

    /**
     *
     * @return
     * The timezone
     */
    public String getTimezone() {
        return timezone;
    }

    /**
     *
     * @param alias
     * The alias
     */
    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     *
     * @param corporateInfo
     * The corporate_info
     */
    public void setCorporateInfo(CorporateInfo corporateInfo) {
        this.corporateInfo = corporateInfo;
    }

    /**
     *
     * @param countryCurrencyCode
     * The country_currency_code
     */
    public void setCountryCurrencyCode(String countryCurrencyCode) {
        this.countryCurrencyCode = countryCurrencyCode;
    }

    /**
     *
     * @param id
     * The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     *
     * @param serviceProviderId
     * The service_provider_id
     */
    public void setServiceProviderId(String serviceProviderId) {
        this.serviceProviderId = serviceProviderId;
    }

    /**
     *
     * @param status
     * The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     *
     * @param termsAndConditionUrl
     * The terms_and_condition_url
     */
    public void setTermsAndConditionUrl(TermsAndConditionUrl termsAndConditionUrl) {
        this.termsAndConditionUrl = termsAndConditionUrl;
    }

    /**
     *
     * @param timezone
     * The timezone
     */
    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

}
