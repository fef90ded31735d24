package com.obdario.me.view.activity;

import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The heart lists screen: a woman sees first who likes her.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartListActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    /** Opened by a user who is not a man, the "likes me" tab lists who sent me a heart, and when. */
    @Test
    public void likesMeTabListsWhoLikesMe() throws Exception {
        Store.User me = server.signIn("13900000001", "Ann");
        Store.User cid = server.store.createUser("86", "13900000003", "secret3");
        cid.nickname = "Cid";
        server.store.hearts.add(Store.record("from", cid.userid, "to", me.userid, "msgid", "", "dateline", Store.now() - 120));
        TestServer.loadProfile(me);

        HeartListActivity activity = Robolectric.buildActivity(HeartListActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.texts(root).contains("Cid")));
        assertTrue(ScreenProbe.texts(root).contains("2分钟前"));
    }
}
