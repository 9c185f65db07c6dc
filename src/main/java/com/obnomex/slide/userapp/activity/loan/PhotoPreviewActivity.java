/*
 * Previews a bitmap and offers rotation, cropping and confirmation from a toolbar menu. Cropping
 * starts PhotoCropActivity with request code 7338. When it returns code RESULT_FIRST_USER+337,
 * this screen passes that same code and its own result intent to its caller. done returns code
 * 3584. Back and the toolbar navigation both call discardPreview.
 */
package com.obnomex.slide.userapp.activity.loan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.yalantis.cameramodule.fragment.PhotoPreviewFragment;

public class PhotoPreviewActivity extends BaseImageActivity {
    @Override
    protected void showBitmap(Bitmap bm) {
        if(preview==null){
            preview = PhotoPreviewFragment.newInstance(bm);
            attachView(preview);
        }else {
            preview.setBitmap(bm);
        }
    }

    private PhotoPreviewFragment preview;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request or result code is ignored, so a cancelled crop leaves the preview
        // open.
        if(requestCode==7338) {
            if(resultCode==Activity.RESULT_FIRST_USER+337) {
                setResult(Activity.RESULT_FIRST_USER+337, getResultIntent());
                finishAfterResult();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super. onBackPressed();
        // Runs after super.onBackPressed(), which normally finishes the activity, so
        // discardPreview sees a finishing activity.
        discardPreview();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean fromCamera = getIntent().getBooleanExtra("from_camera", false);

        // The window title changes only for camera captures. The tvTitle text below is hidden
        // either way.
        if (fromCamera) {
            setTitle(R.string.lbl_take_another);
        }

        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.lbl_take_another);
        tvTitle.setVisibility(View.GONE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(AppUtils.getBackIcon(PhotoPreviewActivity.this));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                discardPreview();
                finish();
            }
        });

        actionMenuView = (ActionMenuView) findViewById(R.id.amv);
        MenuBuilder menu = (MenuBuilder) actionMenuView.getMenu();
        getMenuInflater().inflate(MenuIds.photo_preview_options, menu);
    }

    public void rotateLeft(MenuItem item) {
        // -90 degrees is a quarter turn counterclockwise.
        rotateImage(-90f);
    }


    public void openPhotoCropper(MenuItem item) {

        Intent i = new Intent(PhotoPreviewActivity.this, PhotoCropActivity.class);
        i = withExtras(i);
        // 7338 must match the check in onActivityResult, or the crop result is dropped.
        startActivityForResult(i, 7338);
    }

    public void done(MenuItem item) {
        // Returns the intent this activity was started with, not getResultIntent(), so rotations
        // are passed on only through what that intent already carries.
        setResult(3584, getIntent());
        finish();
    }
}
