/*
 * Counts elapsed time by reposting one Runnable on a Handler every interval milliseconds and
 * reports the running total with an hh:mm:ss string to a listener. The Handler uses the looper of
 * the thread that builds the timer.
 */
package com.fenroren.util.log.helper;

import android.os.Handler;

public class TickTimer {

    private long interval;
    private Handler handler = new Handler();
    private TickTimer.TickListener listener;
    private int elapsed;

    public TickTimer(long interval) {
        this.interval = interval;
    }

    public void setListener(TickTimer.TickListener listener) {
        this.listener = listener;
    }

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            elapsed += interval;
            handler.postDelayed(this, interval);
            listener.onTick(elapsed, formatTime(elapsed / 1000));
        }
    };

    public void start() {
        // Removing pending ticks first keeps repeated start calls from running two chains; elapsed
        // is never reset, so a restart resumes the count.
        handler.removeCallbacks(tickRunnable);
        handler.postDelayed(tickRunnable, interval);
    }

    public void stop() {
        handler.removeCallbacks(tickRunnable);
    }

    public interface TickListener {
        void onTick(long elapsed, String text);
    }

    /**
     * Example: 3725 seconds gives 1 hour, 2 minutes, 5 seconds, shown as 01:02:05.
     */
    private String formatTime(int sec) {
        int sec1 = sec % 60;
        int min = (sec / 60) % 60;
        int hour = (sec / 60) / 60;

        String sh = hour >= 0 ? (hour < 10 ? "0" + hour : String.valueOf(hour)) : "00";
        String sm = min >= 0 ? (min < 10 ? "0" + min : String.valueOf(min)) : "00";
        String ss = sec1 < 10 ? "0" + sec1 : String.valueOf(sec1);

        return sh + ":" + sm + ":" + ss;
    }
}
