// Stand-in for the UC WebView SDK setup (not served; the UC core is not present, the system WebView is used): runs setup tasks in stages, one after another, on a background thread.
package com.uc.webview.export.internal.setup;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskScheduler {

    public enum Stage { FIRST, SECOND }

    public enum TaskId { SETUP_CORE_FACTORY }

    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private TaskScheduler() {
    }

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    /** Runs the task after those posted before it. */
    public void post(Stage stage, TaskId id, final Task task, Object dependsOn) {
        executor.submit(task.body);
    }

    /** A task body and what it depends on. */
    public final class Task {
        final Callable<?> body;
        final Object dependsOn;

        public Task(Callable<?> body, Object dependsOn) {
            this.body = body;
            this.dependsOn = dependsOn;
        }
    }
}
