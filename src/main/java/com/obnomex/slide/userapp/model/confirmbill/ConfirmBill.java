package com.obnomex.slide.userapp.model.confirmbill;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * Response wrapper with message, result and statusCode. Object fields start null and statusCode
 * starts at 0, so null-check result before reading it.
 */
public class ConfirmBill {
	@c_2("message")
	@a_2
	private String message;
	@c_2("result")
	@a_2
	private Result result;
	@c_2("status_code")
	@a_2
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
