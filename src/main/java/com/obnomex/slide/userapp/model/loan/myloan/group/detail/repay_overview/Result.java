/*
 * Joins a repay overview's Loan with its list of Statement. statements stays null when that key is
 * absent, because the null initializer runs in the no-argument constructor that Gson calls.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group.detail.repay_overview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {
    @SerializedName("loan")
    @Expose
    private Loan loan;

    @SerializedName("statements")
    @Expose
    private List<Statement> statements = null;

    public Loan getLoan() {
        return loan;
    }

    public List<Statement> getStatements() {
        return statements;
    }

    public void setLoan(Loan loan) {
        this.loan = loan;
    }

    public void setStatements(List<Statement> statements) {
        this.statements = statements;
    }
}
