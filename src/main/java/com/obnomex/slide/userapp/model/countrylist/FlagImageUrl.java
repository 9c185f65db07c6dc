/*
 * Gson model of a country flag entry, pairing a name with a Url object read from the nested url
 * key.
 */
package com.obnomex.slide.userapp.model.countrylist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlagImageUrl implements Serializable {

	private static final long serialVersionUID = 8586669223170779540L;

	@SerializedName("name")
	@Expose
	private String name;
	/**
	 * Null when the JSON omits url, so callers must check it before reading its values.
	 */
	@SerializedName("url")
	@Expose
	private Url url;

	public String getName() {
		return this.name;
	}

	public Url getUrl() {
		return this.url;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setUrl(final Url url) {
		this.url = url;
	}
}
