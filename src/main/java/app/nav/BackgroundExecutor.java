/*
 * Exposes one shared static pool of ten threads for background tasks.
 */
package app.nav;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * For background tasks
 */
public class BackgroundExecutor {
    public static ExecutorService threadPool = Executors.newFixedThreadPool(10);
}
