package com.obnomex.slide.userapp.service;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;

import app.main.MainApplication;

/**
 * Schedules the jobs of the application's job manager through the framework job scheduler.
 */
public class MyJobService extends FrameworkJobSchedulerService {

    @Override
    protected JobManager getJobManager() {
        return MainApplication.getInstance().getJobManager();
    }
}
