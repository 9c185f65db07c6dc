// Stand-in for the CameraModule library (com.yalantis.cameramodule), because the registry does
// not serve it. Only what the app's code calls.
package com.yalantis.cameramodule.interfaces;

/** Told the raw bytes of a photo just taken. */
public interface RawPhotoTakenCallback {
    void rawPhotoTaken(byte[] data);
}
