/*
 * Pairs an Attribute with this package's List of options, read from the attribute and list keys;
 * each stays null if its key is missing.
 */
package com.obnomex.slide.userapp.model.attribute_remit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result
{

	@SerializedName("list")
	@Expose
	private List list;
	@SerializedName("attribute")
	@Expose
	private Attribute attribute;

	public List getList()
	{
		return list;
	}

	public void setList(List list)
	{
		this.list = list;
	}

	public Attribute getAttribute()
	{
		return attribute;
	}

	public void setAttribute(Attribute attribute)
	{
		this.attribute = attribute;
	}

}
