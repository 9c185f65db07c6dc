package com.obnomex.slide.userapp.service;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.scheduling.GcmJobSchedulerService;

import app.main.MainApplication;

/**
 * Schedules the jobs of the application's job manager through GcmNetworkManager.
 */
public class MyGcmJobService extends GcmJobSchedulerService {

    @Override
    protected JobManager getJobManager() {
        return MainApplication.getInstance().getJobManager();
    }
}
