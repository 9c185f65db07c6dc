/*
 * Describes one receipt row as plain mutable state: a title, left and right text each with an int
 * colour, a bold flag, a title flag and a centre colour. Setters store and getters return values
 * unchanged, with nothing derived.
 */
package com.obnomex.slide.userapp.model.loan.myloan;

public class ReceiptItem {
    private String title;
    private String liftText;
    private String rightText;
    private boolean isBold;
    private boolean isTitle;
    private int liftColor;
    private int rightColor;
    /**
     * Set explicitly to 0, the same value an int field gets by default, so an item whose centre
     * colour was never set reports 0.
     */
    private int colorTextCenter = 0;

    public int getColorTextCenter() {
        return colorTextCenter;
    }

    public int getLiftColor() {
        return liftColor;
    }

    public String getLiftText() {
        return liftText;
    }

    public int getRightColor() {
        return rightColor;
    }

    public String getRightText() {
        return rightText;
    }

    public String getTitle() {
        return title;
    }

    public boolean isBold() {
        return isBold;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    public void setColorTextCenter(int colorTextCenter) {
        this.colorTextCenter = colorTextCenter;
    }

    /**
     * Sets the boolean read by isTitle, whereas setTitle sets the title string; the two are easy
     * to confuse when building a row.
     */
    public void setIsTitle(boolean title) {
        isTitle = title;
    }

    public void setLiftColor(int liftColor) {
        this.liftColor = liftColor;
    }

    public void setLiftText(String liftText) {
        this.liftText = liftText;
    }

    public void setRightColor(int rightColor) {
        this.rightColor = rightColor;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
