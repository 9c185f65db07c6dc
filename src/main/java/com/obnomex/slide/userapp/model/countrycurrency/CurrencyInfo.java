/*
 * Serializable Gson model of one currency's details, reached through a countrycurrency Result:
 * code, name, symbol, denomination and an effective-at value, all held as strings.
 */
package com.obnomex.slide.userapp.model.countrycurrency;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CurrencyInfo implements Serializable {

	/**
	 * Pins the serialized form so that previously stored copies still load after this class
	 * changes.
	 */
	private static final long serialVersionUID = 2569579994912828949L;
	@SerializedName("code")
	@Expose
	private String code;
	/**
	 * Kept as raw text, with no number or date parsing here, so callers convert denomination and
	 * effective_at themselves.
	 */
	@SerializedName("denomination")
	@Expose
	private String denomination;
	@SerializedName("effective_at")
	@Expose
	private String effectiveAt;
	@SerializedName("name")
	@Expose
	private String name;
	@SerializedName("symbol")
	@Expose
	private String symbol;

	public String getCode() {
		return this.code;
	}

	public String getDenomination() {
		return this.denomination;
	}

	public String getEffectiveAt() {
		return this.effectiveAt;
	}

	public String getName() {
		return this.name;
	}

	public String getSymbol() {
		return this.symbol;
	}

	public void setCode(final String code) {
		this.code = code;
	}

	public void setDenomination(final String denomination) {
		this.denomination = denomination;
	}

	public void setEffectiveAt(final String effectiveAt) {
		this.effectiveAt = effectiveAt;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setSymbol(final String symbol) {
		this.symbol = symbol;
	}
}
