/*
 * Serializable holder of four strings that Gson reads from the keys l, m, o and s of a flag's url
 * object, with one getter and setter each.
 */
package com.obnomex.slide.userapp.model.countrylist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Url implements Serializable {

	/**
	 * Fixed so that stored copies keep loading after this class changes.
	 */
	private static final long serialVersionUID = 5481119264655501196L;
	@SerializedName("l")
	@Expose
	private String l;
	@SerializedName("m")
	@Expose
	private String m;
	@SerializedName("o")
	@Expose
	private String o;
	@SerializedName("s")
	@Expose
	private String s;

	public String getL() {
		return this.l;
	}

	public String getM() {
		return this.m;
	}

	public String getO() {
		return this.o;
	}

	public String getS() {
		return this.s;
	}

	public void setL(final String l) {
		this.l = l;
	}

	public void setM(final String m) {
		this.m = m;
	}

	public void setO(final String o) {
		this.o = o;
	}

	public void setS(final String s) {
		this.s = s;
	}
}
