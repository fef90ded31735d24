/*
 * Puts the platform handler into the sslHandler field inherited from SslErrorHandlerHolder, so
 * code typed to the holder reaches the platform object.
 */
package com.uc.webview.export.internal.android;

import android.webkit.SslErrorHandler;

import com.uc.webview.export.SslErrorHandlerHolder;
import com.uc.webview.export.annotations.Interface;

/**
 * 对SslErrorHandler的wrapper
 */
@Interface
public final class SslErrorHandlerAdapter extends SslErrorHandlerHolder {
    public SslErrorHandlerAdapter(SslErrorHandler sslHandler) {
        this.sslHandler = sslHandler;
    }

}
