package com.obdario.web;

/**
 * A page request a RensaVioWebView is about to load or failed to load.
 */
public class WebUrlRequest {

    private final String url;

    public WebUrlRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
