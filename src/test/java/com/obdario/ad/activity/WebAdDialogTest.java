/*
 * Drives a full-screen web ad from push to popup. The test stores an html ad record on the test
 * server, signs in, opens the main screen, starts the SIP module, and feeds an encoded
 * ad_fullscreen push into the notification manager. It then checks three things: the main screen
 * loaded the ad URL into the static adWebView and started the popup; the popup adopts that same
 * view into its ad box and swallows back; and close appears only once the looper has run for the
 * ad's three seconds. Because adWebView is static, tearDown clears it.
 */
package com.obdario.ad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.iliaohl.R;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.common.notification.NotifyManager;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.RealTabHost;
import com.obdario.view.activity.RealTabSpec;
import com.obdario.view.activity.TabPageActivities;
import com.weihua.tools.Base64;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import apiserver.Store;
import app.service.ObdarioModuleServiceImpl;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The web ad popup: a full-screen ad pushed to the user (command ad_fullscreen) loads
 * its page on the main screen and shows it in the popup, which blocks back and offers close only
 * after the ad's seconds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabSpec.class, TabPageActivities.class})
public class WebAdDialogTest {

    @Rule
    public final TestServer server = new TestServer();

    // adWebView is static and outlives the activity, so clearing it keeps one test's web view from
    // reaching the next.
    @After
    public void tearDown() {
        MainTabActivity.adWebView = null;
    }

    /** The pushed ad's page moves into the popup; close shows after the delay and closes it. */
    @Test
    public void hostsTheAdPageAndShowsCloseAfterTheDelay() throws Exception {
        // The url must equal the URL asserted as loaded below, and the duration of 3 must match
        // the three seconds the looper is advanced before close shows.
        server.store.settings("getAdInfo").put("ad7", Store.record("style", "html", "url", "http://localhost/ad", "duration", "3"));
        server.signIn("13900000012", "Ann");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        new ObdarioModuleServiceImpl().initSip(true);
        // Clearing the singleton field makes getInstance build a fresh manager for this test.
        NotifyManager.instance = null;
        String json = "{\"cmd\":\"ad_fullscreen\",\"data\":{\"adid\":\"ad7\"}}";
        // The push arrives as a SIP_MESSAGE intent whose sipMessage extra is the command JSON
        // Base64-encoded without line wraps.
        NotifyManager.getInstance().handlePushIntent(RuntimeEnvironment.getApplication(), new Intent(BroadcastActions.SIP_MESSAGE)
                .putExtra("sipMessage", Base64.encodeToString(json, android.util.Base64.NO_WRAP))
                .putExtra("from", "8000").putExtra("time", "1700000000"));
        // The popup is not launched directly: its intent is taken from what the main screen
        // started, then built by hand below.
        Intent intent = ScreenProbe.nextScreen(main);
        assertEquals(WebAdDialogActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://localhost/ad", Shadows.shadowOf(MainTabActivity.adWebView).getLastLoadedUrl());
        WebAdDialogActivity popup = Robolectric.buildActivity(WebAdDialogActivity.class, intent).setup().get();
        // assertSame proves the popup hosts the very web view the main screen loaded, rather than
        // a second copy of the page.
        assertSame(popup.findViewById(R.id.ad_box), MainTabActivity.adWebView.getParent());
        View close = popup.findViewById(R.id.close);
        assertEquals(View.GONE, close.getVisibility());
        // A true return means the back key is consumed, so the popup can't be left before close is
        // offered.
        assertTrue(popup.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // Advancing the main looper clock by exactly the ad's 3 seconds fires the delayed reveal
        // of close.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(popup.isFinishing());
    }
}
