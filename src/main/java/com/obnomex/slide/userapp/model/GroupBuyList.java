/*
 * Holds the values for one row of a group-buy transaction list: item, price, quantity, amount,
 * date and id text, up to four image resource ints, two colour resource ints, a row type and a
 * background flag. Each field is read and written through plain accessors with no checks. Unset
 * strings stay null, and unset ints stay 0 except the two colours.
 */
package com.obnomex.slide.userapp.model;

import android.text.Spanned;

import app.R;

public class GroupBuyList {
	private String section;
	private String detailLeftSide;
	private String detailRightSide;
	private String tvButton;
	private String tvDesc;
	private String trxdate;
	private String trxid;
	private String tvItem;
	private String tvPrice;
	private String tvQuantity;
	private String amount;
	private String remitId;

	/**
	 * Spanned keeps the styling spans of formatted text, so bold or coloured runs survive where a
	 * plain String would lose them.
	 */
	private Spanned textdetail;
	/**
	 * The four image ints are 0 until set; their setters assign without this because each field
	 * name differs from its parameter only in the case of the first letter.
	 */
	private int ImageButton;
	private int ImageButton2;
	private int ImageButton3;
	private int ImageButton4;
	/**
	 * Defaults to R.color.BlackGray, and colors to R.color.Gray, so a row whose colours are
	 * never set keeps these values rather than 0.
	 */
	private int color = R.color.BlackGray;
	private int colors = R.color.Gray;
	/**
	 * Defaults to 0, and this class defines no constants for its values, so any int is accepted.
	 */
	private int type;
	/**
	 * Starts false, so a row keeps its normal background unless a caller sets it.
	 */
	private boolean needChangeBackground = false;

	/**
	 * Holds the class's simple name as a constant string.
	 */
	public static final String OBJ_NAME = "GroupBuyList";

	public GroupBuyList(){

	}

	@Override
	public String toString() {
		return "";
	}

	public String getAmount() {
		return amount;
	}

	public int getColor() {
		return color;
	}

	public int getColors() {
		return colors;
	}

	public String getDetailLeftSide() {
		return detailLeftSide;
	}

	public String getDetailRightSide() {
		return detailRightSide;
	}

	public int getImageButton() {
		return ImageButton;
	}

	public int getImageButton2() {
		return ImageButton2;
	}

	public int getImageButton3() {
		return ImageButton3;
	}

	public int getImageButton4() {
		return ImageButton4;
	}

	public String getRemitId() {
		return remitId;
	}

	public String getSection() {
		return section;
	}

	public Spanned getTextdetail() {
		return textdetail;
	}

	public String getTrxdate() {
		return trxdate;
	}

	public String getTrxid() {
		return trxid;
	}

	public String getTvButton() {
		return tvButton;
	}

	public String getTvDesc() {
		return tvDesc;
	}

	public String getTvItem() {
		return tvItem;
	}

	public String getTvPrice() {
		return tvPrice;
	}

	public String getTvQuantity() {
		return tvQuantity;
	}

	public int getType() {
		return type;
	}

	public boolean isNeedChangeBackground() {
		return needChangeBackground;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setColors(int colors) {
		this.colors = colors;
	}

	public void setDetailLeftSide(String detailLeftSide) {
		this.detailLeftSide = detailLeftSide;
	}

	public void setDetailRightSide(String detailRightSide) {
		this.detailRightSide = detailRightSide;
	}

	public void setImageButton(int imageButton) {
		ImageButton = imageButton;
	}

	public void setImageButton2(int imageButton2) {
		ImageButton2 = imageButton2;
	}

	public void setImageButton3(int imageButton3) {
		ImageButton3 = imageButton3;
	}

	public void setImageButton4(int imageButton4) {
		ImageButton4 = imageButton4;
	}

	public void setNeedChangeBackground(boolean needChangeBackground) {
		this.needChangeBackground = needChangeBackground;
	}

	public void setRemitId(String remitId) {
		this.remitId = remitId;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public void setTextdetail(Spanned textdetail) {
		this.textdetail = textdetail;
	}

	public void setTrxdate(String trxdate) {
		this.trxdate = trxdate;
	}

	public void setTrxid(String trxid) {
		this.trxid = trxid;
	}

	public void setTvButton(String tvButton) {
		this.tvButton = tvButton;
	}

	public void setTvDesc(String tvDesc) {
		this.tvDesc = tvDesc;
	}

	public void setTvItem(String tvItem) {
		this.tvItem = tvItem;
	}

	public void setTvPrice(String tvPrice) {
		this.tvPrice = tvPrice;
	}

	public void setTvQuantity(String tvQuantity) {
		this.tvQuantity = tvQuantity;
	}

	public void setType(int type) {
		this.type = type;
	}
}
