/*
 * Drives the gift IntentServices by calling onHandleIntent directly on the test thread, then idles
 * the main looper so posted work and broadcasts get delivered. Results are read from the
 * TestServer Store (coins, catalogue), from the local message DAO and shared preferences, and from
 * receivers registered on LocalBroadcastManager before each service runs. giftNamed pulls
 * catalogue entries from the Store so the services get the same gifts the server prices.
 */
package com.obdario.chat.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.android.sdk.util.AppHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** The gift services: sending a gift in the background and caching the gift catalogue. */
@RunWith(RobolectricTestRunner.class)
public class GiftServicesTest {

    /**
     * A new server for each test method, so tests that reuse the same phone numbers do not share
     * state.
     */
    @Rule
    public final TestServer server = new TestServer();

    /**
     * Linear search of the Store's catalogue by name. It throws an AssertionError carrying the
     * name when no gift matches.
     */
    private Map<String, Object> giftNamed(String name) {
        for (Map<String, Object> gift : server.store.gifts.values()) {
            if (name.equals(gift.get("name"))) {
                return gift;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * A gift sent from a chat is paid on the server, stored as a gift message of the
     * conversation, and announced with ACTION_GIFT_SENT.
     */
    @Test
    public void aSentGiftIsPaidStoredAndAnnounced() {
        Store.User me = server.signIn("13900006001", "Ann");
        // Cleared after sign-in, so the service runs with no cached user or login info in
        // ApplicationBase.
        ApplicationBase.userInfo = null;
        ApplicationBase.userLoginInfo = null;
        // 500 coins. Three Roses are expected to leave 470, so each Rose costs 10 in this
        // catalogue: 500 − 3 × 10 = 470.
        me.gold = 500;
        Store.User bob = server.store.createUser("86", "13900006002", "secret2");
        // A Gson round trip turns the Store's map into the Gift entity that the service takes as
        // its "gift" extra.
        Gift rose = new Gson().fromJson(new Gson().toJson(giftNamed("Rose")), Gift.class);
        List<Intent> sent = new ArrayList<>();
        // Registered before the service runs, so the ACTION_GIFT_SENT broadcast is caught.
        LocalBroadcastManager.getInstance(ApplicationBase.instance).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter(BroadcastActions.ACTION_GIFT_SENT));

        // Creating the service through Robolectric gives it a context. onHandleIntent is then
        // called directly and runs synchronously.
        SendGiftIntentService service = Robolectric.buildService(SendGiftIntentService.class).create().get();
        service.onHandleIntent(new Intent(ApplicationBase.instance, SendGiftIntentService.class)
                .putExtra("userId", bob.userid).putExtra("gift", rose).putExtra("gift_number", "3"));
        // Delivers the local broadcasts and any main-thread work the service posted.
        ShadowLooper.idleMainLooper();

        assertEquals(470, me.gold);
        assertEquals(1, sent.size());
        // Takes the latest of the first 20 messages between the two users, which is the gift
        // message just stored.
        ChatMessage stored = ChatMessageDao.getInstance(me.userid).getMessages(me.userid, bob.userid, 0, 20).getLast();
        assertEquals(6, stored.getCommType());
        // The gift count of 3 is kept in the message's file length field.
        assertEquals(3L, stored.getFileLength());
    }

    /** The gift's chat message is announced to this app alone. */
    @Test
    public void aSentGiftsMessageStaysInTheApp() {
        server.signIn("13900006004", "Ann").gold = 500;
        Store.User bob = server.store.createUser("86", "13900006005", "secret2");
        Gift rose = new Gson().fromJson(new Gson().toJson(giftNamed("Rose")), Gift.class);
        SendGiftIntentService service = Robolectric.buildService(SendGiftIntentService.class).create().get();
        service.onHandleIntent(new Intent(ApplicationBase.instance, SendGiftIntentService.class)
                .putExtra("userId", bob.userid).putExtra("gift", rose).putExtra("gift_number", "1"));
        ShadowLooper.idleMainLooper();
        // The chat-message broadcast must carry this app's package, which limits its delivery to
        // this app.
        assertEquals(ApplicationBase.instance.getPackageName(),
                ScreenProbe.lastBroadcast(BroadcastActions.ACTION_CHAT_MESSAGE).getPackage());
    }

    /**
     * Two gifts sent one after the other, before the first reply is handled: the first
     * conversation still stores the first gift and count.
     */
    @Test
    public void aSecondGiftDoesNotChangeTheFirstOnesMessage() {
        Store.User me = server.signIn("13900006004", "Ann");
        me.gold = 500;
        Store.User bob = server.store.createUser("86", "13900006005", "secret2");
        Store.User cat = server.store.createUser("86", "13900006006", "secret3");
        Gift rose = new Gson().fromJson(new Gson().toJson(giftNamed("Rose")), Gift.class);
        Gift heart = new Gson().fromJson(new Gson().toJson(giftNamed("Heart")), Gift.class);

        SendGiftIntentService service = Robolectric.buildService(SendGiftIntentService.class).create().get();
        // Both sends run before the main looper is idled, so anything the first send posted is
        // handled only after the second send has started.
        service.onHandleIntent(new Intent(ApplicationBase.instance, SendGiftIntentService.class)
                .putExtra("userId", bob.userid).putExtra("gift", rose).putExtra("gift_number", "3"));
        service.onHandleIntent(new Intent(ApplicationBase.instance, SendGiftIntentService.class)
                .putExtra("userId", cat.userid).putExtra("gift", heart).putExtra("gift_number", "1"));
        ShadowLooper.idleMainLooper();

        ChatMessage stored = ChatMessageDao.getInstance(me.userid).getMessages(me.userid, bob.userid, 0, 20).getLast();
        // Bob's conversation must keep the first gift's count of 3 and its Rose body, not the
        // Heart's count of 1.
        assertEquals(3L, stored.getFileLength());
        assertTrue(stored.getBody().contains("Rose"));
    }

    /**
     * The catalogue sync caches each category's gifts under giftlist_<key> and tells
     * the gift panels that the categories changed.
     */
    @Test
    public void cachesEachCategoryAndAnnouncesNewCategories() {
        server.signIn("13900006003", "Ann");
        // Empties the stored category array, so the fetched categories differ from it and one
        // change broadcast is expected.
        AppHelper.saveStringPref("giftlist_type_array", "");
        List<Intent> changed = new ArrayList<>();
        LocalBroadcastManager.getInstance(ApplicationBase.instance).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changed.add(intent);
            }
        }, new IntentFilter(BroadcastActions.GIFT_LIST_TYPE_CHANGED));

        GetGiftListIntentService service = Robolectric.buildService(GetGiftListIntentService.class).create().get();
        // An empty intent is enough, because the sync takes no extras.
        service.onHandleIntent(new Intent());
        ShadowLooper.idleMainLooper();

        // Each category is cached under giftlist_ plus its key: Rose under normal and Crown under
        // noble.
        assertTrue(AppHelper.getStringPref("giftlist_normal", "").contains("\"Rose\""));
        assertTrue(AppHelper.getStringPref("giftlist_noble", "").contains("\"Crown\""));
        // One broadcast for the whole sync, not one per category.
        assertEquals(1, changed.size());
    }
}
