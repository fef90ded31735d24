/*
 * Exercises the gift detail dialog. The dialog is built from an intent holding a Gift made from
 * the store's gift map by a Gson round trip, plus a receiver id, a count and a type. Sending only
 * starts SendGiftIntentService; the tests run that service by hand from the recorded intent. The
 * signed-in user's gold and the store's giftsGiven list then show what the server charged and
 * delivered.
 */
package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.Gift;
import com.obdario.control.init.ApplicationBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** The gift detail dialog opened from a chat's gift. */
@RunWith(RobolectricTestRunner.class)
public class GiftDetailScreenTest {

    @Rule
    public final TestServer server = new TestServer();

    /** The dialog names the gift, and "send" hands the gift and its count to the send service. */
    @Test
    public void sendHandsTheGiftAndCountToTheSendService() {
        server.signIn("13900013001", "Ann");
        Store.User bob = server.store.createUser("86", "13900013002", "secret2");
        Map<String, Object> rose = null;
        for (Map<String, Object> gift : server.store.gifts.values()) {
            // Keeps the last stored gift whose name is "Rose" while scanning every gift.
            rose = "Rose".equals(gift.get("name")) ? gift : rose;
        }
        // Serialising the map with Gson and reading it back as a Gift fills the Gift's fields from
        // the store's keys.
        Gift gift = new Gson().fromJson(new Gson().toJson(rose), Gift.class);
        Intent intent = new Intent(ApplicationBase.instance, GiftDetailActivity.class)
                .putExtra("gift", gift).putExtra("receiver_id", bob.userid).putExtra("gift_total", 2).putExtra("type", 1);
        GiftDetailActivity screen = Robolectric.buildActivity(GiftDetailActivity.class, intent).setup().get();
        assertEquals("Rose", ((TextView) screen.findViewById(R.id.gift_name)).getText().toString());

        screen.findViewById(R.id.gift_btn).performClick();

        // Robolectric records the started service without running it, so the test only checks the
        // intent's target and extras.
        Intent send = shadowOf(screen).getNextStartedService();
        assertEquals(SendGiftIntentService.class.getName(), send.getComponent().getClassName());
        assertEquals(bob.userid, send.getStringExtra("userId"));
        // The count goes in as the int extra 2 but reaches the service as the string "2".
        assertEquals("2", send.getStringExtra("gift_number"));
        assertEquals(rose.get("id"), ((Gift) send.getSerializableExtra("gift")).getId());
    }

    /**
     * A received blind box opened from a chat loads its detail from the server, which
     * shows its cost, and opening it sends nothing (the box of the shipped catalogue);
     * sending it back opens the box for the partner and charges its price once.
     */
    @Test
    public void blindBoxDetailShowsItsCostAndIsChargedOnceWhenSent() throws Exception {
        Store.User me = server.signIn("13900013003", "Ann");
        // A balance of 300 lets the later charge be read off exactly.
        me.gold = 300;
        Store.User bob = server.store.createUser("86", "13900013004", "secret2");
        Map<String, Object> box = null;
        for (Map<String, Object> gift : server.store.gifts.values()) {
            // Keeps the last gift that carries a "blind_box_id" key, which makes it a blind box.
            box = gift.containsKey("blind_box_id") ? gift : box;
        }
        Gift gift = new Gson().fromJson(new Gson().toJson(box), Gift.class);
        Intent intent = new Intent(ApplicationBase.instance, GiftDetailActivity.class)
                .putExtra("gift", gift).putExtra("receiver_id", bob.userid).putExtra("gift_total", 1).putExtra("type", 3);
        GiftDetailActivity screen = Robolectric.buildActivity(GiftDetailActivity.class, intent).setup().get();
        TextView cost = screen.findViewById(R.id.gift_score);

        // The cost text is the failure message, so a timeout shows what was displayed instead of
        // "+100 coins".
        assertTrue(cost.getText().toString(), ScreenProbe.waitFor(() -> cost.getText().toString().contains("+100 coins")));
        // Loading the detail and showing the cost must leave the gold untouched and record no
        // gift.
        assertEquals(300, me.gold);
        assertTrue(server.store.giftsGiven.isEmpty());

        screen.findViewById(R.id.gift_btn).performClick();
        assertTrue(ScreenProbe.waitFor(() -> shadowOf(screen).peekNextStartedService() != null));
        // The recorded start is run by hand, with flags 0 and start id 1, because Robolectric does
        // not run started services itself.
        Robolectric.buildService(SendGiftIntentService.class, shadowOf(screen).getNextStartedService()).create().startCommand(0, 1);
        // A message stored in the local conversation between Ann and Bob marks the end of the
        // send.
        assertTrue(ScreenProbe.waitFor(() -> !ChatMessageDao.getInstance(me.userid).getMessages(me.userid, bob.userid, 0, 20).isEmpty()));
        // 300 minus 200 is a single charge of 100, the cost the dialog showed.
        assertEquals(200, me.gold);
        assertEquals(1, server.store.giftsGiven.size());
        assertEquals(bob.userid, server.store.giftsGiven.get(0).get("to"));
    }

    /**
     * A gift from the laid-out dialog that the server refuses for too few
     * coins tells the user it was not sent, and opens no other dialog.
     */
    @Test
    public void aGiftRefusedForTooFewCoinsShowsAMessage() throws Exception {
        server.signIn("13900013005", "Ann");
        Store.User bob = server.store.createUser("86", "13900013006", "secret2");
        Map<String, Object> rose = null;
        for (Map<String, Object> gift : server.store.gifts.values()) {
            rose = "Rose".equals(gift.get("name")) ? gift : rose;
        }
        Intent intent = new Intent(ApplicationBase.instance, GiftDetailActivity.class).putExtra("receiver_id", bob.userid)
                .putExtra("gift", new Gson().fromJson(new Gson().toJson(rose), Gift.class)).putExtra("gift_total", 1).putExtra("type", 1);
        GiftDetailActivity screen = Robolectric.buildActivity(GiftDetailActivity.class, intent).setup().get();
        ScreenProbe.touch(screen, screen.findViewById(R.id.gift_btn));
        // handleIntent runs the intent service's work directly on the test thread, so the server's
        // refusal has already come back when the toast is awaited.
        Robolectric.buildIntentService(SendGiftIntentService.class, shadowOf(screen).getNextStartedService()).create().handleIntent();

        assertTrue(ScreenProbe.waitFor(() -> "Send gift failed".equals(ShadowToast.getTextOfLatestToast())));
        // A null next activity means no top-up or other screen was launched after the refusal.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertTrue(server.store.giftsGiven.isEmpty());
    }
}
