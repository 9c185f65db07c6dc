/*
 * Holds one rate entry: a name, a symbol and a rate, all as strings, together with the from and to
 * countrycurrency Result objects it relates.
 */
package com.obnomex.slide.userapp.model;

import com.obnomex.slide.userapp.model.countrycurrency.Result;

public class MoreRates {
	private String name;
	private String symbol;
	/**
	 * The rate is kept as text, so callers must parse it before arithmetic, and a non-numeric
	 * value fails at that parse, not here.
	 */
	private String rate;
	private Result countryCurrencyFrom;
	private Result countryCurrencyTo;

	public static final String OBJ_NAME = "MoreRates";

	public Result getCountryCurrencyFrom() {
		return countryCurrencyFrom;
	}

	public Result getCountryCurrencyTo() {
		return countryCurrencyTo;
	}

	public String getName() {
		return name;
	}

	public String getRate() {
		return rate;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setCountryCurrencyFrom(Result countryCurrencyFrom) {
		this.countryCurrencyFrom = countryCurrencyFrom;
	}

	public void setCountryCurrencyTo(Result countryCurrencyTo) {
		this.countryCurrencyTo = countryCurrencyTo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
}
