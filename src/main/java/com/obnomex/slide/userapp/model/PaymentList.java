/*
 * Holds the values for one row of a payment list: section, title and detail text, date, receipt,
 * image url or resource, amount, transaction id, balance, colour and row type. It also holds flags
 * for background, text colour and balance display, plus an action code. Plain accessors read and
 * write each value without checks. toString lists most of the fields one per line.
 */
package com.obnomex.slide.userapp.model;

import android.text.Spanned;

public class PaymentList {
	/**
	 * Action codes 0 to 5 for the action field; setAction does not check that a value is one of
	 * them, so any int is kept.
	 */
	public static final int ACTION_NONE = 0;
	public static final int ACTION_SELECT_RECIPIENT = 1;
	public static final int ACTION_SELECT_CASH_OUT_MODE = 2;
	public static final int ACTION_CHANGE_AMOUNT_INTL = 3;
	public static final int ACTION_SELECT_CASH_OUT_BANK_ACCOUNT_MODE = 4;
	public static final int ACTION_SELECT_PAYMENT_MODE = 5;
	
	private String section;
	private String detail;
	private String detailLeftSide;
	private String detailRightSide;
	private String title;

	private String date;
	private String receipt;
	private String imgurl;
	private String amount;
	private String trxid;

	/**
	 * The balance is text, and showBalance starts false, so a row does not show it until a caller
	 * turns the flag on.
	 */
	private String balance;

	private int imgResourceId;
	/**
	 * Colour is 0 until set, with no resource default as in GroupBuyList.
	 */
	private int color;
	/**
	 * All three flags start false, so a row keeps its default look unless a caller sets them.
	 */
	private boolean needChangeBackground = false;
	private boolean needChangeTextColor = false;
	private boolean needChangeColorTextLeft = false ;

	private Spanned textdetail;
	private int type;
	/**
	 * Starts as ACTION_NONE, so a row built with the no-argument constructor carries no action
	 * until setAction is called.
	 */
	private int action = ACTION_NONE;
	
	private boolean showBalance = false;

	public static final String OBJ_NAME = "PaymentList";

	public PaymentList() {
	}

	/**
	 * @return the action
	 */
	public int getAction() {
		return action;
	}

	public String getAmount() {
		return amount;
	}

	public String getBalance() {
		return balance;
	}

	public int getColor() {
		return color;
	}

	public String getDate() {
		return date;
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

	public int getImgResourceId() {
		return imgResourceId;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getReceipt() {
		return receipt;
	}

	public String getSection() {
		return section;
	}

	public Spanned getTextdetail() {
		return textdetail;
	}

	public String getTitle() {
		return title;
	}

	public String getTrxid() {
		return trxid;
	}

	public int getType() {
		return type;
	}

	public boolean isNeedChangeBackground() {
		return needChangeBackground;
	}

	public boolean isNeedChangeColorTextLeft() {
		return needChangeColorTextLeft;
	}

	public boolean isNeedChangeTextColor() {
		return needChangeTextColor;
	}

	public boolean isShowBalance() {
		return showBalance;
	}

	/**
	 * @param action
	 *            the action to set
	 */
	public void setAction(int action) {
		this.action = action;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setDate(String date) {
		this.date = date;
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

	public void setImgResourceId(int imgResourceId) {
		this.imgResourceId = imgResourceId;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setNeedChangeBackground(boolean needChangeBackground) {
		this.needChangeBackground = needChangeBackground;
	}

	public void setNeedChangeColorTextLeft(boolean needChangeColorTextLeft) {
		this.needChangeColorTextLeft = needChangeColorTextLeft;
	}

	public void setNeedChangeTextColor(boolean needChangeTextColor) {
		this.needChangeTextColor = needChangeTextColor;
	}

	public void setReceipt(String receipt) {
		this.receipt = receipt;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public void setShowBalance(boolean showBalance) {
		this.showBalance = showBalance;
	}

	public void setTextdetail(Spanned textdetail) {
		this.textdetail = textdetail;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTrxid(String trxid) {
		this.trxid = trxid;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Builds the text by concatenation, so null fields appear as "null", and each value is
		// followed by a line break. For example, type 2 and action 1 end the text with ",
		// type=2\n, action=1\n}". balance, textdetail, showBalance, needChangeTextColor and
		// needChangeColorTextLeft are left out.
		return "PaymentList{" +
				"section='" + section + '\n' +
				", detail='" + detail + '\n' +
				", detailLeftSide='" + detailLeftSide + '\n' +
				", detailRightSide='" + detailRightSide + '\n' +
				", title='" + title + '\n' +
				", date='" + date + '\n' +
				", receipt='" + receipt + '\n' +
				", imgurl='" + imgurl + '\n' +
				", amount='" + amount + '\n' +
				", trxid='" + trxid + '\n' +
				", imgResourceId=" + imgResourceId + '\n' +
				", color=" + color + '\n' +
				", needChangeBackground=" + needChangeBackground +'\n' +
				", type=" + type +'\n' +
				", action=" + action +'\n' +
				'}';
	}
}
