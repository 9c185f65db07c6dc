/*
 * Holds one borrower's profile as Gson reads it from JSON, filling each field from the snake_case
 * key in its @SerializedName. The nested selfie_image object becomes a SelfieImage, whose Url__
 * carries the l, m, o and s strings. Both Result and LoanBorrower reach this type. Getters and
 * setters only read and write the fields, with no checks.
 */
package com.obnomex.slide.userapp.model.loan.userdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Borrower {

    @SerializedName("about_my_business")
    @Expose
    private String aboutMyBusiness;
    /**
     * Kept as an int, so a missing age key leaves 0, and a value that is not a whole number, such
     * as 31.5, makes Gson's parse fail.
     */
    @SerializedName("age")
    @Expose
    private int age;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("selfie_image")
    @Expose
    private SelfieImage selfieImage;
    @SerializedName("type_of_business")
    @Expose
    private String typeOfBusiness;
    /**
     * Income and years in business are strings taken exactly as sent; nothing here turns them into
     * numbers.
     */
    @SerializedName("weekly_income")
    @Expose
    private String weeklyIncome;
    @SerializedName("year_in_business")
    @Expose
    private String yearInBusiness;

    public String getAboutMyBusiness() {
        return aboutMyBusiness;
    }

    public int getAge() {
        return age;
    }

    public String getName() {
        return name;
    }

    public SelfieImage getSelfieImage() {
        return selfieImage;
    }

    public String getTypeOfBusiness() {
        return typeOfBusiness;
    }

    public String getWeeklyIncome() {
        return weeklyIncome;
    }

    public String getYearInBusiness() {
        return yearInBusiness;
    }

    public void setAboutMyBusiness(String aboutMyBusiness) {
        this.aboutMyBusiness = aboutMyBusiness;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelfieImage(SelfieImage selfieImage) {
        this.selfieImage = selfieImage;
    }

    public void setTypeOfBusiness(String typeOfBusiness) {
        this.typeOfBusiness = typeOfBusiness;
    }

    public void setWeeklyIncome(String weeklyIncome) {
        this.weeklyIncome = weeklyIncome;
    }

    public void setYearInBusiness(String yearInBusiness) {
        this.yearInBusiness = yearInBusiness;
    }
}
