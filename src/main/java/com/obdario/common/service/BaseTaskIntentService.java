package com.obdario.common.service;

import android.app.IntentService;

/**
 * The base of the app's background request services: each Intent is handled in turn on the
 * service's worker thread (onHandleIntent), and the service stops when none is left.
 */
public abstract class BaseTaskIntentService extends IntentService {

    /** @param name the worker thread's name, for debugging */
    public BaseTaskIntentService(String name) {
        super(name);
    }
}
