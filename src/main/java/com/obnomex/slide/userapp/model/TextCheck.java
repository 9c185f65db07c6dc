package com.obnomex.slide.userapp.model;

/**
 * One radio row of a sort list: its label and whether it is the chosen one.
 */
public class TextCheck {
    private boolean checked;
    private String name;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
