/*
 * Holds three boolean flags that Gson reads from the personal_information_family,
 * personal_information_finance and personal_information_me keys, with is-style getters and plain
 * setters. A missing key leaves its flag false.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group.detail.borrower;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SectionFilled {

    /**
     * Gson's boolean adapter also accepts the strings "true" and "false" here, but a JSON number
     * such as 1 makes it throw, and a JSON null keeps the primitive at false.
     */
    @SerializedName("personal_information_family")
    @Expose
    private boolean personalInformationFamily;
    @SerializedName("personal_information_finance")
    @Expose
    private boolean personalInformationFinance;
    @SerializedName("personal_information_me")
    @Expose
    private boolean personalInformationMe;

    public boolean isPersonalInformationFamily() {
        return personalInformationFamily;
    }

    public boolean isPersonalInformationFinance() {
        return personalInformationFinance;
    }

    public boolean isPersonalInformationMe() {
        return personalInformationMe;
    }

    public void setPersonalInformationFamily(boolean personalInformationFamily) {
        this.personalInformationFamily = personalInformationFamily;
    }

    public void setPersonalInformationFinance(boolean personalInformationFinance) {
        this.personalInformationFinance = personalInformationFinance;
    }

    public void setPersonalInformationMe(boolean personalInformationMe) {
        this.personalInformationMe = personalInformationMe;
    }
}
