/*
 * Wraps a platform JsResult as the library's JsResult2; WebChromeClientDelegate creates one per
 * alert, confirm or before-unload dialog, and cancel and confirm pass straight through.
 */
package com.uc.webview.export.internal.android;

import android.webkit.JsResult;

import com.uc.webview.export.JsResult2;

public final class JsResultAdapter  implements JsResult2  {
    public JsResult result;

    public JsResultAdapter(JsResult result) {
        this.result = result;
    }

    @Override
    public final void cancel() {
        result.cancel();
    }

    @Override
    public final void confirm() {
        result.confirm();
    }
}
