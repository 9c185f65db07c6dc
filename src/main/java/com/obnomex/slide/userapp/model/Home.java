/*
 * Holds one item with a name, an image resource int, a position and a display order. The two ints
 * position and displayOrder are kept separately and both default to 0; nothing here sorts or
 * compares items by either.
 */
package com.obnomex.slide.userapp.model;

public class Home {
	private String name;
	private int imgResourceId;
	private int position;
	private int displayOrder;

	public static final String OBJ_NAME = "Home";
	
	public int getDisplayOrder() {
		return displayOrder;
	}

	public int getImgResourceId() {
		return imgResourceId;
	}

	public String getName() {
		return name;
	}

	public int getPosition() {
		return position;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public void setImgResourceId(int imgResourceId) {
		this.imgResourceId = imgResourceId;
	}

	public void setName(String name) {
		this.name = name;
	}
	public void setPosition(int position) {
		this.position = position;
	}
}
