/*
 * The task page's web view: a RensaVioWebView whose browser events go to a WebChromeBase set under
 * the name that page uses.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.obdario.web.RensaVioWebView;
import com.obdario.web.WebChromeBase;

public class MyWebView extends RensaVioWebView {

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Same as setRensaVioWebChromeClient. */
    public void setMyWebChromeClient(WebChromeBase client) {
        setRensaVioWebChromeClient(client);
    }
}
