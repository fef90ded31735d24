package com.rensavio.obdario.history.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import apiserver.Store;
import testsupport.TestServer;

/** The love-story list the story links and screens route to (/love/LoveHistoryListActivity). */
@RunWith(RobolectricTestRunner.class)
public class LoveStoryListRouteTest {

    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        Store.User cara = server.store.createUser("86", "13900000372", "secret2");
        cara.nickname = "Cara";
        Store.User me = server.signIn("13900000371", "Ann");
        String id = server.store.newId();
        server.store.blogs.put(id, Store.record("id", id, "userid", cara.userid, "to_userid", me.userid,
                "description", "We met at the lake", "blog_type", "story", "isprivate", "0",
                "pictures", new ArrayList<>(), "dateline", String.valueOf(Store.now())));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Job 26.3 and 26.4: the route opens the story list, which shows the couple and their story. */
    @Test
    public void routeOpensTheStoryList() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/love/LoveHistoryListActivity").navigation(from);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("the route opened nothing", started);
        assertEquals(LoveHistoryListActivity.class.getName(), started.getComponent().getClassName());

        LoveHistoryListActivity list = Robolectric.buildActivity(LoveHistoryListActivity.class, started).setup().get();
        View root = list.findViewById(android.R.id.content);
        long end = System.currentTimeMillis() + 10_000;
        while (!shows(root, "We met at the lake") && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Thread.sleep(10);
        }
        assertTrue(shows(root, "We met at the lake"));
        assertTrue(shows(root, "Cara ❤ Ann"));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
