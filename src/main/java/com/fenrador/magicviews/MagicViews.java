package com.fenrador.magicviews;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The custom fonts of the app's text views: set once at start the assets folder the font files
 * are in; {@link #getTypeface} then loads a font of that folder (once, then from memory).
 */
public final class MagicViews {

    private static String fontFolder = "";
    private static final Map<String, Typeface> CACHE = new HashMap<>();

    private MagicViews() {
    }

    /** The assets folder of the font files (e.g. "Fonts"). */
    public static synchronized void setFontFolderPath(Context context, String folder) {
        fontFolder = folder == null ? "" : folder.replaceAll("/+$", "");
        CACHE.clear();
    }

    public static String getFontFolderPath() {
        return fontFolder;
    }

    /** The font file of the folder as a typeface; null when it cannot be loaded. */
    public static synchronized Typeface getTypeface(Context context, String fileName) {
        if (context == null || fileName == null) return null;
        Typeface t = CACHE.get(fileName);
        if (t != null) return t;
        try {
            String path = fontFolder.isEmpty() ? fileName : fontFolder + "/" + fileName;
            t = Typeface.createFromAsset(context.getAssets(), path);
            CACHE.put(fileName, t);
        } catch (Exception e) {
            t = null;
        }
        return t;
    }
}
