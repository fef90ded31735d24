// Stand-in for the UC WebView SDK setup (not served; the UC core is not present, the system WebView is used): finishes loading a set-up core (records its type).
package com.uc.webview.export.internal.setup;

public final class LoadRunnable implements Runnable {
    final SetupValueCallback owner;
    final SetupTask task;
    final CoreSetupParams params;

    public LoadRunnable(SetupValueCallback owner, SetupTask task, CoreSetupParams params) {
        this.owner = owner;
        this.task = task;
        this.params = params;
    }

    @Override
    public void run() {
        CoreSetup.recordCoreCost();
    }
}
