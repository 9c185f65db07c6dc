/*
 * Gson model of a bill-confirmation reply: a message, a numeric status code and a Result, through
 * which getResult().getConfirmResponse() reaches the confirmed bill's details.
 */
package com.obnomex.slide.userapp.model.confirmbill;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfirmBill {
	@SerializedName("message")
	@Expose
	private String message;
	@SerializedName("result")
	@Expose
	private Result result;
	@SerializedName("status_code")
	@Expose
	private int statusCode;

	public String getMessage() {
		return this.message;
	}

	public Result getResult() {
		return this.result;
	}

	public int getStatusCode() {
		return this.statusCode;
	}

	public void setMessage(final String message) {
		this.message = message;
	}

	public void setResult(final Result result) {
		this.result = result;
	}

	public void setStatusCode(final int statusCode) {
		this.statusCode = statusCode;
	}
}
