package com.obnomex.slide.userapp.model;

import android.text.SpannableString;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one RemittanceList object in the model response:
 * keys amount, color, detail_left_side, detail_right_side, image_button, image_button2,
 * image_button3, image_button4 ....
 */
public class RemittanceList {
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("color")
    @Expose
    private int color;
    @SerializedName("detail_left_side")
    @Expose
    private String detailLeftSide;
    @SerializedName("detail_right_side")
    @Expose
    private String detailRightSide;
    @SerializedName("image_button")
    @Expose
    private int imageButton;
    @SerializedName("image_button2")
    @Expose
    private int imageButton2;
    @SerializedName("image_button3")
    @Expose
    private int imageButton3;
    @SerializedName("image_button4")
    @Expose
    private int imageButton4;
    @SerializedName("need_change_background")
    @Expose
    private boolean needChangeBackground;
    @SerializedName("pending_payment")
    @Expose
    private boolean pendingPayment;
    @SerializedName("remit_id")
    @Expose
    private String remitId;
    @SerializedName("section")
    @Expose
    private String section;
    @SerializedName("textdetail")
    @Expose
    private SpannableString textdetail;
    @SerializedName("trxdate")
    @Expose
    private String trxdate;
    @SerializedName("trxid")
    @Expose
    private String trxid;
    @SerializedName("tv_button")
    @Expose
    private String tvButton;
    @SerializedName("type")
    @Expose
    private int type;

    public String getAmount() {
        return amount;
    }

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

    public SpannableString getTextdetail() {
        return textdetail;
    }

    public void setTextdetail(SpannableString textdetail) {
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
