// Stand-in for the CameraModule library (com.yalantis.cameramodule), because the registry does
// not serve it. Only what the app's code calls.
package com.yalantis.cameramodule.interfaces;

/** Told where a photo was saved. */
public interface PhotoSavedListener {
    void photoSaved(String path, String name);
}
