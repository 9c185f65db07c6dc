package com.obnomex.slide.userapp.helper;

import android.content.Context;

/** Opens a URL outside the app (see {@link LinkHelper}). */
public class UrlUtils {

    public static void openUrl(Context context, String url) {
        LinkHelper.openLink(context, url);
    }
}
