/*
 * One entry of Result's loan_borrowers list, holding a name, age, role and a selfie read as
 * SelfieImage_, plus a nested borrower object read into a full Borrower. The keys age, name and
 * selfie_image appear both here and inside that Borrower, and Gson fills each level only from its
 * own JSON object.
 */
package com.obnomex.slide.userapp.model.loan.userdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoanBorrower {

    /**
     * An int, so a missing age key leaves 0.
     */
    @SerializedName("age")
    @Expose
    private int age;
    @SerializedName("borrower")
    @Expose
    private Borrower borrower;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("role")
    @Expose
    private String role;
    @SerializedName("selfie_image")
    @Expose
    private SelfieImage_ selfieImage;

    public int getAge() {
        return age;
    }

    public Borrower getBorrower() {
        return borrower;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }

    public SelfieImage_ getSelfieImage() {
        return selfieImage;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBorrower(Borrower borrower) {
        this.borrower = borrower;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSelfieImage(SelfieImage_ selfieImage) {
        this.selfieImage = selfieImage;
    }
}
