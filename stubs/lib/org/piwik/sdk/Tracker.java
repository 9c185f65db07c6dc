// Stand-in for the Piwik Android SDK (org.piwik.sdk), because the registry does not serve it.
// Only what the app's code calls. It sends nothing: it keeps the tracker settings only.
package org.piwik.sdk;

/** Tracks the visits of one site on one server. */
public class Tracker {
    private final Piwik mPiwik;
    private final String mApiUrl;
    private final int mSiteId;

    Tracker(Piwik piwik, String apiUrl, int siteId) {
        mPiwik = piwik;
        mApiUrl = apiUrl;
        mSiteId = siteId;
    }

    public String getAPIUrl() {
        return mApiUrl;
    }

    public int getSiteId() {
        return mSiteId;
    }
}
