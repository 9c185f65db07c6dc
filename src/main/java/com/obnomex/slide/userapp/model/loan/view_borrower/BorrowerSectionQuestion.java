package com.obnomex.slide.userapp.model.loan.view_borrower;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * Links one BorrowerQuestion to a section, with its own id and active flag.
 */
public class BorrowerSectionQuestion {

    @a_2
    @c_2("borrower_question")
    private BorrowerQuestion borrowerQuestion;
    @a_2
    @c_2("id")
    private String id;
    @a_2
    @c_2("is_active")
    private String isActive;

    public BorrowerQuestion getBorrowerQuestion() {
        return borrowerQuestion;
    }

    public void setBorrowerQuestion(BorrowerQuestion borrowerQuestion) {
        this.borrowerQuestion = borrowerQuestion;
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

}
