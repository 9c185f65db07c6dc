package com.obnomex.slide.userapp.model.loan.view_borrower;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

import java.util.List;

/**
 * One section of a borrower template. Its order and active flag are text, not numbers or booleans.
 */
public class BorrowerSection {

    @a_2
    @c_2("borrower_section_questions")
    private List<BorrowerSectionQuestion> borrowerSectionQuestions = null;
    @a_2
    @c_2("borrower_template_id")
    private String borrowerTemplateId;
    @a_2
    @c_2("header")
    private String header;
    @a_2
    @c_2("id")
    private String id;
    @a_2
    @c_2("is_active")
    private String isActive;
    /**
     * A String, so comparing orders as text puts "10" before "2".
     */
    @a_2
    @c_2("section_order")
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
