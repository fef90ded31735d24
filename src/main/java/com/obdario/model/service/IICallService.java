package com.obdario.model.service;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * The app's long-running background service (started at boot and with the app). It keeps the
 * process state that the call and notification code read: whether it runs, whether any screen of
 * the app is visible, and the state of the current voice/video call.
 */
public class IICallService extends Service {
    /** True while the service is alive. */
    public static boolean isRunning = false;
    /** 1 while a screen of the app is visible, 0 in the background. */
    public static int foregroundState = 0;
    /** Same as foregroundState: 0 means the app is in the background. */
    public static int backgroundState = 0;
    /** State of the current call: 0 none. Written by the call layer. */
    public static int callState = 0;
    /** 1 while a call is connected. Written by the call layer. */
    public static int callStatus = 0;

    private int startedActivities = 0;

    private final Application.ActivityLifecycleCallbacks lifecycle = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
            updateForeground();
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (startedActivities > 0) {
                startedActivities--;
            }
            updateForeground();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    private void updateForeground() {
        foregroundState = startedActivities > 0 ? 1 : 0;
        backgroundState = foregroundState;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        getApplication().registerActivityLifecycleCallbacks(lifecycle);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        getApplication().unregisterActivityLifecycleCallbacks(lifecycle);
        isRunning = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
