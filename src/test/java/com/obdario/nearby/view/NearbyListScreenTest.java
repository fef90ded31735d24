package com.obdario.nearby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import apiserver.Store;
import testsupport.TestServer;

/**
 * The nearby list (section 25) as the nearby page shows it, its users from the API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyListScreenTest {

    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Job 25.1 and 25.22: the nearby page lists the users the server finds, one row each. */
    @Test
    public void nearbyPageListsUsers() throws Exception {
        Store.User cara = server.store.createUser("86", "13900000002", "secret2");
        cara.nickname = "Cara";
        cara.gender = "2";
        cara.isblank = 0;
        Store.User dan = server.store.createUser("86", "13900000003", "secret3");
        dan.nickname = "Dan";
        dan.gender = "1";
        dan.isblank = 0;
        server.signIn("13900000001", "Ann");
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("", 0).edit().putString("nearlist_1114", "[{\"type\":\"1\",\"title\":\"Nearby\"}]").commit();
        ActivityController<NearByActivityNew> controller = Robolectric.buildActivity(NearByActivityNew.class).setup();
        NearByActivityNew activity = controller.get();
        RecyclerView list = null;
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            list = activity.findViewById(R.id.recyclerView);
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                break;
            }
        }
        assertNotNull(list);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals("Cara", ((TextView) list.getChildAt(0).findViewById(R.id.user_name)).getText().toString());
    }
}
