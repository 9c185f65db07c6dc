/*
 * Serializable Gson envelope for a country listing: a message, a status code, a total and a list
 * of countrylist Result entries, each carrying flag and language data.
 */
package com.obnomex.slide.userapp.model.countrylist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CountryList implements Serializable {

	private static final long serialVersionUID = -4260282790648951938L;
	@SerializedName("message")
	@Expose
	private Object message;
	@SerializedName("result")
	@Expose
	private List<Result> result = new ArrayList<>();
	@SerializedName("status_code")
	@Expose
	private int statusCode;
	/**
	 * Read on its own from JSON and never checked against the size of result.
	 */
	@SerializedName("total")
	@Expose
	private int total;

	public Object getMessage() {
		return this.message;
	}

	public List<Result> getResult() {
		return this.result;
	}

	public int getStatusCode() {
		return this.statusCode;
	}

	public int getTotal() {
		return this.total;
	}

	public void setMessage(final Object object) {
		this.message = object;
	}

	public void setResult(final List<Result> result) {
		this.result = result;
	}

	public void setStatusCode(final int statusCode) {
		this.statusCode = statusCode;
	}

	public void setTotal(final int total) {
		this.total = total;
	}
}
