/*
 * Pairs an Attribute with its List of options, read from the attribute and list keys; it
 * implements Serializable, and both nested classes implement it too.
 */
package com.obnomex.slide.userapp.model.attributes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Result implements Serializable
{

	private static final long serialVersionUID = -5098353510785520409L;

	@SerializedName ("list")
	@Expose
	private List list;
	
	@SerializedName ("attribute")
	@Expose
	private Attribute attribute;

	public List getList()
	{
		return list;
	}

	public Attribute getAttribute()
	{
		return attribute;
	}

	public void setList(List list)
	{
		this.list = list;
	}

	public void setAttribute(Attribute attribute)
	{
		this.attribute = attribute;
	}	
		
}
