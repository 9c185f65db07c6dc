// Stand-in for the LocalizationActivity library (com.akexorcist.localizationactivity), because
// the registry does not serve it. Only what the app's code calls.
package com.akexorcist.localizationactivity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.Locale;

/**
 * An activity that shows its texts in the language saved by {@link LanguageSetting}; changing
 * the language saves it and recreates the activity.
 */
public class LocalizationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyLocale(LanguageSetting.getLanguage(this));
        super.onCreate(savedInstanceState);
    }

    public void setLanguage(String language) {
        if (language == null || language.equalsIgnoreCase(getLanguage())) {
            return;
        }
        onBeforeLocaleChanged();
        LanguageSetting.setLanguage(this, language);
        applyLocale(language);
        recreate();
        onAfterLocaleChanged();
    }

    public void setLanguage(Locale locale) {
        setLanguage(locale.getLanguage());
    }

    public String getLanguage() {
        return LanguageSetting.getLanguage(this);
    }

    public Locale getCurrentLanguage() {
        return new Locale(getLanguage());
    }

    public void onBeforeLocaleChanged() {
    }

    public void onAfterLocaleChanged() {
    }

    @SuppressWarnings("deprecation")
    private void applyLocale(String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = getBaseContext().getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
