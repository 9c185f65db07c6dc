package com.obnomex.slide.userapp.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Writes the messages of the scheduled background tasks to the device log, off the thread that
 * runs the task.
 */
public class LoggingService extends IntentService {

    private static final String TAG = "TaskScheduler";
    private static final String EXTRA_PRIORITY = "priority";
    private static final String EXTRA_MESSAGE = "message";

    public LoggingService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Log.println(intent.getIntExtra(EXTRA_PRIORITY, Log.INFO), TAG, String.valueOf(intent.getStringExtra(EXTRA_MESSAGE)));
    }

    /** Sends messages to the LoggingService. */
    public static class Logger {

        private final Context context;

        public Logger(Context context) {
            this.context = context;
        }

        /** priority is one of the android.util.Log levels (6 is ERROR). */
        public void log(int priority, String message) {
            Intent intent = new Intent(context, LoggingService.class);
            intent.putExtra(EXTRA_PRIORITY, priority);
            intent.putExtra(EXTRA_MESSAGE, message);
            context.startService(intent);
        }
    }
}
