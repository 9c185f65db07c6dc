/*
 * Holds one profile entry: activation and default flags, text fields, an image string and resource
 * int, and a type int. The fields are public as well as having accessors, so any code can change
 * them directly without the setters.
 */
package com.obnomex.slide.userapp.model;

public class MyProfileItem {
	public boolean activated;
	/**
	 * Because the boolean is named isDefault, its getter is isDefault() and its setter setDefault;
	 * both flags start false.
	 */
	public boolean isDefault;
	public String detail;
	public String detailprofile;
	public String ewalletid;
	public String imgProfile;
	public int imgResourceId;
	public String name;
	public String profile;
	/**
	 * Defaults to 0 until set, and any int is stored.
	 */
	public int type;

	public String getDetail() {
		return detail;
	}

	public String getDetailprofile() {
		return detailprofile;
	}

	public String getEwalletid() {
		return ewalletid;
	}

	public String getImgProfile() {
		return imgProfile;
	}

	public int getImgResourceId() {
		return imgResourceId;
	}

	public String getName() {
		return name;
	}

	public String getProfile() {
		return profile;
	}

	public int getType() {
		return type;
	}

	public boolean isActivated() {
		return activated;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setActivated(boolean activated) {
		this.activated = activated;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setDetailprofile(String detailprofile) {
		this.detailprofile = detailprofile;
	}

	public void setEwalletid(String ewalletid) {
		this.ewalletid = ewalletid;
	}

	public void setImgProfile(String imgProfile) {
		this.imgProfile = imgProfile;
	}

	public void setImgResourceId(int imgResourceId) {
		this.imgResourceId = imgResourceId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public void setType(int type) {
		this.type = type;
	}
}
