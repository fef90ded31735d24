/*
 * Checks the help web screen. The url and title extras choose the page and the title bar text. The
 * stored userid and token go out as X-API-USERID and X-API-TOKEN headers on the first load. Links
 * to other hosts are left to the WebView. The JavaScript bridge named android opens app screens
 * only when the current page is the app's own.
 */
package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.iliaohl.R;
import com.obdario.common.interfaces.JsAndroidInterface;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.web.WebUrlRequest;
import com.weihua.tools.SharePreferenceHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The in-app web page. */
@RunWith(RobolectricTestRunner.class)
public class SetHelpActivityTest {

    /** The page given by url loads with the signed-in user's id and token as headers. */
    @Test
    public void givenPageLoadsWithTheSession() {
        // The session values are written before the activity is built, so the first page load can
        // already carry them as headers.
        SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(RuntimeEnvironment.getApplication());
        prefs.setStringValue("userid", "10001");
        prefs.setStringValue("token", "t-10001");
        Intent intent = new Intent().putExtra("url", "http://localhost/help/page.html").putExtra("title", "Help");
        SetHelpActivity screen = Robolectric.buildActivity(SetHelpActivity.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.set_help_webview);
        assertEquals("http://localhost/help/page.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("10001", shadowOf(web).getLastAdditionalHttpHeaders().get("X-API-USERID"));
        assertEquals("t-10001", shadowOf(web).getLastAdditionalHttpHeaders().get("X-API-TOKEN"));
        assertEquals("Help", screen.titleView.getTv_title().getText().toString());
    }

    /** A link to another site is left to the web view, so the session headers stay home. */
    @Test
    public void otherSiteLinkGetsNoSession() {
        Intent intent = new Intent().putExtra("url", "http://localhost/help/page.html");
        SetHelpActivity screen = Robolectric.buildActivity(SetHelpActivity.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.set_help_webview);
        // Returning false hands the request back to the WebView, so no loadUrl with session
        // headers is issued; the last loaded url is still the local page.
        assertFalse(screen.new HelpWebViewClient().shouldOverrideUrlLoading(web, new WebUrlRequest("https://example.org/page")));
        assertEquals("http://localhost/help/page.html", shadowOf(web).getLastLoadedUrl());
    }

    /** An app link from the app's own page opens its screen; from another site's page it does nothing. */
    @Test
    public void appLinksOpenFromOwnPagesOnly() {
        SetHelpActivity own = openPage("http://localhost/help/page.html");
        assertEquals(UserInfoDetailActivity.class.getName(), shadowOf(own).getNextStartedActivity().getComponent().getClassName());
        // The app link and the steps are the same as for the own page; only the page url differs,
        // so the refusal turns on which site the bridge's page came from.
        assertNull(shadowOf(openPage("https://example.org/page")).getNextStartedActivity());
    }

    /**
     * Builds the screen on url and calls the bridge's openUrl as page script would. The caller
     * then inspects the started activities.
     */
    private SetHelpActivity openPage(String url) {
        SetHelpActivity screen = Robolectric.buildActivity(SetHelpActivity.class, new Intent().putExtra("url", url)).setup().get();
        WebView web = screen.findViewById(R.id.set_help_webview);
        ((JsAndroidInterface) shadowOf(web).getJavascriptInterface("android")).openUrl("obdario://userinfo?userid=77");
        // Idling runs whatever the bridge posted to the main thread; without it,
        // getNextStartedActivity could still be null even for the app's own page.
        ShadowLooper.idleMainLooper();
        return screen;
    }
}
