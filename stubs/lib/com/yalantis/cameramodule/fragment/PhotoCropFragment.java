// Stand-in for the CameraModule library (com.yalantis.cameramodule), because the registry does
// not serve it. Only what the app's code calls.
package com.yalantis.cameramodule.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yalantis.cameramodule.interfaces.PhotoCroppedCallback;

/**
 * Shows a photo with a crop frame (here: the largest centred square); {@link #cropImage()} tells
 * the host's {@link PhotoCroppedCallback} the frame.
 */
public class PhotoCropFragment extends Fragment {
    private Bitmap mBitmap;
    private ImageView mImageView;
    private PhotoCroppedCallback mCallback;

    public static PhotoCropFragment newInstance(Bitmap bitmap) {
        PhotoCropFragment fragment = new PhotoCropFragment();
        fragment.mBitmap = bitmap;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PhotoCroppedCallback) {
            mCallback = (PhotoCroppedCallback) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mImageView = new ImageView(inflater.getContext());
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImageView.setImageBitmap(mBitmap);
        return mImageView;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        if (mImageView != null) {
            mImageView.setImageBitmap(bitmap);
        }
    }

    public void cropImage() {
        if (mBitmap == null || mCallback == null) {
            return;
        }
        int side = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
        float left = (mBitmap.getWidth() - side) / 2f;
        float top = (mBitmap.getHeight() - side) / 2f;
        mCallback.onPhotoCropped(mBitmap.getWidth(), mBitmap.getHeight(), mBitmap,
                new RectF(left, top, left + side, top + side));
    }
}
