package com.obdario.chat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.control.init.ApplicationBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import apiserver.Store;
import testsupport.TestServer;

/** The gift panels of the private chat and of the video call. */
@RunWith(RobolectricTestRunner.class)
public class GiftPanelRunTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Job 9.12: the chat's gift panel (opened by the input bar's gift icon) shows the server's
     * gifts and the user's coins, and sending the chosen gift hands it to the send service for the
     * chat partner.
     */
    @Test
    public void showsTheGiftsAndSendsTheChosenOne() throws Exception {
        Store.User me = server.signIn("13900010001", "Ann");
        me.gold = 500;
        Store.User bob = server.store.createUser("86", "13900010002", "secret2");
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(ApplicationBase.instance, NewChatActivity.class).putExtra("userid", bob.userid)).setup().get();

        chat.findViewById(R.id.imageGift).performClick();
        ShadowLooper.idleMainLooper();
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
        chat.sendBroadcast(new Intent(BroadcastActions.ACTION_GIFT_SELECTED)
                .putExtra("live_selected_gift", new Gson().fromJson(new Gson().toJson(rose), Gift.class)));
        ShadowLooper.idleMainLooper();
        panel.getView().findViewById(R.id.btn_live_send_gift).performClick();

        Intent send = shadowOf(chat).getNextStartedService();
        assertEquals(SendGiftIntentService.class.getName(), send.getComponent().getClassName());
        assertEquals(bob.userid, send.getStringExtra("userId"));
        assertEquals(rose.get("id"), ((Gift) send.getSerializableExtra("gift")).getId());
    }

    /**
     * Job 9.13: the video-call gift panel, as the call screen would host it for the callee, shows
     * the server's gifts and the user's coins. (Nothing in the tree hosts it yet: the call view's
     * gift button opens the gift shop.)
     */
    @Test
    public void videoCallPanelShowsTheGiftsAndCoins() throws Exception {
        Store.User me = server.signIn("13900010003", "Ann");
        me.gold = 300;
        Store.User bob = server.store.createUser("86", "13900010004", "secret2");
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        VideoGiftFragment panel = new VideoGiftFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putBoolean("fromVideoChat", true);
        panel.setArguments(args);
        panel.setReceiverId(bob.userid);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();

        TextView coins = panel.getView().findViewById(R.id.tv_live_goldcoin);
        ViewPager pages = panel.getView().findViewById(R.id.vp_live_gift);
        for (int i = 0; i < 500 && !("300".contentEquals(coins.getText()) && pages.getAdapter() != null && pages.getAdapter().getCount() > 0); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("300", coins.getText().toString());
        assertTrue(pages.getAdapter().getCount() > 0);
    }
}
