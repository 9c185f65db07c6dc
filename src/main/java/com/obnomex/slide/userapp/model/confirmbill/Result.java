package com.obnomex.slide.userapp.model.confirmbill;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * Shares its simple name with the countrycurrency and countrylist Result classes, so import it by
 * package. Both fields start null.
 */
public class Result {
	@c_2("confirm_response")
	@a_2
	private ConfirmResponse confirmResponse;
	@c_2("SMS_message")
	@a_2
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
