// Stand-in for the CameraModule library (com.yalantis.cameramodule), because the registry does
// not serve it. Only what the app's code calls.
package com.yalantis.cameramodule.manager;

import android.content.Context;
import android.content.SharedPreferences;

/** The camera settings, kept in preferences. Use the single instance {@link #i}. */
public enum SharedPrefManager {
    i;

    private static final String NAME = "camera_module";
    private SharedPreferences mPrefs;

    public void init(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private int getInt(String key, int def) {
        return mPrefs == null ? def : mPrefs.getInt(key, def);
    }

    private boolean getBoolean(String key, boolean def) {
        return mPrefs == null ? def : mPrefs.getBoolean(key, def);
    }

    private void put(String key, int value) {
        if (mPrefs != null) {
            mPrefs.edit().putInt(key, value).apply();
        }
    }

    private void put(String key, boolean value) {
        if (mPrefs != null) {
            mPrefs.edit().putBoolean(key, value).apply();
        }
    }

    public int getCameraRatio() {
        return getInt("ratio", 0);
    }

    public void setCameraRatio(int ratio) {
        put("ratio", ratio);
    }

    public int getCameraFlashMode() {
        return getInt("flash_mode", 0);
    }

    public void setCameraFlashMode(int mode) {
        put("flash_mode", mode);
    }

    public int isHDR() {
        return getInt("hdr_mode", 0);
    }

    public void setHDRMode(int mode) {
        put("hdr_mode", mode);
    }

    public int getCameraQuality() {
        return getInt("quality", 0);
    }

    public void setCameraQuality(int quality) {
        put("quality", quality);
    }

    public int getCameraFocusMode() {
        return getInt("focus_mode", 0);
    }

    public void setCameraFocusMode(int mode) {
        put("focus_mode", mode);
    }

    public boolean useFrontCamera() {
        return getBoolean("front_camera", false);
    }

    public void setUseFrontCamera(boolean front) {
        put("front_camera", front);
    }

    public boolean isOpenPhotoPreview() {
        return getBoolean("open_preview", false);
    }

    public void setOpenPhotoPreview(boolean open) {
        put("open_preview", open);
    }
}
