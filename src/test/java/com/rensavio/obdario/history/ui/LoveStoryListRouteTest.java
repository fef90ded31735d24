/*
 * Seeds the test server with a second user and a public story from that user to the signed-in one,
 * then opens the love-story list through its ARouter path from a plain activity. The test checks
 * that the route resolves to LoveHistoryListActivity, builds that screen from the started intent,
 * and waits until the laid-out screen shows the story text and the two nicknames joined by a
 * heart.
 */
package com.rensavio.obdario.history.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** The love-story list the story links and screens route to (/love/LoveHistoryListActivity). */
@RunWith(RobolectricTestRunner.class)
public class LoveStoryListRouteTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        Store.User cara = server.store.createUser("86", "13900000372", "secret2");
        cara.nickname = "Cara";
        Store.User me = server.signIn("13900000371", "Ann");
        String id = server.store.newId();
        // The story's author is the created user and its to_userid the signed-in one, so both
        // nicknames can appear in the header checked below.
        server.store.blogs.put(id, Store.record("id", id, "userid", cara.userid, "to_userid", me.userid,
                "description", "We met at the lake", "blog_type", "story", "isprivate", "0",
                "pictures", new ArrayList<>(), "dateline", String.valueOf(Store.now())));
    }

    /** The route opens the story list, which shows the couple and their story. */
    @Test
    public void routeOpensTheStoryList() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/love/LoveHistoryListActivity").navigation(from);
        // Lets any work the navigation posted to the main looper run before the started intent is
        // read.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("the route opened nothing", started);
        assertEquals(LoveHistoryListActivity.class.getName(), started.getComponent().getClassName());

        // The list screen is built from the very intent the route started, so it gets the extras
        // the route set.
        LoveHistoryListActivity list = Robolectric.buildActivity(LoveHistoryListActivity.class, started).setup().get();
        // The story arrives after a server round trip, so waitFor polls for up to ten seconds; the
        // heading is then checked without waiting.
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(list, "We met at the lake")));
        assertTrue(ScreenProbe.shows(list, "Cara ❤ Ann"));
    }
}
