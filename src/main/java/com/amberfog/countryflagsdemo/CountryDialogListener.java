package com.amberfog.countryflagsdemo;

/**
 * Told of each country the user picks afterwards.
 */
public interface CountryDialogListener {
    void onCountryChanged(CountryItem country);
}
