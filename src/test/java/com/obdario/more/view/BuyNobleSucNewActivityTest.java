/*
 * Goes from paying for a noble level to its success page. The server's getNobleInfo setting holds
 * one level with two rights, and the noble products hold the item the payment names. The pay tap
 * creates an order and shows the pay result panel. The test marks the order paid and reports
 * WeChat's result to the chooser, which opens the success page. The test builds that page from the
 * chooser's intent and waits for the rights grid to fill.
 */
package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.more.entity.NobleLevel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The noble purchase success page.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyNobleSucNewActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.signIn("13900000054", "Ann");
    }

    /** A paid noble level opens its success page, which names the rank and lists its rights from the server. */
    @Test
    public void namesTheRankAndListsItsRights() throws Exception {
        // Level "2" titled "Baron" with two rights, so the grid below expects two items and the
        // rights count appears as 2.
        server.store.settings("getNobleInfo").put("data", List.of(Store.record("level", "2", "title", "Baron",
                "rights", List.of(Store.record("name", "Entrance effect"), Store.record("name", "Noble gifts")))));
        // The product list under "noble" holds the id "n2" that the payment intent names.
        server.store.products.put("noble", new ArrayList<>(List.of(Store.record("id", "n2", "product_id", "n2", "price", "100"))));
        Intent pay = new Intent(RuntimeEnvironment.getApplication(), ChooseRechargeWayActivity.class).putExtra("id", "n2")
                .putExtra("pay_type", "wxpay").putExtra("fromNoble", true)
                .putExtra("nobleLevel", new Gson().fromJson("{\"level\":\"2\",\"title\":\"Baron\"}", NobleLevel.class));
        ChooseRechargeWayActivity chooser = Robolectric.buildActivity(ChooseRechargeWayActivity.class, pay).setup().get();
        // The tap places the order; the pay result panel appearing shows the order request came
        // back.
        chooser.findViewById(R.id.btn_pay).performClick();
        // The stand-in keeps the order unpaid; the test pays it, then WeChat reports the payment done.
        assertTrue(ScreenProbe.waitFor(() -> chooser.findViewById(R.id.ll_pay_result).getVisibility() == View.VISIBLE));
        // The store holds one order here, so the first value is the one the tap created.
        server.store.orders.values().iterator().next().put("status", "paid");
        chooser.onWxPayResult(0);
        Intent intent = ScreenProbe.nextScreen(chooser);
        assertEquals(BuyNobleSucNewActivity.class.getName(), intent.getComponent().getClassName());
        // The success page is built from the chooser's intent, so it gets the level the payment
        // carried.
        BuyNobleSucNewActivity screen = Robolectric.buildActivity(BuyNobleSucNewActivity.class, intent).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        // Polls for up to ten seconds, idling the main looper each round so the server's answer
        // can fill the grid.
        long end = System.currentTimeMillis() + 10_000;
        while (grid.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(2, grid.getAdapter().getItemCount());
        // The rank's title, then the rights count 2, are set into the page's fixed texts.
        assertEquals("恭喜您成为Baron", ((TextView) screen.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("享受以下2大专属特权", ((TextView) screen.findViewById(R.id.tv_right_desc)).getText().toString());
    }
}
