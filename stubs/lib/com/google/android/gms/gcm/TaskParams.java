// Stand-in for Google Cloud Messaging of Google Play services (com.google.android.gms.gcm,
// play-services-gcm), because the registry does not serve it. Only what the app's code and the
// job queue library call. Scheduled tasks are started at once on their service.
package com.google.android.gms.gcm;

import android.os.Bundle;

/** The tag and extras of a task being run. */
public class TaskParams {
    private final String mTag;
    private final Bundle mExtras;

    public TaskParams(String tag) {
        this(tag, null);
    }

    public TaskParams(String tag, Bundle extras) {
        mTag = tag;
        mExtras = extras;
    }

    public String getTag() {
        return mTag;
    }

    public Bundle getExtras() {
        return mExtras;
    }
}
