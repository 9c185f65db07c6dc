package com.obnomex.slide.userapp.model.recipientlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of Recipient's "collection_info" list. Every field, including id, is a String, so
 * numeric JSON values arrive as their text.
 */
public class CollectionInfo implements Serializable {
	/**
	 * Must stay unchanged while serialized instances exist. A different value makes them
	 * unreadable.
	 */
	private static final long serialVersionUID = 4112502126142784987L;
	@Expose
	@SerializedName("country_code")
	private String countryCode;
	@Expose
	@SerializedName("id")
	private String id;
	@Expose
	@SerializedName("option")
	private String option;
	@Expose
	@SerializedName("payment_code")
	private String paymentCode;

	/**
	 * @return The countryCode
	 */
	public String getCountryCode() {
		return countryCode;
	}

	/**
	 * @return The id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return The option
	 */
	public String getOption() {
		return option;
	}

	/**
	 * @return The paymentCode
	 */
	public String getPaymentCode() {
		return paymentCode;
	}

	/**
	 * @param countryCode The country_code
	 */
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	/**
	 * @param id The id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @param option The option
	 */
	public void setOption(String option) {
		this.option = option;
	}

	/**
	 * @param paymentCode The payment_code
	 */
	public void setPaymentCode(String paymentCode) {
		this.paymentCode = paymentCode;
	}

}
