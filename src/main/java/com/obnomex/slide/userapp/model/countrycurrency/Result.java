package com.obnomex.slide.userapp.model.countrycurrency;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;
import com.obnomex.slide.userapp.model.countrylist.FlagImageUrl;

import java.io.Serializable;

/**
 * Inherits everything the ewalletbalance Result declares. Java serialization writes that parent's
 * fields only if the parent is itself Serializable.
 */
public class Result extends com.obnomex.slide.userapp.model.ewalletbalance.Result implements Serializable {

	private static final long serialVersionUID = 7186974068796777982L;
	@c_2("code")
	@a_2
	private String code;
	@c_2("country_code")
	@a_2
	private String countryCode;
	@c_2("currency_code")
	@a_2
	private String currencyCode;
	@c_2("currency_info")
	@a_2
	private CurrencyInfo currencyInfo;

	// end of server json reponse

	private FlagImageUrl flagImageUrl;
	/**
	 * These three fields carry no annotation, unlike the ones above, and get values through their
	 * setters. CountryName alone starts with a capital letter.
	 */
	private String CountryName;
	private String languageCode;

	public String getCode() {
		return this.code;
	}

	public String getCountryCode() {
		return this.countryCode;
	}

	public String getCountryName() {
		return this.CountryName;
	}

	public String getCurrencyCode() {
		return this.currencyCode;
	}

	public CurrencyInfo getCurrencyInfo() {
		return this.currencyInfo;
	}

	public FlagImageUrl getFlagImageUrl() {
		return this.flagImageUrl;
	}

	public String getLanguageCode() {
		return this.languageCode;
	}

	public void setCode(final String code) {
		this.code = code;
	}

	public void setCountryCode(final String countryCode) {
		this.countryCode = countryCode;
	}

	public void setCountryName(final String countryName) {
		this.CountryName = countryName;
	}

	public void setCurrencyCode(final String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public void setCurrencyInfo(final CurrencyInfo currencyInfo) {
		this.currencyInfo = currencyInfo;
	}

	public void setFlagImageUrl(final FlagImageUrl flagImageUrl) {
		this.flagImageUrl = flagImageUrl;
	}

	public void setLanguageCode(final String languageCode) {
		this.languageCode = languageCode;
	}

	/**
	 * Leaves out flagImageUrl and CountryName. currencyInfo is printed through its own toString,
	 * which CurrencyInfo does not override, and null fields print as "null".
	 */
	@Override
	public String toString() {
		return "Result{" + "code='" + this.code + '\'' + ", countryCode='" + this.countryCode + '\'' + ", currencyCode='" + this.currencyCode
				+ '\'' + ", currencyInfo=" + this.currencyInfo + ", languageCode='" + this.languageCode + '\'' + '}';
	}
}
