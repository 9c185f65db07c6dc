// Stand-in for Instance ID of Google Play services (com.google.android.gms.iid, play-services-iid),
// because the registry does not serve it. Only what the app's code calls. There is no Google
// Play services here, so no token can be had.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

/** This app instance's identity for push messaging. */
public class InstanceID {
    private static InstanceID sInstance;
    private final String mId = UUID.randomUUID().toString();

    public static synchronized InstanceID getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new InstanceID();
        }
        return sInstance;
    }

    public String getId() {
        return mId;
    }

    /** Always fails here: the token comes from Google Play services, which this machine lacks. */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
