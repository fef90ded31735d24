package com.obdario.live.streaming.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testsupport.ScreenProbe.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.iliaohl.R;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.network.api.ApiRequestFactory;
import com.pili.pldroid.player.PLOnInfoListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import apiserver.Store;
import testsupport.TestServer;

/**
 * The panels a viewer opens from a live room's overlay, in a room an anchor
 * opened on the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomPanelsTest {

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
        anchor = server.signIn("13900000081", "Anchor");
        roomid = new JSONObject(ApiRequestFactory.startLive(anchor.userid, "My show", "", "", "", "", "").body)
                .getJSONObject("data").getString("roomid");
        viewer = server.signIn("13900000082", "Viewer");
        viewer.gold = 1000;
    }

    /**
     * The room's window goes with its test: left open, a late answer of the test's server could
     * lay it out while the next test's application is being made (the keyboard helper then reads
     * the display of no application).
     */
    @After
    public void leaveRoom() {
        if (room != null) {
            room.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
        }
    }

    /** The viewer enters the room and the player shows its first frame. */
    private void enterRoom() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackActivity.class)
                .putExtra("liveRoomId", roomid).putExtra("liveAnchorId", anchor.userid)
                .putExtra("nickname", "Anchor").putExtra("videoPath", "rtmp://stream.example/live/" + roomid);
        room = Robolectric.buildActivity(PlaybackActivity.class, intent).setup();
        screen = room.get();
        // the player host reports the first frame: the room's own overlay replaces the cover copy
        Field player = PlaybackActivity.class.getDeclaredField("infoListener");
        player.setAccessible(true);
        ((PLOnInfoListener) player.get(screen)).onInfo(PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof ContentFragment && f.getId() == R.id.vp_live_audience_content) {
                    overlay = (ContentFragment) f;
                }
            }
            return overlay != null && overlay.getLiveRoomInfo() != null;
        });
    }

    /** The fragment under the tag while it is on screen, else null. */
    private Fragment shown(String tag) {
        Fragment fragment = screen.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isVisible() ? fragment : null;
    }

    /** What the IM host hands the app for a room or system message (cmd JSON), as from the user "from". */
    private void imMessage(String json, String from) {
        com.obdario.common.notification.NotifyManager.getInstance().handlePushIntent(screen,
                new Intent(com.obdario.common.constants.BroadcastActions.SIP_MESSAGE).putExtra("from", from)
                        .putExtra("sipMessage", com.weihua.tools.Base64.encodeToString(json, android.util.Base64.NO_WRAP)));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Fingers on the laid-out room: the red-packet icon opens the send panel,
     * its close closes it and brings the room's bar back; sending pays the coins into a packet of
     * the room. The room's message of the new packet shows it, opening it grabs a share and shows
     * the packet's detail, whose close closes it.
     */
    @Test
    public void sentRedPacketIsPaidIntoTheRoom() throws Exception {
        enterRoom();
        testsupport.ScreenProbe.touch(screen, overlay.getView().findViewById(R.id.iv_redpacket));
        testsupport.ScreenProbe.touch(screen, shown("LiveSendRedPacketFragment").getView().findViewById(R.id.iv_red_packet_send_close));
        assertEquals(null, shown("LiveSendRedPacketFragment"));
        testsupport.ScreenProbe.touch(screen, overlay.getView().findViewById(R.id.iv_redpacket));
        Fragment send = shown("LiveSendRedPacketFragment");
        assertNotNull(send);
        ((EditText) send.getView().findViewById(R.id.et_red_packet_gold)).setText("300");
        ((EditText) send.getView().findViewById(R.id.et_red_packet_num)).setText("3");
        testsupport.ScreenProbe.touch(screen, send.getView().findViewById(R.id.tv_red_packet_send));
        waitFor(() -> !server.store.redPackets.isEmpty() && shown("LiveSendRedPacketFragment") == null);
        Store.RedPacket packet = server.store.redPackets.values().iterator().next();
        assertEquals(roomid, packet.roomid);
        assertEquals(300, packet.gold);
        assertEquals(700, viewer.gold);
        assertEquals(null, shown("LiveSendRedPacketFragment"));

        imMessage("{\"cmd\":\"putpackets\",\"Message\":{\"roomid\":\"" + roomid + "\",\"data\":{\"packetid\":\""
                + packet.id + "\",\"nickname\":\"Viewer\"}}}", viewer.userid);
        Fragment show = shown("LiveShowRedPacketFragment");
        assertNotNull(show);
        testsupport.ScreenProbe.touch(screen, show.getView().findViewById(R.id.tv_red_packet_open));
        waitFor(() -> shown("fl_live_redpacket_detail") != null);
        assertEquals(viewer.userid, packet.grabbed.get(0).get("userid"));
        testsupport.ScreenProbe.touch(screen, shown("fl_live_redpacket_detail").getView().findViewById(R.id.iv_red_packet_list_close));
        assertEquals(null, shown("fl_live_redpacket_detail"));
    }

    /** A red packet the system rains on the viewer (not the room's own packet) opens over the room. */
    @Test
    public void systemRedPacketOpensOverTheRoom() throws Exception {
        enterRoom();
        imMessage("{\"cmd\":\"packets_reward\",\"data\":{\"scene_type\":1,\"packetid\":\"sys1\",\"nickname\":\"System\"}}", "8000");
        Fragment packet = shown("LiveShowRedPacketFragment");
        assertTrue(packet instanceof com.obdario.common.activity.SystemRedPacketShowFragment);
    }

    /**
     * A viewer's finger on the room's mic entry (连麦) opens the mic panel, and
     * on its request the server queues it. A touch on the room or 连麦 again closes the panel and
     * brings the room's bar back.
     */
    @Test
    public void micRequestIsQueued() throws Exception {
        enterRoom();
        View mic = testsupport.ScreenProbe.find(overlay.getView(), "连麦"), bar = overlay.getView().findViewById(R.id.rel_msg);
        testsupport.ScreenProbe.touch(screen, mic);
        assertTrue(shown("LiveUserFragment") != null && !bar.isShown());
        testsupport.ScreenProbe.touch(screen, overlay.getView().findViewById(R.id.rel_live_content_root));
        assertTrue(shown("LiveUserFragment") == null && bar.isShown());
        testsupport.ScreenProbe.touch(screen, mic);
        assertNotNull(shown("LiveUserFragment"));
        testsupport.ScreenProbe.touch(screen, mic);
        assertTrue(shown("LiveUserFragment") == null && bar.isShown());
        testsupport.ScreenProbe.touch(screen, mic);
        android.view.ViewGroup panel = (android.view.ViewGroup) shown("LiveUserFragment").getView();
        testsupport.ScreenProbe.touch(screen, panel.getChildAt(0));
        // the server's answer closes the panel (action 1007)
        waitFor(() -> server.store.lives.get(roomid).micQueue.containsKey(viewer.userid) && shown("LiveUserFragment") == null);
        assertEquals("1", server.store.lives.get(roomid).micQueue.get(viewer.userid));
        assertTrue(shown("LiveUserFragment") == null && bar.isShown());
    }

    /**
     * A finger on the anchor's medal in the laid-out room asks the server for
     * the gifts that light it; one tap on the light-medal dialog sends them all to the anchor through
     * the room; the server's news of the awarded medal then shows the medal gift.
     */
    @Test
    public void lightMedalSendsItsGiftIntoTheRoom() throws Exception {
        server.store.settings("lightMedal").put("medals", java.util.Collections.singletonMap("m1",
                Store.record("name", "Rose star", "image", "", "gifts", java.util.Arrays.asList("Rose", "Heart"))));
        server.store.settings("getLiveRoomInfo").put("activity_list", java.util.Collections.singletonMap("right_5",
                Store.record("act_img", "http://localhost/medal.png", "act_url", "obdario://viewmedal?id=m1")));
        enterRoom();
        java.util.List<com.obdario.chat.entity.ChatMessage> sent = new java.util.ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                sent.add((com.obdario.chat.entity.ChatMessage) intent.getSerializableExtra("chat_message"));
            }
        }, new android.content.IntentFilter(com.obdario.common.constants.BroadcastActions.ACTION_CHAT_MESSAGE));
        testsupport.ScreenProbe.touch(screen, overlay.getView().findViewById(R.id.ll_live_ad_right5));
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("OneKeyLightMedalDialog") != null);
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                screen.getSupportFragmentManager().findFragmentByTag("OneKeyLightMedalDialog");
        android.view.ViewGroup content = (android.view.ViewGroup) dialog.getDialog().findViewById(android.R.id.content);
        android.view.ViewGroup root = (android.view.ViewGroup) content.getChildAt(0);
        assertNotNull(testsupport.ScreenProbe.find(root, "Heart  50"));
        testsupport.ScreenProbe.find(root, "一键点亮").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, sent.size());
        assertEquals(roomid, sent.get(0).getToUserid());
        assertTrue(sent.get(0).getBody().contains("\"Rose\"") && sent.get(1).getBody().contains("\"Heart\""));
        assertTrue(sent.get(0).getBody().contains(anchor.userid));

        imMessage("{\"cmd\":\"new_tips\",\"errno\":0,\"data\":[{\"type\":\"addmedal\",\"desc\":\"Rose star\","
                + "\"pic_color\":\"http://localhost/medal.png\"}]}", "8000");
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        // the award plays in the medal gift dialog, which closes itself when its animation ends
        android.app.Dialog medal = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(medal.findViewById(R.id.medal_gift_framelayout));
    }

    /** The anchor's consent to the viewer's mic (a system command) takes the viewer to the PK screen. */
    @Test
    public void agreedMicOpensThePkScreen() throws Exception {
        enterRoom();
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        imMessage("{\"cmd\":\"new_tips\",\"errno\":0,\"data\":[{\"type\":\"agreemic\",\"roomtoken\":\"mic-token\","
                + "\"roomid\":\"" + roomid + "\"}]}", "8000");
        Intent next = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(com.obdario.live.streaming.activity.CapStreamingPKActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("mic-token", next.getStringExtra("roomtoken"));
    }

    /** A viewer who stayed 30 s without following is asked to on leaving; "follow and leave" follows. */
    @Test
    public void leavingViewerIsAskedToFollow() throws Exception {
        enterRoom();
        // 31 s in the room: the overlay reads the wall clock, so its entry time is moved back
        Field entered = ContentFragment.class.getDeclaredField("lastClickTime");
        entered.setAccessible(true);
        entered.set(overlay, (Long) entered.get(overlay) - 31_000L);
        overlay.getView().findViewById(R.id.iv_live_close).performClick();
        ShadowLooper.idleMainLooper();
        shown("LiveTipsFragmentDialog_ThreeButton").getView().findViewById(R.id.control_customize_dialog_button_ok).performClick();
        assertTrue(waitFor(() -> server.store.isFollowing(viewer.userid, anchor.userid)));
        assertTrue(screen.isFinishing());
    }

    /** A gift the balance cannot pay for brings the low-balance prompt, which leads to recharge. */
    @Test
    public void giftWithoutCoinsAsksToRecharge() throws Exception {
        enterRoom();
        viewer.gold = 0;
        overlay.getView().findViewById(R.id.iv_gift).performClick();
        waitFor(() -> shown("GiftFragment") != null && "0".contentEquals(((android.widget.TextView)
                shown("GiftFragment").getView().findViewById(R.id.tv_live_goldcoin)).getText())
                && testsupport.ScreenProbe.findText(testsupport.ScreenProbe.layout(screen), "Rose") != null);
        shown("GiftFragment").getView().findViewById(R.id.btn_live_send_gift).performClick();
        ShadowLooper.idleMainLooper();
        Fragment tips = shown("LiveTipsFragmentDialog");
        assertNotNull(tips);
        tips.getView().findViewById(R.id.control_customize_dialog_button_ok).performClick();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(
                com.obdario.common.fragment.RechargeTagFragmentDialog.class.getName()) != null);
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag(
                com.obdario.common.fragment.RechargeTagFragmentDialog.class.getName()));
    }

    /**
     * A finger on the room's gift icon opens the gift panel at the bottom of
     * the screen; a finger on its noble tab (贵族) opens the noble gifts; a finger on the room above
     * the panel closes it.
     */
    @Test
    public void nobleTabOpensTheNobleGifts() throws Exception {
        enterRoom();
        testsupport.ScreenProbe.touch(screen, overlay.getView().findViewById(R.id.iv_gift));
        waitFor(() -> shown("GiftFragment") != null);
        View panel = shown("GiftFragment").getView();
        int[] at = new int[2];
        testsupport.ScreenProbe.layout(screen);
        panel.getLocationInWindow(at);
        assertEquals(2400, at[1] + panel.getHeight());
        testsupport.ScreenProbe.touch(screen, testsupport.ScreenProbe.find(panel, "贵族"));
        assertTrue(waitFor(() -> testsupport.ScreenProbe.findText(testsupport.ScreenProbe.layout(screen), "Crown") != null));
        testsupport.ScreenProbe.touch(screen, panel.findViewById(R.id.rel_gift_root));
        assertTrue(waitFor(() -> shown("GiftFragment") == null));
    }

    /** From the room, a finger on the gift icon, the panel's 商城 and the gift: the gift's detail screen. */
    private android.app.Activity shopGiftDetail(String gift) throws InterruptedException {
        testsupport.ScreenProbe.touch(screen, overlay.getView().findViewById(R.id.iv_gift));
        waitFor(() -> shown("GiftFragment") != null);
        testsupport.ScreenProbe.touch(screen, testsupport.ScreenProbe.find(shown("GiftFragment").getView(), "商城"));
        android.app.Activity shop = Robolectric.buildActivity(com.obdario.chat.activity.GiftShopActivity.class,
                testsupport.ScreenProbe.nextScreen(screen)).setup().get();
        Robolectric.buildIntentService(com.obdario.chat.asynctask.GetGiftListIntentService.class,
                org.robolectric.Shadows.shadowOf(shop).getNextStartedService()).create().handleIntent();
        waitFor(() -> testsupport.ScreenProbe.shows(shop, gift));
        testsupport.ScreenProbe.touch(shop, testsupport.ScreenProbe.find(shop.getWindow().getDecorView(), gift));
        return Robolectric.buildActivity(com.obdario.chat.activity.GiftDetailActivity.class,
                testsupport.ScreenProbe.nextScreen(shop)).setup().get();
    }

    /**
     * The panel's 商城 opens the gift shop; a gift's detail with a count of 2
     * sends it in the room: the server takes 2 x 50 coins for the anchor and the room plays it; the
     * room's 连送 then sends it again.
     */
    @Test
    public void shopGiftIsSentInTheRoom() throws Exception {
        com.weilingkeji.sip.SipManager.getInstance().loginSip();
        waitFor(com.weilingkeji.sip.SipManager.getInstance()::isMessagingOnline);
        TestServer.loadProfile(viewer);
        enterRoom();
        android.app.Activity detail = shopGiftDetail("Heart");
        testsupport.ScreenProbe.touch(detail, detail.findViewById(R.id.chooseNumButton));
        android.widget.ListView counts = org.robolectric.Shadows.shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        counts.performItemClick(null, counts.getCount() - 1, 0);
        ((EditText) detail.findViewById(R.id.editText)).setText("2");
        testsupport.ScreenProbe.touch(detail, detail.findViewById(R.id.confirmButton));
        // the room's frames run as the clock goes, so its gift row stays while it plays
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        testsupport.ScreenProbe.touch(detail, detail.findViewById(R.id.gift_btn));
        com.obdario.live.view.GiftFrameLayout row = overlay.getView().findViewById(R.id.live_gift_layout1);
        assertTrue(waitFor(row::isShowing));
        assertEquals("Heart", row.getGift().getName());
        assertEquals("2", row.getGift().getGiftNum());
        assertTrue(waitFor(() -> server.store.giftsGiven.size() > 0));
        assertEquals(anchor.userid, server.store.giftsGiven.get(0).get("to"));
        assertEquals(100L, server.store.giftsGiven.get(0).get("value"));
        assertEquals(900, viewer.gold);
        // a finger on the room's 连送 sends it again: the server takes 2 x 50 more, the room's row counts 4
        testsupport.ScreenProbe.touch(screen, overlay.getView().findViewById(R.id.fl_live_gift_right_down));
        assertTrue(waitFor(() -> server.store.giftsGiven.size() == 2 && "4".equals(row.getGift().getGiftCount())));
        assertEquals(100L, server.store.giftsGiven.get(1).get("value"));
        assertEquals(800, viewer.gold);
    }

    /**
     * A Cake from the gift shop brings the room's 连送; after a combo of Heart
     * from the gift panel (发送 and 连击 twice) and the panel's close, a finger on the 连送 sends Heart
     * again, not the Cake: the server takes 50 coins more.
     */
    @Test
    public void panelComboGiftIsSentAgainByTheRoom() throws Exception {
        com.weilingkeji.sip.SipManager.getInstance().loginSip();
        waitFor(com.weilingkeji.sip.SipManager.getInstance()::isMessagingOnline);
        TestServer.loadProfile(viewer);
        enterRoom();
        android.app.Activity detail = shopGiftDetail("Cake");
        testsupport.ScreenProbe.touch(detail, detail.findViewById(R.id.gift_btn));
        assertTrue(waitFor(() -> server.store.giftsGiven.size() == 1 && viewer.gold == 800));

        testsupport.ScreenProbe.touch(screen, overlay.getView().findViewById(R.id.iv_gift));
        waitFor(() -> shown("GiftFragment") != null
                && testsupport.ScreenProbe.findText(testsupport.ScreenProbe.layout(screen), "Heart") != null);
        View panel = shown("GiftFragment").getView();
        testsupport.ScreenProbe.touch(screen, testsupport.ScreenProbe.findText(panel, "Heart"));
        testsupport.ScreenProbe.touch(screen, testsupport.ScreenProbe.find(panel, "发送"));
        for (int i = 0; i < 2; i++) {
            testsupport.ScreenProbe.touch(screen, testsupport.ScreenProbe.find(panel, "连击"));
        }
        assertTrue(waitFor(() -> server.store.giftsGiven.size() == 4 && viewer.gold == 650));
        testsupport.ScreenProbe.touch(screen, panel.findViewById(R.id.rel_gift_root));
        assertTrue(waitFor(() -> shown("GiftFragment") == null));
        testsupport.ScreenProbe.touch(screen, overlay.getView().findViewById(R.id.fl_live_gift_right_down));
        assertTrue(waitFor(() -> server.store.giftsGiven.size() == 5));
        assertEquals(server.store.giftsGiven.get(1).get("giftid"), server.store.giftsGiven.get(4).get("giftid"));
        assertEquals(600, viewer.gold);
    }

    /**
     * A finger on the bar's input opens the input row at the
     * bottom; a message typed there and sent by a finger on 发送 shows in the room's chat above the bar
     * and reaches the room on the IM stand-in.
     */
    @Test
    public void typedMessageShowsInTheChat() throws Exception {
        com.weilingkeji.sip.SipManager.getInstance().loginSip();
        waitFor(com.weilingkeji.sip.SipManager.getInstance()::isMessagingOnline);
        enterRoom();
        View view = overlay.getView();
        testsupport.ScreenProbe.touch(screen, view.findViewById(R.id.tv_input_message));
        EditText input = view.findViewById(R.id.et_input);
        testsupport.ScreenProbe.touch(screen, input);
        assertTrue(input.isShown() && input.hasFocus());
        input.getText().append("hello everyone");
        testsupport.ScreenProbe.touch(screen, view.findViewById(R.id.btn_send));
        android.widget.ListView chat = view.findViewById(R.id.lv_message);
        assertTrue(waitFor(() -> testsupport.ScreenProbe.layout(screen) != null
                && testsupport.ScreenProbe.findText(chat, "hello everyone") != null));
        int[] row = new int[2];
        testsupport.ScreenProbe.findText(chat, "hello everyone").getLocationInWindow(row);
        int[] inputRow = new int[2];
        view.findViewById(R.id.rel_input).getLocationInWindow(inputRow);
        assertTrue(row[1] > 1200 && row[1] < inputRow[1]);
        assertEquals("", input.getText().toString());
        Store.Room room = server.store.rooms.get(roomid);
        assertTrue(waitFor(() -> room.messages.stream().anyMatch(m -> viewer.userid.equals(m.get("userid"))
                && String.valueOf(m.get("content")).contains("hello everyone"))));
    }

    /** An air drop the room lists opens on a finger's tap and gives the viewer one of its gifts. */
    @Test
    public void openAirDropGivesTheViewerAGift() throws Exception {
        Store.AirDrop drop = new Store.AirDrop();
        drop.id = "drop1";
        drop.packageid = "box1";
        drop.roomid = roomid;
        drop.senderid = anchor.userid;
        drop.openTime = Store.now() - 1;
        drop.expireTime = Store.now() + 600;
        drop.giftsLeft.addAll((java.util.List<String>) server.store.airDropPackages.get("box1").get("gifts"));
        server.store.airDrops.put(drop.id, drop);
        server.store.rooms.get(roomid).users.add(viewer.userid);
        server.store.settings("getLiveRoomInfo").put("airdrop_list", java.util.Collections.singletonList(Store.record(
                "airdrop_id", drop.id, "name", "Small box", "level", "1", "status", "2",
                "open_time", String.valueOf(drop.openTime), "expire_time", String.valueOf(drop.expireTime),
                "delay_time", "0", "gender_limit", "0", "call_nickname", "Anchor", "call_avatar", "")));
        enterRoom();
        waitFor(() -> overlay.airDropList.size() == 1);
        testsupport.ScreenProbe.touch(screen, overlay.getView().findViewById(R.id.airdrop_suspend));
        waitFor(() -> !drop.received.isEmpty());
        assertEquals(1, drop.received.size());
        assertEquals(viewer.userid, drop.received.get(0).get("userid"));
    }

    /** The QQ share host as a share reaches it: the parameters of the last one. */
    @Implements(value = com.tencent.tauth.Tencent.class, isInAndroidSdk = false)
    public static class QqShare {
        static android.os.Bundle sent;

        @Implementation
        public void shareToQQ(android.app.Activity activity, android.os.Bundle params, com.tencent.tauth.IUiListener listener) {
            sent = params;
        }
    }

    /** The Weibo share host as a share reaches it: the last message. */
    @Implements(value = com.sina.weibo.sdk.share.WbShareHandler.class, isInAndroidSdk = false)
    public static class WeiboShare {
        static com.sina.weibo.sdk.api.WeiboMultiMessage sent;

        @Implementation
        public void shareMessage(com.sina.weibo.sdk.api.WeiboMultiMessage message, boolean clientOnly) {
            sent = message;
        }
    }

    /**
     * The viewer shares the room from the share screen to QQ with the
     * share texts, and to Weibo with its text, address and picture.
     */
    @Test
    @Config(shadows = {QqShare.class, WeiboShare.class})
    public void viewerSharesTheRoomWithItsTexts() throws Exception {
        com.obdario.noble.ShareUtils.refreshShareConfig(); // as the main tabs' start does
        enterRoom();
        overlay.getView().findViewById(R.id.iv_share_box).performClick();
        com.obdario.live.activity.LiveShareActivity share = Robolectric.buildActivity(com.obdario.live.activity.LiveShareActivity.class,
                org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity()).setup().get();
        share.findViewById(R.id.tv_live_share_qq).performClick();
        assertEquals("Watch a live show with me", QqShare.sent.getString("title"));
        assertEquals("Come and watch this show with me", QqShare.sent.getString("summary"));
        assertEquals("http://localhost/live?room=" + roomid + "&from=" + viewer.userid, QqShare.sent.getString("targetUrl"));
        share.findViewById(R.id.tv_live_share_weibo).performClick();
        assertEquals("Come and watch this show with me" + "http://localhost/live?room=" + roomid + "&from=" + viewer.userid,
                WeiboShare.sent.textObject.text);
        assertNotNull(WeiboShare.sent.imageObject.bitmap);
    }

    /** The share screen fills the anchor's place in the share address with the room's anchor. */
    @Test
    @Config(shadows = QqShare.class)
    public void sharedAddressNamesTheAnchor() throws Exception {
        server.store.settings("getShareApi").put("data", java.util.Collections.singletonList(Store.record("type", "weixin",
                "title", "Watch", "body", "Come", "url", "http://localhost/live?anchor={anchor_userid}&room={roomid}", "imgurl", "")));
        com.obdario.noble.ShareUtils.refreshShareConfig();
        enterRoom();
        overlay.getView().findViewById(R.id.iv_share_box).performClick();
        com.obdario.live.activity.LiveShareActivity share = Robolectric.buildActivity(com.obdario.live.activity.LiveShareActivity.class,
                org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity()).setup().get();
        share.findViewById(R.id.tv_live_share_qq).performClick();
        assertEquals("http://localhost/live?anchor=" + anchor.userid + "&room=" + roomid, QqShare.sent.getString("targetUrl"));
    }

    /**
     * The share button hands the room to the share screen; a finished screen recording
     * (the recorder is a device host) opens the recording's share panel and the share is recorded
     * in the room.
     */
    @Test
    public void roomAndRecordingAreShared() throws Exception {
        enterRoom();
        overlay.getView().findViewById(R.id.iv_share_box).performClick();
        Intent share = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(com.obdario.live.activity.LiveShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(roomid, share.getStringExtra("share_roomid"));

        java.io.File clip = java.io.File.createTempFile("clip", ".mp4");
        overlay.recordView.videoPath = clip.getAbsolutePath();
        overlay.recordView.recordTime = 15_500;
        ContentFragment.handleRecordComplete(overlay);
        ShadowLooper.idleMainLooper();
        Fragment panel = shown("fl_live_screen_show");
        assertNotNull(panel);
        assertEquals(15, panel.getArguments().getInt("mRecordTime"));
        Store.Room room = server.store.rooms.get(roomid);
        waitFor(() -> room.messages.stream().anyMatch(m -> "share".equals(m.get("type"))));
        assertTrue(room.messages.stream().anyMatch(m -> "share".equals(m.get("type")) && viewer.userid.equals(m.get("userid"))));
    }

    /**
     * A room manager opens a viewer's card from the audience, and by a finger on
     * the card's 管理 and on the kick asks the viewer to leave.
     */
    @Test
    public void managerKicksAViewerFromTheCard() throws Exception {
        Store.User guest = server.store.createUser("86", "13900000083", "secret1");
        guest.nickname = "Guest";
        server.store.lives.get(roomid).viewers.add(guest.userid);
        server.store.lives.get(roomid).managers.add(viewer.userid);
        enterRoom();
        // what a tap on the guest's avatar in the audience row sends
        screen.sendBroadcast(new Intent("Show_live_userinfo").putExtra("liveLookUserid", guest.userid)
                .putExtra("liveNickname", "Guest").setPackage(screen.getPackageName()));
        ShadowLooper.idleMainLooper();
        testsupport.ScreenProbe.touch(screen, shown("LiveUserInfoFragment").getView().findViewById(R.id.tv_live_user_manage));
        android.view.ViewGroup panel = (android.view.ViewGroup) shown("usermanager_container").getView();
        testsupport.ScreenProbe.touch(screen, panel.getChildAt(1));
        // the server takes the guest out of the audience, then bars them from the room's chat
        waitFor(() -> server.store.rooms.get(roomid).disabled.contains(guest.userid));
        assertTrue(!server.store.lives.get(roomid).viewers.contains(guest.userid));
        assertTrue(server.store.rooms.get(roomid).disabled.contains(guest.userid));
    }

    /**
     * The PK setup's duration row opens the duration list over the room; the picked
     * duration closes the list and is the one the PK setup shows next.
     */
    @Test
    public void pkDurationIsPickedFromTheList() throws Exception {
        enterRoom();
        overlay.openPanel(9, true);
        ShadowLooper.idleMainLooper();
        testsupport.ScreenProbe.find(shown("GiftPKFragment").getView(), "时长：20分钟").performClick();
        ShadowLooper.idleMainLooper();
        android.widget.ListView times = (android.widget.ListView) shown("PKGiftListFragment").getView();
        times.performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(null, shown("PKGiftListFragment"));
        overlay.openPanel(9, true);
        ShadowLooper.idleMainLooper();
        assertNotNull(testsupport.ScreenProbe.find(shown("GiftPKFragment").getView(), "时长：30分钟"));
    }
}
