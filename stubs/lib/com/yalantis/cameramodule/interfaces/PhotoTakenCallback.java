// Stand-in for the CameraModule library (com.yalantis.cameramodule), because the registry does
// not serve it. Only what the app's code calls.
package com.yalantis.cameramodule.interfaces;

/** Told the JPEG bytes of a photo just taken and the screen orientation. */
public interface PhotoTakenCallback {
    void photoTaken(byte[] data, int orientation);
}
