/*
 * Checks that WebChromeClientDelegate, built from the app's wrapping WebView and a ChromeClient,
 * forwards platform web view callbacks to that client with the wrapper in place of the platform
 * view. The listener appends what each callback receives to one list, so the list's order and size
 * show which calls arrived and with which view.
 */
package com.uc.webview.export.internal.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.uc.webview.export.ChromeClient;
import com.uc.webview.export.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Platform web page events reach the app's UC chrome client with the app's wrapping
 * web view in place of the platform one.
 */
@RunWith(RobolectricTestRunner.class)
public class ChromeDelegateTest {

    /** Title, progress and close reach the listener with the wrapping web view. */
    @Test
    public void platformEventsReachTheListenerWithTheWrapper() {
        WebView wrapper = new WebView(RuntimeEnvironment.getApplication());
        List<Object> seen = new ArrayList<>();
        // Only title, progress and close are overridden; each appends its arguments in the order
        // the calls come.
        ChromeClient listener = new ChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                seen.add(view);
                seen.add(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                seen.add(newProgress);
            }

            @Override
            public void onCloseWindow(WebView window) {
                seen.add(window);
            }
        };
        WebChromeClientDelegate delegate = new WebChromeClientDelegate(wrapper, listener);
        // A real platform WebView is the source of the events; the delegate is set as its chrome
        // client and then called directly.
        android.webkit.WebView platform = new android.webkit.WebView(RuntimeEnvironment.getApplication());
        platform.setWebChromeClient(delegate);
        delegate.onReceivedTitle(platform, "Help");
        delegate.onProgressChanged(platform, 60);
        delegate.onCloseWindow(platform);
        // Four entries: the view and title, the progress, then the closed window; the progress is
        // boxed as an Integer, so it equals 60.
        assertEquals(4, seen.size());
        assertSame(wrapper, seen.get(0));
        assertEquals("Help", seen.get(1));
        assertEquals(60, seen.get(2));
        assertSame(wrapper, seen.get(3));
    }
}
