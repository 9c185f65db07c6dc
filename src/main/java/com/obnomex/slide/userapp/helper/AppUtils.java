package com.obnomex.slide.userapp.helper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.database.Cursor;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.OkHttpClient;

import org.joda.time.DateTime;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.R;
import app.config.AppConfig;
import app.dialog.EmptyMarker;
import app.dialog.ForceUpdateListener;
import app.dialog.PrimaryActionListener;
import com.obnomex.slide.userapp.activity.SlideMainActivity;
import com.obnomex.slide.userapp.model.SaveLogin;
import com.obnomex.slide.userapp.model.attributes.Attributes;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.ewalletbalance.EwalletBalance;
import com.obnomex.slide.userapp.model.forceupdate.ForceUpdate;
import com.obnomex.slide.userapp.model.paymentmode.PaymentModeList;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.objects.ApiResponse;

/**
 * The app's shared helpers: request headers and parameters, reading the backend's answers
 * (status codes, messages, the force-update answer), formatting of amounts and dates, keyboard,
 * toolbar and layout set-up, background work ({@link DataLoader}), analytics, logging and the
 * content strings of the chat protocol.
 * <p>
 * Every backend answer is JSON with a "status_code" and a "message"; status 3001 means the app
 * must be updated (the "result" then holds the download URL).
 */
public class AppUtils {

    private static final String TAG = "AppUtils";
    private static final String SERVER_TIMEZONE = "UTC";
    private static final String SERVER_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final int STATUS_FORCE_UPDATE = 3001;
    private static final String PREFS_CACHE = "app_utils_cache";
    private static final ExecutorService SHARED_EXECUTOR = Executors.newCachedThreadPool();
    private static final ExecutorService ANALYTICS_EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /* ================================================================ background work */

    /**
     * Runs one piece of background work in three steps: {@link DataLoadCallback#onPreExecute()}
     * on the main thread, {@link DataLoadCallback#doInBackground()} on a worker thread, then
     * {@link DataLoadCallback#onPostExecute()} on the main thread again.
     */
    public static class DataLoader {

        /** The three steps of a DataLoader. */
        public interface DataLoadCallback {
            void onPreExecute();

            void doInBackground();

            void onPostExecute();
        }

        private final Context context;
        private DataLoadCallback callback;
        private volatile boolean cancelled;

        public DataLoader(Context context) {
            this.context = context;
        }

        /** A loader that needs no context. */
        public DataLoader() {
            this(null);
        }

        public void setCallback(DataLoadCallback callback) {
            this.callback = callback;
        }

        public Context getContext() {
            return context;
        }

        public Activity getActivity() {
            return findActivity(context);
        }

        /** Starts the loader on the shared executor. */
        public void load() {
            execute(SHARED_EXECUTOR);
        }

        /** Stops the loader: the steps not yet begun do not run. */
        public void cancel() {
            cancelled = true;
        }

        /** As {@link #cancel()}; a running background step is not interrupted either way. */
        public void cancel(boolean mayInterruptIfRunning) {
            cancel();
        }

        public boolean isCancelled() {
            return cancelled;
        }

        void execute(ExecutorService executor) {
            if (callback == null) return;
            final DataLoadCallback cb = callback;
            cancelled = false;
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (cancelled) return;
                    cb.onPreExecute();
                    (executor == null ? SHARED_EXECUTOR : executor).execute(new Runnable() {
                        @Override
                        public void run() {
                            if (cancelled) return;
                            try {
                                cb.doInBackground();
                            } catch (Exception e) {
                                Log.e(TAG, "DataLoader", e);
                            }
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!cancelled) cb.onPostExecute();
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /** The current time as the backend writes it (see {@link #getCurrentTimestamp()}). */
    public static String getCurrentTimestamp(Context context) {
        return getCurrentTimestamp();
    }

    /** Runs a loader on the shared executor. */
    public static void executeTask(DataLoader loader) {
        if (loader != null) loader.execute(SHARED_EXECUTOR);
    }

    /** Runs a loader on the given executor (one thread keeps loaders in order). */
    public static void executeTask(DataLoader loader, ExecutorService executor) {
        if (loader != null) loader.execute(executor);
    }

    /** Runs an AsyncTask on the thread pool, so that tasks do not wait for each other. */
    @SafeVarargs
    public static <P> void executeTask(AsyncTask<P, ?, ?> task, P... params) {
        if (task != null) task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /** A new single-thread executor, for loaders that must run one after another. */
    public static ExecutorService getExecutor() {
        return Executors.newSingleThreadExecutor();
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /* ================================================================ headers and params */

    /** The headers of every request: language, device, platform, app version and token. */
    public static Map<String, String> getHeaders(Context context) {
        String language = null;
        try {
            language = AppPreferences.getInstance(context).getLanguageCode();
        } catch (Exception ignored) {
            language = null;
        }
        return getHeaders(context, language);
    }

    /** The headers of every request, in the given language (e.g. "EN-US"). */
    public static Map<String, String> getHeaders(Context context, String languageCode) {
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Accept-Language", languageCode == null || languageCode.isEmpty() ? "EN-US" : languageCode);
        headers.put("platform", "android");
        headers.put("app_version", AppConfig.versionName == null ? "" : AppConfig.versionName);
        if (context != null) {
            headers.put("device_id", getDeviceId(context));
            String token = getAuthToken(context);
            if (token != null && !token.isEmpty()) headers.put("Authorization", "Bearer " + token);
        }
        return headers;
    }

    /** The headers with the given token instead of the session's. */
    public static Map<String, String> getAuthHeaders(Context context, String token) {
        // The payslip screens pass the language code here ("EN-US"): the session's headers in it.
        if (token != null && token.matches("[A-Za-z]{2}-[A-Za-z]{2}")) return getHeaders(context, token);
        Map<String, String> headers = getHeaders(context);
        if (token != null && !token.isEmpty()) headers.put("Authorization", "Bearer " + token);
        return headers;
    }

    /** The headers with the given token, in the given language. */
    public static Map<String, String> getAuthHeaders(Context context, String token, String languageCode) {
        Map<String, String> headers = getHeaders(context, languageCode);
        if (token != null && !token.isEmpty()) headers.put("Authorization", "Bearer " + token);
        return headers;
    }

    public static Map<String, String> getAuthHeaders(Context context) {
        return getHeaders(context);
    }

    /**
     * The headers of a request the user confirmed with a secret (PIN, passcode, password or a
     * verification code): the secret goes in the "pin" header.
     */
    public static Map<String, String> getHeadersWithPin(Context context, String pin) {
        Map<String, String> headers = getHeaders(context);
        if (pin != null) headers.put("pin", pin);
        return headers;
    }

    public static Map<String, String> getHeadersWithPin(Context context, String pin, String languageCode) {
        Map<String, String> headers = getHeaders(context, languageCode);
        if (pin != null) headers.put("pin", pin);
        return headers;
    }

    /** The session's token, or null when nobody is logged in. */
    public static String getAuthToken(Context context) {
        if (context == null) return null;
        try {
            return UserSession.getInstance(context).getToken();
        } catch (Exception e) {
            return null;
        }
    }

    /** The parameters most requests carry: the user's profile id. */
    public static Map<String, Object> getDefaultParams(Context context) {
        Map<String, Object> params = new LinkedHashMap<>();
        String userId = null;
        try {
            userId = UserSession.getInstance(context).getUserId();
        } catch (Exception ignored) {
            userId = null;
        }
        if (userId != null) params.put("user_profile_id", userId);
        return params;
    }

    /** The default parameters plus the given access token. */
    public static Map<String, Object> buildAccessTokenBody(Context context, String accessToken) {
        Map<String, Object> params = getDefaultParams(context);
        if (accessToken != null) params.put("access_token", accessToken);
        return params;
    }

    /** The default parameters plus the given verification code. */
    public static Map<String, Object> getVerificationParams(Context context, String code) {
        Map<String, Object> params = getDefaultParams(context);
        if (code != null) params.put("verification_code", code);
        return params;
    }

    /** The default parameters plus the reason of a cancellation. */
    public static Map<String, Object> getCancelParams(Context context, String reason) {
        Map<String, Object> params = getDefaultParams(context);
        if (reason != null) params.put("cancel_reason", reason);
        return params;
    }

    /** The default parameters plus the language. */
    public static Map<String, Object> appendLanguage(Context context, String language) {
        Map<String, Object> params = getDefaultParams(context);
        if (language != null) params.put("language", language);
        return params;
    }

    /** A per-install id of this device. */
    public static String getDeviceId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** Time-out in seconds for slow requests (payments, uploads). */
    public static int getRequestTimeout(Context context) {
        return 120;
    }

    /** The OkHttp client of the app's requests. */
    public static OkHttpClient getHttpClient(final Context context) {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(30, TimeUnit.SECONDS);
        client.setReadTimeout(60, TimeUnit.SECONDS);
        client.setWriteTimeout(60, TimeUnit.SECONDS);
        // A request that names no token goes as the logged-in user (the screens that send only
        // the user's profile id).
        client.interceptors().add(new com.squareup.okhttp.Interceptor() {
            @Override
            public com.squareup.okhttp.Response intercept(Chain chain) throws java.io.IOException {
                String token = getAuthToken(context);
                if (chain.request().header("Authorization") != null || token == null || token.isEmpty()) {
                    return chain.proceed(chain.request());
                }
                return chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer " + token).build());
            }
        });
        return client;
    }

    /** The current time as the backend writes it ("yyyy-MM-dd HH:mm:ss", UTC). */
    public static String getCurrentTimestamp() {
        SimpleDateFormat f = new SimpleDateFormat(SERVER_DATE_PATTERN, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone(SERVER_TIMEZONE));
        return f.format(new Date());
    }

    /* ================================================================ answers */

    private static JsonObject json(ApiResponse response) {
        if (response == null || response.body == null) return null;
        try {
            JsonElement e = new JsonParser().parse(response.body);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The "status_code" of an answer, or -1 when it has none. */
    public static int getStatusCode(ApiResponse response) {
        JsonObject o = json(response);
        try {
            if (o != null && o.has("status_code")) return o.get("status_code").getAsInt();
        } catch (Exception ignored) {
            return -1;
        }
        return -1;
    }

    /**
     * True when the answer can be read on: it came, and it is no force-update answer. A
     * force-update answer goes to the listener (the third argument, when it is a
     * ForceUpdateListener) or else shows the update dialog.
     */
    public static boolean checkResponse(ApiResponse response, Context context, Object listener) {
        if (response == null || response.body == null) return false;
        if (getStatusCode(response) == STATUS_FORCE_UPDATE) {
            ForceUpdate update = null;
            try {
                update = new Gson().fromJson(response.body, ForceUpdate.class);
            } catch (Exception ignored) {
                update = null;
            }
            if (listener instanceof ForceUpdateListener) {
                ((ForceUpdateListener) listener).onUpdateAvailable(update);
            } else {
                showForceUpdate(context, update);
            }
            return false;
        }
        return true;
    }

    public static boolean checkResponse(Context context, ApiResponse response) {
        return checkResponse(response, context, null);
    }

    private static void showForceUpdate(final Context context, final ForceUpdate update) {
        if (context == null) return;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                String msg = update != null && update.getMessage() != null ? update.getMessage()
                        : context.getString(R.string.show_error);
                AppHelper.buildNeutralDialog(context, "", msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppStore(context);
                    }
                });
            }
        });
    }

    /**
     * The message to show for an answer: the server's "message" (a text, or the first text of a
     * list or object of texts), else the general error text.
     */
    public static String getErrorMessage(Context context, ApiResponse response) {
        JsonObject o = json(response);
        String msg = null;
        if (o != null && o.has("message")) msg = firstText(o.get("message"));
        if (msg == null || msg.trim().isEmpty()) {
            if (context == null) return "";
            if (response == null && !AppHelper.isNetworkAvailable(context)) {
                return context.getString(R.string.no_connection);
            }
            return context.getString(R.string.show_error);
        }
        return msg;
    }

    private static String firstText(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive()) return e.getAsString();
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                String t = firstText(x);
                if (t != null) return t;
            }
            return null;
        }
        for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
            String t = firstText(x.getValue());
            if (t != null) return t;
        }
        return null;
    }

    /** The message of an exception, or the general error text when it has none. */
    public static String getErrorMessage(Throwable e) {
        if (e == null || e.getMessage() == null) return "";
        return e.getMessage();
    }

    /** A stand-in answer without a message, for the general error text. */
    public static ApiResponse getDefaultErrorResponse(Context context) {
        return new ApiResponse(0, "{}");
    }

    /** Shows the answer's error when it is not a success (status 2xx); true when one was shown. */
    public static boolean showResponseError(Context context, ApiResponse response) {
        if (response != null && response.isSuccessful() && getStatusCode(response) != STATUS_FORCE_UPDATE) {
            return false;
        }
        showError(context, getErrorMessage(context, response));
        return true;
    }

    /* ================================================================ messages */

    /** Shows a message dialog (on the main thread). */
    public static void showError(final Context context, final String message) {
        if (context == null) return;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                AppHelper.showMessageDialog(context, message);
            }
        });
    }

    /** Shows the message of the exception and logs it. */
    public static void showError(Context context, Throwable e) {
        logError(context, e);
        showError(context, e == null || e.getMessage() == null
                ? (context == null ? "" : context.getString(R.string.show_error)) : e.getMessage());
    }

    public static void showToast(final Context context, final String message) {
        if (context == null || message == null) return;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a snackbar. Colours of -1 keep the default; an action text with a listener adds
     * the action; a duration of -1 is short, 0 indefinite, else long.
     */
    public static void showSnackbar(CoordinatorLayout layout, String text, String actionText,
                                    int backgroundColor, int textColor, int actionColor,
                                    View.OnClickListener action, int duration) {
        if (layout == null || text == null) return;
        int length = duration == -1 ? Snackbar.LENGTH_SHORT
                : duration == 0 ? Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_LONG;
        Snackbar bar = Snackbar.make(layout, text, length);
        if (backgroundColor != -1) bar.getView().setBackgroundColor(backgroundColor);
        TextView tv = (TextView) bar.getView().findViewById(android.support.design.R.id.snackbar_text);
        if (tv != null && textColor != -1) tv.setTextColor(textColor);
        if (actionText != null && action != null) {
            bar.setAction(actionText, action);
            if (actionColor != -1) bar.setActionTextColor(actionColor);
        }
        bar.show();
    }

    /* ================================================================ logging */

    private static String stackTrace(Throwable e) {
        if (e == null) return "";
        StringWriter w = new StringWriter();
        e.printStackTrace(new PrintWriter(w));
        return w.toString();
    }

    /** The stack trace of an exception as text. */
    public static String getStackTraceString(Throwable e) {
        return stackTrace(e);
    }

    /** The message of an exception, or its class name when it has none. */
    public static String getExceptionMessage(Throwable e) {
        if (e == null) return "";
        return e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
    }

    /** Handles an exception nobody can do more about: it is logged with its stack trace. */
    public static void handleException(Object context, Throwable e) {
        logError(context, "Exception", e);
    }

    /** Handles an error already turned into text: it is logged under the tag. */
    public static void handleException(Object context, String tag, String message) {
        logError(context, tag, message);
    }

    /** Registers the receiver for this app's own broadcasts only (not exported, from Android 13). */
    public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void logError(Object context, Throwable e) {
        logError(context, "Error", e);
    }

    public static void logError(Object context, String tag, Throwable e) {
        Log.e(tag == null ? TAG : tag, getExceptionMessage(e), e);
    }

    public static void logError(Object context, String tag, String message) {
        Log.e(tag == null ? TAG : tag, String.valueOf(message));
    }

    /** Logs a request that got no usable answer, with its URL, status and body. */
    public static void logError(String tag, ApiRequest request, ApiResponse response) {
        Log.e(tag == null ? TAG : tag, (request == null ? "" : request.getMethod() + " " + request.getUrl())
                + " -> " + (response == null ? "no answer" : response.getStatusCode() + " " + response.body));
    }

    public static void logDebug(Object context, String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logDebug(Object context, String tag, String message) {
        Log.d(tag == null ? TAG : tag, String.valueOf(message));
    }

    /* ================================================================ analytics */

    /**
     * Sends an analytics event (category, action, label) to the tracker at
     * {@link AppConfig#analyticsUrl}, in the background; failures are only logged.
     */
    public static void trackEvent(Context context, String category, String action, String label) {
        Map<String, String> q = new LinkedHashMap<>();
        q.put("e_c", category == null ? "" : category);
        q.put("e_a", action == null ? "" : action);
        if (label != null && !label.isEmpty()) q.put("e_n", label);
        track(context, q);
    }

    public static void trackEvent(Context context, String action) {
        trackEvent(context, "App", action, "");
    }

    /** Sends an analytics screen view. */
    public static void trackScreen(Context context, String screenName) {
        Map<String, String> q = new LinkedHashMap<>();
        q.put("action_name", screenName == null ? "" : screenName);
        track(context, q);
    }

    private static void track(Context context, final Map<String, String> params) {
        final String base = AppConfig.analyticsUrl;
        if (base == null || base.isEmpty()) return;
        final String visitor = context == null ? "" : getDeviceId(context);
        ANALYTICS_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection c = null;
                try {
                    StringBuilder url = new StringBuilder(base).append(base.contains("?") ? "&" : "?")
                            .append("idsite=").append(AppConfig.analyticsSiteId).append("&rec=1&_id=")
                            .append(URLEncoder.encode(visitor, "UTF-8"));
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        url.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                    }
                    c = (HttpURLConnection) new URL(url.toString()).openConnection();
                    c.setConnectTimeout(3000);
                    c.setReadTimeout(3000);
                    c.getResponseCode();
                } catch (Exception e) {
                    Log.d(TAG, "analytics not sent: " + e);
                } finally {
                    if (c != null) c.disconnect();
                }
            }
        });
    }

    /* ================================================================ numbers and money */

    private static Locale localeOf(String language, String country) {
        if (language == null) language = "en";
        if (language.contains("-")) language = language.split("-")[0];
        return new Locale(language.toLowerCase(Locale.US), country == null ? "" : country.toUpperCase(Locale.US));
    }

    private static int decimalsOf(Result currency) {
        try {
            Currency c = Currency.getInstance(currency.getCurrencyCode());
            return Math.max(0, c.getDefaultFractionDigits());
        } catch (Exception e) {
            return 2;
        }
    }

    /** The amount as money of the given currency, e.g. "S$1,234.50", in that country's format. */
    public static String formatCurrency(String languageCode, String countryCode, String currencyCode, double amount) {
        NumberFormat f = NumberFormat.getCurrencyInstance(localeOf(languageCode, countryCode));
        try {
            if (currencyCode != null) f.setCurrency(Currency.getInstance(currencyCode));
        } catch (Exception ignored) {
            // an unknown code keeps the country's currency
        }
        return f.format(amount);
    }

    public static String formatCurrency(String languageCode, String countryCode, String currencyCode, Double amount) {
        return formatCurrency(languageCode, countryCode, currencyCode, amount == null ? 0d : amount);
    }

    public static String formatCurrency(String languageCode, String countryCode, String currencyCode, String amount) {
        return formatCurrency(languageCode, countryCode, currencyCode, parseDouble(amount));
    }

    public static String formatCurrency(String languageCode, String countryCode, String currencyCode, double amount, int decimals) {
        NumberFormat f = NumberFormat.getCurrencyInstance(localeOf(languageCode, countryCode));
        try {
            if (currencyCode != null) f.setCurrency(Currency.getInstance(currencyCode));
        } catch (Exception ignored) {
            // an unknown code keeps the country's currency
        }
        f.setMinimumFractionDigits(decimals);
        f.setMaximumFractionDigits(decimals);
        return f.format(amount);
    }

    /** The amount as money of the country currency. */
    public static String formatCurrency(Result currency, double amount) {
        if (currency == null) return formatDecimal(amount, 2);
        return formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(),
                amount, decimalsOf(currency));
    }

    public static String formatCurrency(Result currency, Double amount) {
        return formatCurrency(currency, amount == null ? 0d : amount);
    }

    public static String formatCurrency(Result currency, String amount) {
        return formatCurrency(currency, parseDouble(amount));
    }

    /** The amount as money with the given number of decimals. */
    public static String formatCurrency(Result currency, double amount, int decimals) {
        if (currency == null) return formatDecimal(amount, decimals);
        return formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(),
                amount, decimals);
    }

    public static String formatCurrency(Result currency, Double amount, int decimals) {
        return formatCurrency(currency, amount == null ? 0d : amount, decimals);
    }

    /**
     * The amount with the given decimals and grouped digits, without a symbol: the callers put the
     * currency's code after it (the flag is their groupDigits) or parse it back, commas removed.
     */
    public static String formatCurrency(Result currency, double amount, int decimals, boolean groupDigits) {
        return formatDecimal(amount, decimals);
    }

    public static String formatCurrency(Result currency, double amount, int decimals, Boolean withSymbol) {
        return formatCurrency(currency, amount, decimals, withSymbol == null || withSymbol);
    }

    /** The amount with the currency's decimals, without symbol (for input fields). */
    public static String formatDecimal(Result currency, double amount) {
        return formatDecimal(amount, currency == null ? 2 : decimalsOf(currency));
    }

    public static String formatDecimal(Result currency, String amount) {
        return formatDecimal(currency, parseDouble(amount));
    }

    /** The amount as a plain number with two decimals, e.g. "1234.50": callers parse it back or send it. */
    public static String formatDecimal(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    public static String formatDecimal(int amount) {
        return String.valueOf(amount);
    }

    /** The amount with thousands separators and the given number of decimals. */
    public static String formatDecimal(double amount, int decimals) {
        StringBuilder pattern = new StringBuilder("#,##0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) pattern.append('0');
        }
        DecimalFormat f = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US));
        f.setRoundingMode(RoundingMode.HALF_UP);
        return f.format(amount);
    }

    public static String formatDecimal(Double amount, int decimals) {
        return formatDecimal(amount == null ? 0d : amount, decimals);
    }

    /** The amount as the backend takes it: two decimals, a dot, no separators. */
    public static String formatRequestAmount(double amount) {
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The amount rounded half-up to two decimals. */
    public static double roundAmount(double amount) {
        return roundToDecimals(amount, 2);
    }

    /** The amount rounded half-up (or down when roundUp is false) to the given decimals. */
    public static double roundAmount(Result currency, double amount, int decimals, boolean roundUp) {
        return BigDecimal.valueOf(amount).setScale(decimals, roundUp ? RoundingMode.HALF_UP : RoundingMode.DOWN)
                .doubleValue();
    }

    public static double roundToDecimals(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) return value;
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    public static double roundToDecimals(Double value, int decimals) {
        return roundToDecimals(value == null ? 0d : value, decimals);
    }

    /** The value rounded to the nearest multiple of step. */
    public static double roundToStep(double value, double step) {
        if (step <= 0) return value;
        return Math.round(value / step) * step;
    }

    /** How many decimals the value has (0 for a whole number). */
    public static int countDecimalPlaces(double value) {
        String s = BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
        int dot = s.indexOf('.');
        return dot < 0 ? 0 : s.length() - dot - 1;
    }

    private static double parseDouble(String s) {
        if (s == null) return 0d;
        try {
            return Double.parseDouble(s.replace(",", "").trim());
        } catch (Exception e) {
            return 0d;
        }
    }

    /**
     * The fee of an amount: fixed payment fee plus payment percentage, plus the fixed service
     * fee and service percentage.
     */
    public static double calculateFee(double amount, double paymentFixed, double paymentPercentage,
                                      double serviceFixed, double servicePercentage) {
        return paymentFixed + amount * paymentPercentage / 100d + serviceFixed + amount * servicePercentage / 100d;
    }

    /** The fee with the selling-rate difference added. */
    public static double calculateFeeWithSelling(double amount, double paymentFixed, double paymentPercentage,
                                                 double serviceFixed, double servicePercentage, double difference) {
        return calculateFee(amount, paymentFixed, paymentPercentage, serviceFixed, servicePercentage) + difference;
    }

    /** The amount plus its fee. */
    public static double calculateTotalPayable(double amount, double paymentFixed, double paymentPercentage,
                                               double serviceFixed, double servicePercentage) {
        return amount + calculateFee(amount, paymentFixed, paymentPercentage, serviceFixed, servicePercentage);
    }

    public static double calculateTotalPayableWithSelling(double amount, double paymentFixed, double paymentPercentage,
                                                          double serviceFixed, double servicePercentage, double difference) {
        return amount + calculateFeeWithSelling(amount, paymentFixed, paymentPercentage, serviceFixed,
                servicePercentage, difference);
    }

    /* ================================================================ text */

    /** Two digits with a leading zero, e.g. "7" -> "07". */
    public static String padZero(String value) {
        if (value == null) return "00";
        String v = value.trim();
        return v.length() == 1 ? "0" + v : v;
    }

    /**
     * A status as shown: a capital first letter and the rest lower case, "PENDING payment" ->
     * "Pending payment" (the payroll screens look for "Pending payment" in it).
     */
    public static String capitalizeWords(String text) {
        if (text == null) return "";
        String lower = text.toLowerCase(Locale.getDefault());
        return lower.isEmpty() ? lower : Character.toUpperCase(lower.charAt(0)) + lower.substring(1);
    }

    /** A name as shown: "" for null, HTML entities decoded, trimmed. */
    public static String toDisplayText(String text) {
        if (text == null || "null".equals(text)) return "";
        return Html.fromHtml(text).toString().trim();
    }

    /** All but the last four characters masked with "*". */
    public static String maskNumber(String number) {
        if (number == null) return "";
        int keep = Math.min(4, number.length());
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < number.length() - keep; i++) out.append('*');
        return out.append(number.substring(number.length() - keep)).toString();
    }

    public static boolean isValidEmail(String email) {
        return email != null && android.util.Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /** A password of at least 8 characters with a letter and a digit. */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= 8 && password.matches(".*[A-Za-z].*")
                && password.matches(".*[0-9].*");
    }

    /** A name of letters, spaces and . ' - only, 2 to 100 long. */
    public static boolean isValidName(String name) {
        return name != null && name.trim().length() >= 2 && name.trim().length() <= 100
                && name.trim().matches("[\\p{L} .'-]+");
    }

    /** A display name of letters, digits and spaces, 2 to 50 long. */
    public static boolean isValidDisplayName(String name) {
        return name != null && name.trim().length() >= 2 && name.trim().length() <= 50
                && name.trim().matches("[\\p{L}\\p{N} ._-]+");
    }

    public static String getInvalidPasswordMessage(Context context) {
        return context.getString(R.string.show_error);
    }

    /* ================================================================ dates */

    private static SimpleDateFormat format(String pattern, String zone) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(zone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(zone));
        return f;
    }

    /** The date in the given pattern, in the device's time zone. */
    public static String formatDate(Date date, String pattern) {
        if (date == null) return "";
        return format(pattern, null).format(date);
    }

    /** Reads a date in the given pattern (device time zone); null when it does not parse. */
    public static Date parseDate(String date, String pattern) {
        if (date == null) return null;
        try {
            return format(pattern, null).parse(date.trim());
        } catch (Exception e) {
            return null;
        }
    }

    /** Re-writes a date from one pattern to another; the input when it does not parse. */
    public static String convertDateFormat(String date, String fromPattern, String toPattern) {
        Date d = parseDate(date, fromPattern);
        return d == null ? date : formatDate(d, toPattern);
    }

    /**
     * A date the backend wrote (in the given pattern, UTC) in the given time zone, same pattern;
     * the input when it does not parse.
     */
    public static String convertTimezone(String date, String pattern, String timezone) {
        if (date == null) return null;
        try {
            Date d = format(pattern, SERVER_TIMEZONE).parse(date.trim());
            return format(pattern, timezone == null ? AppConfig.organizerTimezone : timezone).format(d);
        } catch (Exception e) {
            return date;
        }
    }

    /** A date the backend wrote (pattern, UTC) in the device's time zone, same pattern. */
    public static String convertDateFormat(String date, String pattern) {
        return toLocalDateString(date, pattern);
    }

    /** A date the backend wrote (pattern, UTC) in the device's time zone, same pattern. */
    public static String toLocalDateString(String date, String pattern) {
        return convertTimezone(date, pattern, TimeZone.getDefault().getID());
    }

    /** A date the backend wrote in "yyyy-MM-dd HH:mm:ss" (UTC) in the device's time zone. */
    public static String toLocalDateString(String date) {
        return toLocalDateString(date, SERVER_DATE_PATTERN);
    }

    /** A date the backend wrote (pattern, UTC) as the moment in the given time zone. */
    public static Date parseDateInTimezone(String date, String pattern, String timezone) {
        try {
            return format(pattern, SERVER_TIMEZONE).parse(date.trim());
        } catch (Exception e) {
            return null;
        }
    }

    /** "2d 4h", "4h 10m" or "10m" until the given moment; "0m" when it has passed. */
    public static String getTimeRemaining(DateTime end) {
        long ms = end == null ? 0 : end.getMillis() - System.currentTimeMillis();
        if (ms < 0) ms = 0;
        long minutes = ms / 60000L;
        long days = minutes / (60 * 24);
        long hours = (minutes / 60) % 24;
        long mins = minutes % 60;
        if (days > 0) return days + "d " + hours + "h";
        if (hours > 0) return hours + "h " + mins + "m";
        return mins + "m";
    }

    /* ================================================================ screen and views */

    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        return m.widthPixels;
    }

    /** Hides the soft keyboard of the activity's focused view. */
    public static void hideKeyboard(Context context) {
        Activity a = findActivity(context);
        if (a == null) return;
        View v = a.getCurrentFocus();
        if (v == null) v = a.getWindow() == null ? null : a.getWindow().getDecorView();
        hideKeyboard(context, v);
    }

    /** Hides the soft keyboard shown for the view. */
    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(View view) {
        if (view != null) hideKeyboard(view.getContext(), view);
    }

    /**
     * Makes a tap on the root (outside the inputs) hide the keyboard and move the focus to the
     * given (invisible, focusable) view, so no input keeps the cursor.
     */
    public static void setupHideKeyboardOnTouch(final Context context, View root, final View focusTarget) {
        if (root == null) return;
        if (focusTarget != null) {
            focusTarget.setFocusable(true);
            focusTarget.setFocusableInTouchMode(true);
        }
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard(context, v);
                    if (focusTarget != null) focusTarget.requestFocus();
                }
                return false;
            }
        });
    }

    /** Makes a tap on the root hide the keyboard. */
    public static void setupRootLayout(Context context, View root) {
        setupHideKeyboardOnTouch(context, root, null);
    }

    /** Takes the focus from the inputs by giving it to the view. */
    public static void clearFocus(View focusTarget) {
        if (focusTarget == null) return;
        focusTarget.setFocusable(true);
        focusTarget.setFocusableInTouchMode(true);
        focusTarget.requestFocus();
    }

    /** The toolbar's back arrow drawable. */
    public static Drawable getBackIcon(Context context) {
        Drawable d = ContextCompat.getDrawable(context, R.drawable.abc_ic_ab_back_material);
        if (d != null) d.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        return d;
    }

    /** A borderless ripple background for small clickable icons. */
    public static Drawable getSelectableBackground(Context context) {
        TypedValue v = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, v, true);
        return v.resourceId == 0 ? null : ContextCompat.getDrawable(context, v.resourceId);
    }

    /**
     * Sets up a screen's toolbar: the back arrow, its click listener and, for a root screen
     * (isRoot), no arrow.
     */
    public static void setupToolbar(Context context, Toolbar toolbar, View.OnClickListener backListener,
                                    Object fragment, boolean isRoot) {
        if (toolbar == null) return;
        if (isRoot) {
            toolbar.setNavigationIcon(null);
        } else {
            toolbar.setNavigationIcon(getBackIcon(context));
            toolbar.setNavigationOnClickListener(backListener);
        }
    }

    public static void setupToolbar(Context context, Toolbar toolbar, View.OnClickListener backListener, Object fragment) {
        setupToolbar(context, toolbar, backListener, fragment, false);
    }

    public static void setupToolbar(Context context, Toolbar toolbar, View.OnClickListener backListener) {
        setupToolbar(context, toolbar, backListener, null, false);
    }

    public static void setToolbarColor(Toolbar toolbar, int color, Activity activity) {
        if (toolbar != null) toolbar.setBackgroundColor(color);
    }

    /** Tints the menu's icons white, to stand on the coloured toolbar. */
    public static void tintMenuIcons(Menu menu, Context context) {
        if (menu == null) return;
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Drawable icon = item.getIcon();
            if (icon != null) {
                icon.mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                item.setIcon(icon);
            }
        }
    }

    /** Draws the view (at the given size when it has none yet) into a bitmap. */
    public static Bitmap getBitmapFromView(View view, int width, int height) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap b = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    /** What the view shows now, as a bitmap. */
    public static Bitmap takeScreenshot(View view) {
        return getBitmapFromView(view, view.getWidth(), view.getHeight());
    }

    /** Shows a round avatar with the name's initials (coloured by the key) in the image view. */
    public static void setTextAvatar(Context context, String name, String key, ImageView imageView) {
        if (imageView == null) return;
        String initials = initialsOf(name);
        int[] colors = {0xFFE57373, 0xFF64B5F6, 0xFF81C784, 0xFFFFB74D, 0xFFBA68C8, 0xFF4DB6AC};
        int color = colors[Math.abs((key == null ? "" : key).hashCode()) % colors.length];
        imageView.setImageDrawable(new TextDrawable.Builder(initials, color).build());
    }

    private static String initialsOf(String name) {
        if (name == null || name.trim().isEmpty()) return "?";
        String[] parts = name.trim().split("\\s+");
        String s = parts[0].substring(0, 1);
        if (parts.length > 1) s += parts[parts.length - 1].substring(0, 1);
        return s.toUpperCase(Locale.getDefault());
    }

    /* ================================================================ actions */

    /** Opens the dialer with the number. */
    public static void callPhone(Context context, String number) {
        if (context == null || number == null) return;
        Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.replace(" ", "")));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(i);
        } catch (Exception e) {
            logError(context, e);
        }
    }

    /** Opens the app's page in the store (to update it). */
    public static void openAppStore(Context context) {
        if (context == null) return;
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(i);
        } catch (Exception e) {
            logError(context, e);
        }
    }

    /** Asks for the contacts permission when it is not granted yet. */
    public static void requestContactsPermission(Activity activity, int requestCode) {
        if (activity == null) return;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, requestCode);
        }
    }

    /** The file path of a picked media Uri (or the Uri's path when the store has none). */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (c != null && c.moveToFirst()) {
                String p = c.getString(0);
                if (p != null) return p;
            }
        } catch (Exception e) {
            logError(context, e);
        } finally {
            if (c != null) c.close();
        }
        return uri.getPath();
    }

    /* ================================================================ stored data */

    /**
     * The user's e-wallet from the balances stored after the last balance request: the wallet
     * of the user's own currency, else the first one; null when none is stored.
     */
    public static com.obnomex.slide.userapp.model.ewalletbalance.Result getEwalletBalance(Context context) {
        EwalletBalance balance = AppPreferences.getInstance(context).getEwalletBalance();
        if (balance == null || balance.getResult() == null || balance.getResult().isEmpty()) return null;
        String code = stringField(getSaveLogin(context), "country_currency_code", "countryCurrencyCode");
        for (com.obnomex.slide.userapp.model.ewalletbalance.Result r : balance.getResult()) {
            if (code != null && code.equalsIgnoreCase(r.getCountryCurrencyCode())) return r;
        }
        return balance.getResult().get(0);
    }

    /** The user's default e-wallet (as the stored list marks it), else {@link #getEwalletBalance}. */
    public static com.obnomex.slide.userapp.model.ewalletbalance.Result getDefaultWallet(Context context) {
        EwalletBalance balance = AppPreferences.getInstance(context).getEwalletBalance();
        if (balance != null && balance.getResult() != null) {
            for (com.obnomex.slide.userapp.model.ewalletbalance.Result r : balance.getResult()) {
                if ("1".equals(r.getIsDefault())) return r;
            }
        }
        return getEwalletBalance(context);
    }

    /** The login details stored at the last login. */
    public static SaveLogin getSaveLogin(Context context) {
        return AppPreferences.getInstance(context).getSaveLogin();
    }

    /** The attribute (of the stored attribute list) with the given code; null when there is none. */
    public static com.obnomex.slide.userapp.model.attributes.Result findAttribute(Attributes attributes, String code) {
        if (attributes == null || attributes.getResult() == null || code == null) return null;
        for (com.obnomex.slide.userapp.model.attributes.Result r : attributes.getResult()) {
            if (r != null && r.getAttribute() != null && code.equalsIgnoreCase(r.getAttribute().getCode())) return r;
        }
        return null;
    }

    /** The name of the payment mode with the given code in the list; the code when it is not there. */
    public static String getPaymentModeName(String paymentCode, PaymentModeList list) {
        com.obnomex.slide.userapp.model.paymentmode.Result r = findPaymentMode(paymentCode, list);
        if (r == null) return paymentCode == null ? "" : paymentCode;
        JsonObject o = new Gson().toJsonTree(r).getAsJsonObject();
        for (String k : new String[]{"name", "payment_name", "title"}) {
            if (o.has(k) && o.get(k).isJsonPrimitive()) return o.get(k).getAsString();
        }
        return paymentCode;
    }

    /** The name of the payment mode with the given code in the stored list. */
    public static String getPaymentModeName(Context context, String paymentCode) {
        return getPaymentModeName(paymentCode, AppPreferences.getInstance(context).getPaymentModeList());
    }

    /** The payment mode with the given code; null when it is not in the list. */
    public static com.obnomex.slide.userapp.model.paymentmode.Result findPaymentMode(String paymentCode, PaymentModeList list) {
        if (list == null || paymentCode == null) return null;
        try {
            Gson gson = new Gson();
            JsonObject o = gson.toJsonTree(list).getAsJsonObject();
            if (!o.has("result") || !o.get("result").isJsonArray()) return null;
            for (JsonElement e : o.getAsJsonArray("result")) {
                com.obnomex.slide.userapp.model.paymentmode.Result r =
                        gson.fromJson(e, com.obnomex.slide.userapp.model.paymentmode.Result.class);
                if (r != null && paymentCode.equalsIgnoreCase(r.getCode())) return r;
            }
        } catch (Exception e) {
            logError(null, e);
        }
        return null;
    }

    /** Reads a stored object list (e.g. cached recipients) saved under the key; null when none or expired. */
    public static <T> ArrayList<T> getCachedRecipients(Context context, String key) {
        if (context == null || key == null) return null;
        android.content.SharedPreferences p = context.getSharedPreferences(PREFS_CACHE, Context.MODE_PRIVATE);
        long until = p.getLong(key + ".until", 0);
        if (until != 0 && until < System.currentTimeMillis()) return null;
        String json = p.getString(key, null);
        if (json == null) return null;
        try {
            return new Gson().fromJson(json, new TypeToken<ArrayList<com.obnomex.slide.userapp.model.recipientlist.Recipient>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    /** Stores an object list under the key for the given number of seconds. */
    public static void saveCache(Context context, String key, long seconds, List<?> items) {
        if (context == null || key == null) return;
        context.getSharedPreferences(PREFS_CACHE, Context.MODE_PRIVATE).edit()
                .putString(key, new Gson().toJson(items))
                .putLong(key + ".until", seconds <= 0 ? 0 : System.currentTimeMillis() + seconds * 1000L)
                .apply();
    }

    /** The text value of the named field of a model (via its JSON form); null when it has none. */
    private static String stringField(Object model, String... names) {
        if (model == null) return null;
        try {
            JsonObject o = new Gson().toJsonTree(model).getAsJsonObject();
            for (String n : names) {
                if (o.has(n) && o.get(n).isJsonPrimitive()) return o.get(n).getAsString();
            }
        } catch (Exception ignored) {
            return null;
        }
        return null;
    }

    /** The int value of the named field of a model (via its JSON form); -1 when it has none. */
    private static int intField(Object model, String... names) {
        if (model == null) return -1;
        try {
            JsonObject o = new Gson().toJsonTree(model).getAsJsonObject();
            for (String n : names) {
                if (o.has(n) && o.get(n).isJsonPrimitive()) return o.get(n).getAsInt();
            }
        } catch (Exception ignored) {
            return -1;
        }
        return -1;
    }

    /** The position of a loan borrower in its group (0 for the group's leader). */
    public static int getBorrowerPosition(Object borrower) {
        return intField(borrower, "position", "borrower_position", "sequence");
    }

    /** The type of a loan borrower (4 for the organiser). */
    public static int getBorrowerType(Object borrower) {
        return intField(borrower, "type", "borrower_type", "status");
    }

    /* ================================================================ chat protocol */

    private static String content(String command, String... pairs) {
        JsonObject o = new JsonObject();
        o.addProperty("cmd", command);
        for (int i = 0; i + 1 < pairs.length; i += 2) o.addProperty(pairs[i], pairs[i + 1]);
        return o.toString();
    }

    /*
     * Each command goes to the chat socket as a JSON object with its "cmd" (the command the
     * ChatCommandSender broadcast names) and its values; the socket answers "<cmd>_res". The
     * values are named here as the screens pass them, in ChatCommandSender's order: group
     * commands carry the session token first, then the group's id.
     */

    /** The content of the registration message of the chat connection (the app's version). */
    public static String buildRegContent(String token, String version) {
        return content("reg", "token", token, "version", version);
    }

    /** A chat message to a user ("1") or a group ("2"); tagId is the local id that the read receipt names. */
    public static String buildMessageContent(String from, String deviceId, String to, String channel,
                                             String channelId, String messageType, String message, String tag,
                                             String tagId) {
        return content("message", "from", from, "device_id", deviceId, "to", to, "channel", channel,
                "channel_id", channelId, "message_type", messageType, "message", message, "tag", tag,
                "tag_id", tagId);
    }

    public static String buildCreateGroupContent(String from, String name, String description, String avatar,
                                                 String users) {
        return content("create_group", "from", from, "name", name, "description", description, "avatar", avatar,
                "users", users);
    }

    public static String buildDeleteGroupContent(String token, String groupId) {
        return content("delete_group", "token", token, "group_id", groupId);
    }

    public static String buildFriendRequestContent(String userId, String friendId, String countryIso) {
        return content("friend_send_request", "user_id", userId, "friend_id", friendId, "country_iso", countryIso);
    }

    /** The answer to the friend request of friendId ("1" accepts it). */
    public static String buildFriendResponseContent(String userId, String countryIso, String friendId,
                                                    String response) {
        return content("friend_send_response", "user_id", userId, "country_iso", countryIso, "friend_id", friendId,
                "response", response);
    }

    public static String buildGetGroupInfoContent(String token, String groupId) {
        return content("get_group_info", "token", token, "group_id", groupId);
    }

    public static String buildInviteMemberContent(String from, String groupId, String users) {
        return content("add_group_user", "from", from, "group_id", groupId, "users", users);
    }

    public static String buildLeaveGroupContent(String token, String groupId) {
        return content("quit_group", "token", token, "group_id", groupId);
    }

    public static String buildRemoveGroupUserContent(String token, String groupId, String user) {
        return content("remove_group_user", "token", token, "group_id", groupId, "user", user);
    }

    /** A new name of the group. */
    public static String buildUpdateGroupContent(String token, String groupId, String name, String param,
                                                 String description) {
        return content("edit_group", "token", token, "group_id", groupId, "name", name, "param", param,
                "description", description);
    }

    /* ================================================================ slide to confirm */

    /**
     * Sets up a slide-to-confirm bar: the pane's text and the listener that fires when the user
     * slides it open; the pane starts closed.
     */
    public static void setupSlideToPay(Context context, View root, SlidingPaneLayout pane, TextView label,
                                       SlidingPaneLayout.PanelSlideListener listener) {
        if (pane == null) return;
        pane.setPanelSlideListener(listener);
        pane.closePane();
        if (label != null) label.setVisibility(View.VISIBLE);
    }

    /* ================================================================ host screen */

    /**
     * The host activity (the app's main activity) of the context, or null when the context is
     * not inside it; the helpers stay usable from any activity.
     */
    private static SlideMainActivity host(Context context) {
        Activity a = findActivity(context);
        return a instanceof SlideMainActivity ? (SlideMainActivity) a : null;
    }

    /** Opens the home screen of the host activity (the code tells which caller asked). */
    public static void goToHome(Context context, int requestCode) {
        SlideMainActivity host = host(context);
        if (host != null) host.openHomeFragment();
    }

    /**
     * Tidies the screen after it changed (a screen shown in a tab, a choice made, a list
     * reloaded): the soft keyboard goes, as after {@link #onFragmentReplaced}. It does not reload
     * the tab, which would show the screen again and call this once more.
     */
    public static void refreshScreen(Context context) {
        hideKeyboard(context);
    }

    /** Renews the session's data in the host activity. */
    public static void refreshSession(Context context) {
        SlideMainActivity host = host(context);
        if (host != null) host.refreshSession();
    }

    /** Hides the host activity's loading view. */
    public static void hideProgress(Context context) {
        SlideMainActivity host = host(context);
        if (host != null) host.hideLoadingView();
    }

    /** After a fragment replaced another: the keyboard of the old one goes. */
    public static void onFragmentReplaced(Context context) {
        hideKeyboard(context);
    }

    /** Tells the user the receipt printer is connected. */
    public static void onPrinterConnected(Context context, String tag) {
        showToast(context, "Printer connected");
    }

    /** Starts the app again from its launcher screen (in a new task). */
    public static void forceRestart(Context context) {
        if (context == null) return;
        Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (i == null) return;
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
        Activity a = findActivity(context);
        if (a != null) a.finish();
    }

    /** Clears the user's data: the session and the stored per-user lists. */
    public static void clearUserData(Context context) {
        if (context == null) return;
        UserSession.getInstance(context).logout();
        context.getSharedPreferences(PREFS_CACHE, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Logs the user out and shows the login screen: the session is cleared, then the host's
     * screen stack is emptied and the login pushed onto it (as the settings' logout does).
     */
    public static void logout(Context context) {
        clearUserData(context);
        SlideMainActivity host = host(context);
        if (host != null) {
            host.clearMainFragments();
            host.pushFragment(new app.base.UserLoginFragment());
        }
    }

    /** Remembers that the user put the offered update off (asked again after a day). */
    public static void dismissForceUpdate(Context context) {
        if (context == null) return;
        context.getSharedPreferences(PREFS_CACHE, Context.MODE_PRIVATE).edit()
                .putLong("update_skipped_at", System.currentTimeMillis()).apply();
    }

    /** Applies the language the user picked to the host activity. */
    public static void restoreLanguage(Context context) {
        String language = AppPreferences.getInstance(context).getLanguage();
        SlideMainActivity host = host(context);
        if (host != null && language != null && !language.isEmpty()) host.switchLanguage(language);
    }

    /**
     * Runs each time a screen comes back: while the main tabs are open, their bottom navigation
     * shows again. It does not change the screen shown.
     */
    public static void restoreNavigation(Context context) {
        Activity a = findActivity(context);
        if (a instanceof com.obnomex.slide.userapp.activity.MainActivity) {
            app.base.MainTabFragment tabs = ((com.obnomex.slide.userapp.activity.MainActivity) a).getMainTabFragment();
            if (tabs != null && tabs.getView() != null) tabs.showTabs();
        }
    }

    private static ApiResponse lastResponse;

    /** The last answer checked with {@link #checkResponse}. */
    public static ApiResponse getLastResponse(Context context) {
        return lastResponse;
    }

    /** Stores the balances of an e-wallet balance answer. */
    public static void handleEwalletTask(Context context, ApiResponse response) {
        if (!checkResponse(response, context, null)) return;
        try {
            EwalletBalance balance = new Gson().fromJson(response.body, EwalletBalance.class);
            if (balance == null) return;
            AppPreferences.getInstance(context).setEwalletBalance(balance);
            // The screens that show the wallet read it again: Home its menu and balance, Me and
            // the card wallet theirs (their receivers only read what is stored).
            context.sendBroadcast(new Intent("UPDATE_HOMESCREEN_TRIGGERED"));
            context.sendBroadcast(new Intent("GET_EWALLET_TRIGGERED"));
        } catch (Exception e) {
            logError(context, e);
        }
    }

    /** Stores the user's profile of a profile answer. */
    public static void handleUserProfile(Context context, ApiResponse response) {
        if (!checkResponse(response, context, null)) return;
        SlideMainActivity host = host(context);
        if (host != null) host.saveProfileJson(response.body, context);
    }

    /** Stores the payment code of the last top-up. */
    public static void saveLastPaymentCode(Context context, String paymentCode) {
        AppPreferences.getInstance(context).setPaymentCode(paymentCode);
    }

    /* ================================================================ more views */

    public static void showView(View view) {
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    /** Shows the content and hides the loading view over it. */
    public static void showContent(View content, pasca.common.lib.helper.LoadingCompound loading) {
        if (content != null) content.setVisibility(View.VISIBLE);
        if (loading != null) loading.hideLoading();
    }

    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        view.setLayoutParams(lp);
    }

    /** Hides the keyboard while the view scrolls, and tells the listener (when one is given). */
    public static void setScrollListener(final View scrollView, final View.OnScrollChangeListener listener) {
        if (scrollView == null || android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                hideKeyboard(v);
                if (listener != null) listener.onScrollChange(v, x, y, oldX, oldY);
            }
        });
    }

    /** The bitmap scaled to the width, keeping its proportions. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width) {
        if (bitmap == null || bitmap.getWidth() == 0 || width <= 0) return bitmap;
        int height = Math.max(1, Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth())));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** A drawable resource, tinted white for the toolbar. */
    private static Drawable whiteIcon(Context context, int res) {
        Drawable d = ContextCompat.getDrawable(context, res);
        if (d != null) d.mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        return d;
    }

    public static Drawable getDoneIcon(Context context) {
        return whiteIcon(context, R.drawable.ic_check_black_24dp);
    }

    public static Drawable getShareIcon(Context context) {
        return whiteIcon(context, android.R.drawable.ic_menu_share);
    }

    /** The placeholder of an image not chosen yet. */
    public static Drawable getPlaceholderDrawable(Context context) {
        return ContextCompat.getDrawable(context, android.R.drawable.ic_menu_camera);
    }

    /** A round badge with the text (e.g. a count) in the colour, shown in the image view. */
    public static void setNumberIcon(Context context, int color, String text, ImageView imageView) {
        if (imageView != null) imageView.setImageDrawable(new TextDrawable.Builder(text == null ? "" : text, color).build());
    }

    /** Shows a short hint next to the view (a toast placed below it). */
    public static void showTooltip(Context context, View anchor, String text) {
        if (context == null || anchor == null || text == null) return;
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        Toast t = Toast.makeText(context, text, Toast.LENGTH_LONG);
        t.setGravity(Gravity.TOP | Gravity.START, loc[0], loc[1] + anchor.getHeight());
        t.show();
    }

    /** Shows a short hint at the given horizontal share of the anchor's width, moved by offset px. */
    public static void showTooltipAt(Context context, View anchor, String text, float position, int offset) {
        if (context == null || anchor == null || text == null) return;
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        Toast t = Toast.makeText(context, text, Toast.LENGTH_LONG);
        t.setGravity(Gravity.TOP | Gravity.START, loc[0] + Math.round(anchor.getWidth() * position) + offset,
                loc[1] + anchor.getHeight());
        t.show();
    }

    /** Keeps only letters, spaces and . ' - in the field (for names). */
    public static void applyInputFilter(android.widget.EditText field) {
        if (field == null) return;
        field.setFilters(new android.text.InputFilter[]{new android.text.InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
                StringBuilder out = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (Character.isLetter(c) || c == ' ' || c == '.' || c == '\'' || c == '-') out.append(c);
                }
                return out.length() == end - start ? null : out.toString();
            }
        }});
    }

    /**
     * True when a child fragment's animation should be skipped: it leaves because its parent
     * is being removed (the parent's own animation then shows).
     */
    public static boolean shouldSkipAnimation(android.support.v4.app.Fragment fragment, boolean enter) {
        return !enter && fragment != null && fragment.getParentFragment() != null
                && fragment.getParentFragment().isRemoving();
    }

    public static String getInvalidNameMessage(Context context) {
        return context.getString(R.string.show_error);
    }

    /* ================================================================ more data */

    /** The ISO code of the user's country (from the stored login); "SG" when unknown. */
    public static String getDefaultCountryCode(Context context, EmptyMarker marker) {
        String code = null;
        try {
            SaveLogin login = getSaveLogin(context);
            code = login == null ? null : login.getCountrycode();
        } catch (Exception e) {
            code = null;
        }
        return code == null || code.isEmpty() ? "SG" : code;
    }

    /** The name of the country with the ISO code, in the device's language. */
    public static String getCountryName(Context context, String countryCode) {
        if (countryCode == null) return "";
        return new Locale("", countryCode).getDisplayCountry();
    }

    /** The user attribute (of the profile) with the code; null when the profile has none. */
    public static com.obnomex.slide.userapp.model.profile.UserAttribute findUserAttribute(
            com.obnomex.slide.userapp.model.profile.ProfileItem profile, String code) {
        if (profile == null || profile.getResult() == null || profile.getResult().getUserAttributes() == null) return null;
        for (com.obnomex.slide.userapp.model.profile.UserAttribute a : profile.getResult().getUserAttributes()) {
            if (a != null && code != null && code.equalsIgnoreCase(a.getAttributeCode())) return a;
        }
        return null;
    }

    /** The remittance company with the service provider id; null when there is none. */
    public static com.obnomex.slide.userapp.model.remittancecompany.Result findRemittanceCompany(
            String serviceProviderId, com.obnomex.slide.userapp.model.remittancecompany.RemittanceCompany companies) {
        if (companies == null || companies.getResult() == null || serviceProviderId == null) return null;
        for (com.obnomex.slide.userapp.model.remittancecompany.Result r : companies.getResult()) {
            if (r != null && serviceProviderId.equals(r.getServiceProviderId())) return r;
        }
        return null;
    }

    /** The fee of a payment mode for the amount: its fixed fee plus its percentage, both parts. */
    private static double modeFee(double amount, Object mode) {
        if (mode == null) return 0d;
        JsonObject o = new Gson().toJsonTree(mode).getAsJsonObject();
        return number(o, "total_payment_mode_fee") + amount * number(o, "total_payment_mode_fee_percentage") / 100d
                + number(o, "total_service_fee") + amount * number(o, "total_service_fee_percentage") / 100d;
    }

    private static double number(JsonObject o, String key) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? Double.parseDouble(o.get(key).getAsString()) : 0d;
        } catch (Exception e) {
            return 0d;
        }
    }

    /** The cash-out fee of the amount with the payment mode. */
    public static double getCashOutFee(double amount, Object cashOutMode) {
        return modeFee(amount, cashOutMode);
    }

    /** The fee of the amount with the payment mode (as getCashOutFee). */
    public static double calculateFee(double amount, Object paymentMode) {
        return modeFee(amount, paymentMode);
    }

    /** The cash-in fee of the amount with the payment mode; the cash-out fee is charged on top. */
    public static double getCashInFee(double amount, Object cashInMode, double cashOutFee) {
        return modeFee(amount + cashOutFee, cashInMode);
    }

    /** The fee of the amount from fee texts: fixed payment, payment %, fixed service, service %. */
    public static double calculateFee(double amount, String paymentFixed, String paymentPercentage,
                                      String serviceFixed, String servicePercentage) {
        return calculateFee(amount, parseDouble(paymentFixed), parseDouble(paymentPercentage),
                parseDouble(serviceFixed), parseDouble(servicePercentage));
    }

    /** The content of the chat request for the messages kept while the user was offline. */
    public static String buildOfflineMessageContent(String userId) {
        return content("offline_message", "user_id", userId);
    }

    /* ================================================================ batch: options, login, misc */

    /** The attribute of a remittance attribute list with the code; null when there is none. */
    public static com.obnomex.slide.userapp.model.remittanceattributes.Result findAttribute(
            com.obnomex.slide.userapp.model.remittanceattributes.Attributes attributes, String code) {
        if (attributes == null || code == null) return null;
        Gson gson = new Gson();
        try {
            JsonObject o = gson.toJsonTree(attributes).getAsJsonObject();
            if (!o.has("result") || !o.get("result").isJsonArray()) return null;
            for (JsonElement e : o.getAsJsonArray("result")) {
                JsonObject r = e.getAsJsonObject();
                JsonObject a = r.has("attribute") && r.get("attribute").isJsonObject() ? r.getAsJsonObject("attribute") : null;
                if (a != null && a.has("code") && code.equalsIgnoreCase(a.get("code").getAsString())) {
                    return gson.fromJson(r, com.obnomex.slide.userapp.model.remittanceattributes.Result.class);
                }
            }
        } catch (Exception e) {
            logError(null, e);
        }
        return null;
    }

    private static JsonObject optionLists(Object attributeResult) {
        if (attributeResult == null) return null;
        JsonObject r = new Gson().toJsonTree(attributeResult).getAsJsonObject();
        return r.has("list") && r.get("list").isJsonObject() ? r.getAsJsonObject("list") : null;
    }

    private static ArrayList<String> texts(JsonElement e) {
        ArrayList<String> out = new ArrayList<>();
        if (e == null || !e.isJsonArray()) return out;
        for (JsonElement x : e.getAsJsonArray()) {
            if (x.isJsonPrimitive()) out.add(x.getAsString());
            else if (x.isJsonArray() && x.getAsJsonArray().size() > 0) out.add(x.getAsJsonArray().get(0).getAsString());
        }
        return out;
    }

    /**
     * The options of an attribute (e.g. the nationalities): its list for no country in
     * particular ("none"), else all its countries' options.
     */
    public static ArrayList<String> getAttributeOptions(com.obnomex.slide.userapp.model.attributes.Result attribute) {
        JsonObject lists = optionLists(attribute);
        ArrayList<String> out = new ArrayList<>();
        if (lists == null) return out;
        if (lists.has("none")) out.addAll(texts(lists.get("none")));
        if (out.isEmpty()) {
            for (Map.Entry<String, JsonElement> e : lists.entrySet()) {
                for (String t : texts(e.getValue())) if (!out.contains(t)) out.add(t);
            }
        }
        return out;
    }

    /** The ID types the attribute offers for the country (else its general ones), as id/name pairs. */
    public static ArrayList<com.obnomex.slide.userapp.model.SimpleData> getIdTypeOptions(
            com.obnomex.slide.userapp.model.attributes.Result attribute, String countryCode) {
        ArrayList<com.obnomex.slide.userapp.model.SimpleData> out = new ArrayList<>();
        JsonObject lists = optionLists(attribute);
        if (lists == null) return out;
        ArrayList<String> values = countryCode == null ? new ArrayList<String>()
                : texts(lists.get(countryCode.toUpperCase(Locale.US)));
        if (values.isEmpty()) values = texts(lists.get("none"));
        for (String v : values) {
            com.obnomex.slide.userapp.model.SimpleData d = new com.obnomex.slide.userapp.model.SimpleData();
            d.setId(v);
            d.setName(v);
            out.add(d);
        }
        return out;
    }

    /** The delivery-time code (e.g. "instant") of the payment mode with the code; null when unknown. */
    public static String getDeliverySpeed(String paymentCode, PaymentModeList paymentModes, Object collectionOptions) {
        com.obnomex.slide.userapp.model.paymentmode.Result mode = findPaymentMode(paymentCode, paymentModes);
        return mode == null ? null : stringField(mode, "delivery_time");
    }

    /** The shown delivery time of the payment mode (e.g. "Within 1 day"); "" when unknown. */
    public static String getEstimatedDelivery(String paymentCode, PaymentModeList paymentModes, Object collectionOptions) {
        String code = getDeliverySpeed(paymentCode, paymentModes, collectionOptions);
        if (code == null) return "";
        try {
            JsonObject o = new Gson().toJsonTree(collectionOptions).getAsJsonObject();
            JsonObject result = o.getAsJsonObject("result");
            for (JsonElement e : result.getAsJsonArray("delivery_time")) {
                JsonObject d = e.getAsJsonObject();
                if (d.has("code") && code.equalsIgnoreCase(d.get("code").getAsString()) && d.has("display_name")) {
                    return d.get("display_name").getAsString();
                }
            }
        } catch (Exception ignored) {
            return code;
        }
        return code;
    }

    /** The amount as money (see formatCurrency with decimals and symbol choice). */
    public static String formatAmount(Result currency, double amount, int decimals, boolean withSymbol) {
        return formatCurrency(currency, amount, decimals, withSymbol);
    }

    /** "3 days left", "5 hours left" or "Ended" for a validity period that ends at the second date. */
    public static String getTimeLeft(Context context, String validFrom, String validTo) {
        Date end = parseDateInTimezone(validTo, SERVER_DATE_PATTERN, SERVER_TIMEZONE);
        if (end == null) return "";
        long ms = end.getTime() - System.currentTimeMillis();
        if (ms <= 0) return "Ended";
        long hours = ms / 3600000L;
        if (hours >= 24) return (hours / 24) + " days left";
        if (hours >= 1) return hours + " hours left";
        return Math.max(1, ms / 60000L) + " minutes left";
    }

    /** The time left of a validity period, with the number in bold. */
    public static Spanned formatTimeLeft(String validFrom, String validTo) {
        String text = getTimeLeft(null, validFrom, validTo);
        String[] parts = text.split(" ", 2);
        return parts.length == 2 ? Html.fromHtml("<b>" + parts[0] + "</b> " + parts[1]) : Html.fromHtml(text);
    }

    /** The device's last known location (GPS or network); null when unknown or not permitted. */
    public static android.location.Location getLastLocation(Context context) {
        if (context == null) return null;
        try {
            android.location.LocationManager lm = (android.location.LocationManager)
                    context.getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) return null;
            android.location.Location best = null;
            for (String provider : lm.getProviders(true)) {
                @SuppressWarnings("MissingPermission")
                android.location.Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
            return best;
        } catch (SecurityException e) {
            return null;
        }
    }

    public static boolean isFingerprintAvailable(Context context) {
        if (context == null || android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        try {
            android.hardware.fingerprint.FingerprintManager fm =
                    (android.hardware.fingerprint.FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            boolean available = fm != null && fm.isHardwareDetected() && fm.hasEnrolledFingerprints();
            // What the fingerprint offer and the settings switch read.
            AppPreferences.getInstance(context).setHasFingerprints(available);
            return available;
        } catch (SecurityException e) {
            return false;
        }
    }

    /** True when the phone can read fingerprints and the user turned the fingerprint login on. */
    public static boolean isFingerprintEnabled(Context context) {
        return isFingerprintAvailable(context) && UserSession.getInstance(context).isFingerprintEnabled();
    }

    /** True when Google Play services are usable; else the user is offered the fix (request code). */
    public static boolean isPlayServicesAvailable(Context context, int requestCode) {
        com.google.android.gms.common.GoogleApiAvailability api = com.google.android.gms.common.GoogleApiAvailability.getInstance();
        int code = api.isGooglePlayServicesAvailable(context);
        if (code == com.google.android.gms.common.ConnectionResult.SUCCESS) return true;
        Activity a = findActivity(context);
        if (a != null && api.isUserResolvableError(code)) {
            android.app.Dialog d = api.getErrorDialog(a, code, requestCode);
            if (d != null) d.show();
        }
        return false;
    }

    /** Runs the action when the camera may be used; else asks for the permission and cancels. */
    public static void requestCameraPermission(Context context, PrimaryActionListener listener) {
        Activity a = findActivity(context);
        if (a == null || listener == null) return;
        if (ContextCompat.checkSelfPermission(a, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            listener.onPrimaryAction();
        } else {
            ActivityCompat.requestPermissions(a, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9902);
            listener.onCancel();
        }
    }

    /**
     * Asks where the new photo comes from: the gallery runs the primary action, the camera the
     * other one (each chooser asks for its permissions itself).
     */
    public static void showImageSourceDialog(final Context context, final PrimaryActionListener listener) {
        if (context == null || listener == null) return;
        new AlertDialog.Builder(context)
                .setMessage("Take or choose a photo?")
                .setPositiveButton("Gallery", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPrimaryAction();
                    }
                })
                .setNegativeButton("Camera", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    /** The id of the service provider the user picked last (stored with the remittance config). */
    public static String getServiceProviderId(Context context) {
        return AppPreferences.getInstance(context).getRemitConfigId();
    }

    /** The URL that confirms a bill payment with the PIN (the PIN goes in its query). */
    public static String getRequestUrl(Context context, String pin) {
        String base = app.config.ServiceUrls.getInstance(context).getBillConfirmUrl();
        try {
            return base + (base.contains("?") ? "&" : "?") + "pin=" + URLEncoder.encode(pin == null ? "" : pin, "UTF-8");
        } catch (Exception e) {
            return base;
        }
    }

    /** The headers of a delivery request, with the note for the courier. */
    public static Map<String, String> buildRequestHeaders(Context context, String deliveryNote) {
        Map<String, String> headers = getHeaders(context);
        if (deliveryNote != null) headers.put("delivery_note", deliveryNote);
        return headers;
    }

    /** Logs an answer that a screen read (for the in-app log). */
    public static void processResponse(Context context, String body) {
        logDebug(context, "Response", body);
    }

    /** Logs which pending items wait for the static data to load. */
    public static void processPendingItems(Context context, ArrayList<String> pendingItems) {
        if (pendingItems != null && !pendingItems.isEmpty()) logDebug(context, "Pending", pendingItems.toString());
    }

    /** Tells the user the payment modes are not loaded yet and refreshes the screen. */
    public static void handleMissingPaymentModes(Context context) {
        showToast(context, context == null ? null : context.getString(R.string.show_error));
        refreshScreen(context);
    }

    /** Remembers the user whose data the screens show (for the chat and the loan lists). */
    public static void syncUser(Context context, String userId) {
        if (context != null && userId != null) {
            context.getSharedPreferences(PREFS_CACHE, Context.MODE_PRIVATE).edit().putString("synced_user", userId).apply();
        }
    }

    /**
     * Stores the phone's contacts (JSON array of {name, mobile}) as recipients under the
     * contact cache key; with overwrite false, an existing list is kept.
     */
    public static void saveContacts(Context context, String contactsJson, boolean overwrite) {
        if (context == null || contactsJson == null) return;
        if (!overwrite && getCachedRecipients(context, "RemitLocalFragment_getcontact") != null) return;
        try {
            ArrayList<com.obnomex.slide.userapp.model.recipientlist.Recipient> list = new Gson().fromJson(contactsJson,
                    new TypeToken<ArrayList<com.obnomex.slide.userapp.model.recipientlist.Recipient>>() {
                    }.getType());
            saveCache(context, "RemitLocalFragment_getcontact", 0, list == null
                    ? new ArrayList<com.obnomex.slide.userapp.model.recipientlist.Recipient>() : list);
        } catch (Exception e) {
            logError(context, e);
        }
    }

    public static void syncContacts(Context context, String contactsJson, boolean overwrite) {
        saveContacts(context, contactsJson, overwrite);
    }

    /** Shows the home screen's first-use hint once. */
    public static void showHomeTutorial(Context context) {
        if (context == null) return;
        android.content.SharedPreferences p = context.getSharedPreferences(PREFS_CACHE, Context.MODE_PRIVATE);
        if (p.getBoolean("home_tutorial_shown", false)) return;
        p.edit().putBoolean("home_tutorial_shown", true).apply();
        showToast(context, "Tap a service to get started");
    }

    /** The item of the list whose code ("code" or "attribute_code") is the given one; null when none. */
    public static <T> T findAttribute(List<T> attributes, String code) {
        if (attributes == null || code == null) return null;
        for (T item : attributes) {
            String c = stringField(item, "code", "attribute_code");
            if (c == null) {
                try {
                    JsonObject o = new Gson().toJsonTree(item).getAsJsonObject();
                    if (o.has("attribute") && o.get("attribute").isJsonObject()) c = stringField(o.getAsJsonObject("attribute"), "code");
                } catch (Exception ignored) {
                    c = null;
                }
            }
            if (code.equalsIgnoreCase(c)) return item;
        }
        return null;
    }

    /** The amount with thousands separators and two decimals. */
    public static String formatCurrency(double amount) {
        return formatDecimal(amount, 2);
    }

    public static String formatAmount(String languageCode, String countryCode, String currencyCode, double amount) {
        return formatCurrency(languageCode, countryCode, currencyCode, amount);
    }

    public static String formatAmount(String languageCode, String countryCode, String currencyCode, Double amount) {
        return formatCurrency(languageCode, countryCode, currencyCode, amount);
    }

    public static void logError(Object context, String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void logDebug(Object context, ApiResponse response) {
        logDebug(context, response == null ? "no answer" : response.getStatusCode() + " " + response.body);
    }

    /** The Authorization header with the token. */
    public static Map<String, String> buildAuthHeader(Context context, String token) {
        Map<String, String> header = new LinkedHashMap<>();
        if (token != null && !token.isEmpty()) header.put("Authorization", "Bearer " + token);
        return header;
    }

    /** Takes the focus from the field and hides its keyboard. */
    public static void clearFocus(Context context, View field) {
        if (field == null) return;
        hideKeyboard(context, field);
        field.clearFocus();
    }

    /** Makes a tap on the root hide the keyboard and take the focus from the inputs. */
    public static void setupHideKeyboardOnTouch(Context context, View root) {
        setupHideKeyboardOnTouch(context, root, root);
    }

    /* ================================================================ login */

    private static String findText(JsonElement e, String key) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).isJsonPrimitive()) return o.get(key).getAsString();
            for (Map.Entry<String, JsonElement> x : o.entrySet()) {
                String t = findText(x.getValue(), key);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * Stores a login (runs off the main thread): the user's login answer, and the login
     * details the login screen offers next time (country, e-mail or mobile number, the wallet
     * currency). A login of another user than the last one first clears the last user's data.
     */
    public static void saveUserLogin(Context context, com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin user,
                                     String dialingCode, String countryCode, String imageUrl, String loginId,
                                     String accountId, boolean isDifferentLogin) {
        if (context == null || user == null) return;
        if (isDifferentLogin) {
            context.getSharedPreferences(PREFS_CACHE, Context.MODE_PRIVATE).edit().clear().apply();
        }
        AppPreferences prefs = AppPreferences.getInstance(context);
        prefs.setUserLogin(user);
        Gson gson = new Gson();
        JsonObject saved = new JsonObject();
        saved.addProperty("countrycode", countryCode);
        saved.addProperty("emailormobileno", loginId);
        saved.addProperty("country_currency_code", findText(gson.toJsonTree(user), "country_currency_code"));
        prefs.setSaveLogin(gson.fromJson(saved, SaveLogin.class));
        if (imageUrl != null) UserSession.getInstance(context).setAvatar(imageUrl);
    }

    public static void completeLogin(Context context, com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin user,
                                     String dialingCode, String countryCode, String imageUrl, String loginId,
                                     String accountId, boolean isDifferentLogin) {
        saveUserLogin(context, user, dialingCode, countryCode, imageUrl, loginId, accountId, isDifferentLogin);
        // A logged-in user starts on the main tabs from now on, not on the welcome screen.
        AppPreferences.getInstance(context).setTutorial(false);
        // Runs on the login's worker thread; the main tabs open on the main thread.
        final SlideMainActivity host = host(context);
        if (host != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    host.openHomeFragment();
                }
            });
        }
    }

    public static void startSignupActivity(Context context, com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin user,
                                           String dialingCode, String countryCode, String imageUrl, String loginId,
                                           String accountId, boolean isDifferentLogin) {
        saveUserLogin(context, user, dialingCode, countryCode, imageUrl, loginId, accountId, isDifferentLogin);
    }

    /* ================================================================ home data */

    private static <T> T parse(Gson gson, String json, Class<T> type) {
        if (json == null || json.trim().isEmpty()) return null;
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    private static void hideLoadingViews(View view) {
        if (view instanceof pasca.common.lib.helper.LoadingCompound) {
            ((pasca.common.lib.helper.LoadingCompound) view).hideLoading();
        } else if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) hideLoadingViews(g.getChildAt(i));
        }
    }

    /**
     * Stores the home screen's static data fetched together (countries, currencies, attributes,
     * menu access, payment modes, remittance attributes) and stamps the time it was loaded. When
     * every list came, the home screen's loading view goes; when one is missing, the screen
     * shows the error with Retry.
     */
    public static void handleCombinedResult(final app.address.HomeFragmentBase fragment,
                                            com.obnomex.slide.userapp.model.CombinedAPIResultForHome result,
                                            Context context) {
        if (context == null || result == null) return;
        Gson gson = new Gson();
        AppPreferences prefs = AppPreferences.getInstance(context);
        boolean complete = true;
        com.obnomex.slide.userapp.model.countrylist.CountryList countries =
                parse(gson, result.country, com.obnomex.slide.userapp.model.countrylist.CountryList.class);
        if (countries != null) prefs.setCountryList(countries); else complete = false;
        com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency currencies =
                parse(gson, result.countrycurrency, com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency.class);
        if (currencies != null) prefs.setCurrencyList(currencies); else complete = false;
        Attributes attributes = parse(gson, result.allattributes, Attributes.class);
        if (attributes != null) prefs.setAttributesList(attributes); else complete = false;
        com.obnomex.slide.userapp.model.menuaccesscontrol.MenuAccessControl menu =
                parse(gson, result.accesscontrol, com.obnomex.slide.userapp.model.menuaccesscontrol.MenuAccessControl.class);
        if (menu != null) prefs.setMenuAccessControl(menu); else complete = false;
        PaymentModeList modes = parse(gson, result.paymentmode, PaymentModeList.class);
        if (modes != null) prefs.setPaymentModeList(modes); else complete = false;
        com.obnomex.slide.userapp.model.remittanceattributes.Attributes remittanceAttributes =
                parse(gson, result.remittanceattributes, com.obnomex.slide.userapp.model.remittanceattributes.Attributes.class);
        if (remittanceAttributes != null) prefs.setRemittanceAttributesList(remittanceAttributes); else complete = false;
        if (fragment == null) return;
        if (complete) {
            prefs.setInitialDataStamp(format(SERVER_DATE_PATTERN, null).format(new Date()));
            final Context appContext = context;
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (fragment.getView() != null) hideLoadingViews(fragment.getView());
                    // The stored menu reaches the home screen, as MenuAccessTask does after storing it.
                    appContext.sendBroadcast(new Intent("UPDATE_HOMESCREEN_TRIGGERED"));
                }
            });
        } else {
            fragment.showLoadingError(context.getString(R.string.show_error));
        }
    }

    /* ================================================================ dynamic forms */

    /** The field fragments of a form page answer (see DynamicForms for the answer's shape). */
    public static ArrayList<android.support.v4.app.Fragment> createDynamicFragments(Context context, String body,
            Object navigator, Object owner, pasca.common.lib.helper.LoadingCompound loading, boolean editable) {
        return DynamicForms.create(context, body, editable);
    }

    public static ArrayList<android.support.v4.app.Fragment> createDynamicSections(Context context, String body,
            Object navigator, Object owner, pasca.common.lib.helper.LoadingCompound loading, boolean editable) {
        return createDynamicFragments(context, body, navigator, owner, loading, editable);
    }

    public static ArrayList<android.support.v4.app.Fragment> buildFinanceFragments(Context context, String body,
            Object navigator, Object owner, pasca.common.lib.helper.LoadingCompound loading, boolean editable) {
        return createDynamicFragments(context, body, navigator, owner, loading, editable);
    }

    /** True when every field of the form is valid. */
    public static boolean validateFragments(ArrayList<android.support.v4.app.Fragment> fragments,
                                            pasca.common.lib.helper.LoadingCompound loading) {
        return DynamicForms.validate(fragments, loading);
    }

    public static boolean validateFields(ArrayList<android.support.v4.app.Fragment> fragments,
                                         pasca.common.lib.helper.LoadingCompound loading) {
        return validateFragments(fragments, loading);
    }

    public static boolean validateSections(ArrayList<android.support.v4.app.Fragment> fragments,
                                           pasca.common.lib.helper.LoadingCompound loading) {
        return validateFragments(fragments, loading);
    }

    /** The values the user gave in the form's fields, in order. */
    public static ArrayList<Object> saveFragmentState(ArrayList<android.support.v4.app.Fragment> fragments) {
        return DynamicForms.save(fragments);
    }

    public static ArrayList<Object> saveFragmentStates(ArrayList<android.support.v4.app.Fragment> fragments) {
        return saveFragmentState(fragments);
    }

    public static ArrayList<Object> saveSectionStates(ArrayList<android.support.v4.app.Fragment> fragments) {
        return saveFragmentState(fragments);
    }

    public static ArrayList<Object> collectFieldValues(ArrayList<android.support.v4.app.Fragment> fragments) {
        return saveFragmentState(fragments);
    }

    /** Puts saved values back into the fields built again. */
    public static void restoreFragmentStates(ArrayList<android.support.v4.app.Fragment> fragments, ArrayList<Object> values) {
        DynamicForms.restore(fragments, values);
    }

    public static void restoreFieldValues(ArrayList<android.support.v4.app.Fragment> fragments, ArrayList<Object> values) {
        restoreFragmentStates(fragments, values);
    }

    public static void restoreFragments(ArrayList<android.support.v4.app.Fragment> fragments, ArrayList<Object> values) {
        restoreFragmentStates(fragments, values);
    }

    public static void restoreSectionStates(ArrayList<android.support.v4.app.Fragment> fragments, ArrayList<Object> values) {
        restoreFragmentStates(fragments, values);
    }

    /** Adds the form's values to the request, each under its field's code. */
    public static void addFragmentParams(Context context, ApiRequest request, ArrayList<android.support.v4.app.Fragment> fragments) {
        DynamicForms.addParams(request, fragments);
    }

    public static void addFieldParams(Context context, ApiRequest request, ArrayList<android.support.v4.app.Fragment> fragments) {
        addFragmentParams(context, request, fragments);
    }

    public static void addFormParams(Context context, ApiRequest request, ArrayList<android.support.v4.app.Fragment> fragments) {
        addFragmentParams(context, request, fragments);
    }

    public static void appendSectionParams(Context context, ApiRequest request, ArrayList<android.support.v4.app.Fragment> fragments) {
        addFragmentParams(context, request, fragments);
    }

    public static void applyAuthorization(Context context, ApiRequest request, ArrayList<android.support.v4.app.Fragment> fragments) {
        if (request != null) request.setHeaders(getHeaders(context));
        addFragmentParams(context, request, fragments);
    }

    /** The source the app's components are set up for: the app's package. */
    public static String getComponentSource(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    /**
     * The text as a black-on-white QR code bitmap of the given size, made with ZXing
     * (com.google.zxing:core); null when the text does not fit.
     */
    public static Bitmap generateQrCode(Context context, String text, int width, int height) {
        if (text == null) return null;
        try {
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, width, height);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (Exception e) {
            logError(context, "QR", e);
            return null;
        }
    }
}
