// Stand-in for the CameraModule library (com.yalantis.cameramodule), because the registry does
// not serve it. Only what the app's code calls.
package com.yalantis.cameramodule.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/** Shows a photo. */
public class PhotoPreviewFragment extends Fragment {
    private Bitmap mBitmap;
    private ImageView mImageView;

    public static PhotoPreviewFragment newInstance(Bitmap bitmap) {
        PhotoPreviewFragment fragment = new PhotoPreviewFragment();
        fragment.mBitmap = bitmap;
        return fragment;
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

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
