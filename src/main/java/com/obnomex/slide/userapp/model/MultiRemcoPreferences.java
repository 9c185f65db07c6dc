/*
 * Keeps a set of choices that Java serialization can write and restore as one object: two
 * selection indices, a calculation direction, from and to amounts, from and to currency
 * selections, and a filter. Plain accessors read and write each value. Only the filter getter does
 * more, creating the filter on first request.
 */
package com.obnomex.slide.userapp.model;

import java.io.Serializable;

public class MultiRemcoPreferences implements Serializable {

	/**
	 * A fixed serialVersionUID lets instances written earlier still deserialize after compatible
	 * field changes; changing this number makes them fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = -364510369028813682L;

	private int selectedDelTimeInt = 0;
	
	private int selectedColModeInt = 0;

	/**
	 * Starts as "from"; the setter stores any string, null included, without checking it.
	 */
	private String directionCalc = "from";
	
	public static final String OBJ_NAME = "MultiRemcoPreferences";

	/**
	 * Java serialization writes this referenced object too, so if FilterMultiRemit is not
	 * serializable at runtime, writing an instance with a non-null filter throws
	 * NotSerializableException.
	 */
	private FilterMultiRemit filterMultiRemit;

	/**
	 * These two amounts have no access modifier, so classes in the same package can read and
	 * change them directly, bypassing the setters.
	 */
	double fromAmountWithDisplayRate = 0d;

	double toAmountWithDisplayRate = 0d;

	private int fromCurrencySelection = 0;

	private int toCurrencySelection = 0;

	public String getDirectionCalc() {
		return directionCalc;
	}

	public FilterMultiRemit getFilterMultiRemit() {
		// Lazily creates the filter so callers never get null. A fresh instance, a deserialized
		// one without a filter, or one after setFilterMultiRemit(null) each get a new default
		// filter here, which is then kept for later calls.
		if (this.filterMultiRemit == null) {
			filterMultiRemit = new FilterMultiRemit();
		}
		return filterMultiRemit;
	}

	public double getFromAmountWithDisplayRate() {
		return fromAmountWithDisplayRate;
	}

	public int getFromCurrencySelection() {
		return fromCurrencySelection;
	}

	public int getSelectedColModeInt() {
		return selectedColModeInt;
	}

	public int getSelectedDelTimeInt() {
		return selectedDelTimeInt;
	}

	public double getToAmountWithDisplayRate() {
		return toAmountWithDisplayRate;
	}

	public int getToCurrencySelection() {
		return toCurrencySelection;
	}

	public void setDirectionCalc(String directionCalc) {
		this.directionCalc = directionCalc;
	}

	public void setFilterMultiRemit(FilterMultiRemit filterMultiRemit) {
		this.filterMultiRemit = filterMultiRemit;
	}

	public void setFromAmountWithDisplayRate(double fromAmountWithDisplayRate) {
		this.fromAmountWithDisplayRate = fromAmountWithDisplayRate;
	}

	public void setFromCurrencySelection(int fromCurrencySelection) {
		this.fromCurrencySelection = fromCurrencySelection;
	}

	public void setSelectedColModeInt(int selectedColModeInt) {
		this.selectedColModeInt = selectedColModeInt;
	}

	public void setSelectedDelTimeInt(int selectedDelTimeInt) {
		this.selectedDelTimeInt = selectedDelTimeInt;
	}

	public void setToAmountWithDisplayRate(double toAmountWithDisplayRate) {
		this.toAmountWithDisplayRate = toAmountWithDisplayRate;
	}

	public void setToCurrencySelection(int toCurrencySelection) {
		this.toCurrencySelection = toCurrencySelection;
	}
}
