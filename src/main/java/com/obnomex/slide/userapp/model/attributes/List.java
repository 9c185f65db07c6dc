/*
 * Holds option strings for Gson: a none list plus one list for each two-letter JSON key, each
 * filled from the key of the same name. Every list starts empty, so a key missing from the
 * response leaves an empty list instead of null. Inside this package the name List means this
 * class, so the JDK type is written out as java.util.List.
 */
package com.obnomex.slide.userapp.model.attributes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class List implements Serializable
{

	private static final long serialVersionUID = 5281996741639703747L;

	@SerializedName("none")
	@Expose
	private java.util.List<String> none = new ArrayList<String>();	
	
	private ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();
	
	/**
	 * An explicit JSON null for any of these keys replaces the starting empty list with null, so
	 * only an absent key reliably gives an empty list.
	 */
	@SerializedName("ID")
	@Expose
	private java.util.List<String> ID = new ArrayList<String>();
	
	@SerializedName("SG")
	@Expose
	private java.util.List<String> SG = new ArrayList<String>();
	
	@SerializedName("MM")
	@Expose
	private java.util.List<String> MM = new ArrayList<String>();
	
	@SerializedName("MY")
	@Expose
	private java.util.List<String> MY = new ArrayList<String>();
	
	@SerializedName("BD")
	@Expose
	private java.util.List<String> BD = new ArrayList<String>();
	
	@SerializedName("HK")
	@Expose
	private java.util.List<String> HK = new ArrayList<String>();
	
	@SerializedName("CN")
	@Expose
	private java.util.List<String> CN = new ArrayList<String>();
	
	@SerializedName("IN")
	@Expose
	private java.util.List<String> IN = new ArrayList<String>();
	
	@SerializedName("US")
	@Expose
	private java.util.List<String> US = new ArrayList<String>();
	
	@SerializedName("PH")
	@Expose
	private java.util.List<String> PH = new ArrayList<String>();	

	public java.util.List<String> getBD()
	{
		return BD;
	}

	public java.util.List<String> getCN()
	{
		return CN;
	}

	public java.util.List<String> getHK()
	{
		return HK;
	}

	public java.util.List<String> getID()
	{
		return ID;
	}

	public java.util.List<String> getIN()
	{
		return IN;
	}

	public java.util.List<String> getMM()
	{
		return MM;
	}

	public java.util.List<String> getMY()
	{
		return MY;
	}

	public java.util.List<String> getNone()
	{
		return none;
	}

	public java.util.List<String> getPH()
	{
		return PH;
	}

	public ArrayList<ArrayList<String>> getResult()
	{
		return result;
	}

	public java.util.List<String> getSG()
	{
		return SG;
	}

	public java.util.List<String> getUS()
	{
		return US;
	}

	/**
	 * Java names are case-sensitive, so the parameter bD differs from the field BD and this plain
	 * assignment writes the field; the other uppercase setters work the same way.
	 */
	public void setBD(java.util.List<String> bD)
	{
		BD = bD;
	}

	public void setCN(java.util.List<String> cN)
	{
		CN = cN;
	}

	public void setHK(java.util.List<String> hK)
	{
		HK = hK;
	}

	public void setID(java.util.List<String> iD)
	{
		ID = iD;
	}

	public void setIN(java.util.List<String> iN)
	{
		IN = iN;
	}

	public void setMM(java.util.List<String> mM)
	{
		MM = mM;
	}

	public void setMY(java.util.List<String> mY)
	{
		MY = mY;
	}

	public void setNone(java.util.List<String> none)
	{
		this.none = none;
	}

	public void setPH(java.util.List<String> pH)
	{
		PH = pH;
	}

	public void setResult(ArrayList<ArrayList<String>> result)
	{
		this.result = result;
	}

	public void setSG(java.util.List<String> sG)
	{
		SG = sG;
	}

	public void setUS(java.util.List<String> uS)
	{
		US = uS;
	}

}
