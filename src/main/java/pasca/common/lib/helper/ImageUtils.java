package pasca.common.lib.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image helpers: loading an image (a URL, a local file path or a drawable resource) into an
 * ImageView with Picasso, plain or cut to a circle, with a placeholder while it loads; shrinking
 * and compressing a picked photo file in place before it is uploaded; and hiding the keyboard.
 */
public class ImageUtils {

    /** Cuts the image to a circle (the centred square of it). */
    private static final Transformation CIRCLE = new Transformation() {
        @Override
        public Bitmap transform(Bitmap source) {
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
            if (squared != source) source.recycle();
            Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            squared.recycle();
            return out;
        }

        @Override
        public String key() {
            return "circle";
        }
    };

    private static RequestCreator request(Context context, String source) {
        Picasso picasso = Picasso.with(context);
        if (source == null || source.trim().isEmpty()) return picasso.load((String) null);
        String s = source.trim();
        if (s.startsWith("http://") || s.startsWith("https://") || s.startsWith("content:")
                || s.startsWith("file:") || s.startsWith("android.resource:")) {
            return picasso.load(s);
        }
        return picasso.load(new File(s));
    }

    /** Loads an image (URL or file path) into the view. */
    public static void loadImage(Context context, String source, ImageView view) {
        if (context == null || view == null) return;
        request(context, source).into(view);
    }

    /** Loads an image into the view, with the drawable shown while it loads or when it fails. */
    public static void loadImage(Context context, String source, ImageView view, int placeholder) {
        if (context == null || view == null) return;
        if (source == null || source.trim().isEmpty()) {
            view.setImageResource(placeholder);
            return;
        }
        request(context, source).placeholder(placeholder).error(placeholder).into(view);
    }

    /** Loads an image cut to a circle. */
    public static void loadCircularImage(Context context, String source, ImageView view) {
        if (context == null || view == null) return;
        request(context, source).transform(CIRCLE).into(view);
    }

    /** Loads an image cut to a circle, with a placeholder while it loads or when it fails. */
    public static void loadCircularImageWithPlaceholder(Context context, String source, ImageView view, int placeholder) {
        if (context == null || view == null) return;
        if (source == null || source.trim().isEmpty()) {
            loadResourceCircle(context, placeholder, view);
            return;
        }
        request(context, source).placeholder(placeholder).error(placeholder).transform(CIRCLE).into(view);
    }

    public static void loadCircularImageWithPlaceholder(Context context, Uri source, ImageView view, int placeholder) {
        loadCircularImageWithPlaceholder(context, source == null ? null : source.toString(), view, placeholder);
    }

    /** Shows a drawable resource in the view. */
    public static void loadDrawableResource(Context context, int drawableRes, ImageView view) {
        if (context == null || view == null) return;
        Picasso.with(context).load(drawableRes).into(view);
    }

    /** Shows a drawable resource cut to a circle. */
    public static void loadResourceCircle(Context context, int drawableRes, ImageView view) {
        if (context == null || view == null) return;
        Picasso.with(context).load(drawableRes).transform(CIRCLE).into(view);
    }

    /** Loads an image into a Picasso target (to get the bitmap). */
    public static void loadImageIntoTarget(Context context, String source, Target target) {
        if (context == null || target == null) return;
        request(context, source).into(target);
    }

    /** Hides the soft keyboard of the activity. */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View v = activity.getCurrentFocus();
        if (v == null) v = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Shrinks the image file in place to fit maxWidth x maxHeight and re-encodes it as JPEG,
     * lowering the quality (from the given one, by 10 each time) until it is at most maxBytes.
     */
    public static void compressImage(String path, int maxWidth, int maxHeight, int maxBytes, int quality) {
        compressImage(path, maxWidth, maxHeight, maxBytes, quality, Bitmap.CompressFormat.JPEG);
    }

    /** As {@link #compressImage(String, int, int, int, int)}, in the given format. */
    public static void compressImage(String path, int maxWidth, int maxHeight, int maxBytes, int quality,
                                     Bitmap.CompressFormat format) {
        try {
            compress(path, maxWidth, maxHeight, maxBytes, quality, format);
        } catch (IOException e) {
            throw new IllegalStateException("image not compressed: " + path, e);
        }
    }

    private static void compress(String path, int maxWidth, int maxHeight, int maxBytes, int quality,
                                 Bitmap.CompressFormat format) throws IOException {
        if (path == null) throw new IOException("no image file");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IOException("not an image: " + path);
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= maxWidth && bounds.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) throw new IOException("not an image: " + path);
        float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) bitmap.recycle();
            bitmap = scaled;
        }
        int q = Math.max(10, Math.min(100, quality));
        byte[] data;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(format, q, out);
            data = out.toByteArray();
            q -= 10;
        } while (data.length > maxBytes && q >= 10 && format != Bitmap.CompressFormat.PNG);
        bitmap.recycle();
        FileOutputStream fos = new FileOutputStream(path);
        try {
            fos.write(data);
        } finally {
            fos.close();
        }
    }

    /** Saves the bitmap as a JPEG file at the path. */
    public static void saveBitmap(String path, Context context, Bitmap bitmap) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (IOException e) {
            throw new IllegalStateException("image not saved: " + path, e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                    // nothing left to do
                }
            }
        }
    }
    /* Further names the screens use for the loaders above. */

    public static void loadImageGlide(Context context, String source, ImageView view) {
        loadImage(context, source, view);
    }

    public static void loadLocalImage(Context context, String path, ImageView view) {
        loadImage(context, path, view);
    }

    /** Loads the image; a failure is logged. */
    public static void loadImageAndLog(Context context, final String source, ImageView view) {
        if (context == null || view == null) return;
        request(context, source).into(view, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
                android.util.Log.w("ImageUtils", "image not loaded: " + source);
            }
        });
    }

    public static void loadCircularFile(Context context, String path, ImageView view) {
        loadCircularImage(context, path, view);
    }

    public static void loadDrawable(Context context, int drawableRes, ImageView view) {
        loadDrawableResource(context, drawableRes, view);
    }
}
