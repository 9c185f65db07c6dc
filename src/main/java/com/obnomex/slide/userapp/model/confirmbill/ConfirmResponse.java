package com.obnomex.slide.userapp.model.confirmbill;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * Every value here is a String, including the charge and the sheet count, so callers must parse
 * them and handle null or non-numeric text.
 */
public class ConfirmResponse {
	@c_2("charge_of_bill")
	@a_2
	private String chargeOfBill;
	@c_2("customer_id")
	@a_2
	private String customerId;
	@c_2("customer_name")
	@a_2
	private String customerName;
	@c_2("number_of_sheets")
	@a_2
	private String numberOfSheets;
	@c_2("receipt_format")
	@a_2
	private String receiptFormat;
	/**
	 * The annotation string here keeps the capitalised "transactionID", unlike the snake_case
	 * strings on the other fields, so keep the two spellings as they are.
	 */
	@c_2("transactionID")
	@a_2
	private String transactionID;

	public String getChargeOfBill() {
		return this.chargeOfBill;
	}

	public String getCustomerId() {
		return this.customerId;
	}

	public String getCustomerName() {
		return this.customerName;
	}

	public String getNumberOfSheets() {
		return this.numberOfSheets;
	}

	public String getReceiptFormat() {
		return this.receiptFormat;
	}

	public String getTransactionID() {
		return this.transactionID;
	}

	public void setChargeOfBill(final String chargeOfBill) {
		this.chargeOfBill = chargeOfBill;
	}

	public void setCustomerId(final String customerId) {
		this.customerId = customerId;
	}

	public void setCustomerName(final String customerName) {
		this.customerName = customerName;
	}

	public void setNumberOfSheets(final String numberOfSheets) {
		this.numberOfSheets = numberOfSheets;
	}

	public void setReceiptFormat(final String receiptFormat) {
		this.receiptFormat = receiptFormat;
	}

	public void setTransactionID(final String transactionID) {
		this.transactionID = transactionID;
	}
}
