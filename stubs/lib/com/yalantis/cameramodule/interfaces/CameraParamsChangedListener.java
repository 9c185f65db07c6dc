// Stand-in for the CameraModule library (com.yalantis.cameramodule), because the registry does
// not serve it. Only what the app's code calls.
package com.yalantis.cameramodule.interfaces;

/** Told when the user changes a camera setting, so it can be kept. */
public interface CameraParamsChangedListener {
    void onRatioChanged(int ratio);

    void onFlashModeChanged(int flashMode);

    void onHDRChanged(int hdrMode);

    void onFocusModeChanged(int focusMode);

    void onQualityChanged(int quality);
}
