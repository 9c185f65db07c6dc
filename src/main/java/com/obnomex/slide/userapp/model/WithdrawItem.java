/*
 * Holds one withdrawal's date, name, status and value as plain strings, stored as given with no
 * parsing or checks. Unset fields are null.
 */
package com.obnomex.slide.userapp.model;

/**
 * The withdrawal being confirmed, passed between the withdrawal screens.
 */
public class WithdrawItem {
    private String date;
    private String name;
    private String status;
    /**
     * The amount stays text here.
     */
    private String value;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
