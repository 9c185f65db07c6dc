/*
 * Forms the top of the borrower template tree under ViewBorrowerInformation, with the template's
 * identity (id, template code, page code, language code, organizer id) and its list of
 * BorrowerSection objects in the order the JSON gives them. A caller walks from here to each
 * section, then to each section question, then to its BorrowerQuestion. Its simple name clashes
 * with the Result classes in the login and medialisting packages, so imports must name this
 * package.
 */
package com.obnomex.slide.userapp.model.loan.view_borrower;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    @Expose
    @SerializedName("borrower_sections")
    private List<BorrowerSection> borrowerSections = null;
    @Expose
    @SerializedName("country_language_code")
    private String countryLanguageCode;
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * Raw text like the other flags; it is never turned into a boolean here.
     */
    @Expose
    @SerializedName("is_active")
    private String isActive;
    @Expose
    @SerializedName("loan_organizer_id")
    private String loanOrganizerId;
    @Expose
    @SerializedName("page_code")
    private String pageCode;
    @Expose
    @SerializedName("template_code")
    private String templateCode;

    public List<BorrowerSection> getBorrowerSections() {
        return borrowerSections;
    }

    public void setBorrowerSections(List<BorrowerSection> borrowerSections) {
        this.borrowerSections = borrowerSections;
    }

    public String getCountryLanguageCode() {
        return countryLanguageCode;
    }

    public void setCountryLanguageCode(String countryLanguageCode) {
        this.countryLanguageCode = countryLanguageCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getLoanOrganizerId() {
        return loanOrganizerId;
    }

    public void setLoanOrganizerId(String loanOrganizerId) {
        this.loanOrganizerId = loanOrganizerId;
    }

    public String getPageCode() {
        return pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

}
