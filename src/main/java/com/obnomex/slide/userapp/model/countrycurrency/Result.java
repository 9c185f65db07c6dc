/*
 * Describes one country's currency entry. Gson fills the code, country code, currency code and
 * nested CurrencyInfo from JSON. Three further fields, flag image, country name and language code,
 * carry no annotations and are set through their setters. The class extends the ewalletbalance
 * Result type, so it can be passed wherever that type is expected.
 */
package com.obnomex.slide.userapp.model.countrycurrency;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obnomex.slide.userapp.model.countrylist.FlagImageUrl;

import java.io.Serializable;

/**
 * The parent is fully qualified because this class has the same simple name, Result; Gson also
 * reads fields declared in the parent.
 */
public class Result extends com.obnomex.slide.userapp.model.ewalletbalance.Result implements Serializable {

	private static final long serialVersionUID = 7186974068796777982L;
	@SerializedName("code")
	@Expose
	private String code;
	@SerializedName("country_code")
	@Expose
	private String countryCode;
	@SerializedName("currency_code")
	@Expose
	private String currencyCode;
	@SerializedName("currency_info")
	@Expose
	private CurrencyInfo currencyInfo;

	// end of server json reponse

	private FlagImageUrl flagImageUrl;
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

	@Override
	public String toString() {
		// Leaves out flagImageUrl and CountryName. A null string field prints inside its quotes,
		// for example countryCode='null'.
		return "Result{" + "code='" + this.code + '\'' + ", countryCode='" + this.countryCode + '\'' + ", currencyCode='" + this.currencyCode
				+ '\'' + ", currencyInfo=" + this.currencyInfo + ", languageCode='" + this.languageCode + '\'' + '}';
	}
}
