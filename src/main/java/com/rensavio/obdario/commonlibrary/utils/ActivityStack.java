/*
 * Same delegation as ActivityRecorder: a stateless singleton whose calls go straight to
 * ActivityStackManager, so both classes act on one shared list.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;

/**
 * Adds, removes and finishes screens in the app's {@link ActivityStackManager}.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /**
     * Adding an activity that is already listed does nothing, because the manager skips
     * duplicates.
     */
    public void add(Activity activity) {
        ActivityStackManager.getInstance().add(activity);
    }

    public void remove(Activity activity) {
        ActivityStackManager.getInstance().remove(activity);
    }

    public void finishActivity(Class<?> clazz) {
        ActivityStackManager.getInstance().finishActivity(clazz);
    }
}
