/*
 * Subclasses the platform WebMessage, available from API 23, passing null data to the superclass
 * constructor.
 */
package com.uc.webview.export.internal.android;

import android.annotation.TargetApi;
import android.webkit.WebMessage;

@TargetApi(23)
public final class WebMessageAdapter  extends WebMessage  {
    protected WebMessageAdapter() {
        super(null);
    }


    @Override
    public final String getData() {


        throw null;
    }
}
