package pasca.common.lib.helper.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * A dialog fragment that blurs the screen behind it: while it shows, a blurred copy of the
 * activity's screen (shrunk by {@link #getDownScaleFactor()}, blurred with
 * {@link #getBlurRadius()}) lies over the activity, optionally dimmed. Subclasses tune it with
 * the four hooks.
 */
public class BlurDialogFragment extends DialogFragment {

    private static final String TAG = "BlurDialogFragment";
    private ImageView blurView;

    /** The blur radius in (down-scaled) pixels. */
    protected int getBlurRadius() {
        return 8;
    }

    /** How much the screen copy is shrunk before blurring (larger is faster and softer). */
    protected float getDownScaleFactor() {
        return 4f;
    }

    /** Logs how long the blur took. */
    protected boolean isDebugEffect() {
        return false;
    }

    /** Darkens the screen behind the dialog as well. */
    protected boolean shouldDim() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window w = getDialog().getWindow();
            if (shouldDim()) {
                w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                w.setDimAmount(0.5f);
            } else {
                w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        addBlur();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        removeBlur();
        super.onDismiss(dialog);
    }

    private void addBlur() {
        Activity activity = getActivity();
        if (activity == null || blurView != null) return;
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) return;
        long start = System.currentTimeMillis();
        float scale = Math.max(1f, getDownScaleFactor());
        int w = Math.max(1, (int) (decor.getWidth() / scale));
        int h = Math.max(1, (int) (decor.getHeight() / scale));
        Bitmap small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        canvas.scale(1f / scale, 1f / scale);
        decor.draw(canvas);
        boxBlur(small, Math.max(1, getBlurRadius()));
        blurView = new ImageView(activity);
        blurView.setScaleType(ImageView.ScaleType.FIT_XY);
        blurView.setImageBitmap(small);
        ((ViewGroup) decor).addView(blurView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (isDebugEffect()) Log.d(TAG, "blur " + w + "x" + h + " in " + (System.currentTimeMillis() - start) + " ms");
    }

    private void removeBlur() {
        if (blurView != null && blurView.getParent() instanceof ViewGroup) {
            ((ViewGroup) blurView.getParent()).removeView(blurView);
        }
        blurView = null;
    }

    /** A horizontal then vertical box blur of the given radius, in place. */
    private static void boxBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        int[] out = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        pass(px, out, w, h, radius, true);
        pass(out, px, w, h, radius, false);
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
    }

    private static void pass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = horizontal ? in[line * w + k] : in[k * w + line];
                    a += c >>> 24;
                    red += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                int v = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
                if (horizontal) out[line * w + i] = v;
                else out[i * w + line] = v;
            }
        }
    }
}
