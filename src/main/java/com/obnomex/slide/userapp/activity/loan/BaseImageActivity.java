package com.obnomex.slide.userapp.activity.loan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;

import com.obnomex.slide.userapp.helper.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Base of the photo screens of the loan media picker (PhotoPreviewActivity and
 * PhotoCropActivity). It reads the photo named by the "path" and "name" extras and hands it to
 * showBitmap, and gives the subclasses a toolbar with a title and an action menu (actionMenuView),
 * a container for the photo view (attachView), rotation that is written back to the file, and the
 * result intent that carries the path back to the caller.
 */
public abstract class BaseImageActivity extends AppCompatActivity {

    /**
     * Result code that tells the caller to drop the previewed photo file.
     */
    public static final int RESULT_DISCARD = 3583;

    protected Context context;
    protected ActionMenuView actionMenuView;
    protected String path;
    protected String name;
    protected Bitmap bitmap;

    /**
     * Shows the current photo. Called once the file is read and again after each rotation.
     */
    protected abstract void showBitmap(Bitmap bm);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(buildContentView());

        Intent intent = getIntent();
        path = intent.getStringExtra("path");
        name = intent.getStringExtra("name");
        if (path != null) {
            bitmap = BitmapFactory.decodeFile(path);
        }
        if (bitmap != null) {
            showBitmap(bitmap);
        }
    }

    /**
     * Toolbar (with the title view tvTitle and the action menu amv) above a container that holds
     * the photo view.
     */
    private LinearLayout buildContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        Toolbar toolbar = new Toolbar(this);
        toolbar.setId(R.id.toolbar);
        TextView title = new TextView(this);
        title.setId(R.id.tvTitle);
        toolbar.addView(title);
        ActionMenuView menuView = new ActionMenuView(this);
        menuView.setId(R.id.amv);
        toolbar.addView(menuView);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.container);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    /**
     * Puts the photo view into the container, replacing the one shown before.
     */
    protected void attachView(Fragment view) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, view).commit();
    }

    /**
     * Rotates the photo by the given degrees, saves it over the file at path and shows it again.
     */
    protected void rotateImage(float degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (path != null) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(new File(path));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                AppUtils.logError(context, e);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        showBitmap(bitmap);
    }

    /**
     * Copies the photo extras into an intent that starts the next photo screen.
     */
    protected Intent withExtras(Intent intent) {
        intent.putExtra("path", path);
        intent.putExtra("name", name);
        intent.putExtra("from_camera", getIntent().getBooleanExtra("from_camera", false));
        return intent;
    }

    /**
     * Intent handed back to the caller: the path and name of the (possibly edited) photo.
     */
    protected Intent getResultIntent() {
        Intent intent = new Intent();
        intent.putExtra("path", path);
        intent.putExtra("name", name);
        return intent;
    }

    /**
     * Closes the screen after a result has been set.
     */
    protected void finishAfterResult() {
        finish();
    }

    /**
     * Tells the caller that the photo is not wanted, so that it deletes the file.
     */
    protected void discardPreview() {
        setResult(RESULT_DISCARD, getResultIntent());
    }
}
