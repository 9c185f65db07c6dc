/*
 * Shows a bitmap in a crop fragment and hands the cropped result back to its caller.
 * BaseImageActivity supplies the bitmap through showBitmap, which creates and attaches the
 * fragment once and afterwards only swaps its bitmap. The apply menu action asks the fragment to
 * crop. The fragment then calls onPhotoCropped, which hands the bitmap and frame to ImageManager.
 * ImageManager's save listener sets the result and finishes.
 */
package com.obnomex.slide.userapp.activity.loan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import app.res.MenuIds;
import app.R;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.yalantis.cameramodule.fragment.PhotoCropFragment;
import com.yalantis.cameramodule.interfaces.PhotoCroppedCallback;
import com.yalantis.cameramodule.manager.ImageManager;

/**
 * Crop screen. A result goes back to the caller only after ImageManager reports a saved crop
 * through photoSaved(...); closing any other way returns no crop result.
 */
public class PhotoCropActivity extends BaseImageActivity implements PhotoCroppedCallback {
    private PhotoCropFragment cropper;
    @Override
    protected void showBitmap(Bitmap bm) {
        // cropper is null only on the first call, so the fragment is attached once.
        if(cropper==null){
            cropper = PhotoCropFragment.newInstance(bm);
            attachView(cropper);
        }else {
            cropper.setBitmap(bm);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super. onCreate(savedInstanceState);

        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.lbl_photo_crop);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(AppUtils.getBackIcon(PhotoCropActivity.this));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // actionMenuView is inherited from BaseImageActivity; the crop menu items are inflated
        // into it, not into the action bar.
        actionMenuView = (ActionMenuView) findViewById(R.id.amv);
        MenuBuilder menu = (MenuBuilder) actionMenuView.getMenu();
        getMenuInflater().inflate(MenuIds.photo_crop_options, menu);
    }

    /**
     * Needs showBitmap to have run; otherwise cropper is null and this throws.
     */
    public void apply(MenuItem item) {
        cropper.cropImage();
    }

    public void cancel(MenuItem item) {
        finish();
    }

    @Override
    public void onPhotoCropped(int maxWidth, int maxHeight, Bitmap bitmap, RectF cropFrame) {
        // The bitmap is saved with maxWidth and maxHeight as limits. The caller is not notified
        // here but in photoSaved.
        ImageManager.i.cropBitmap(context, maxWidth, maxHeight, bitmap, cropFrame, getOnBitmapSaveListener());
    }

    private com.yalantis.cameramodule.interfaces.PhotoSavedListener getOnBitmapSaveListener() {
        return new com.yalantis.cameramodule.interfaces.PhotoSavedListener() {
            @Override
            public void photoSaved(String uri, String absolutePath) {

                onCrop();

            }

            public void I() {

            }

            public void a() {

            }
        };
    }

    private void onCrop() {
        // The code is RESULT_FIRST_USER+337, which is 338. PhotoPreviewActivity checks for this
        // exact value before passing the result on.
        setResult(Activity.RESULT_FIRST_USER+337, getResultIntent());
        finish();
    }
}
