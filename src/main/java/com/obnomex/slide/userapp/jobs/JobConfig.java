/*
 * Holds the shared priority used by all three job classes.
 */
package com.obnomex.slide.userapp.jobs;

public class JobConfig {
    public static int priority=500;
}
