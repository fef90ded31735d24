// Stand-in for the UC WebView SDK setup (not served; the UC core is not present, the system WebView is used): a task run on its own handler thread (through TaskDispatchHandler), with sub-tasks, pause/cancel, progress and named events.
package com.uc.webview.export.internal.setup;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Pair;
import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AsyncTask2<T> implements Runnable {

    public static boolean traceEnabled;

    public final Object lock = new Object();
    public final PauseController pauseController = new PauseController();
    public final List<Pair<String, Pair<Long, Long>>> costRecords = new ArrayList<>();
    private final Map<String, ValueCallback<AsyncTask2<T>>> callbacks = new HashMap<>();
    private final Runnable body;

    public long delayMillis;
    public volatile boolean cancelled;
    public volatile boolean paused;
    public UCSetupException error;
    public TaskQueue subTasks;
    public AsyncTask2<?> parent;
    public Handler handler;
    public Looper looper;
    public HandlerThread handlerThread;
    public int progress;
    public int completed;

    public AsyncTask2(Runnable body) {
        this.body = body;
    }

    public AsyncTask2<T> configure(Map<String, Object> options) {
        return this;
    }

    /** Registers the callback of a named event (start, success, exception, progress...). */
    public AsyncTask2<T> on(String event, ValueCallback<AsyncTask2<T>> callback) {
        synchronized (callbacks) {
            callbacks.put(event, callback);
        }
        return this;
    }

    public void emit(String event) {
        ValueCallback<AsyncTask2<T>> callback;
        synchronized (callbacks) {
            callback = callbacks.get(event);
        }
        if (callback != null) {
            callback.onReceiveValue(this);
        }
    }

    public void fail(UCSetupException e) {
        error = e;
    }

    /** Starts the task on a new handler thread. */
    public AsyncTask2<T> start() {
        handlerThread = new HandlerThread("UCAsyncTask");
        handlerThread.start();
        looper = handlerThread.getLooper();
        subTasks = new TaskQueue();
        handler = new TaskDispatchHandler(this, looper);
        handler.post(this);
        return this;
    }

    @Override
    public void run() {
        if (body != null) {
            body.run();
        }
    }

    /** The sub-tasks still to run. */
    public static final class TaskQueue extends ConcurrentLinkedQueue<Runnable> {
    }

    /** A monitor that a paused task waits on. */
    public static final class PauseController {
        public void waitFor(long millis) {
            try {
                wait(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
