/*
 * Drives a full accost from a plain host activity: the test server offers a gift, and
 * AccostRequest.sendAccost reports the outcome to an AccostListener. setUp clears the static
 * AccostManager so each test starts with a manager for its own signed-in user. One test gives
 * exactly the gift price in coins and checks the gift service start, the local record and the
 * server payment. The other gives no coins and checks that only a top-up dialog appears.
 */
package com.obdario.accost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.android.data.db.cache.ext.CacheStore;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.core.UserSession;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** Accosting a visitor: the gift and greeting offered by the server, paid, recorded and sent. */
@RunWith(RobolectricTestRunner.class)
public class AccostFlowTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        // The manager keeps the record store of the user signed in when it was made.
        Field instance = AccostManager.class.getDeclaredField("instance");
        // Opening access lets this non-public field be written; the null target reaches it as a
        // static field.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * With coins enough for the accost gift, accosting a visitor starts the gift message,
     * records the accost locally, sends the accost (paid on the server) and tells the listener.
     */
    @Test
    public void accostIsPaidRecordedAndSent() throws Exception {
        Store.User cara = server.user("13900005102", "Cara");
        Store.User me = server.signIn("13900005101", "Ann");
        ApplicationBase.getUserInfo();
        String rose = String.valueOf(server.store.gifts.keySet().iterator().next());
        // The price may carry a decimal part, which the regex strips before parsing: "10.00"
        // becomes 10.
        long price = Long.parseLong(String.valueOf(server.store.gifts.get(rose).get("price")).replaceAll("\\..*$", ""));
        server.store.settings("accost").put("giftid", rose);
        // Exactly the price, so paying for the gift leaves 0, which the last assertion checks.
        me.gold = price;
        // The app's stored coin count is set to match the server balance.
        AppHelper.saveStringPref("goldcoin", String.valueOf(me.gold));
        FragmentActivity visits = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        AtomicReference<String> outcome = new AtomicReference<>();
        new AccostRequest(visits, cara.userid, "visitorlist").sendAccost(new AccostListener() {
            @Override
            public void onSuccess(Object o) {
                outcome.set("sent");
            }

            @Override
            public void onFailure(int accostCode, String message) {
                outcome.set(accostCode + " " + message);
            }
        });

        assertEquals("sent", TestServer.await(outcome));
        Intent gift = shadowOf(visits).getNextStartedService();
        assertNotNull(gift);
        assertEquals(SendGiftIntentService.class.getName(), gift.getComponent().getClassName());
        assertEquals(cara.userid, gift.getStringExtra("userId"));
        // The local accost records are kept under a key that ends with the signed-in user's
        // database path.
        assertTrue(CacheStore.getInstance().getString("KEY_ACCOST_RECORDS_" + UserSession.getInstance().getDbPath(), "")
                .contains(cara.userid));
        // The newest gift record on the server is the accost payment, from me to Cara.
        Map<String, Object> paid = server.store.giftsGiven.get(server.store.giftsGiven.size() - 1);
        assertEquals(me.userid, paid.get("from"));
        assertEquals(cara.userid, paid.get("to"));
        assertEquals(0, me.gold);
    }

    /** Without coins for the accost gift the user is offered a top-up: nothing is sent or paid. */
    @Test
    public void shortOfCoinsOffersATopUpAndSendsNothing() throws Exception {
        Store.User cara = server.store.createUser("86", "13900005104", "secret2");
        cara.isblank = 0;
        Store.User me = server.signIn("13900005103", "Ann");
        ApplicationBase.getUserInfo();
        server.store.settings("accost").put("giftid", server.store.gifts.keySet().iterator().next());
        // The stored coin count is zero, while the server still names a gift as the accost gift.
        AppHelper.saveStringPref("goldcoin", "0");
        // Counted before the accost so the final check shows that no gift record was added.
        int given = server.store.giftsGiven.size();
        FragmentActivity visits = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        AtomicReference<String> outcome = new AtomicReference<>();
        new AccostRequest(visits, cara.userid, "visitorlist").sendAccost(new AccostListener() {
            @Override
            public void onSuccess(Object o) {
                outcome.set("sent");
            }

            @Override
            public void onFailure(int accostCode, String message) {
                outcome.set(accostCode + " " + message);
            }
        });

        // The top-up offer is a dialog; the wait ends once its layout shows the top-up text.
        assertTrue(ScreenProbe.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ScreenProbe.findText(ScreenProbe.layoutView(ShadowDialog.getLatestDialog().getWindow().getDecorView()), "去充值") != null));
        // Neither listener method has run, so the outcome was never set.
        assertNull(outcome.get());
        assertNull(shadowOf(visits).getNextStartedService());
        assertEquals(given, server.store.giftsGiven.size());
        assertEquals(0, me.gold);
    }
}
