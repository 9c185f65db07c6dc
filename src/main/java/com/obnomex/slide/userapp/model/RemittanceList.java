/*
 * Carries one list row as plain fields that are read back through getters, with nothing computed
 * or checked. The int fields start at 0, the booleans at false and the object fields at null until
 * their setters are called.
 */
package com.obnomex.slide.userapp.model;

import android.text.Spanned;

/**
 * One row of a receipt or remittance list. The type picks the row layout; the other fields
 * hold the texts, colours and buttons that layout shows.
 */
public class RemittanceList {
    private String amount;
    /**
     * A plain int, stored without checking that it is a valid colour value.
     */
    private int color;
    private String detailLeftSide;
    private String detailRightSide;
    /**
     * The four button ints are independent of each other, and any that are not set stay 0.
     */
    private int imageButton;
    private int imageButton2;
    private int imageButton3;
    private int imageButton4;
    /**
     * Both flags default to false, so a row built without their setters reads as neither pending
     * nor needing a background change.
     */
    private boolean needChangeBackground;
    private boolean pendingPayment;
    private String remitId;
    private String section;
    /**
     * Held as styled text. The setter keeps the very object it receives, so later edits to a
     * mutable Spanned show up in this row.
     */
    private Spanned textdetail;
    private String trxdate;
    private String trxid;
    private String tvButton;
    /**
     * Returned unchanged by getType. If it is never set it reads 0, so any layout choice based on
     * it sees 0.
     */
    private int type;

    public String getAmount() {
        return amount;
    }

    /**
     * The amount stays text, and no parsing or formatting happens here.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getDetailLeftSide() {
        return detailLeftSide;
    }

    public void setDetailLeftSide(String detailLeftSide) {
        this.detailLeftSide = detailLeftSide;
    }

    public String getDetailRightSide() {
        return detailRightSide;
    }

    public void setDetailRightSide(String detailRightSide) {
        this.detailRightSide = detailRightSide;
    }

    public int getImageButton() {
        return imageButton;
    }

    public void setImageButton(int imageButton) {
        this.imageButton = imageButton;
    }

    public int getImageButton2() {
        return imageButton2;
    }

    public void setImageButton2(int imageButton2) {
        this.imageButton2 = imageButton2;
    }

    public int getImageButton3() {
        return imageButton3;
    }

    public void setImageButton3(int imageButton3) {
        this.imageButton3 = imageButton3;
    }

    public int getImageButton4() {
        return imageButton4;
    }

    public void setImageButton4(int imageButton4) {
        this.imageButton4 = imageButton4;
    }

    public boolean isNeedChangeBackground() {
        return needChangeBackground;
    }

    public void setNeedChangeBackground(boolean needChangeBackground) {
        this.needChangeBackground = needChangeBackground;
    }

    public boolean isPendingPayment() {
        return pendingPayment;
    }

    public void setPendingPayment(boolean pendingPayment) {
        this.pendingPayment = pendingPayment;
    }

    public String getRemitId() {
        return remitId;
    }

    public void setRemitId(String remitId) {
        this.remitId = remitId;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public Spanned getTextdetail() {
        return textdetail;
    }

    public void setTextdetail(Spanned textdetail) {
        this.textdetail = textdetail;
    }

    public String getTrxdate() {
        return trxdate;
    }

    public void setTrxdate(String trxdate) {
        this.trxdate = trxdate;
    }

    public String getTrxid() {
        return trxid;
    }

    public void setTrxid(String trxid) {
        this.trxid = trxid;
    }

    public String getTvButton() {
        return tvButton;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
