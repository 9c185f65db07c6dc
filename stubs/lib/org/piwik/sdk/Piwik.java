// Stand-in for the Piwik Android SDK (org.piwik.sdk), because the registry does not serve it.
// Only what the app's code calls. It sends nothing: it keeps the tracker settings only.
package org.piwik.sdk;

import android.content.Context;

/** Makes trackers for a Piwik server. */
public class Piwik {
    private static Piwik sInstance;
    private final Context mContext;

    private Piwik(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized Piwik getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Piwik(context);
        }
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    /** A tracker for the site on the server at the API URL. */
    public Tracker newTracker(String trackerUrl, int siteId) {
        return new Tracker(this, trackerUrl, siteId);
    }
}
