/*
 * Holds an image entry of a name and a Url, which Gson binds to the keys name and url; Java
 * serialization can also write it.
 */
package com.obnomex.slide.userapp.model.agent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obnomex.slide.userapp.model.newuserlogin.Url;

import java.io.Serializable;

public class ProfileImageUrl implements Serializable
{

	private static final long serialVersionUID = -7567713807989604308L;

	@SerializedName("name")
    @Expose
    private String name;
	
	/**
	 * Java serialization of this object also writes this Url, so Url must be Serializable or
	 * writing fails.
	 */
	@SerializedName("url")
    @Expose
    private Url url;

	
	public String getName()
	{
		return name;
	}

	public Url getUrl()
	{
		return url;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setUrl(Url url)
	{
		this.url = url;
	}
	
}
