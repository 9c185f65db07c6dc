package com.amberfog.countryflagsdemo;

import java.util.Locale;

/**
 * One country of the country picker: its ISO code, its name and its international dialing code
 * ("+65"), shown with its flag.
 */
public class CountryItem {

    private final String countryCode;
    private final String name;
    private final int dialingNumber;
    private String label;

    public CountryItem(String countryCode, int dialingNumber) {
        this.countryCode = countryCode.toLowerCase(Locale.US);
        this.dialingNumber = dialingNumber;
        this.name = new Locale("", countryCode.toUpperCase(Locale.US)).getDisplayCountry();
        this.label = getDialingCode();
    }

    /** The ISO 3166 code in lower case, such as "sg". */
    public String getCountryCode() {
        return countryCode;
    }

    /** The dialing code with its plus sign, such as "+65". */
    public String getDialingCode() {
        return "+" + dialingNumber;
    }

    /** The dialing code as a number, such as 65. */
    public int getDialingNumber() {
        return dialingNumber;
    }

    public String getName() {
        return name;
    }

    /**
     * The flag as the pair of regional indicator symbols for the ISO code, which fonts draw as
     * the country's flag.
     */
    public String getFlag() {
        String upper = countryCode.toUpperCase(Locale.US);
        StringBuilder flag = new StringBuilder();
        for (int i = 0; i < upper.length(); i++) {
            flag.appendCodePoint(0x1F1E6 + (upper.charAt(i) - 'A'));
        }
        return flag.toString();
    }

    void setLabel(String label) {
        this.label = label;
    }

    /** What the picker row shows. */
    @Override
    public String toString() {
        return label;
    }
}
