package com.obnomex.slide.userapp.model.gcmmodel;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The GCM tasks of the app by tag, one collection per process. The scheduler service looks a
 * task up by the tag it is called with and puts it back after each run.
 */
public class TaskCollection {
    private static TaskCollection instance;

    private final Map<String, TaskTracker> tasks = new LinkedHashMap<>();

    private TaskCollection() {
    }

    public static synchronized TaskCollection getInstance(Context context) {
        if (instance == null) {
            instance = new TaskCollection();
        }
        return instance;
    }

    /**
     * The task registered under this tag, or null when none is.
     */
    public synchronized TaskTracker getTask(String tag) {
        return tasks.get(tag);
    }

    /**
     * Stores the task under its tag, replacing any earlier one.
     */
    public synchronized void updateTask(TaskTracker task) {
        if (task != null) {
            tasks.put(task.getTag(), task);
        }
    }
}
