/*
 * Tests the noble centre. Its levels come from the server's getNobleInfo data, the pager opens at
 * the level named by "toLevel", and the buy button starts ChooseRechargeWayActivity with that
 * level's product id. Setup clears the "NOBLE_INFOS" preference and ApplicationBase.userInfo. The
 * test then loads the user's profile itself and waits for it before building the screen. level and
 * findPage shape the server records and find a page by its title.
 */
package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.iliaohl.R;
import com.obdario.common.asynctask.UserInfoTask;
import com.obdario.control.init.ApplicationBase;
import com.weihua.tools.SharePreferenceHelp;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The noble centre: levels from the server, opened at the asked level, bought through the payment chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivilegeActivityTest {

    /**
     * Gives each test its own server state and session.
     */
    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900000053", "Ann");
        // Empties the stored noble levels, so the screen shows what this test puts on the server.
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("NOBLE_INFOS", "");
        // The test waits for this to become non-null, so it must start empty.
        ApplicationBase.userInfo = null;
    }

    @After
    public void tearDown() {
        ApplicationBase.userInfo = null;
    }

    /**
     * Builds one level record with its nested info: description, a price text of "100", the
     * product id and pay_modes "1".
     */
    private static Object level(String level, String title, String product) {
        return Store.record("level", level, "title", title,
                "info", Store.record("description", title + " rights", "price_text", "100", "product_id", product, "pay_modes", "1"));
    }

    /** The centre opens at the asked level and its buy button goes to the payment chooser for it. */
    @Test
    public void opensAtTheAskedLevelAndBuysIt() throws Exception {
        // Three levels in order, so level 1 is page 0, level 2 is page 1 and level 3 is page 2.
        server.store.settings("getNobleInfo").put("data", List.of(level("1", "Knight", "n1"), level("2", "Baron", "n2"),
                level("3", "Earl", "n3")));
        // The user holds level 1; the profile reaches the app through UserInfoTask.
        me.profile.put("nobility_info", Store.record("nobility_level", "1"));
        new UserInfoTask().executeTask(me.userid);
        ScreenProbe.waitFor(() -> ApplicationBase.userInfo != null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivilegeActivity.class).putExtra("toLevel", "2");
        PrivilegeActivity screen = Robolectric.buildActivity(PrivilegeActivity.class, intent).setup().get();
        ViewPager pager = screen.findViewById(R.id.vip_pager);
        // The levels load asynchronously; the wait ends once all three pages exist.
        ScreenProbe.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // "toLevel" "2" is Baron, the second level, which sits at pager index 1.
        assertEquals(1, pager.getCurrentItem());
        // Runs pending main-thread work so the pages are attached as pager children before they
        // are searched.
        ShadowLooper.idleMainLooper();
        // Found by title, since the order of a pager's children need not match page order.
        android.view.View page = findPage(pager, "Baron");
        assertTrue(page != null);
        page.findViewById(R.id.tv_noble_buy).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChooseRechargeWayActivity.class.getName(), next.getComponent().getClassName());
        // Baron's product is "n2".
        assertEquals("n2", next.getStringExtra("id"));
        assertTrue(next.getBooleanExtra("fromNoble", false));
    }

    /**
     * Searches only the pages currently attached to the pager and returns null if no title
     * matches. Every attached page must hold a tv_noble_title view.
     */
    private static android.view.View findPage(ViewPager pager, String title) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView t = pager.getChildAt(i).findViewById(R.id.tv_noble_title);
            if (title.contentEquals(t.getText())) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }
}
