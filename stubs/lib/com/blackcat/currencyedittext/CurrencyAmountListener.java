// Stand-in for a type of the CurrencyEditText library (com.blackcat.currencyedittext), because the
// registry does not serve it. Only what the app's code calls; names taken from what callers do.
package com.blackcat.currencyedittext;

/** Told what happened to an amount typed into a currency field. */
public interface CurrencyAmountListener {

    /** Editing ended (done key or focus left). */
    void onEditDone();

    /** The amount was below the minimum and was raised to it. */
    void onBelowMinimum();

    /** The amount is within the allowed range. */
    void onWithinRange();

    /** The amount was above the maximum and was lowered to it. */
    void onAboveMaximum();

    /** The raw value was parsed anew from the text. */
    void onValueChanged();
}
