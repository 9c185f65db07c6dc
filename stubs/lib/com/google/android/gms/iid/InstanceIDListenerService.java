// Stand-in for Instance ID of Google Play services (com.google.android.gms.iid, play-services-iid),
// because the registry does not serve it. Only what the app's code calls. There is no Google
// Play services here, so no token can be had.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Told when this instance's token must be fetched again. */
public class InstanceIDListenerService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
