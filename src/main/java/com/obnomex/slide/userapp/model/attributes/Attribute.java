/*
 * Describes one attribute with the same five String fields and JSON keys as the attribute_remit
 * Attribute, but implements Serializable so it can be written as part of a serialized Result.
 */
package com.obnomex.slide.userapp.model.attributes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Attribute implements Serializable
{

	/**
	 * Java serialization checks this id on reading, so changing it makes earlier serialized
	 * instances unreadable; Gson skips it because it is static.
	 */
	private static final long serialVersionUID = -3283888036211385734L;

	@SerializedName("name")
	@Expose
	private String name;

	@SerializedName("description")
	@Expose
	private String description;

	@SerializedName("input_type")
	@Expose
	private String inputType;

	@SerializedName("selection_only")
	@Expose
	private String selectionOnly;

	@SerializedName("code")
	@Expose
	private String code;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getInputType()
	{
		return inputType;
	}

	public void setInputType(String inputType)
	{
		this.inputType = inputType;
	}

	public String getSelectionOnly()
	{
		return selectionOnly;
	}

	public void setSelectionOnly(String selectionOnly)
	{
		this.selectionOnly = selectionOnly;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

}
