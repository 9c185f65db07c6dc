/*
 * Holds the none array of None entries; inside this package the name List means this class, so the
 * JDK list type is written as java.util.List.
 */
package com.obnomex.slide.userapp.model.attribute_remit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class List
{

	@SerializedName("none")
	@Expose
	private java.util.List<None> none = new ArrayList<None>();

	public java.util.List<None> getNone()
	{
		return none;
	}

	public void setNone(java.util.List<None> none)
	{
		this.none = none;
	}

}
