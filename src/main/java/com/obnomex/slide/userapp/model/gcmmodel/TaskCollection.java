package com.obnomex.slide.userapp.model.gcmmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one TaskCollection object in the gcmmodel response:
 * keys instance, task.
 */
public class TaskCollection {
    @SerializedName("instance")
    @Expose
    private String instance;
    @SerializedName("task")
    @Expose
    private String task;

    public String getInstance() {
        return instance;
    }

    public String getTask() {
        return task;
    }
}
