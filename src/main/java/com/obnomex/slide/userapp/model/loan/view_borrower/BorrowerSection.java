/*
 * Describes one section of a borrower template: a header, an order value and an active flag, plus
 * the list of BorrowerSectionQuestion links that Gson nests into it from
 * "borrower_section_questions". Result holds a list of these sections, and each link in turn leads
 * to a BorrowerQuestion.
 */
package com.obnomex.slide.userapp.model.loan.view_borrower;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BorrowerSection {

    /**
     * Starts as null and stays null when the JSON has no such key, so callers should check it
     * before iterating; an empty JSON array gives an empty list instead.
     */
    @Expose
    @SerializedName("borrower_section_questions")
    private List<BorrowerSectionQuestion> borrowerSectionQuestions = null;
    @Expose
    @SerializedName("borrower_template_id")
    private String borrowerTemplateId;
    @Expose
    @SerializedName("header")
    private String header;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("is_active")
    private String isActive;
    /**
     * Stored as text, so comparing two values directly orders them by characters and puts "10"
     * before "2".
     */
    @Expose
    @SerializedName("section_order")
    private String sectionOrder;

    public List<BorrowerSectionQuestion> getBorrowerSectionQuestions() {
        return borrowerSectionQuestions;
    }

    public void setBorrowerSectionQuestions(List<BorrowerSectionQuestion> borrowerSectionQuestions) {
        this.borrowerSectionQuestions = borrowerSectionQuestions;
    }

    public String getBorrowerTemplateId() {
        return borrowerTemplateId;
    }

    public void setBorrowerTemplateId(String borrowerTemplateId) {
        this.borrowerTemplateId = borrowerTemplateId;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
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

    public String getSectionOrder() {
        return sectionOrder;
    }

    public void setSectionOrder(String sectionOrder) {
        this.sectionOrder = sectionOrder;
    }

}
