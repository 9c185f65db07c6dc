// Stand-in for the CameraModule library (com.yalantis.cameramodule), because the registry does
// not serve it. Only what the app's code calls.
package com.yalantis.cameramodule.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.yalantis.cameramodule.interfaces.PhotoSavedListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a photo's JPEG bytes to a file in a folder, turned upright for the screen orientation
 * (degrees), then tells the listener the file's path and name.
 */
public class SavingPhotoTask extends AsyncTask<Void, Void, File> {
    private final byte[] mData;
    private final String mName;
    private final String mPath;
    private final int mOrientation;
    private final PhotoSavedListener mListener;

    public SavingPhotoTask(byte[] data, String name, String path, int orientation, PhotoSavedListener listener) {
        mData = data;
        mName = name;
        mPath = path;
        mOrientation = orientation;
        mListener = listener;
    }

    @Override
    protected File doInBackground(Void... params) {
        File dir = new File(mPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, mName);
        try (OutputStream out = new FileOutputStream(file)) {
            if (mOrientation % 360 == 0) {
                out.write(mData);
            } else {
                Bitmap bitmap = BitmapFactory.decodeByteArray(mData, 0, mData.length);
                Matrix matrix = new Matrix();
                matrix.postRotate(mOrientation);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return file;
    }

    @Override
    protected void onPostExecute(File file) {
        if (file != null && mListener != null) {
            mListener.photoSaved(file.getAbsolutePath(), file.getName());
        }
    }
}
