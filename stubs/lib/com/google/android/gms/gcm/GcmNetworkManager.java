// Stand-in for Google Cloud Messaging of Google Play services (com.google.android.gms.gcm,
// play-services-gcm), because the registry does not serve it. Only what the app's code and the
// job queue library call. Scheduled tasks are started at once on their service.
package com.google.android.gms.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/** Schedules tasks on their services (here: starts them at once) and cancels them. */
public class GcmNetworkManager {
    private static GcmNetworkManager sInstance;
    private final Context mContext;

    private GcmNetworkManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized GcmNetworkManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GcmNetworkManager(context);
        }
        return sInstance;
    }

    public void schedule(Task task) {
        Intent intent = new Intent().setComponent(new ComponentName(mContext, task.getServiceName()));
        intent.putExtra(GcmTaskService.EXTRA_TAG, task.getTag());
        intent.putExtra(GcmTaskService.EXTRA_EXTRAS, task.getExtras());
        mContext.startService(intent);
    }

    /** Started tasks cannot be called back; nothing is pending here. */
    public void cancelAllTasks(Class<? extends GcmTaskService> service) {
    }

    public void cancelTask(String tag, Class<? extends GcmTaskService> service) {
    }
}
