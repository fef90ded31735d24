// Stand-in for the UC WebView SDK export API (not served; the UC core is not present, the system WebView is used): receives the new-window message of onCreateWindow (the transport is read by the delegate itself).
package com.uc.webview.export.internal.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class CreateWindowHandler extends Handler {
    final WebChromeClientDelegate delegate;

    public CreateWindowHandler(WebChromeClientDelegate delegate, Looper looper) {
        super(looper);
        this.delegate = delegate;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
