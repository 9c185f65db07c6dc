/*
 * Holds the details of a confirmed bill as Gson reads them from the confirm_response object:
 * charge, customer id and name, sheet count, receipt format and transaction id, all kept as text.
 */
package com.obnomex.slide.userapp.model.confirmbill;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfirmResponse {
	@SerializedName("charge_of_bill")
	@Expose
	private String chargeOfBill;
	@SerializedName("customer_id")
	@Expose
	private String customerId;
	@SerializedName("customer_name")
	@Expose
	private String customerName;
	/**
	 * Typed String even though it holds a count: Gson reads a JSON number here as its text, so
	 * "number_of_sheets": 2 yields "2", and callers must parse it themselves.
	 */
	@SerializedName("number_of_sheets")
	@Expose
	private String numberOfSheets;
	@SerializedName("receipt_format")
	@Expose
	private String receiptFormat;
	/**
	 * This key is camelCase, unlike the snake_case keys around it, and Gson matches keys
	 * case-sensitively, so the spelling must stay exactly as sent.
	 */
	@SerializedName("transactionID")
	@Expose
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
