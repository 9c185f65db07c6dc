/*
 * Holds one row as three strings under the same names ReturnsGroup uses for its own labels;
 * ReturnsGroup keeps a list of these, and each field stays null until its setter runs.
 */
package com.obnomex.slide.userapp.model.investor;

public class ReturnsItem {
    private String tvLeft;
    private String tvMiddle;
    private String tvRight;

    public String getTvLeft() {
        return tvLeft;
    }

    public String getTvMiddle() {
        return tvMiddle;
    }

    public String getTvRight() {
        return tvRight;
    }

    public void setTvLeft(String tvLeft) {
        this.tvLeft = tvLeft;
    }

    public void setTvMiddle(String tvMiddle) {
        this.tvMiddle = tvMiddle;
    }

    public void setTvRight(String tvRight) {
        this.tvRight = tvRight;
    }
}
