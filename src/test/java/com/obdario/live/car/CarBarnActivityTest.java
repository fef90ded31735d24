/*
 * Signs in a user with 2000 gold, buys two cars through ApiRequestFactory, then opens
 * CarBarnActivity and polls until the owned grid loads, so the displayed car and the grid can be
 * checked.
 */
package com.obdario.live.car;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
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

import apiserver.Store;
import testsupport.TestServer;

/**
 * The garage against the API server stand-in: the two cars the user bought, the
 * first one on display and the other in the owned grid.
 */
@RunWith(RobolectricTestRunner.class)
public class CarBarnActivityTest {

    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900000031", "Ann");
        // Enough gold for both purchases, which together cost 1300.
        me.gold = 2000;
    }

    /**
     * Builds row 0 with a null convertView straight from the adapter and reads its car name.
     */
    private static String nameInRow(AdapterView<?> list) {
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(R.id.tv_live_car_name)).getText().toString();
    }

    /** The garage shows the displayed car and, in the grid, the other owned car. */
    @Test
    public void garageShowsTheDisplayedCarAndTheOwnedOne() throws Exception {
        ApiRequestFactory.buyCar("car1");
        ApiRequestFactory.buyCar("car2");
        // 2000 - 1300 = 700 left after both purchases.
        assertEquals(700, me.gold);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarBarnActivity.class)
                .putExtra("userid", me.userid).putExtra("nickname", "Ann");
        CarBarnActivity screen = Robolectric.buildActivity(CarBarnActivity.class, intent).setup().get();
        AdapterView<?> shown = screen.findViewById(R.id.myshowcar);
        AdapterView<?> owned = screen.findViewById(R.id.gridview_mycarlist);
        // The lists fill asynchronously, so the loop idles the looper for up to ten seconds until
        // the grid has a row.
        long end = System.currentTimeMillis() + 10_000;
        while (owned.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("Roadster", nameInRow(shown));
        // Only one owned car is in the grid; the Roadster, on display, is not repeated there.
        assertEquals(1, owned.getAdapter().getCount());
        assertEquals("Yacht", nameInRow(owned));
    }
}
