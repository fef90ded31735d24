/*
 * Starts a live for a signed-in anchor, opens PlaybackActivity for it as a second user, and polls
 * the server store until that user is among the room's viewers.
 */
package com.obdario.live.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.network.api.ApiRequestFactory;

import org.json.JSONObject;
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
 * Watching a live room.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    /** A viewer who opens the room is counted among its viewers on the server. */
    @Test
    public void viewerEntersTheRoom() throws Exception {
        Store.User anchor = server.signIn("13900000061", "Anchor");
        // The room id comes from data.roomid in the JSON body that startLive returns.
        String roomid = new JSONObject(ApiRequestFactory.startLive(anchor.userid, "My show", "", "", "", "", "").body).getJSONObject("data").getString("roomid");
        // Signed in after the room exists, so the screen below opens as this viewer.
        Store.User viewer = server.signIn("13900000062", "Viewer");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackActivity.class)
                .putExtra("liveRoomId", roomid).putExtra("liveAnchorId", anchor.userid)
                .putExtra("nickname", "Anchor").putExtra("videoPath", "rtmp://stream.example/live/" + roomid);
        PlaybackActivity screen = Robolectric.buildActivity(PlaybackActivity.class, intent).setup().get();
        // Joining is asynchronous; the loop idles the looper for up to ten seconds until the
        // server lists the viewer.
        long end = System.currentTimeMillis() + 10_000;
        while (!server.store.lives.get(roomid).viewers.contains(viewer.userid) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Checked again after the loop so that a timeout fails the test.
        assertTrue(server.store.lives.get(roomid).viewers.contains(viewer.userid));
    }
}
