// Stand-in for Google Cloud Messaging of Google Play services (com.google.android.gms.gcm,
// play-services-gcm), because the registry does not serve it. Only what the app's code and the
// job queue library call. Scheduled tasks are started at once on their service.
package com.google.android.gms.gcm;

import android.app.Service;
import android.os.Bundle;

/** A task run once, within a window of seconds from now. */
public class OneoffTask extends Task {
    private final long mWindowStart;
    private final long mWindowEnd;

    OneoffTask(Builder builder) {
        super(builder.mTag, builder.mServiceName, builder.mExtras, builder.mPersisted, builder.mRequiredNetwork);
        mWindowStart = builder.mWindowStart;
        mWindowEnd = builder.mWindowEnd;
    }

    public long getWindowStart() {
        return mWindowStart;
    }

    public long getWindowEnd() {
        return mWindowEnd;
    }

    /** Builds a {@link OneoffTask}. */
    public static class Builder {
        private String mTag;
        private String mServiceName;
        private Bundle mExtras;
        private boolean mPersisted;
        private int mRequiredNetwork = NETWORK_STATE_CONNECTED;
        private long mWindowStart;
        private long mWindowEnd;

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setService(Class<? extends GcmTaskService> service) {
            mServiceName = service.getName();
            return this;
        }

        public Builder setExtras(Bundle extras) {
            mExtras = extras;
            return this;
        }

        public Builder setPersisted(boolean persisted) {
            mPersisted = persisted;
            return this;
        }

        public Builder setRequiredNetwork(int requiredNetwork) {
            mRequiredNetwork = requiredNetwork;
            return this;
        }

        public Builder setExecutionWindow(long windowStartSeconds, long windowEndSeconds) {
            mWindowStart = windowStartSeconds;
            mWindowEnd = windowEndSeconds;
            return this;
        }

        public OneoffTask build() {
            return new OneoffTask(this);
        }
    }
}
