// Stand-in for the UC WebView SDK setup (not served; the UC core is not present, the system WebView is used): a setup task that reports the core it loaded.
package com.uc.webview.export.internal.setup;

public class SetupTask extends AsyncTask2<SetupTask> {
    private CoreSetupParams loadedCore;

    public SetupTask(Runnable body) {
        super(body);
    }

    public CoreSetupParams getLoadedCore() {
        return loadedCore;
    }

    public void setLoadedCore(CoreSetupParams loadedCore) {
        this.loadedCore = loadedCore;
    }
}
