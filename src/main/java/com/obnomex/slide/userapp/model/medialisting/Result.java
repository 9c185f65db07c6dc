package com.obnomex.slide.userapp.model.medialisting;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

import java.util.List;

/**
 * Holds the loan media list of a listing.
 */
public class Result {

    @a_2
    @c_2("loan_media")
    private List<LoanMedium> loanMedia = null;

    public List<LoanMedium> getLoanMedia() {
        return loanMedia;
    }

    public void setLoanMedia(List<LoanMedium> loanMedia) {
        this.loanMedia = loanMedia;
    }

}
