/*
 * Groups a name with a list of PayTransactionItem entries.
 */
package com.obnomex.slide.userapp.model;

import java.util.ArrayList;

public class PayTransaction {

	private String name;
	private ArrayList<PayTransactionItem> item;

	public static final String OBJ_NAME = "PayTransaction";

	public ArrayList<PayTransactionItem> getItem() {
		// Returns the stored list itself, so changes a caller makes to it change this object; it
		// is null until setItem is called.
		return item;
	}

	public String getName() {
		return name;
	}

	public void setItem(ArrayList<PayTransactionItem> item) {
		this.item = item;
	}

	public void setName(String name) {
		this.name = name;
	}
}
