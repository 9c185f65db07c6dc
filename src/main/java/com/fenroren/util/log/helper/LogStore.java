package com.fenroren.util.log.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenroren.util.log.model.BeanLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Where the in-app log keeps its entries (the app's private preferences, as JSON), whether it is
 * on, and which entries it keeps: "Show ALL", or one kind ("CHAT", "API", "Exception").
 */
public class LogStore {

    private static final String PREFS = "pasca_log";
    private static final int MAX_ENTRIES = 500;
    private static LogStore instance;
    private final SharedPreferences prefs;

    private LogStore(Context context) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized LogStore getInstance(Context context) {
        if (instance == null) instance = new LogStore(context);
        return instance;
    }

    /** Off by default: nothing is logged until the log viewer turns it on. */
    public boolean isEnabled() {
        return prefs.getBoolean("enabled", false);
    }

    public void setEnabled(boolean enabled) {
        prefs.edit().putBoolean("enabled", enabled).apply();
    }

    public String getFilter() {
        return prefs.getString("filter", "Show ALL");
    }

    public void setFilter(String filter) {
        prefs.edit().putString("filter", filter).apply();
    }

    /** The stored entries, oldest first. */
    public synchronized ArrayList<BeanLog> getLogs() {
        String json = prefs.getString("logs", null);
        if (json == null) return new ArrayList<>();
        ArrayList<BeanLog> logs = new Gson().fromJson(json, new TypeToken<ArrayList<BeanLog>>() {
        }.getType());
        return logs == null ? new ArrayList<BeanLog>() : logs;
    }

    /** Replaces the stored entries (only the newest 500 are kept). */
    public synchronized void saveLogs(ArrayList<BeanLog> logs) {
        ArrayList<BeanLog> keep = logs == null ? new ArrayList<BeanLog>() : logs;
        if (keep.size() > MAX_ENTRIES) keep = new ArrayList<>(keep.subList(keep.size() - MAX_ENTRIES, keep.size()));
        prefs.edit().putString("logs", new Gson().toJson(keep)).apply();
    }
}
