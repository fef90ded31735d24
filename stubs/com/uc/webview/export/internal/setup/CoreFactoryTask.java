// Stand-in for the UC WebView SDK setup (not served; the UC core is not present, the system WebView is used): makes the core provider.
package com.uc.webview.export.internal.setup;

import java.util.concurrent.Callable;

public final class CoreFactoryTask implements Callable<Object> {
    @Override
    public Object call() {
        return SetupConfig.context == null ? null : CoreSetup.getCoreProvider(SetupConfig.context);
    }
}
