package com.obnomex.slide.userapp.model.gcmmodel;

/**
 * Gson model of one TaskTracker object in the gcmmodel response.
 */
public class TaskTracker {
}
