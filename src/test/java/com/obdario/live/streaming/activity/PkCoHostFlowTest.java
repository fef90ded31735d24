/*
 * Plays the viewer's side of a co-host link on CapStreamingPKActivity. An anchor first opens a
 * room through ApiRequestFactory.startLive, and then a second user signs in and opens the screen
 * with the extras that put a viewer onto the mic. The test waits for the room overlay and checks
 * the remote window, then presses back and confirms the tips dialog. It expects a hand-off to
 * PlaybackActivity for the same room, with the PK screen finishing.
 */
package com.obdario.live.streaming.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.iliaohl.R;
import com.obdario.live.player.activity.PlaybackActivity;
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
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The viewer's side of the co-host (mic link) screen, up to the streaming host (a plain stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class PkCoHostFlowTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * A viewer taken onto the mic (the extras PlaybackActivity gives) finds the room live,
     * the mic-link window shows; leaving asks to end the co-host link and, confirmed, hands the
     * viewer back to watching the room.
     */
    @Test
    public void coHostSeesMicLinkThenEndsBackToPlayback() throws Exception {
        Store.User anchor = server.signIn("13900000231", "MicAnchor");
        // startLive is called directly, not through a screen, and the room id is read from
        // data.roomid in its JSON body.
        String roomid = new JSONObject(ApiRequestFactory.startLive(anchor.userid, "Mic show", "", "", "", "", "").body)
                .getJSONObject("data").getString("roomid");
        // This sign-in comes after startLive, so the room already belongs to the anchor when the
        // guest opens the screen.
        server.signIn("13900000232", "MicGuest");
        // role 2 with isJumpToPkMic true is the viewer-on-mic entry, and liveRoomId plus
        // liveAnchorId tie the screen to the room just opened.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CapStreamingPKActivity.class)
                .putExtra("role", 2).putExtra("liveRoomId", roomid).putExtra("liveAnchorId", anchor.userid)
                .putExtra("roomtoken", "mic-token").putExtra("stream_id", "guest-stream").putExtra("live_type", "")
                .putExtra("isJumpToPkMic", true).putExtra("live_model", "1").putExtra("pull_method", "");
        CapStreamingPKActivity screen = Robolectric.buildActivity(CapStreamingPKActivity.class, intent).setup().get();
        View roomOverlay = screen.findViewById(R.id.vp_live_living_content);
        // The overlay turns visible asynchronously, so waitFor polls for it before the mic window
        // is checked.
        assertTrue(ScreenProbe.waitFor(() -> roomOverlay.getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.RemoteWindowA).getVisibility());

        screen.onBackPressed();
        ShadowLooper.idleMainLooper();
        // Back does not leave at once; it shows the dialog tagged LiveTipsFragmentDialog, whose
        // confirmation text is checked before OK is pressed.
        Fragment ask = screen.getSupportFragmentManager().findFragmentByTag("LiveTipsFragmentDialog");
        assertNotNull(ScreenProbe.find(ask.getView(), "亲，你确定要结束连麦？"));
        ask.getView().findViewById(R.id.control_customize_dialog_button_ok).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming must start PlaybackActivity with the same liveRoomId and fromPK true, while
        // the PK screen finishes.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(roomid, next.getStringExtra("liveRoomId"));
        assertTrue(next.getBooleanExtra("fromPK", false));
        assertTrue(screen.isFinishing());
    }
}
