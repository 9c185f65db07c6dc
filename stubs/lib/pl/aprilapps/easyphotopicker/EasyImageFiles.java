// Stand-in for the EasyImage library (pl.aprilapps.easyphotopicker), because the registry does
// not serve it. Only what the app's code calls.
package pl.aprilapps.easyphotopicker;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Where EasyImage keeps pictures, and saving a bitmap there. */
public class EasyImageFiles {

    /** The pictures folder (created if missing) under the app's cache. */
    public static File picturesDirectory(Context context) {
        File dir = new File(context.getCacheDir(), EasyImage.getFolderName());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Writes the bitmap as a JPEG into the pictures folder and returns the file. */
    public static File saveBitmap(Context context, Bitmap bitmap) throws IOException {
        File file = File.createTempFile("image_", ".jpg", picturesDirectory(context));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }
}
