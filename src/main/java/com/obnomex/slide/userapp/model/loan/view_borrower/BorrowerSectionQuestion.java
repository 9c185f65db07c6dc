/*
 * Links a section to one BorrowerQuestion and carries its own id and active flag, separate from
 * the question's own, so BorrowerSection reaches question data only through this wrapper.
 */
package com.obnomex.slide.userapp.model.loan.view_borrower;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BorrowerSectionQuestion {

    /**
     * Null when the JSON omits the nested object.
     */
    @Expose
    @SerializedName("borrower_question")
    private BorrowerQuestion borrowerQuestion;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("is_active")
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
