// Stand-in for Google Cloud Messaging of Google Play services (com.google.android.gms.gcm,
// play-services-gcm), because the registry does not serve it. Only what the app's code and the
// job queue library call. Scheduled tasks are started at once on their service.
package com.google.android.gms.gcm;

import android.os.Bundle;

/** A piece of work for a {@link GcmTaskService}, known by its tag. */
public abstract class Task {
    public static final int NETWORK_STATE_CONNECTED = 0;
    public static final int NETWORK_STATE_UNMETERED = 1;
    public static final int NETWORK_STATE_ANY = 2;

    private final String mTag;
    private final String mServiceName;
    private final Bundle mExtras;
    private final boolean mPersisted;
    private final int mRequiredNetwork;

    protected Task(String tag, String serviceName, Bundle extras, boolean persisted, int requiredNetwork) {
        mTag = tag;
        mServiceName = serviceName;
        mExtras = extras;
        mPersisted = persisted;
        mRequiredNetwork = requiredNetwork;
    }

    public String getTag() {
        return mTag;
    }

    public String getServiceName() {
        return mServiceName;
    }

    public Bundle getExtras() {
        return mExtras;
    }

    public boolean isPersisted() {
        return mPersisted;
    }

    public int getRequiredNetwork() {
        return mRequiredNetwork;
    }
}
