package com.obdario.live.streaming.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.iliaohl.R;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.network.api.ApiRequestFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The live-room overlay as a viewer sees it, in a room the anchor opened on
 * the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentFragmentTest {

    @Rule
    public final TestServer server = new TestServer();
    private Store.User anchor;
    private Store.User viewer;
    private String roomid;
    private org.robolectric.android.controller.ActivityController<PlaybackActivity> room;
    private PlaybackActivity screen;
    private ContentFragment overlay;

    @Before
    public void setUp() throws Exception {
        anchor = server.signIn("13900000071", "Anchor");
        roomid = new JSONObject(ApiRequestFactory.startLive(anchor.userid, "My show", "", "", "", "", "").body)
                .getJSONObject("data").getString("roomid");
        viewer = server.signIn("13900000072", "Viewer");
        viewer.gold = 1000;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackActivity.class)
                .putExtra("liveRoomId", roomid).putExtra("liveAnchorId", anchor.userid)
                .putExtra("nickname", "Anchor").putExtra("videoPath", "rtmp://stream.example/live/" + roomid);
        room = Robolectric.buildActivity(PlaybackActivity.class, intent).setup();
        screen = room.get();
        // the player host reports the first frame: the room's own overlay replaces the cover copy
        java.lang.reflect.Field player = PlaybackActivity.class.getDeclaredField("infoListener");
        player.setAccessible(true);
        ((com.pili.pldroid.player.PLOnInfoListener) player.get(screen))
                .onInfo(com.pili.pldroid.player.PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ScreenProbe.waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof ContentFragment && f.getId() == R.id.vp_live_audience_content) {
                    overlay = (ContentFragment) f;
                }
            }
            return overlay != null && overlay.getLiveRoomInfo() != null;
        });
    }

    /** The room goes with its test, so a late layout of its window cannot run into the next test. */
    @After
    public void leaveRoom() {
        room.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    /** The fragment under the tag while it is on screen, else null. */
    private Fragment shown(String tag) {
        Fragment fragment = screen.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isVisible() ? fragment : null;
    }

    /**
     * A finger on 关注 in the anchor's row follows the anchor on the
     * server and 关注 hides, the count of viewers stays; back in the room, the viewer who follows already sees no 关注.
     */
    @Test
    public void followButtonFollowsTheAnchor() throws Exception {
        TextView count = overlay.getView().findViewById(R.id.tv_live_users);
        assertTrue(ScreenProbe.waitFor(() -> "1".contentEquals(count.getText())));
        ScreenProbe.touch(screen, ScreenProbe.find(overlay.getView(), "关注"));
        ScreenProbe.waitFor(() -> server.store.isFollowing(viewer.userid, anchor.userid));
        assertTrue(server.store.isFollowing(viewer.userid, anchor.userid));
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.find(ScreenProbe.layout(screen), "关注") == null));
        assertEquals("1", count.getText().toString()); // the follow answer counts the viewers again, not the empty seats
        leaveRoom();
        room = Robolectric.buildActivity(PlaybackActivity.class, screen.getIntent()).setup();
        screen = room.get();
        java.lang.reflect.Field player = PlaybackActivity.class.getDeclaredField("infoListener");
        player.setAccessible(true);
        ((com.pili.pldroid.player.PLOnInfoListener) player.get(screen))
                .onInfo(com.pili.pldroid.player.PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ScreenProbe.waitFor(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ContentFragment
                && f.getId() == R.id.vp_live_audience_content && ((ContentFragment) f).getLiveRoomInfo() != null));
        assertNull(ScreenProbe.find(ScreenProbe.layout(screen), "关注"));
    }

    /**
     * Fingers on the room's top: the anchor's avatar opens the
     * anchor's card, and the close of the red packet shown below the top opens the room's packet
     * record.
     */
    @Test
    public void roomTopTakesAFinger() throws Exception {
        ScreenProbe.touch(screen, overlay.getView().findViewById(R.id.iv_live_avatar));
        View card = shown("LiveUserInfoFragment").getView();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.find(card, "Anchor") != null));
        com.obdario.common.notification.NotifyManager.getInstance().handlePushIntent(screen,
                new Intent(com.obdario.common.constants.BroadcastActions.SIP_MESSAGE).putExtra("from", viewer.userid)
                        .putExtra("sipMessage", com.weihua.tools.Base64.encodeToString("{\"cmd\":\"putpackets\",\"Message\":{\"roomid\":\""
                                + roomid + "\",\"data\":{\"packetid\":\"p1\",\"nickname\":\"Viewer\"}}}", android.util.Base64.NO_WRAP)));
        ShadowLooper.idleMainLooper();
        ScreenProbe.touch(screen, shown("LiveShowRedPacketFragment").getView().findViewById(R.id.iv_red_packet_close));
        assertTrue(ScreenProbe.waitFor(() -> shown("fl_live_redpacket_record") != null));
    }

    /**
     * The viewer who came in shows in the room's viewers' list after its
     * three empty seats, a finger on them opens their card; the count of viewers shows beside the list.
     */
    @Test
    public void viewerInListOpensTheirCard() throws Exception {
        View list = overlay.getView().findViewById(R.id.hlv_live);
        android.view.ViewGroup row = (android.view.ViewGroup) ((android.view.ViewGroup) list).getChildAt(0);
        assertTrue(ScreenProbe.waitFor(() -> row.getChildCount() == 4));
        // the room asks for its viewers twice as it opens (at once and on its timer); an answer
        // rebuilds the row and drops a tap in flight, so the finger waits for the second one
        View first = row.getChildAt(3);
        for (long end = System.currentTimeMillis() + 2000; row.getChildAt(3) == first && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        ScreenProbe.touch(screen, row.getChildAt(3));
        View card = shown("LiveUserInfoFragment").getView();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.find(card, "Viewer") != null));
        TextView count = overlay.getView().findViewById(R.id.tv_live_users);
        ScreenProbe.layout(screen);
        assertEquals("1", count.getText().toString());
        assertTrue(count.isShown() && count.getWidth() >= count.getHeight() && count.getLeft() == list.getRight());
    }

    /**
     * The gift button opens the room's gift panel; a combo of three Roses to the
     * anchor (发送, then a finger twice on 连击 where 发送 stood) is paid on the server once
     * a send, lowers the balance shown and plays in the room.
     */
    @Test
    public void giftToTheAnchorLowersTheBalance() throws Exception {
        com.weilingkeji.sip.SipManager.getInstance().loginSip();
        ScreenProbe.waitFor(com.weilingkeji.sip.SipManager.getInstance()::isMessagingOnline);
        overlay.getView().findViewById(R.id.iv_gift).performClick();
        ScreenProbe.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("GiftFragment") != null
                && "1000".contentEquals(((TextView) screen.getSupportFragmentManager().findFragmentByTag("GiftFragment")
                .getView().findViewById(R.id.tv_live_goldcoin)).getText())
                && ScreenProbe.findText(ScreenProbe.layout(screen), "Rose") != null);
        View panel = screen.getSupportFragmentManager().findFragmentByTag("GiftFragment").getView();
        TextView balance = panel.findViewById(R.id.tv_live_goldcoin);
        assertEquals("1000", balance.getText().toString());
        ScreenProbe.find(panel, "发送").performClick();
        // the combo row plays the sender's Roses in the room
        com.obdario.live.view.GiftFrameLayout row = overlay.getView().findViewById(R.id.live_gift_layout1);
        assertTrue(row.isShowing());
        assertEquals("Rose", row.getGift().getName());
        for (int i = 0; i < 2; i++) {
            ScreenProbe.touch(screen, ScreenProbe.find(panel, "连击"));
        }
        ScreenProbe.waitFor(() -> "970".contentEquals(balance.getText()));
        assertEquals("970", balance.getText().toString());
        // the room's gift messages reach the server: it takes 3 x 10 coins and records 3 gifts to the anchor
        ScreenProbe.waitFor(() -> server.store.giftsGiven.size() >= 3);
        synchronized (server.store) {
            assertEquals(3, server.store.giftsGiven.size());
            for (java.util.Map<String, Object> gift : server.store.giftsGiven) {
                assertEquals(anchor.userid, gift.get("to"));
                assertEquals(10L, gift.get("value"));
            }
            assertEquals(970, viewer.gold);
        }
    }

    /**
     * A Rose plays in the room's combo row and nine more sends of it come at once, as the room
     * appends them to the shown row: the row counts every send up and is still on screen when it
     * shows the last count (x10).
     */
    @Test
    public void quickCombosAreCountedInTheShownRow() throws Exception {
        com.obdario.live.view.GiftFrameLayout row = overlay.getView().findViewById(R.id.live_gift_layout1);
        // the room's frames run as the clock goes, so its gift row stays while it plays
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        row.setModel(rose(1));
        row.startAnimation(1, 1);
        for (int count = 2; count <= 10; count++) {
            row.getGiftSendModelList().add(rose(count));
        }
        TextView shownCount = row.findViewById(R.id.gift_frame_count);
        BooleanSupplier rowShown = () -> row.getVisibility() == View.VISIBLE && row.getAlpha() > 0f;
        // frame by frame, so the check sees each count as it shows
        for (int frame = 0; frame < 1000 && rowShown.getAsBoolean() && !"x10".contentEquals(shownCount.getText()); frame++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertEquals("x10", shownCount.getText().toString());
        assertTrue(rowShown.getAsBoolean());
    }

    /** The room plays its lucky camera gift twice: one animation view stays over the layout, not two. */
    @Test
    public void luckyCameraGiftPlayedAgainKeepsOneAnimationView() throws Exception {
        com.obdario.live.view.LuckyCameraGiftFrameLayout layout = overlay.getView().findViewById(R.id.luckyCamera);
        for (int i = 0; i < 2; i++) {
            layout.setPlayers("Viewer", "", "Anchor", "");
            ShadowLooper.idleMainLooper();
        }
        int players = 0;
        for (int i = 0; i < layout.getChildCount(); i++) {
            players += layout.getChildAt(i) instanceof com.opensource.svgaplayer.SVGAImageView ? 1 : 0;
        }
        assertEquals(1, players);
    }

    /** The room's gift of a Rose from the viewer, the count-th send of its combo. */
    private com.obdario.live.entity.LiveGift rose(int count) {
        com.obdario.live.entity.LiveGift gift = new com.obdario.live.entity.LiveGift();
        gift.setId("1");
        gift.setName("Rose");
        gift.setGiftSender("Viewer");
        gift.setGiftSenderId(viewer.userid);
        gift.setGiftNum("1");
        gift.setGiftCount(String.valueOf(count));
        return gift;
    }
}
