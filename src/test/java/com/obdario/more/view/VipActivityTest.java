/*
 * Checks the VIP purchase screen. The server's getVipInfo returns one "Monthly" tab holding one
 * package and one right. The test waits for the tab, finds the package row inside the pager and
 * taps its price. It then checks that ChooseRechargeWayActivity is started with the package's
 * product id. Setup clears the stored "VIP_INFOS", so the screen shows the server's data.
 */
package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.control.init.ApplicationBase;
import com.weihua.tools.SharePreferenceHelp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import apiserver.Store;
import testsupport.TestServer;

/**
 * Buying VIP: the packages come from the server and a package goes to the payment chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {

    /**
     * Gives the test its own server state.
     */
    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.signIn("13900000052", "Ann");
        // Empties the stored VIP data, so the screen shows what this test puts on the server.
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("VIP_INFOS", "");
    }

    /** The server's package tab is drawn and its row opens the payment chooser for that product. */
    @Test
    public void packageRowOpensThePaymentChooser() throws Exception {
        // One tab, "Monthly", with a package "vip1" priced "30" with pay modes "1,2", and one
        // listed right.
        server.store.settings("getVipInfo").put("data", List.of(Store.record("title", "Monthly",
                "info", List.of(Store.record("title", "1 month VIP", "price_text", "30", "product_id", "vip1", "pay_modes", "1,2")),
                "rights", List.of(Store.record("name", "See visitors", "description", "All of them")))));
        VipActivity screen = Robolectric.buildActivity(VipActivity.class).setup().get();
        LinearLayout tabs = screen.findViewById(R.id.vip_tab);
        // Polls for up to 10 seconds, running posted main-thread work and sleeping 10 ms each
        // round, until a tab is drawn.
        long end = System.currentTimeMillis() + 10_000;
        while (tabs.getChildCount() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("Monthly", ((TextView) tabs.getChildAt(0).findViewById(R.id.tab_name)).getText().toString());
        // Package rows sit in a box inside the pager's page, not in the pager itself.
        ViewGroup rows = screen.findViewById(R.id.vip_pager).findViewById(R.id.top_list_box);
        assertNotNull(rows);
        View row = rows.getChildAt(0);
        assertEquals("1 month VIP", ((TextView) row.findViewById(R.id.tv_vip_title)).getText().toString());
        // The tap goes to the price view, not the whole row.
        row.findViewById(R.id.tv_vip_price).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChooseRechargeWayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("vip1", next.getStringExtra("id"));
    }
}
