// Stand-in for the CameraModule library (com.yalantis.cameramodule), because the registry does
// not serve it. Only what the app's code calls.
package com.yalantis.cameramodule.fragment;

import android.app.Fragment;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yalantis.cameramodule.interfaces.CameraParamsChangedListener;
import com.yalantis.cameramodule.interfaces.KeyEventsListener;
import com.yalantis.cameramodule.interfaces.PhotoSavedListener;
import com.yalantis.cameramodule.interfaces.PhotoTakenCallback;
import com.yalantis.cameramodule.interfaces.RawPhotoTakenCallback;

/**
 * The camera screen: opens the device camera, zooms, and hands a taken photo's bytes to the
 * {@link PhotoTakenCallback} (and the raw bytes to a {@link RawPhotoTakenCallback}). Without a
 * camera (as on this machine) taking a photo does nothing.
 */
public class CameraFragment extends Fragment implements KeyEventsListener, PhotoSavedListener {
    private static final String ARG_LAYOUT = "layout_id";
    private PhotoTakenCallback mCallback;
    private RawPhotoTakenCallback mRawCallback;
    private CameraParamsChangedListener mParamsChangedListener;
    private Camera mCamera;
    private int mZoom;

    public static CameraFragment newInstance(int layoutId, PhotoTakenCallback callback, Bundle params) {
        CameraFragment fragment = newInstance(callback, params);
        fragment.getArguments().putInt(ARG_LAYOUT, layoutId);
        return fragment;
    }

    public static CameraFragment newInstance(PhotoTakenCallback callback, Bundle params) {
        CameraFragment fragment = new CameraFragment();
        fragment.mCallback = callback;
        if (callback instanceof RawPhotoTakenCallback) {
            fragment.mRawCallback = (RawPhotoTakenCallback) callback;
        }
        fragment.setArguments(params == null ? new Bundle() : new Bundle(params));
        return fragment;
    }

    /**
     * The listener is only stored here and never called, unlike the library's fragment, which
     * reports the user's changes of ratio, flash, HDR, focus and quality through it.
     */
    public void setParamsChangedListener(CameraParamsChangedListener listener) {
        mParamsChangedListener = listener;
    }

    /**
     * No preview surface is set up, so the opened camera shows no live picture, unlike the
     * library's fragment, which displays the camera preview on its screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getArguments() == null ? 0 : getArguments().getInt(ARG_LAYOUT, 0);
        if (layoutId != 0) {
            return inflater.inflate(layoutId, container, false);
        }
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            boolean front = getArguments() != null && getArguments().getBoolean("front_camera", false);
            mCamera = Camera.getNumberOfCameras() > 0 ? Camera.open(front && Camera.getNumberOfCameras() > 1 ? 1 : 0) : null;
        } catch (RuntimeException e) {
            mCamera = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void zoomIn() {
        setZoom(mZoom + 1);
    }

    @Override
    public void zoomOut() {
        setZoom(mZoom - 1);
    }

    private void setZoom(int zoom) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        if (parameters.isZoomSupported()) {
            mZoom = Math.max(0, Math.min(parameters.getMaxZoom(), zoom));
            parameters.setZoom(mZoom);
            mCamera.setParameters(parameters);
        }
    }

    @Override
    public void takePhoto() {
        if (mCamera == null) {
            return;
        }
        mCamera.takePicture(null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                if (mRawCallback != null && data != null) {
                    mRawCallback.rawPhotoTaken(data);
                }
            }
        }, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                if (mCallback != null) {
                    // The orientation passed is always 0 in this stub, whereas the library reports
                    // the device's orientation at the time of capture.
                    mCallback.photoTaken(data, 0);
                }
                camera.startPreview();
            }
        });
    }

    /** A saved photo: the preview goes on for the next one. */
    @Override
    public void photoSaved(String path, String name) {
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }
}
