// Stand-in for the LocalizationActivity library (com.akexorcist.localizationactivity), because
// the registry does not serve it. Only what the app's code calls.
package com.akexorcist.localizationactivity;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/** Keeps the app's chosen language (a language code such as "en" or "my") in preferences. */
public class LanguageSetting {
    private static final String PREFERENCE_NAME = "localization_activity";
    private static final String KEY_LANGUAGE = "language";
    private static String defaultLanguage = Locale.ENGLISH.getLanguage();
    private static String currentLanguage;

    public static void setDefaultLanguage(String language) {
        defaultLanguage = language;
    }

    public static String getDefaultLanguage() {
        return defaultLanguage;
    }

    /** Saves the language and makes it the current one. */
    public static void setLanguage(Context context, String language) {
        currentLanguage = language;
        prefs(context).edit().putString(KEY_LANGUAGE, language).apply();
    }

    /** The saved language, else the default one. */
    public static String getLanguage(Context context) {
        currentLanguage = prefs(context).getString(KEY_LANGUAGE, defaultLanguage);
        return currentLanguage;
    }

    /** The current language as last saved or read, else the default one. */
    public static String getLanguage() {
        return currentLanguage != null ? currentLanguage : defaultLanguage;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
