package com.obnomex.slide.userapp.model.countrycurrency;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

import java.io.Serializable;

public class CurrencyInfo implements Serializable {

	private static final long serialVersionUID = 2569579994912828949L;
	@c_2("code")
	@a_2
	private String code;
	/**
	 * Held as text, not a number; parse it where arithmetic is needed and expect null when unset.
	 */
	@c_2("denomination")
	@a_2
	private String denomination;
	/**
	 * Kept as raw text; no date format is parsed or checked here.
	 */
	@c_2("effective_at")
	@a_2
	private String effectiveAt;
	@c_2("name")
	@a_2
	private String name;
	@c_2("symbol")
	@a_2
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
