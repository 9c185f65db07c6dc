package com.obnomex.slide.userapp.service;

import android.util.Log;

import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;
import com.obnomex.slide.userapp.model.gcmmodel.TaskCollection;
import com.obnomex.slide.userapp.model.gcmmodel.TaskTracker;

public class TaskSchedulerService extends GcmTaskService {
    private LoggingService.Logger logger;

    public TaskSchedulerService() {
        logger = new LoggingService.Logger(this);
    }


    @Override
    public int onRunTask(TaskParams taskParams) {
        // Get the tag of calling task
        String tag = taskParams.getTag();

        // Run the task registered for this tag
        TaskCollection tasks = TaskCollection.getInstance(this);
        TaskTracker task = tasks.getTask(tag);
        if (task != null) {
            task.execute(logger);
            tasks.updateTask(task);
        } else {
            // Log an error if no task matches the tag and run an empty one instead
            logger.log(Log.ERROR, "Could not find task with tag " + tag);
            task = TaskTracker.emptyTaskWithTag(tag);
            task.execute(logger);
            tasks.updateTask(task);
        }

        return 0;
    }
}
