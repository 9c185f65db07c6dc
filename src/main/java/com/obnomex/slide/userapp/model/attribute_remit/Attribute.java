/*
 * Describes one attribute as five String fields that Gson fills from description, name,
 * input_type, selection_only and code, and forms the attribute half of this package's Result.
 */
package com.obnomex.slide.userapp.model.attribute_remit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attribute
{

	@SerializedName("description")
	@Expose
	private String description;
	@SerializedName("name")
	@Expose
	private String name;
	/**
	 * The annotation value, not the field name, fixes the JSON key, so renaming the field keeps
	 * parsing intact while changing input_type would not.
	 */
	@SerializedName("input_type")
	@Expose
	private String inputType;
	/**
	 * Kept as a String rather than a boolean; Gson's String adapter stores a JSON boolean or
	 * number here as its text.
	 */
	@SerializedName("selection_only")
	@Expose
	private String selectionOnly;
	@SerializedName("code")
	@Expose
	private String code;

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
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
