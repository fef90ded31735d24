package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first, held weakly. The Application registers it once with
 * {@link #register(Application)}; screens may also add and remove themselves.
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private final List<WeakReference<Activity>> stack = new ArrayList<>();
    private Application registered;

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    /** Follows the app's activities from now on. */
    public synchronized void register(Application application) {
        if (registered != application) {
            application.registerActivityLifecycleCallbacks(this);
            registered = application;
        }
    }

    public synchronized void add(Activity activity) {
        prune();
        for (WeakReference<Activity> ref : stack) {
            if (ref.get() == activity) {
                return;
            }
        }
        stack.add(new WeakReference<>(activity));
    }

    public synchronized void remove(Activity activity) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a == null || a == activity) {
                stack.remove(i);
            }
        }
    }

    /** The newest open activity, as a weak reference (never null; its value may be). */
    public synchronized WeakReference<Activity> getTopActivity() {
        prune();
        return stack.isEmpty() ? new WeakReference<Activity>(null) : stack.get(stack.size() - 1);
    }

    public WeakReference<Activity> getTopActivityRef() {
        return getTopActivity();
    }

    /** The newest open activity, or null. */
    public Activity getCurrentActivity() {
        return getTopActivity().get();
    }

    /** True when an activity of the class is open (not finishing). */
    public synchronized boolean isOpen(Class<?> clazz) {
        for (WeakReference<Activity> ref : stack) {
            Activity a = ref.get();
            if (a != null && a.getClass() == clazz && !a.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /** Finishes every open activity of the class. */
    public synchronized void finishActivity(Class<?> clazz) {
        for (WeakReference<Activity> ref : new ArrayList<>(stack)) {
            Activity a = ref.get();
            if (a != null && a.getClass() == clazz && !a.isFinishing()) {
                a.finish();
            }
        }
    }

    /** Finishes every open activity. */
    public synchronized void finishAll() {
        for (WeakReference<Activity> ref : new ArrayList<>(stack)) {
            Activity a = ref.get();
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
        stack.clear();
    }

    private void prune() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get() == null) {
                stack.remove(i);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The resumed activity becomes the top one.
        remove(activity);
        add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        remove(activity);
    }
}
