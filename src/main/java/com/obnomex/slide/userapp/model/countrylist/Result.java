package com.obnomex.slide.userapp.model.countrylist;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so every non-transient field type must be Serializable too. The languages list
 * also needs its Language elements to be.
 */
public class Result implements Serializable {

	private static final long serialVersionUID = -1391367779951812282L;
	@c_2("account_type_verification")
	@a_2
	private String accountTypeVerification;
	@c_2("code")
	@a_2
	private String code;
	@c_2("country_no")
	@a_2
	private String countryNo;
	@c_2("dialing_code")
	@a_2
	private String dialingCode;
	@c_2("effective_at")
	@a_2
	private String effectiveAt;
	@c_2("flag_image_url")
	@a_2
	private FlagImageUrl flagImageUrl;
	@c_2("id_card_format")
	@a_2
	private String idCardFormat;
	@c_2("mobile_no_format")
	@a_2
	private String mobileNoFormat;
	@c_2("name")
	@a_2
	private String name;
	/**
	 * Typed as Object rather than String, so it may hold values other than text; check the type
	 * before casting.
	 */
	@c_2("postal_code_format")
	@a_2
	private Object postalCodeFormat;
	/**
	 * The field name is plural but the annotation string is "language". The list starts empty, and
	 * setLanguages can replace it with null.
	 */
	@c_2("language")
	@a_2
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
	 * Returns the same live list as getLanguages, so changes made through either getter change
	 * this object.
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
