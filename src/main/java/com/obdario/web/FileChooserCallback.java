package com.obdario.web;

/**
 * Receives a value from a RensaVioWebView: the files the user picked, or the result of a
 * script.
 *
 * @param <T> the value's type
 */
public interface FileChooserCallback<T> {

    void onReceiveValue(T value);
}
