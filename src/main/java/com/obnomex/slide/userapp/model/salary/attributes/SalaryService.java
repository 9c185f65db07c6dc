/*
 * Holds display values for one entry: texts, images, amounts, contact fields and flags. These are
 * set and read only through plain accessors, with no JSON mapping or validation. No field depends
 * on another, so setting amt does not change amount and setting amount does not change amt;
 * callers keep related fields consistent.
 */
package com.obnomex.slide.userapp.model.salary.attributes;

import android.text.Spanned;

import app.R;

public class SalaryService {

    public static final String OBJ_NAME = "SalaryService";
    /**
     * An android.text.Spanned, so it can carry styled spans, unlike the plain String fields.
     */
    private Spanned textdetail;
    private String name;
    /**
     * Starts at 0 until set; the class gives no meaning to its values.
     */
    private int type;
    private String desc;
    private String desc1;
    private String desc2;
    private int btnyes;
    private int btnno;
    private String detail;
    private String detailLeftSide;
    private String detailRightSide;
    /**
     * Read through both getCheck and isCheck, which return this same field.
     */
    private boolean check = false;
    private String imgUrl;
    private int imgRes;
    private String descright;
    /**
     * Date kept as a preformatted string; nothing here parses or validates it.
     */
    private String date;
    private String datedesc;
    /**
     * Numeric amount, independent of the amount string below. setAmt leaves amount untouched, so a
     * caller that sets one must also set the other to keep them in step.
     */
    private double amt;
    private String amount;
    private boolean needChangeBackground = false;
    /**
     * Defaults to the R.color.BlackGray resource ID, not an ARGB value. A reader of getColor
     * resolves it, for example with ContextCompat.getColor, to get the actual color; setColor
     * stores whatever int it is given.
     */
    private int color = R.color.BlackGray;
    /**
     * Read with isSection() and written with setisSection(). setSection instead writes the String
     * section field, so it never changes this flag.
     */
    private boolean isSection = false;
    private String section;
    /**
     * No sorting happens in this class; it only stores the string.
     */
    private String sortLetters;
    private String userprofileID;
    private String trxID;
    private String dialingcode;
    private String mobileno;
    private String alias;

    public String getAlias() {
        return alias;
    }

    public String getAmount() {
        return amount;
    }

    public double getAmt() {
        return amt;
    }

    public int getBtnno() {
        return btnno;
    }

    public int getBtnyes() {
        return btnyes;
    }

    public boolean getCheck() {
        return check;
    }

    public int getColor() {
        return color;
    }

    public String getDate() {
        return date;
    }

    public String getDatedesc() {
        return datedesc;
    }

    public String getDesc() {
        return desc;
    }

    public String getDesc1() {
        return desc1;
    }

    public String getDesc2() {
        return desc2;
    }

    public String getDescright() {
        return descright;
    }

    public String getDetail() {
        return detail;
    }

    public String getDetailLeftSide() {
        return detailLeftSide;
    }

    public String getDetailRightSide() {
        return detailRightSide;
    }

    public String getDialingcode() {
        return dialingcode;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getName() {
        return name;
    }

    public String getSection() {
        return section;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public Spanned getTextdetail() {
        return textdetail;
    }

    public String getTrxID() {
        return trxID;
    }

    public int getType() {
        return type;
    }

    public String getUserprofileID() {
        return userprofileID;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isNeedChangeBackground() {
        return needChangeBackground;
    }

    /**
     * Returns the boolean flag, not the section string from getSection.
     */
    public boolean isSection() {
        return isSection;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAmt(double amt) {
        this.amt = amt;
    }

    public void setBtnno(int btnno) {
        this.btnno = btnno;
    }

    public void setBtnyes(int btnyes) {
        this.btnyes = btnyes;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDatedesc(String datedesc) {
        this.datedesc = datedesc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }

    public void setDesc2(String desc2) {
        this.desc2 = desc2;
    }

    public void setDescright(String descright) {
        this.descright = descright;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDetailLeftSide(String detailLeftSide) {
        this.detailLeftSide = detailLeftSide;
    }

    public void setDetailRightSide(String detailRightSide) {
        this.detailRightSide = detailRightSide;
    }

    public void setDialingcode(String dialingcode) {
        this.dialingcode = dialingcode;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedChangeBackground(boolean needChangeBackground) {
        this.needChangeBackground = needChangeBackground;
    }

    /**
     * Sets the section string only; the boolean flag changes only through setisSection.
     */
    public void setSection(String section) {
        this.section = section;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    /**
     * Stores the given Spanned reference as is, so later changes to a mutable Spannable passed in
     * show through here.
     */
    public void setTextdetail(Spanned textdetail) {
        this.textdetail = textdetail;
    }

    public void setTrxID(String trxID) {
        this.trxID = trxID;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserprofileID(String userprofileID) {
        this.userprofileID = userprofileID;
    }

    /**
     * Sets the boolean flag that isSection returns; the lowercase i in the name sets it apart from
     * setSection.
     */
    public void setisSection(boolean isSection) {
        this.isSection = isSection;
    }
}
