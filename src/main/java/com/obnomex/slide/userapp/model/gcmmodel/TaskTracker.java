package com.obnomex.slide.userapp.model.gcmmodel;

import android.util.Log;

import com.obnomex.slide.userapp.service.LoggingService;

import java.util.ArrayList;
import java.util.List;

/**
 * One scheduled GCM task, known by its tag. Each run is logged and its time kept, so the
 * collection can tell how often and when the task last ran.
 */
public class TaskTracker {
    private final String tag;
    private final List<Long> executionTimes = new ArrayList<>();

    public TaskTracker(String tag) {
        this.tag = tag;
    }

    /**
     * A task with no registered work, used when the scheduler names a tag nothing registered.
     */
    public static TaskTracker emptyTaskWithTag(String tag) {
        return new TaskTracker(tag);
    }

    public String getTag() {
        return tag;
    }

    public List<Long> getExecutionTimes() {
        return executionTimes;
    }

    /**
     * Records this run and writes it to the log.
     */
    public void execute(LoggingService.Logger logger) {
        long now = System.currentTimeMillis();
        executionTimes.add(now);
        if (logger != null) {
            logger.log(Log.INFO, "Executing task " + tag + " (run " + executionTimes.size() + ")");
        }
    }
}
