/*
 * Turns a finished setup task into callbacks. A task with no loaded core is reported to the
 * callback as setup exception 4001. A loaded core is first announced through notifyLoaded, then
 * handed to a background LoadRunnable, and then event 5 is sent.
 */
package com.uc.webview.export.internal.setup;

import android.webkit.ValueCallback;

/**
 * 加载UC Core 线程处理
 *
 */
public final class SetupValueCallback implements ValueCallback {

    public final SetupCallback callback;

    public SetupValueCallback(SetupCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onReceiveValue(Object so) {
        // The received value must be a SetupTask, or a ClassCastException is thrown.
        SetupTask task = (SetupTask) so;
        if (task.getLoadedCore() == null) {
            callback.onException(new UCSetupException(4001, String.format("Task [%s] report success but no loaded UCM.", task.getClass().getName())));
        } else {
            final CoreSetupParams csp = task.getLoadedCore();
            // 核心加载完成后回调
            SetupCallback.notifyLoaded(callback, csp);
            try {
                // Any failure while starting the background load is printed and swallowed, so
                // event 5 below is still sent.
                new AsyncTask2<>(new LoadRunnable(this, task, csp)).configure(SettingsStore.getTaskOptions()).start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            SetupConfig.notifyEvent(5, new Object[0]);
        }
    }
}
