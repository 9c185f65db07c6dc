package pasca.common.lib.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * Drives a camera preview that needs a nudge now and then (e.g. re-focusing a barcode scanner):
 * while started, it tells its listener every two seconds, with the time and, when a still was
 * taken, its file path (null otherwise).
 */
public class CameraHelper {

    /** Told on each capture tick. */
    public interface CaptureListener {
        void onCaptured(long timestamp, String picturePath);
    }

    private static final long INTERVAL_MS = 2000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CaptureListener listener;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            if (listener != null) listener.onCaptured(System.currentTimeMillis(), null);
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public void setListener(CaptureListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (running) return;
        running = true;
        handler.postDelayed(tick, INTERVAL_MS);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
