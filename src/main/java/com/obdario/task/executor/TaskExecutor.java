package com.obdario.task.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a screen's background jobs one after another on a single worker thread, so they never
 * overlap; shutdown stops it when the screen goes away.
 */
public class TaskExecutor {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** Queues the job. */
    public void execute(Runnable job) {
        executor.execute(job);
    }

    /** Drops queued jobs and stops the worker. */
    public void shutdown() {
        executor.shutdownNow();
    }
}
