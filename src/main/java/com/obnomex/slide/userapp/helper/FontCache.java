package com.obnomex.slide.userapp.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Loads each font asset once per instance. HashMap is unsynchronised, so use one thread, such as
 * the UI thread.
 */
public class FontCache {
    private HashMap<String, Typeface> typefaceCache;
    private Context context;

    public FontCache(Context context) {
        this.context = context;
        typefaceCache = new HashMap<>();
    }

    public void applyDefaultFont(TextView textView) {
        applyFont(textView, "BebasNeue.otf");//Change default font here
    }
    public void applyFont(TextView textView, String name) {
        Typeface typeface = typefaceCache.get(name); //Get the cached font for the specified name
        if(typeface == null) {
            // On failure the TextView keeps its current font and nothing is cached, so the next
            // call tries the asset again.
            try { //If its not cached, create a new font based on the specified name
                typeface = Typeface.createFromAsset(context.getAssets(), name);
                if(typeface != null) {
                    textView.setTypeface(typeface); //Apply the new font to the specified TextView
                    typefaceCache.put(name, typeface); //Cache the font for later usage
                }
            } catch(Exception e1) {
                e1.printStackTrace();
            }
        } else {
            textView.setTypeface(typeface); //Apply the cached font to the specified TextView
        }
    }
}
