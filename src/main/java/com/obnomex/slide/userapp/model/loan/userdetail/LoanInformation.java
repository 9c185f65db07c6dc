/*
 * Wraps the loan_media array, which Gson turns into a list of LoanMedium entries.
 */
package com.obnomex.slide.userapp.model.loan.userdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoanInformation {

    /**
     * Stays null when loan_media is absent, so callers must check for null before looping.
     */
    @SerializedName("loan_media")
    @Expose
    private List<LoanMedium> loanMedia = null;

    public List<LoanMedium> getLoanMedia() {
        return loanMedia;
    }

    public void setLoanMedia(List<LoanMedium> loanMedia) {
        this.loanMedia = loanMedia;
    }
}
