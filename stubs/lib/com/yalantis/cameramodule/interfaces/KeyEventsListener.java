// Stand-in for the CameraModule library (com.yalantis.cameramodule), because the registry does
// not serve it. Only what the app's code calls.
package com.yalantis.cameramodule.interfaces;

/** Camera actions bound to hardware keys. */
public interface KeyEventsListener {
    void zoomIn();

    void zoomOut();

    void takePhoto();
}
