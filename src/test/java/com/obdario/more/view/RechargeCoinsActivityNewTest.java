/*
 * Checks the coin recharge flow end to end against the test server. CccConfigTask first loads the
 * app config into ApplicationBase's after-bean. The recharge screen then lists products and shows
 * the balance from the server, and picking the first product and confirming places an order. The
 * test checks that exactly one unpaid order exists, that no activity was started and that the gold
 * balance is unchanged. The after-bean is cleared before and after each test.
 */
package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.obdario.common.asynctask.CccConfigTask;
import com.obdario.control.init.ApplicationBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.function.BooleanSupplier;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * Recharging coins: products and balance from the server; paying places an order that
 * the payment host (a plain stand-in) never pays.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeCoinsActivityNewTest {

    /**
     * Gives the test its own server state and session.
     */
    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900000055", "Ann");
        // Shown on screen as the balance "120".
        me.gold = 120;
        // The test waits for the config loaded below, so it must not start with one from an
        // earlier test.
        ApplicationBase.setAfterBean(null);
    }

    @After
    public void tearDown() {
        ApplicationBase.setAfterBean(null);
    }

    /** The chosen product is ordered for WeChat Pay; the order stays unpaid and the balance as it was. */
    @Test
    public void choosingAProductAndPayingPlacesAnUnpaidOrder() throws Exception {
        server.store.settings("getProductList").put("selected_pay", "wxpay");
        server.store.settings("getProductList").put("pay_modes", "wxpay,alipay");
        // The callback does nothing; the wait below reads the loaded config from ApplicationBase
        // instead.
        new CccConfigTask(bean -> { }).executeTask();
        // Waits until the loaded config reports payment style "1".
        ScreenProbe.waitFor(() -> "1".equals(ApplicationBase.getAfterBean().getPayment_style()));

        RechargeCoinsActivityNew screen = Robolectric.buildActivity(RechargeCoinsActivityNew.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        TextView balance = screen.findViewById(R.id.tv_coin_left_value);
        // Products and balance arrive separately, so both are polled.
        ScreenProbe.waitFor(() -> list.getAdapter().getItemCount() > 0 && "120".contentEquals(balance.getText()));
        assertEquals("120", balance.getText().toString());
        // Measure specs of 0 mean unspecified size, and the layout pass then creates the rows the
        // click below needs.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Selects the first product the server lists; the order below shows it is "coin60".
        list.getChildAt(0).performClick();
        screen.findViewById(R.id.tv_ensure).performClick();
        ScreenProbe.waitFor(() -> !server.store.orders.isEmpty());

        assertEquals(1, server.store.orders.size());
        // With exactly one order, the first value is that order.
        Map<String, Object> order = server.store.orders.values().iterator().next();
        assertEquals("coin60", order.get("goodsid"));
        assertEquals("wxpay", order.get("paytype"));
        assertEquals("unpaid", order.get("status"));
        ShadowLooper.idleMainLooper();
        // Nothing was started after the order was placed.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The order stays unpaid, so the balance is untouched at 120.
        assertEquals(120, me.gold);
    }
}
