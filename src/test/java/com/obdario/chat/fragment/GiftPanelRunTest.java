package com.obdario.chat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveGift;
import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** The gift panels of the private chat and of the video call. */
@RunWith(RobolectricTestRunner.class)
public class GiftPanelRunTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * The laid-out chat with the user, its gift panel opened by the input bar's gift icon once the
     * chat has the user's name from the server (when the user has one).
     */
    private static NewChatActivity chatWithGiftPanel(Store.User user) throws InterruptedException {
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(ApplicationBase.instance, NewChatActivity.class).putExtra("userid", user.userid)).setup().get();
        ScreenProbe.waitFor(() -> user.nickname.isEmpty() || user.nickname.equals(chat.userInfo.getNickname()));
        ScreenProbe.touch(chat, chat.findViewById(R.id.imageGift));
        return chat;
    }

    /** The video call's gift panel, once it shows the coins given and a first page of gifts. */
    private static View shownGiftPanel(RTCStreamingActivity call, String coins) throws InterruptedException {
        View panel = call.getSupportFragmentManager().findFragmentById(R.id.fl_content_container).getView();
        assertTrue(ScreenProbe.waitFor(() -> coins.contentEquals(((TextView) panel.findViewById(R.id.tv_live_goldcoin)).getText())
                && ((ViewPager) panel.findViewById(R.id.vp_live_gift)).getChildCount() > 0));
        return panel;
    }

    /** The laid-out outgoing video call to the user, its gift panel opened by a finger on the call's gift icon. */
    private static RTCStreamingActivity videoCallWithGiftPanel(Store.User user) {
        com.obdario.user.model.UserInfo callee = new com.obdario.user.model.UserInfo();
        callee.setUserid(user.userid);
        callee.setNickname("Bob");
        RTCStreamingActivity call = Robolectric.buildActivity(RTCStreamingActivity.class,
                new Intent(ApplicationBase.instance, RTCStreamingActivity.class).putExtra("called_userid", user.userid)
                        .putExtra("userinfo", callee).putExtra("call_out", true).putExtra("role", 0)).setup().get();
        ScreenProbe.touch(call, call.findViewById(R.id.iv_video_call_gift));
        return call;
    }

    /**
     * The chat's gift panel (opened by the input bar's gift icon) shows the server's
     * gifts and the user's coins, and sending the chosen gift hands it to the send service for the
     * chat partner; the sent gift shows in the open chat; its combo
     * button in the chat's bar sends it again.
     */
    @Test
    public void showsTheGiftsAndSendsTheChosenOne() throws Exception {
        Store.User me = server.signIn("13900010001", "Ann");
        me.gold = 500;
        Store.User bob = server.store.createUser("86", "13900010002", "secret2");
        NewChatActivity chat = chatWithGiftPanel(bob);
        GiftNewChatFragment panel = (GiftNewChatFragment) chat.getSupportFragmentManager().findFragmentById(R.id.fl_bottom_panel);
        TextView coins = panel.getView().findViewById(R.id.tv_live_goldcoin);
        ViewPager pages = panel.getView().findViewById(R.id.vp_live_gift);
        for (int i = 0; i < 500 && !("500".contentEquals(coins.getText()) && pages.getAdapter() != null && pages.getAdapter().getCount() > 0); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("500", coins.getText().toString());
        assertTrue(pages.getAdapter().getCount() > 0);

        Map<String, Object> rose = null;
        for (Map<String, Object> gift : server.store.gifts.values()) {
            rose = "Rose".equals(gift.get("name")) ? gift : rose;
        }
        ScreenProbe.touch(chat, ScreenProbe.findText(ScreenProbe.layout(chat), "Rose"));
        ScreenProbe.touch(chat, panel.getView().findViewById(R.id.btn_live_send_gift));

        Intent send = shadowOf(chat).getNextStartedService();
        assertEquals(SendGiftIntentService.class.getName(), send.getComponent().getClassName());
        assertEquals(bob.userid, send.getStringExtra("userId"));
        assertEquals(rose.get("id"), ((Gift) send.getSerializableExtra("gift")).getId());

        // The sent gift shows at once in the open chat; the server charges it.
        Robolectric.buildService(SendGiftIntentService.class, send).create().startCommand(0, 1);
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.texts(ScreenProbe.layout(chat).findViewById(R.id.lv_chat)).contains("发出礼物\nRosex1")));
        assertEquals(490, me.gold);

        // The multi gift's combo button comes up in the chat's bar; a tap sends it again.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.layout_gift_multi).getVisibility());
        View combo = chat.findViewById(R.id.fl_live_gift_right_down);
        combo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        combo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(ScreenProbe.waitFor(() -> shadowOf(chat).peekNextStartedService() != null));
        Intent again = shadowOf(chat).getNextStartedService();
        assertEquals(bob.userid, again.getStringExtra("userId"));
        assertEquals(rose.get("id"), ((Gift) again.getSerializableExtra("gift")).getId());
    }

    /**
     * On the laid-out chat, a gift dearer than the user's coins is not sent;
     * the panel's refusal opens the not-enough-coins prompt that offers the recharge.
     */
    @Test
    public void aGiftWithTooFewCoinsTellsTheUser() throws Exception {
        Store.User me = server.signIn("13900010005", "Ann");
        me.gold = 5;
        Store.User bob = server.store.createUser("86", "13900010006", "secret2");
        NewChatActivity chat = chatWithGiftPanel(bob);
        GiftNewChatFragment panel = (GiftNewChatFragment) chat.getSupportFragmentManager().findFragmentById(R.id.fl_bottom_panel);
        assertTrue(ScreenProbe.waitFor(() -> "5".contentEquals(((TextView) panel.getView().findViewById(R.id.tv_live_goldcoin)).getText())
                && ((ViewPager) panel.getView().findViewById(R.id.vp_live_gift)).getChildCount() > 0));
        ScreenProbe.layout(chat);
        GridView grid = (GridView) ((ViewPager) panel.getView().findViewById(R.id.vp_live_gift)).getChildAt(0);
        ScreenProbe.touch(chat, grid.getChildAt(0));
        ScreenProbe.touch(chat, panel.getView().findViewById(R.id.btn_live_send_gift));

        assertEquals(null, shadowOf(chat).getNextStartedService());
        Intent prompt = ScreenProbe.nextScreen(chat);
        Activity shown = Robolectric.buildActivity(AlertDialogActivity.class, prompt).setup().get();
        assertTrue(ScreenProbe.shows(shown, "Your coins are not enough. Recharge now?"));
    }

    /**
     * A finger's touch on the receiver's avatar in the laid-out chat's gift
     * panel opens the receiver's profile.
     */
    @Test
    public void theAvatarOpensTheReceiversProfile() throws Exception {
        server.signIn("13900010007", "Ann");
        Store.User bob = server.store.createUser("86", "13900010008", "secret2");
        NewChatActivity chat = chatWithGiftPanel(bob);
        ScreenProbe.touch(chat, chat.getSupportFragmentManager().findFragmentById(R.id.fl_bottom_panel).getView().findViewById(R.id.iv_avatar));

        Intent profile = ScreenProbe.nextScreen(chat);
        assertEquals(UserInfoDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(bob.userid, profile.getStringExtra("userid"));
    }

    /**
     * Within the laid-out chat's 203dp panel the user sees the coins and
     * 送给 the partner; a finger on 贵族 opens the noble gifts (Crown) and on 礼物 the regular ones, the
     * recharge opens the recharge screen, a finger on the count picker opens the counts, and the gift
     * sent with the count picked shows at once in the open chat and is what the server charges; a
     * finger on 连击, where 发送 stood, sends the count again and the server charges it again.
     */
    @Test
    public void thePanelShowsCoinsAndReceiverAndSendsThePickedCount() throws Exception {
        Store.User me = server.signIn("13900010009", "Ann");
        me.gold = 5000;
        Store.User bob = server.store.createUser("86", "13900010010", "secret2");
        bob.nickname = "Bob";
        NewChatActivity chat = chatWithGiftPanel(bob);
        View panel = chat.getSupportFragmentManager().findFragmentById(R.id.fl_bottom_panel).getView();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.find(panel, "5000") != null && ScreenProbe.findText(panel, "Cake") != null));
        ScreenProbe.layout(chat);
        int[] box = new int[2];
        int[] at = new int[2];
        panel.getLocationInWindow(box);
        for (View shown : new View[]{ScreenProbe.find(panel, "5000"), ScreenProbe.find(panel, "送给Bob")}) {
            shown.getLocationInWindow(at);
            assertTrue(shown.getHeight() > 0 && at[1] >= box[1] && at[1] + shown.getHeight() <= box[1] + panel.getHeight());
        }
        ScreenProbe.touch(chat, panel.findViewById(R.id.rb_select4));
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.findText(ScreenProbe.layout(chat), "Crown") != null && ScreenProbe.findText(panel, "Cake") == null));
        ScreenProbe.touch(chat, panel.findViewById(R.id.rb_select1));
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.findText(ScreenProbe.layout(chat), "Cake") != null && ScreenProbe.findText(panel, "Crown") == null));
        ScreenProbe.touch(chat, panel.findViewById(R.id.ll_live_recharge));
        // No after-login config (payment_style) is loaded on this path, so the plain recharge screen.
        assertEquals(RechargeCoinsActivity.class.getName(), ScreenProbe.nextScreen(chat).getComponent().getClassName());

        ScreenProbe.touch(chat, ScreenProbe.findText(panel, "Cake"));
        ScreenProbe.touch(chat, panel.findViewById(R.id.ll_gift_number));
        PopupWindow counts = shadowOf(chat.getApplication()).getLatestPopupWindow();
        assertTrue(counts.isShowing());
        ListView list = ScreenProbe.layoutView(counts.getContentView()).findViewById(R.id.list);
        View ten = ScreenProbe.find(list, "10");
        while (ten.getParent() != list) {
            ten = (View) ten.getParent();
        }
        list.performItemClick(ten, list.getPositionForView(ten), 0);
        assertEquals("10", ((TextView) panel.findViewById(R.id.tv_gift_number)).getText().toString());
        ScreenProbe.touch(chat, panel.findViewById(R.id.btn_live_send_gift));

        Intent send = shadowOf(chat).getNextStartedService();
        Robolectric.buildIntentService(SendGiftIntentService.class, send).create().handleIntent();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.texts(ScreenProbe.layout(chat).findViewById(R.id.lv_chat)).contains("发出礼物\nCakex10")));
        assertEquals(5000 - 10 * 200, me.gold);
        assertEquals(10L, ((Number) server.store.giftsGiven.get(server.store.giftsGiven.size() - 1).get("num")).longValue());
        ScreenProbe.touch(chat, ScreenProbe.find(panel, "连击"));
        Robolectric.buildIntentService(SendGiftIntentService.class, shadowOf(chat).getNextStartedService()).create().handleIntent();
        assertEquals(5000 - 2 * 10 * 200, me.gold);
    }

    /**
     * The gift button of a video call opens the call's gift panel over the call, showing
     * the server's gifts and the user's coins for the callee; a finger on 发送 and on the panel's
     * combo (连击) each send the gift, its price taken from the coins shown; closed
     * during a combo, it leaves the combo on the call.
     */
    @Test
    public void videoCallPanelShowsTheGiftsAndCoins() throws Exception {
        Store.User me = server.signIn("13900010003", "Ann");
        me.gold = 300;
        Store.User bob = server.store.createUser("86", "13900010004", "secret2");
        RTCStreamingActivity call = videoCallWithGiftPanel(bob);
        VideoGiftFragment panel = (VideoGiftFragment) call.getSupportFragmentManager().findFragmentById(R.id.fl_content_container);
        TextView coins = panel.getView().findViewById(R.id.tv_live_goldcoin);
        ViewPager pages = panel.getView().findViewById(R.id.vp_live_gift);
        for (int i = 0; i < 500 && !("300".contentEquals(coins.getText()) && pages.getAdapter() != null && pages.getAdapter().getCount() > 0); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("300", coins.getText().toString());
        assertTrue(pages.getAdapter().getCount() > 0);

        // A multi gift's combo running when the panel closes stays on the call; a tap sends again.
        Gift rose = new Gson().fromJson(new Gson().toJson(server.store.gifts.values().iterator().next()), Gift.class);
        call.sendBroadcast(new Intent(BroadcastActions.ACTION_GIFT_SELECTED).putExtra("live_selected_gift", rose));
        ShadowLooper.idleMainLooper();
        ScreenProbe.touch(call, ScreenProbe.find(panel.getView(), "发送"));
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("290", coins.getText().toString());
        ScreenProbe.touch(call, ScreenProbe.find(panel.getView(), "连击"));
        assertEquals("280", coins.getText().toString());
        panel.getView().findViewById(R.id.rel_gift_root).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, call.findViewById(R.id.ll_video_call_combo).getVisibility());
        call.findViewById(R.id.ll_video_call_combo).performClick();
        Intent again = shadowOf(call).getNextStartedService();
        assertEquals(SendGiftIntentService.class.getName(), again.getComponent().getClassName());
        assertEquals(bob.userid, again.getStringExtra("userId"));
        assertEquals(rose.getId(), ((Gift) again.getSerializableExtra("gift")).getId());
    }

    /**
     * In a video call's laid-out gift panel a gift that is no multi gift (the noble tab's
     * Crown) is sent by 发送: its price leaves the coins shown and it is played for the callee.
     */
    @Test
    public void videoCallPanelSendsAGiftThatIsNoMultiGift() throws Exception {
        Store.User me = server.signIn("13900010011", "Ann");
        me.gold = 1500;
        Store.User bob = server.store.createUser("86", "13900010012", "secret2");
        RTCStreamingActivity call = videoCallWithGiftPanel(bob);
        View panel = shownGiftPanel(call, "1500");
        TextView coins = panel.findViewById(R.id.tv_live_goldcoin);
        ScreenProbe.touch(call, panel.findViewById(R.id.rb_select4));
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.findText(ScreenProbe.layout(call), "Crown") != null));
        ScreenProbe.touch(call, ScreenProbe.findText(panel, "Crown"));
        ScreenProbe.touch(call, panel.findViewById(R.id.btn_live_send_gift));
        ShadowLooper.idleMainLooper();

        assertEquals("500", coins.getText().toString());
        LiveGift sent = null;
        for (Intent shown : shadowOf(call.getApplication()).getBroadcastIntents()) {
            if (BroadcastActions.ACTION_GIFT_ANIMATION.equals(shown.getAction())) {
                sent = (LiveGift) shown.getSerializableExtra("live_gift_for_animation");
            }
        }
        assertTrue(sent != null);
        assertEquals("Crown", sent.getName());
        assertEquals(bob.userid, sent.getGiftReceiverId());
    }

    /**
     * In a video call's laid-out gift panel, a gift dearer than the user's
     * coins opens the not-enough-coins prompt, and the 商城 tab opens the gift shop for the callee.
     */
    @Test
    public void videoCallPanelOffersTheRechargeAndTheShop() throws Exception {
        Store.User me = server.signIn("13900010009", "Ann");
        me.gold = 5;
        Store.User bob = server.store.createUser("86", "13900010010", "secret2");
        RTCStreamingActivity call = videoCallWithGiftPanel(bob);
        View panel = shownGiftPanel(call, "5");
        ScreenProbe.layout(call);
        ScreenProbe.touch(call, ((GridView) ((ViewPager) panel.findViewById(R.id.vp_live_gift)).getChildAt(0)).getChildAt(0));
        ScreenProbe.touch(call, panel.findViewById(R.id.btn_live_send_gift));

        Intent prompt = ScreenProbe.nextScreen(call);
        assertTrue(ScreenProbe.shows(Robolectric.buildActivity(AlertDialogActivity.class, prompt).setup().get(), "Your coins are not enough. Recharge now?"));
        ScreenProbe.touch(call, panel.findViewById(R.id.rb_select3));
        Intent shop = ScreenProbe.nextScreen(call);
        assertEquals(GiftShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(bob.userid, shop.getStringExtra("userId"));
    }
}
