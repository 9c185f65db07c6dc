// Stand-in for the CameraModule library (com.yalantis.cameramodule), because the registry does
// not serve it. Only what the app's code calls.
package com.yalantis.cameramodule;

import android.content.Context;

import com.yalantis.cameramodule.manager.SharedPrefManager;

/** Sets the module's managers up once for the application. Use the single instance {@link #i}. */
public enum ManagerInitializer {
    i;

    public void init(Context context) {
        SharedPrefManager.i.init(context);
    }
}
