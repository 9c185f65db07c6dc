/*
 * Records app log entries in the background through LogStore and Paper, and dumps error stack
 * traces to Logcat. logMessage, logApi and saveException each return early when LogStore is
 * disabled. Otherwise they build a LogTask whose background step checks the stored filter, reads
 * the saved BeanLog list, appends one entry stamped with the current time and saves the list back.
 * The API and exception variants also write a payload to the default Paper book. These tasks run
 * on logExecutor, whose single thread makes the read-append-save steps run one at a time in
 * submission order. logRequest formats a BeanLogAPI into the multi-line text that logApi stores.
 */
package com.fenroren.util.log.helper;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.R;
import com.fenroren.util.log.model.BeanLog;
import com.fenroren.util.log.model.BeanLogAPI;

import io.paperdb.Paper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Helper {

    /**
     * Optional text that logRequest inserts between the header and params sections; when it is
     * null that section is an empty line.
     */
    public static String extraInfo;
    public static HashMap<String, String> stringCache;

    static {
        createExecutor();
        Executors.newSingleThreadExecutor();
    }

    public final static ExecutorService apiExecutor = Executors.newSingleThreadExecutor();
    /**
     * Has one thread, so queued log tasks run one after another and never interleave their
     * read-append-save of the stored list.
     */
    public final static ExecutorService logExecutor = Executors.newSingleThreadExecutor();

    /**
     * Hands AsyncTask's three phases to a listener: onBefore runs on the thread that starts the
     * task, onBackground on the executor's thread and onAfter on the main thread. setListener must
     * be called before the task runs, because each phase calls the listener directly.
     */
    public static class LogTask extends AsyncTask<Void, Void, Void> {
        private Context context;
        private Activity activity;
        LogTask.LogTaskListener listener;

        public LogTask(Context context) {
            this.context = new WeakReference<>(context).get();
        }

        public LogTask(Activity context) {
            this.activity = new WeakReference<>(context).get();
        }


        /**
         * Returns what the Context constructor stored; the Activity constructor fills a separate
         * field and leaves this one null.
         */
        public Context getContext() {
            return context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            listener.onBefore();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            listener.onBackground();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            listener.onAfter();
        }

        public void setListener(LogTask.LogTaskListener listener) {
            this.listener = listener;
        }

        public interface LogTaskListener {

            void onBefore();

            void onAfter();

            void onBackground();
        }
    }

    /**
     * An exception from starting the task, such as AsyncTask's IllegalStateException for a task
     * started twice, is printed and not rethrown.
     */
    public static void executeTask(LogTask task, ExecutorService executorService) {
        try {
            task.executeOnExecutor(executorService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ThreadPoolExecutor.execute tries core threads first, then offer, then extra threads, then
     * rejection. With one busy core thread and an empty queue, a second task is queued; a third
     * finds the queue non-empty, offer refuses it, and a second thread starts, up to 15. Extra
     * idle threads end after 60 seconds.
     */
    public static ThreadPoolExecutor createExecutor() {
        BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>() {
            @Override
            public boolean offer(Runnable o) {
                // Accepting only into an empty queue is what makes the pool grow instead of
                // queueing once a task is already waiting.
                return this.size() == 0 && super.offer(o);
            }
        };
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 15, 60, TimeUnit.SECONDS, queue);
        executor.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                try {
                    executor.getQueue().put(r);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        return executor;
    }

    /**
     * Returns what printStackTrace would print, causes included, as one string, written through a
     * PrintWriter into a StringWriter.
     */
    public static String stackTraceToString(Throwable e) {
        StringWriter errors = new StringWriter();
        e.printStackTrace(new PrintWriter(errors, true));
        return errors.getBuffer().toString();
    }


    public static void logMessage(Context context, String tag, String message) {

        // Checked on the caller's thread, so a disabled store creates no task.
        if (!LogStore.getInstance(context).isEnabled()) {
            return;
        }
        final LogTask task = new LogTask(context);
        task.setListener(new LogTask.LogTaskListener() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onBackground() {
                try {
                    String filter = LogStore.getInstance(task.getContext()).getFilter();
                    // Chat messages are kept only when the filter is Show ALL or CHAT, ignoring
                    // case; any other filter drops the entry.
                    if (!filter.equalsIgnoreCase("Show ALL") && !filter.equalsIgnoreCase("CHAT")) {
                        return;
                    }
                    // A failed or null read starts from an empty list, so the new entry is still
                    // appended and saved.
                    ArrayList<BeanLog> result = null;
                    try {
                        result = LogStore.getInstance(task.getContext()).getLogs();
                    } catch (Exception e) {
                        result = new ArrayList<>();
                    }
                    if (result == null) {
                        result = new ArrayList<>();
                    }
                    Date dNow = new Date();
                    // String.valueOf(Date) gives the Date.toString text; the same Date supplies
                    // the millisecond timestamp, so both fields describe one instant.
                    String time = String.valueOf(dNow);
                    BeanLog beanLog = new BeanLog(tag, message, time);
                    beanLog.setTimestampMilis(dNow.getTime());
                    result.add(beanLog);
                    // Any exception up to here is swallowed by the catch below, so a failure
                    // writes nothing and is not reported.
                    LogStore.getInstance(task.getContext()).saveLogs(result);
                } catch (Exception e) {
                }
            }

            @Override
            public void onAfter() {
            }
        });

        // All three log kinds use logExecutor, so message, API and exception entries share one
        // serial queue.
        executeTask(task, logExecutor);
    }
    public static void logApi(Context context, String tag, String message, String responseString, BeanLogAPI beanLogAPI) {
        if (!LogStore.getInstance(context).isEnabled()) {
            return;
        }
        if (!LogStore.getInstance(context).isEnabled()) {
            return;
        }
        final LogTask task = new LogTask(context);
        task.setListener(new LogTask.LogTaskListener() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onBackground() {
                try {
                    String filter = LogStore.getInstance(task.getContext()).getFilter();
                    // API entries are kept only when the filter is Show ALL or API.
                    if (!filter.equalsIgnoreCase("Show ALL") && !filter.equalsIgnoreCase("API")) {
                        return;
                    }
                    ArrayList<BeanLog> result = null;
                    try {
                        result = LogStore.getInstance(task.getContext()).getLogs();
                    } catch (Exception e) {
                        result = new ArrayList<>();
                    }
                    if (result == null) {
                        result = new ArrayList<>();
                    }
                    Date dNow = new Date();
                    String time = String.valueOf(dNow);
                    BeanLog beanLog = new BeanLog(tag, message, time);
                    beanLog.setTimestampMilis(dNow.getTime());
                    // The BeanLogAPI object is stored with the entry; the response body goes to
                    // Paper separately below.
                    beanLog.setBeanLogAPI(beanLogAPI);
                    result.add(beanLog);
                    // Saved before the Paper write, so if that write throws, the list entry
                    // remains while its response body is missing.
                    LogStore.getInstance(task.getContext()).saveLogs(result);
                    if (tag.equalsIgnoreCase("api")) {
                        String[] messageSplit = message.split("\n", 10);
                        // Element 0 is the text before the first newline, or the whole message
                        // when it has none.
                        String m = messageSplit[0].replaceAll("/", "").replaceAll(":", "");
                        Paper.book().write(tag + m + time, responseString);
                    } else {
                        Paper.book().write(tag + time, responseString);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onAfter() {
            }
        });
        executeTask(task, logExecutor);
    }

    public static void logError(Context context, Exception exception) {
        try {
            // Writes only when LogFlags.enabled is true and the context is non-null, since the
            // Logcat tag comes from the app_name string resource.
            if (!LogFlags.enabled) {
                return;

            }
            if (LogFlags.enabled) {
                if (context == null) {
                    return;
                }
                // Logged at verbose level with the full stack trace; an exception from the lookup
                // or the Log call is swallowed.
                Log.v(context.getString(R.string.app_name), stackTraceToString(exception));
            }
        } catch (Exception e) {
        }
    }


    public static void saveException(Context context, String message, String exception) {
        if (!LogStore.getInstance(context).isEnabled()) {
            return;
        }
        final LogTask task = new LogTask(context);
        task.setListener(new LogTask.LogTaskListener() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onBackground() {
                try {
                    // Checked again because the store can be disabled between queueing and
                    // running.
                    if (!LogStore.getInstance(task.getContext()).isEnabled()) {
                        return;
                    }
                    String filter = LogStore.getInstance(task.getContext()).getFilter();

                    // Exception entries are kept only when the filter is Show ALL or Exception.
                    if (!filter.equalsIgnoreCase("Show ALL")
                            && !filter.equalsIgnoreCase("Exception")) {
                        return;
                    }
                    ArrayList<BeanLog> result = null;
                    try {
                        result = LogStore.getInstance(task.getContext()).getLogs();
                    } catch (Exception e) {
                        result = new ArrayList<>();
                    }

                    if (result == null) {
                        result = new ArrayList<>();
                    }
                    Date dNow = new Date();
                    String time = String.valueOf(dNow);
                    // The tag is always Exception and the message is the caller's summary; the
                    // full exception text goes only to Paper under Exception plus message plus
                    // time.
                    BeanLog beanLog = new BeanLog("Exception", message, time);
                    beanLog.setTimestampMilis(dNow.getTime());
                    result.add(beanLog);

                    LogStore.getInstance(task.getContext()).saveLogs(result);
                    Paper.book().write("Exception" + message + time, exception);
                } catch (Exception e) {

                }
            }

            @Override
            public void onAfter() {
            }
        });
        executeTask(task, logExecutor);
    }

    /**
     * Builds a readable request record from beanLogAPI and passes it to logApi, with the response
     * content as the stored body. Each field is read in its own try, so a failing getter shows N/A
     * for that field while the rest are still filled.
     */
    public static void logRequest(Context context, BeanLogAPI beanLogAPI, String tag) {
        String classnam = "";
        String params = "";
        String method = "";
        String header = "";
        String fileparam = "";
        String byteparam = "";
        String url = "";
        String time = "N/A";
        String statusCode = "";
        try {
            classnam = beanLogAPI.getShortenClassName().getClass().toString().substring(
                    beanLogAPI.getShortenClassName().getClass().toString().indexOf("$") + 1);

        } catch (Exception e) {
        }
        try {
            try {
                params = beanLogAPI.getParams().toString();
            } catch (Exception e) {
                e.printStackTrace();
                params = "N/A";
            }
            try {
                method = beanLogAPI.getMethod();
            } catch (Exception e) {
                e.printStackTrace();
                method = "N/A";
            }
            try {
                // A null header shows N/A.
                if (beanLogAPI.getHeader() != null) {
                    header = beanLogAPI.getHeader().toString();
                } else {
                    header = "N/A";
                }
            } catch (Exception e) {
                e.printStackTrace();
                header = "N/A";
            }
            try {
                fileparam = beanLogAPI.getFileparam().toString();
            } catch (Exception e) {
                e.printStackTrace();
                fileparam = "N/A";
            }
            try {
                byteparam = beanLogAPI.getByteparam().toString();
            } catch (Exception e) {
                e.printStackTrace();
                byteparam = "N/A";
            }

            try {
                url = beanLogAPI.getUrl().toString();
            } catch (Exception e) {
                e.printStackTrace();
                url = "N/A";
            }
            try {
                // Uses the default locale: weekday, day, month name, year and 24-hour time; if
                // formatting fails, time stays N/A.
                SimpleDateFormat dateFormat11 = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss");
                Date date = new Date();
                time = dateFormat11.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unlike the fields above, the status code and content are not guarded one by one; a
            // failure reading either reaches the outer catch and nothing is logged for the
            // request.
            statusCode = String.valueOf(beanLogAPI.getStatuscode());

            String logparam = "";
            if (extraInfo != null) {
                logparam = extraInfo;
            }
            // The URL is the first line, which logApi puts into the Paper key when the tag is api.
            logApi(context, tag,
                    url + "\n" +
                            "Date : " + time + "\n" +
                            "Method : " + method + "\n" +
                            "------------------------------\n" +
                            "Header : " + header + "\n" +
                            "------------------------------\n" +
                            logparam + "\n" +
                            "------------------------------\n" +
                            "Params : " + params + "\n" +
                            "File Params : " + fileparam + "\n" +
                            "Byte Params : " + byteparam + "\n" +
                            "------------------------------\n" +
                            "Status Code : " + statusCode + "\n" +
                            "------------------------------\n",
                    beanLogAPI.getContent().toString(), beanLogAPI);

        } catch (Exception e) {
        }


    }


}
