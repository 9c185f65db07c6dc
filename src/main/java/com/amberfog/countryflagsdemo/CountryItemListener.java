package com.amberfog.countryflagsdemo;

/**
 * Told of the country the picker shows once its list is loaded (the default country, or the
 * first one).
 */
public interface CountryItemListener {
    void onCountrySelected(CountryItem country);
}
