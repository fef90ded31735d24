package com.obdario.live.streaming.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.iliaohl.R;
import com.obdario.common.constants.BroadcastActions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The PK / co-host screen, up to the streaming host (a plain stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class PkStreamingScreenTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Started by the anchor's screen for a PK (its extras), the room opens on the server
     * and the peer's video shows beside the anchor's; when the PK ends the peer is dropped, the
     * anchor goes back to the streaming screen and the PK room is closed.
     */
    @Test
    public void pkAnchorOpensRoomAndReturnsToStreamingWhenPkEnds() throws Exception {
        Store.User anchor = server.signIn("13900000221", "PkAnchor");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CapStreamingPKActivity.class)
                .putExtra("role", 1).putExtra("", true).putExtra("roomtoken", "pk-token").putExtra("live_type", "")
                .putExtra("touid", "").putExtra("liveRoomId", "").putExtra("servicePk", false)
                .putExtra("stream_id", "peer-stream").putExtra("live_model", "1");
        ActivityController<CapStreamingPKActivity> controller = Robolectric.buildActivity(CapStreamingPKActivity.class, intent).setup();
        CapStreamingPKActivity screen = controller.get();
        View peerView = screen.findViewById(R.id.remoteView_textureView);
        assertTrue(ScreenProbe.waitFor(() -> peerView.getVisibility() == View.VISIBLE));
        assertEquals(1, server.store.lives.size());
        Store.Live live = server.store.lives.values().iterator().next();
        assertEquals(anchor.userid, live.userid);
        assertTrue(live.live);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BroadcastActions.ACTION_STOP_LIVE));
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, peerView.getVisibility());
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CapStreamingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("role", 0));
        assertTrue(next.getBooleanExtra("isJumpToStreaming", false));
        // the PK room is closed on the server as the screen goes
        controller.pause().stop().destroy();
        assertTrue(ScreenProbe.waitFor(() -> !live.live));
    }

    /** A start-live answer that is not JSON (a gateway's error page) leaves the screen open, as an empty answer does. */
    @Test
    public void startLiveAnswerThatIsNotJsonLeavesTheScreenOpen() throws Exception {
        server.signIn("13900000222", "PkAnchor");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CapStreamingPKActivity.class)
                .putExtra("role", 1).putExtra("", true).putExtra("roomtoken", "pk-token").putExtra("live_type", "")
                .putExtra("touid", "").putExtra("liveRoomId", "").putExtra("servicePk", false)
                .putExtra("stream_id", "peer-stream").putExtra("live_model", "1");
        CapStreamingPKActivity screen = Robolectric.buildActivity(CapStreamingPKActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        screen.onResult(101, Collections.<String, Object>singletonMap("resultStr", "<html><body>502 Bad Gateway</body></html>"));
        assertFalse(screen.isFinishing());
    }
}
