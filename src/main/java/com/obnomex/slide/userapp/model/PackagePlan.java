/*
 * Holds one plan row: left and right column texts and the billerconfig Product they describe. The
 * product stays null until set.
 */
package com.obnomex.slide.userapp.model;

import com.obnomex.slide.userapp.model.billerconfig.Product;

public class PackagePlan {
	private String columnFieldLeft;
	private String columnFieldRight;
	private Product product;
	
	public static final String OBJ_NAME = "PackagePlan";
	
	public String getColumnFieldLeft() {
		return columnFieldLeft;
	}

	public String getColumnFieldRight() {
		return columnFieldRight;
	}

	public Product getProduct() {
		return product;
	}

	public void setColumnFieldLeft(String columnFieldLeft) {
		this.columnFieldLeft = columnFieldLeft;
	}

	public void setColumnFieldRight(String columnFieldRight) {
		this.columnFieldRight = columnFieldRight;
	}

	public void setProduct(Product product) {
		this.product = product;
	}
}
