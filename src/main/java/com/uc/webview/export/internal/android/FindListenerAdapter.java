/*
 * Implements the platform WebView.FindListener for find-in-page results; the constructor takes a
 * WebViewAndroid but keeps no reference to it.
 */
package com.uc.webview.export.internal.android;

import android.webkit.WebView;

public final  class FindListenerAdapter implements WebView.FindListener  {


    public FindListenerAdapter(WebViewAndroid webViewAndroid) {




    }

    @Override
    public final void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {

      throw null;

    }
}
