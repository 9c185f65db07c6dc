/*
 * Middle layer of the bill-confirmation reply: Gson fills it from the result object with the
 * ConfirmResponse details and an SMS text.
 */
package com.obnomex.slide.userapp.model.confirmbill;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {
	@SerializedName("confirm_response")
	@Expose
	private ConfirmResponse confirmResponse;
	/**
	 * Key matching is case-sensitive, so the upper-case SMS prefix must stay exactly as sent.
	 */
	@SerializedName("SMS_message")
	@Expose
	private String smsMessage;

	public ConfirmResponse getConfirmResponse() {
		return this.confirmResponse;
	}

	public String getSmsMessage() {
		return this.smsMessage;
	}

	public void setConfirmResponse(final ConfirmResponse confirmResponse) {
		this.confirmResponse = confirmResponse;
	}

	public void setSmsMessage(final String smsMessage) {
		this.smsMessage = smsMessage;
	}
}
