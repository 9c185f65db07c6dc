/*
 * Serializable Gson model of one country in a country list: identifiers, dialing code, format
 * strings for mobile number, id card and postal code, a nested FlagImageUrl, and a list of
 * languages. Each field maps one JSON key, and the language list exists from construction, so it
 * is never null unless a caller or the JSON sets it so.
 */
package com.obnomex.slide.userapp.model.countrylist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Result implements Serializable {

	private static final long serialVersionUID = -1391367779951812282L;
	@SerializedName("account_type_verification")
	@Expose
	private String accountTypeVerification;
	@SerializedName("code")
	@Expose
	private String code;
	@SerializedName("country_no")
	@Expose
	private String countryNo;
	@SerializedName("dialing_code")
	@Expose
	private String dialingCode;
	@SerializedName("effective_at")
	@Expose
	private String effectiveAt;
	@SerializedName("flag_image_url")
	@Expose
	private FlagImageUrl flagImageUrl;
	@SerializedName("id_card_format")
	@Expose
	private String idCardFormat;
	@SerializedName("mobile_no_format")
	@Expose
	private String mobileNoFormat;
	@SerializedName("name")
	@Expose
	private String name;
	/**
	 * Typed Object so Gson accepts a string, number, object or null here; a number arrives as a
	 * Double.
	 */
	@SerializedName("postal_code_format")
	@Expose
	private Object postalCodeFormat;
	/**
	 * The JSON key is singular while the field is plural. The list starts empty, so a reply
	 * without a language key still gives callers a list they can iterate.
	 */
	@SerializedName("language")
	@Expose
	private ArrayList<Language> languages = new ArrayList<Language>();

	public String getAccountTypeVerification() {
		return this.accountTypeVerification;
	}

	public String getCode() {
		return this.code;
	}

	public String getCountryNo() {
		return this.countryNo;
	}

	public String getDialingCode() {
		return this.dialingCode;
	}

	public String getEffectiveAt() {
		return this.effectiveAt;
	}

	public FlagImageUrl getFlagImageUrl() {
		return this.flagImageUrl;
	}

	public String getIdCardFormat() {
		return this.idCardFormat;
	}

	/**
	 * Returns the live list, not a copy, so adding to or removing from it changes this Result.
	 */
	public ArrayList<Language> getLanguages() {
		return this.languages;
	}

	public String getMobileNoFormat() {
		return this.mobileNoFormat;
	}

	public String getName() {
		return this.name;
	}

	public Object getPostalCodeFormat() {
		return this.postalCodeFormat;
	}


	/**
	 * Returns the same list as getLanguages under a lower-case name, so each getter sees the
	 * other's changes.
	 */
	public ArrayList<Language> getlanguage() {
		return this.languages;
	}

	public void setAccountTypeVerification(final String accountTypeVerification) {
		this.accountTypeVerification = accountTypeVerification;
	}


	public void setCode(final String code) {
		this.code = code;
	}



	public void setCountryNo(final String countryNo) {
		this.countryNo = countryNo;
	}

	public void setDialingCode(final String dialingCode) {
		this.dialingCode = dialingCode;
	}

	public void setEffectiveAt(final String effectiveAt) {
		this.effectiveAt = effectiveAt;
	}

	public void setFlagImageUrl(final FlagImageUrl flagImageUrl) {
		this.flagImageUrl = flagImageUrl;
	}

	public void setIdCardFormat(final String idCardFormat) {
		this.idCardFormat = idCardFormat;
	}

	/**
	 * Replaces the list reference; passing null makes both getters return null.
	 */
	public void setLanguages(final ArrayList<Language> languages) {
		this.languages = languages;
	}

	public void setMobileNoFormat(final String mobileNoFormat) {
		this.mobileNoFormat = mobileNoFormat;
	}


	public void setName(final String name) {
		this.name = name;
	}


	public void setPostalCodeFormat(final Object postalCodeFormat) {
		this.postalCodeFormat = postalCodeFormat;
	}
}
