package com.obnomex.slide.userapp.helper;

import android.content.Context;

/** Screen tracking for the salary screens (sent as {@link AppUtils#trackScreen}). */
public class Analytics {

    public static void trackScreen(Context context, String screenName) {
        AppUtils.trackScreen(context, screenName);
    }
}
