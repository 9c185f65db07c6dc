/*
 * Records three yes/no flags that Gson reads from the keys personal_information_family,
 * personal_information_finance and personal_information_me, with one getter and one setter per
 * flag and no logic.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group.detail.repay_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SectionFilled {
    /**
     * Primitive booleans, so any key missing from the JSON leaves its flag false, and a caller
     * cannot tell an absent key from an explicit false.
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
