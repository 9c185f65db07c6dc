/*
 * Pairs a name with an image resource int, which stay null and 0 until their setters are called.
 */
package com.obnomex.slide.userapp.model;

public class NewTransaction {

	private int imgResourceId;
	private String name;

	public static final String OBJ_NAME = "NewTransaction";

	public int getImgResourceId() {
		return imgResourceId;
	}

	public String getName() {
		return name;
	}

	public void setImgResourceId(int imgResourceId) {
		this.imgResourceId = imgResourceId;
	}

	public void setName(String name) {
		this.name = name;
	}
}
