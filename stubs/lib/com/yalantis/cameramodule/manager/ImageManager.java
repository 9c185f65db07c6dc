// Stand-in for the CameraModule library (com.yalantis.cameramodule), because the registry does
// not serve it. Only what the app's code calls.
package com.yalantis.cameramodule.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.yalantis.cameramodule.interfaces.PhotoSavedListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Image work of the camera module. Use the single instance {@link #i}. */
public enum ImageManager {
    i;

    /**
     * Cuts the frame (in the bitmap's coordinates, scaled down to fit maxWidth x maxHeight) out of
     * the bitmap, saves it as a JPEG in the cache and tells the listener its path.
     */
    public void cropBitmap(Context context, int maxWidth, int maxHeight, Bitmap bitmap, RectF cropFrame, PhotoSavedListener listener) {
        int left = Math.max(0, Math.round(cropFrame.left));
        int top = Math.max(0, Math.round(cropFrame.top));
        int width = Math.min(bitmap.getWidth() - left, Math.round(cropFrame.width()));
        int height = Math.min(bitmap.getHeight() - top, Math.round(cropFrame.height()));
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, Math.max(1, width), Math.max(1, height));
        float scale = Math.min(1f, Math.min(maxWidth / (float) cropped.getWidth(), maxHeight / (float) cropped.getHeight()));
        if (scale > 0 && scale < 1f) {
            cropped = Bitmap.createScaledBitmap(cropped, Math.round(cropped.getWidth() * scale), Math.round(cropped.getHeight() * scale), true);
        }
        File file = new File(context.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return;
        }
        if (listener != null) {
            listener.photoSaved(file.getAbsolutePath(), file.getName());
        }
    }
}
