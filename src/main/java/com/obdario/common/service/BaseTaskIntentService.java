package com.obdario.common.service;

import android.app.IntentService;
import android.os.Handler;
import android.os.Looper;

/**
 * The base of the app's background request services: each Intent is handled in turn on the
 * service's worker thread (onHandleIntent), and the service stops when none is left.
 */
public abstract class BaseTaskIntentService extends IntentService {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** @param name the worker thread's name, for debugging */
    public BaseTaskIntentService(String name) {
        super(name);
    }

    /** Runs the task on the main thread, for work the worker thread may not do (UI, broadcasts). */
    protected void postToMainThread(Runnable task) {
        mainHandler.post(task);
    }
}
