/*
 * Wraps the attribute response as a list of Result entries with message and status_code, and
 * carries six public code strings. It implements Serializable, so every nested value must also be
 * serializable.
 */
package com.obnomex.slide.userapp.model.attributes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Attributes implements Serializable
{

	private static final long serialVersionUID = -1879665962366739447L;
	
	/**
	 * Gson skips static fields, so these constants never take part in parsing, and nothing in this
	 * class reads them.
	 */
	public static final String CODE_RELATIONSHIP = "relationship_to_sender";
	public static final String CODE_OCCUPATION = "occupation";
	public static final String CODE_NATIONALITY = "nationality";
	public static final String CODE_NATURE_BUSINESS = "nature_business";
	public static final String CODE_INCOME_SOURCE = "income_source";
	public static final String CODE_ID_TYPE = "id_type";
	
	/**
	 * Typed as Object, so Gson stores a String, Double, Boolean, list or map depending on the
	 * JSON; for Java serialization that runtime value must also be Serializable.
	 */
	@SerializedName ("message")
	@Expose
	private Object message;
	
	@SerializedName ("result")
	@Expose
	private java.util.List<Result> result = new ArrayList<Result>();
	
	@SerializedName ("status_code")
	@Expose
	private int statusCode;

	public Object getMessage()
	{
		return message;
	}

	public java.util.List<Result> getResult()
	{
		return result;
	}

	public int getStatusCode()
	{
		return statusCode;
	}

	public void setMessage(Object message)
	{
		this.message = message;
	}

	public void setResult(java.util.List<Result> result)
	{
		this.result = result;
	}

	public void setStatusCode(int statusCode)
	{
		this.statusCode = statusCode;
	}


}
