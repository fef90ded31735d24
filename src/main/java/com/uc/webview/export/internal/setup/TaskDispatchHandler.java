/*
 * Runs trees of AsyncTask2 work on the owner task's looper thread. A message carrying an
 * AsyncTask2 makes it the current task: its delay is slept out, it is skipped if cancelled, held
 * while the owner is paused, and otherwise run, after which progress is updated. The handler then
 * climbs from the current task through its parents, posting the next queued subtask or emitting
 * end events. When no task has work left, it quits the looper and handler thread. Tasks share the
 * lock, pauseController, subTasks, error and cancelled fields with this handler.
 */
package com.uc.webview.export.internal.setup;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.uc.webview.export.cyclone.CostTracer;
import com.uc.webview.export.internal.utility.Logger;

public final class TaskDispatchHandler extends Handler {
    public final AsyncTask2 ownerTask;
    public AsyncTask2 currentTask = null;

    public TaskDispatchHandler(AsyncTask2 task, Looper looper) {
        super(looper);
        ownerTask = task;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        // Tracing is only attempted when enabled, and any failure while building the tracer just
        // skips tracing for this message.
        CostTracer tracer = null;
        try {
            if (AsyncTask2.traceEnabled) {
                tracer = new CostTracer();
            }
        } catch (Throwable e) {
            tracer = null;
        }
        try {
            Runnable callback = msg.getCallback();
            // A callback that is not an AsyncTask2 runs under the task set by an earlier message.
            if (callback instanceof AsyncTask2) {
                currentTask = (AsyncTask2) callback;
                // Sleeping blocks the looper thread. Resetting the delay to 0 means the task is
                // delayed only once.
                if (currentTask.delayMillis > 0) {
                    try {
                        Thread.sleep(this.currentTask.delayMillis);
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                    currentTask.delayMillis = 0;
                }
                currentTask.emit("start");
            }
            synchronized (currentTask.pauseController) {
                if (currentTask.cancelled) {
                    msg = null;
                }
            }
            if (msg != null) {
                AsyncTask2 whatTask = currentTask;
                // The paused flag is cleared before waiting, so one pause request holds exactly
                // one message until pauseController is woken.
                synchronized (ownerTask.pauseController) {
                    if (ownerTask.paused) {
                        ownerTask.paused = false;
                        whatTask.emit("pause");
                        // Block until the owner task is resumed
                        ownerTask.pauseController.waitFor(Long.MAX_VALUE);
                        whatTask.emit("resume");
                    }
                }
            }
            // A task that already failed is not run.
            if (msg != null && currentTask.error == null) {
                super.dispatchMessage(msg);
                updateProgress(currentTask);
            }
        } catch (Throwable e) {
            // Any throwable marks the task failed, wrapping non-UCSetupException errors, and drops
            // its queued subtasks so none of them run.
            currentTask.fail(e instanceof UCSetupException ? (UCSetupException) e : new UCSetupException(e));
            try {
                synchronized (currentTask.lock) {
                    if (currentTask.subTasks != null) {
                        currentTask.subTasks.clear();
                    }
                    Logger.info("UCAsyncTask", "clearSubTasks");
                }
            } catch (Throwable thr) {
                thr.printStackTrace();
            }
        }
        AsyncTask2 tracerRunnable = null;
        try {
            if (AsyncTask2.traceEnabled) {
                tracerRunnable = currentTask;
            }
        } catch (Throwable e) {
            tracerRunnable = null;
        }
        Runnable task = null;
        // Each pass either finds a queued subtask and breaks out to post it, or ends the task and
        // moves to its parent. Ending emits stop for a cancelled task, otherwise success or
        // exception followed by gone, and then die. For example, a child with an empty queue under
        // a parent with one queued subtask emits success, gone and die; the parent's progress is
        // updated, and the parent's subtask is polled and posted.
        do {
            synchronized (currentTask.lock) {
                boolean error = currentTask.error != null,
                        canceled = currentTask.cancelled;
                if (error || canceled) {
                    if (currentTask.subTasks != null) {
                        currentTask.subTasks.clear();
                    }
                    Logger.info("UCAsyncTask", "clearSubTasks");
                }
                if (currentTask.subTasks != null) {
                    try {
                        task = currentTask.subTasks.poll();
                        if (task != null) {
                            break;
                        }
                    } catch (Throwable e) {
                        currentTask.fail(new UCSetupException(e));
                        error = true;
                    }
                }
                if (canceled) {
                    currentTask.emit("stop");
                } else {
                    if (error) {
                        currentTask.emit("exception");
                    } else {
                        currentTask.emit("success");
                    }
                    currentTask.emit("gone");
                }
                currentTask.emit("die");
                currentTask = currentTask.parent;
                updateProgress(currentTask);
            }
        } while (currentTask != null);
        // A null task means the root has finished, so the owner's queue, looper, handler and
        // thread are released.
        if (task != null) {
            ownerTask.handler.post(task);
        } else {
            ownerTask.subTasks = null;
            Logger.debug("UCAsyncTask", "cleanThread mLooper " + ownerTask.looper);
            if (ownerTask.looper != null) {
                ownerTask.looper.quit();
                ownerTask.looper = null;
            }
            ownerTask.handler = null;
            if (ownerTask.handlerThread != null) {
                ownerTask.handlerThread.quit();
                ownerTask.handlerThread = null;
            }
            Logger.info("UCAsyncTask", "cleanThread");
        }
        try {
            if (AsyncTask2.traceEnabled) {
                String taskName;
                if (tracerRunnable == null) {
                    taskName = "null";
                } else {
                    taskName = tracerRunnable.getClass().getSimpleName();
                }
                // Each record pairs the task's class name with its CPU and elapsed time. Errors
                // here are swallowed so tracing cannot affect dispatch.
                ownerTask.costRecords.add(new Pair(taskName, new Pair(tracer.cpuTime(), tracer.elapsedTime())));
                ownerTask.emit("cost");
            }
        } catch (Throwable e) {
        }
    }

    public static void updateProgress(AsyncTask2 task) {
        if (task == null) {
            return;
        }
        synchronized (task.lock) {
            // Each call counts one more completion, and progress is completed over remaining plus
            // completed. For example, completed 1 becomes 2 with 3 subtasks queued, giving 100*2/5
            // = 40.
            task.progress = (int) (100F * (++task.completed) / (task.subTasks == null ? 1 : task.subTasks.size() + task.completed));
        }
        task.emit("progress");
    }
}
