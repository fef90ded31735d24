/*
 * Wraps a platform JsPromptResult as the library's JsPromptResult2, so a listener's cancel or
 * confirm settles the page's prompt dialog.
 */
package com.uc.webview.export.internal.android;

import android.webkit.JsPromptResult;

import com.uc.webview.export.JsPromptResult2;

public final class JsPromptResultAdapter implements JsPromptResult2 {
    public JsPromptResult result;

    public JsPromptResultAdapter(JsPromptResult result) {
        this.result = result;
    }

    @Override
    public final void cancel() {
        // Calls go straight through to the wrapped result, which must be non-null.
        this.result.cancel();
    }

    @Override
    public final void confirm() {
        this.result.confirm();
    }
}
