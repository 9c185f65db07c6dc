// Stand-in for the CameraModule library (com.yalantis.cameramodule), because the registry does
// not serve it. Only what the app's code calls.
package com.yalantis.cameramodule.util;

import java.io.File;

/** Photo file helpers. */
public class PhotoUtil {

    /** Deletes the photo file; true when it is gone. */
    public static boolean deletePhoto(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }
}
