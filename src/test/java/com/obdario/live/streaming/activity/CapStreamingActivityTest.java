/*
 * Drives CapStreamingActivity in the anchor role (role extra 1) against the TestServer rule's
 * store, clicks the start button and then polls the store until a live room appears. The config
 * bean held by ApplicationBase is app-wide state. Each test clears it before opening the screen,
 * and tearDown clears it again, so one test's live_model cannot choose the engine in the next.
 * Requests finish off the main thread, so the tests alternate idling the main looper with short
 * sleeps until a deadline passes.
 */
package com.obdario.live.streaming.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.iliaohl.R;
import com.obdario.common.asynctask.CccConfigTask;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.android.sdk.util.AppHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import apiserver.Store;
import testsupport.TestServer;

/**
 * Going live as an anchor, up to the streaming host (a plain stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class CapStreamingActivityTest {

    /**
     * Tests both seed this rule's store (settings, signIn) and read it back (lives) to see what
     * the screen sent.
     */
    @Rule
    public final TestServer server = new TestServer();

    @After
    public void tearDown() {
        // Clearing the shared bean here keeps a live_model fetched by one test from carrying over
        // into the next.
        ApplicationBase.setAfterBean(null);
    }

    /** With the live engine the server config picks, the start button opens a room with the typed title. */
    @Test
    public void startButtonOpensTheRoom() throws Exception {
        Store.User anchor = server.signIn("13900000081", "Anchor");
        // Seeding the getCccConfig answer with live_model 1 makes the config task below bring back
        // that engine choice.
        server.store.settings("getCccConfig").put("live_model", "1");
        ApplicationBase.setAfterBean(null);
        // The task completes asynchronously, so the loop below waits up to 10 s for the stored
        // bean to report live_model 1 before the screen is built.
        new CccConfigTask(null).executeTask(new String[0]);
        long ready = System.currentTimeMillis() + 10_000;
        while (!"1".equals(ApplicationBase.getAfterBean().getLive_model()) && System.currentTimeMillis() < ready) {
            // Idling runs callbacks posted to the main thread, and the sleep gives background work
            // time between passes.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CapStreamingActivity.class).putExtra("role", 1);
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are typed into or clicked.
        CapStreamingActivity screen = Robolectric.buildActivity(CapStreamingActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) screen.findViewById(R.id.et_live_title)).setText("Evening songs");
        // The click sends the start request, and lives stays empty until the server has handled
        // it, hence the second bounded wait.
        screen.findViewById(R.id.btn__live_start).performClick();
        long end = System.currentTimeMillis() + 10_000;
        while (server.store.lives.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Exactly one room must exist, owned by the signed-in anchor, carrying the typed title and
        // marked live.
        assertEquals(1, server.store.lives.size());
        Store.Live live = server.store.lives.values().iterator().next();
        assertEquals(anchor.userid, live.userid);
        assertEquals("Evening songs", live.title);
        assertTrue(live.live);
    }

    /** With no engine configured the streaming host is prepared first; once ready, the start button opens the room. */
    @Test
    public void preparedStreamingHostOpensTheRoom() throws Exception {
        Store.User anchor = server.signIn("13900000081", "Anchor");
        // With no config bean and no fetch, the screen opens without an engine setting; waitFor
        // then polls until the click has produced a room.
        ApplicationBase.setAfterBean(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CapStreamingActivity.class).putExtra("role", 1);
        CapStreamingActivity screen = Robolectric.buildActivity(CapStreamingActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.btn__live_start).performClick();
        assertTrue(testsupport.ScreenProbe.waitFor(() -> !server.store.lives.isEmpty()));
        assertEquals(anchor.userid, server.store.lives.values().iterator().next().userid);
    }

    /** A live-init answer whose car is an empty string (no car) still stores the room's share texts. */
    @Test
    public void liveInitWithoutACarStoresTheShareTexts() throws Exception {
        server.signIn("13900000082", "Anchor");
        // An empty mycar in the liveInit answer is the no-car case; the test passes only once
        // live_share_user becomes non-empty despite that empty value.
        server.store.settings("liveInit").put("mycar", "");
        ApplicationBase.setAfterBean(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CapStreamingActivity.class).putExtra("role", 1);
        Robolectric.buildActivity(CapStreamingActivity.class, intent).setup();
        assertTrue(testsupport.ScreenProbe.waitFor(() -> !AppHelper.getStringPref("live_share_user", "").isEmpty()));
    }
}
