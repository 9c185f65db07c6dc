/*
 * Describes the organizer behind a loan as Gson reads it from Result's loan_organizer object.
 * Alias, city, country, mission, story and reason_for_collaboration are plain strings, and the
 * logo object is read into a Logo. Getters and setters pass the values through unchanged, and any
 * key the JSON leaves out stays null.
 */
package com.obnomex.slide.userapp.model.loan.userdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoanOrganizer {

    @SerializedName("alias")
    @Expose
    private String alias;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("loan_organizer_mission")
    @Expose
    private String loanOrganizerMission;
    @SerializedName("loan_organizer_story")
    @Expose
    private String loanOrganizerStory;
    /**
     * The logo's image links sit one level down, in Logo's Url_ under its url key.
     */
    @SerializedName("logo")
    @Expose
    private Logo logo;
    @SerializedName("reason_for_collaboration")
    @Expose
    private String reasonForCollaboration;

    public String getAlias() {
        return alias;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getLoanOrganizerMission() {
        return loanOrganizerMission;
    }

    public String getLoanOrganizerStory() {
        return loanOrganizerStory;
    }

    public Logo getLogo() {
        return logo;
    }

    public String getReasonForCollaboration() {
        return reasonForCollaboration;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLoanOrganizerMission(String loanOrganizerMission) {
        this.loanOrganizerMission = loanOrganizerMission;
    }

    public void setLoanOrganizerStory(String loanOrganizerStory) {
        this.loanOrganizerStory = loanOrganizerStory;
    }

    public void setLogo(Logo logo) {
        this.logo = logo;
    }

    public void setReasonForCollaboration(String reasonForCollaboration) {
        this.reasonForCollaboration = reasonForCollaboration;
    }
}
