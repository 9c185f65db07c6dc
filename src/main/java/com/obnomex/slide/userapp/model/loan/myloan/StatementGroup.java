/*
 * Pairs a year label, kept as a String, with an ArrayList of statement result entries; the setter
 * stores and the getter returns that same list reference, with no copying or checking.
 */
package com.obnomex.slide.userapp.model.loan.myloan;

import java.util.ArrayList;

public class StatementGroup {

    private String year;
    private ArrayList<Statement.StatementResultBean> statementArrayList;

    public ArrayList<Statement.StatementResultBean> getStatementArrayList() {
        return statementArrayList;
    }

    public String getYear() {
        return year;
    }

    public void setStatementArrayList(ArrayList<Statement.StatementResultBean> statementArrayList) {
        this.statementArrayList = statementArrayList;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
