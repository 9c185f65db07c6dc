// Stand-in for the CameraModule library (com.yalantis.cameramodule), because the registry does
// not serve it. Only what the app's code calls.
package com.yalantis.cameramodule.interfaces;

import android.graphics.Bitmap;
import android.graphics.RectF;

/** Told the crop frame the user chose on a bitmap. */
public interface PhotoCroppedCallback {
    void onPhotoCropped(int maxWidth, int maxHeight, Bitmap bitmap, RectF cropFrame);
}
