package com.obnomex.slide.userapp.model.countrylist;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

import java.io.Serializable;

/**
 * The four single-letter strings all start null and get no default here, so null-check each one
 * before use.
 */
public class Url implements Serializable {

	private static final long serialVersionUID = 5481119264655501196L;
	@c_2("l")
	@a_2
	private String l;
	@c_2("m")
	@a_2
	private String m;
	@c_2("o")
	@a_2
	private String o;
	@c_2("s")
	@a_2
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
