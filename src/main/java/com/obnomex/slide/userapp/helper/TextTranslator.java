package com.obnomex.slide.userapp.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows Burmese text in the font the user chose. The app's texts are Unicode; a user who picked
 * the Zawgyi font (AppPreferences.isUnicode() false) gets them converted to the Zawgyi encoding,
 * which such phones render. Texts without Burmese letters, and all texts for Unicode users, stay
 * as they are.
 */
public class TextTranslator {

    private static TextTranslator instance;
    private final Context context;

    private TextTranslator(Context context) {
        this.context = context == null ? null
                : (context.getApplicationContext() == null ? context : context.getApplicationContext());
    }

    public static synchronized TextTranslator getInstance(Context context) {
        if (instance == null || (instance.context == null && context != null)) instance = new TextTranslator(context);
        return instance;
    }

    /** The translator made before with a context, else one on the running application. */
    public static synchronized TextTranslator getInstance() {
        if (instance == null || instance.context == null) instance = new TextTranslator(UserSession.currentApplication());
        return instance;
    }

    private boolean zawgyi() {
        if (context == null) return false;
        try {
            return !AppPreferences.getInstance(context).isUnicode();
        } catch (Exception e) {
            return false;
        }
    }

    /** The text in the user's font. */
    public String translate(String text) {
        if (text == null || !zawgyi() || !hasBurmese(text)) return text;
        return toZawgyi(text);
    }

    /** Converts the text of the view, and of all text views inside it. */
    public void translate(View view) {
        if (view == null || !zawgyi()) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            if (tv.getText() != null) tv.setText(translate(tv.getText().toString()));
            if (tv.getHint() != null) tv.setHint(translate(tv.getHint().toString()));
        } else if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) translate(g.getChildAt(i));
        }
    }

    /** Converts the texts of the views. */
    public void translate(View first, View second, View... more) {
        translate(first);
        translate(second);
        translateViews(more);
    }

    /** Converts the texts of the views. */
    public void translateViews(View... views) {
        if (views == null) return;
        for (View v : views) translate(v);
    }

    private static boolean hasBurmese(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '\u1000' && c <= '\u109F') return true;
        }
        return false;
    }

    /**
     * Unicode to Zawgyi: the medials and signs that Zawgyi keeps at other code points are
     * mapped, and the vowel sign E and medial RA, which Zawgyi writes before the consonant, are
     * moved in front of it.
     */
    static String toZawgyi(String text) {
        String s = text
                .replace("\u104E\u1004\u103A\u1038", "\u104E")
                .replace("\u103A", "\u1039")      // asat
                .replace("\u103B", "\u103A")      // medial ya
                .replace("\u103C", "\u103B")      // medial ra
                .replace("\u103D", "\u103C")      // medial wa
                .replace("\u103E", "\u103D")      // medial ha
                .replace("\u103F", "\u1086");     // great sa
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            boolean consonant = c >= '\u1000' && c <= '\u1021';
            if (consonant) {
                int j = i + 1;
                StringBuilder medials = new StringBuilder();
                boolean ra = false;
                while (j < s.length() && (s.charAt(j) == '\u103A' || s.charAt(j) == '\u103B'
                        || s.charAt(j) == '\u103C' || s.charAt(j) == '\u103D')) {
                    if (s.charAt(j) == '\u103B') ra = true;
                    else medials.append(s.charAt(j));
                    j++;
                }
                boolean e = j < s.length() && s.charAt(j) == '\u1031';
                if (e) out.append('\u1031');
                if (ra) out.append('\u103B');
                out.append(c).append(medials);
                i = e ? j + 1 : j;
            } else {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }
}
