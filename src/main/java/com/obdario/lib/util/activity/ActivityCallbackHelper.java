/*
 * Registers one anonymous ActivityLifecycleCallbacks on the activity's Application. It forwards
 * each event to the given callback only when the event's activity is the very instance passed to
 * register. On that activity's destroy event it forwards the call and then unregisters itself. A
 * null activity or callback registers nothing.
 */
package com.obdario.lib.util.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Hands one activity's lifecycle events to a callback, and lets go of it when the activity is
 * destroyed.
 */
public final class ActivityCallbackHelper {

    private ActivityCallbackHelper() {
    }

    /** The callback hears the activity's own lifecycle events only, until it is destroyed. */
    public static void register(final Activity activity, final Application.ActivityLifecycleCallbacks callback) {
        if (activity == null || callback == null) {
            return;
        }
        // Registration is application-wide, so the wrapper is called for every activity and has to
        // filter for itself.
        final Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity a, @Nullable Bundle state) {
                // Identity comparison, so events from other activities, including a new instance
                // of the same class after recreation, are ignored.
                if (a == activity) {
                    callback.onActivityCreated(a, state);
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity a) {
                if (a == activity) {
                    callback.onActivityStarted(a);
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity a) {
                if (a == activity) {
                    callback.onActivityResumed(a);
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity a) {
                if (a == activity) {
                    callback.onActivityPaused(a);
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity a) {
                if (a == activity) {
                    callback.onActivityStopped(a);
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity a, @NonNull Bundle state) {
                if (a == activity) {
                    callback.onActivitySaveInstanceState(a, state);
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity a) {
                if (a == activity) {
                    callback.onActivityDestroyed(a);
                    // Unregistering after forwarding lets the callback still see the destroy
                    // event. Without it, the wrapper would stay registered for the whole process
                    // and keep holding the destroyed activity.
                    app.unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }
}
