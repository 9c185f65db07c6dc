package com.obnomex.slide.userapp.model;

/**
 * Pairs a title with an image resource id; the id is 0 and the title null until set.
 */
public class ImageItem {
	private String imageTitle;
	private int ImageResourceID;

	public static final String OBJ_NAME = "ImageItem";

	/**
	 * @return the ImageResourceID
	 */
	public int getImageResourceID() {
		return ImageResourceID;
	}
	/**
	 * @return the imageTitle
	 */
	public String getImageTitle() {
		return imageTitle;
	}
	/**
	 * @param ImageResourceID the ImageResourceID to set
	 */
	public void setImageResourceID(int ImageResourceID) {
		this.ImageResourceID = ImageResourceID;
	}
	/**
	 * @param imageTitle the imageTitle to set
	 */
	public void setImageTitle(String imageTitle) {
		this.imageTitle = imageTitle;
	}
}
