/*
 * Holds one quick-bill entry: date, amount, transaction id and reference number as strings, an
 * image resource int, and the bill history Result it was built from. Accessors only store and
 * return values.
 */
package com.obnomex.slide.userapp.model;

import com.obnomex.slide.userapp.model.billhistory.Result;

public class QuickBills {
	private String date;
	private String amount;
	private String tranxid;
	private String refno;
	private int imgres;
	/**
	 * This Result is the billhistory type, not the countrycurrency Result of the same name used by
	 * MoreRates and PaymentSetUp.
	 */
	private Result history;

	public static final String OBJ_NAME = "QuickBills";

	public String getAmount() {
		return amount;
	}

	public String getDate() {
		return date;
	}

	public Result getHistory() {
		return history;
	}

	public int getImgres() {
		return imgres;
	}

	public String getRefno() {
		return refno;
	}

	public String getTranxid() {
		return tranxid;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setHistory(Result result) {
		this.history = result;
	}

	public void setImgres(int imgres) {
		this.imgres = imgres;
	}

	public void setRefno(String refno) {
		this.refno = refno;
	}

	public void setTranxid(String tranxid) {
		this.tranxid = tranxid;
	}
}
