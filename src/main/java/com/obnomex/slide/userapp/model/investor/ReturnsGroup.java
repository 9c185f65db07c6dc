/*
 * Holds one group of display rows. The group has three strings of its own, a list of ReturnsItem
 * rows and three flags that callers set. Every member is a plain getter or setter, so nothing here
 * is checked, derived or copied.
 */
package com.obnomex.slide.userapp.model.investor;

import java.util.List;

public class ReturnsGroup {
    private String tvLeft;
    private String tvMiddle;
    private String tvRight;

    private boolean isChoose;
    private boolean isCurrent;

    /**
     * Set to false explicitly; the other two flags also start false by Java default, so a new
     * group reports all three flags unset.
     */
    private boolean dateIsAfterOrEqualNow = false;

    /**
     * Null until setItems runs, and getItems hands back this same list object, so callers must
     * handle null.
     */
    private List<ReturnsItem> items;

    public List<ReturnsItem> getItems() {
        return items;
    }

    public String getTvLeft() {
        return tvLeft;
    }

    public String getTvMiddle() {
        return tvMiddle;
    }

    public String getTvRight() {
        return tvRight;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public boolean isDateIsAfterOrEqualNow() {
        return dateIsAfterOrEqualNow;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    public void setDateIsAfterOrEqualNow(boolean dateIsAfterOrEqualNow) {
        this.dateIsAfterOrEqualNow = dateIsAfterOrEqualNow;
    }

    public void setItems(List<ReturnsItem> items) {
        this.items = items;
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
