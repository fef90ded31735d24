/*
 * Checks the recharge result page. A "coin60" order is first placed through
 * ApiRequestFactory.commitOrder so the server holds it. The page is then opened for that product
 * id, and the test polls until its title arrives. It then checks the title, the "unpaid" status
 * and the presence of the "Order" and "Price" rows.
 */
package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.network.api.ApiRequestFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The recharge result page.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeSuccActivityTest {

    /**
     * Gives the test its own server state.
     */
    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        // The order and the page both need a signed-in session.
        server.signIn("13900000056", "Ann");
    }

    /** The page shows what the server says of the product's order: its title and lines (drawn as rows), still unpaid. */
    @Test
    public void showsTheServersAccountOfThePayment() throws Exception {
        // The order must exist before the page is built, since the page reports on it.
        ApiRequestFactory.commitOrder("", "coin60", "wxpay", "", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeSuccActivity.class)
                .putExtra("KEY_PRODUCT_ID", "coin60");
        RechargeSuccActivity screen = Robolectric.buildActivity(RechargeSuccActivity.class, intent).setup().get();
        TextView title = screen.findViewById(R.id.tv_recharge_succ);
        // Polls for up to 10 seconds: each round runs posted main-thread work, then sleeps 10 ms.
        // On timeout the title stays empty and the assert below fails.
        long end = System.currentTimeMillis() + 10_000;
        while (title.getText().length() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("60 coins", title.getText().toString());
        assertEquals("unpaid", ((TextView) screen.findViewById(R.id.tv_save)).getText().toString());
        // The order's lines are drawn as rows, found here by their labels.
        assertTrue(ScreenProbe.shows(screen, "Order") && ScreenProbe.shows(screen, "Price"));
    }
}
