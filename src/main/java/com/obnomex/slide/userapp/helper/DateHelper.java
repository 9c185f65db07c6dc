package com.obnomex.slide.userapp.helper;

import java.text.DateFormatSymbols;
import java.util.Locale;

/** Month names for the statement lists. */
public class DateHelper {

    /** The short name of the month (1 = January), e.g. "Jan"; "" for a number out of range. */
    public static String getMonthName(int month) {
        String[] names = DateFormatSymbols.getInstance(Locale.getDefault()).getShortMonths();
        return month >= 1 && month <= 12 ? names[month - 1] : "";
    }

    /** The short name of the month (1 = January) in capitals, e.g. "JAN". */
    public static String capitalize(int month) {
        return getMonthName(month).toUpperCase(Locale.getDefault());
    }
}
