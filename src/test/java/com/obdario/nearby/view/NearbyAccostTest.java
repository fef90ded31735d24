/*
 * Signs in one user, creates one other user, opens the nearby page and taps the accost button of
 * the first row. The check passes once the store holds a conversation for the pair (me, Cara)
 * whose first message has type "accost".
 */
package com.obdario.nearby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * Saying hi to a user of the nearby list.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyAccostTest {

    @Rule
    public final TestServer server = new TestServer();

    /** Tapping a row's accost button sends the greeting to that user, with the data's accost gift. */
    @Test
    public void rowAccostSendsTheGreeting() throws Exception {
        Store.User cara = server.store.createUser("86", "13900000002", "secret2");
        cara.nickname = "Cara";
        cara.gender = "2";
        cara.isblank = 0;
        Store.User me = server.signIn("13900000001", "Ann");
        // Seeds a single tab of type "1" titled Nearby in private shared preferences before the
        // activity is built, so it is already stored when the page starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("", 0).edit().putString("nearlist_1114", "[{\"type\":\"1\",\"title\":\"Nearby\"}]").commit();
        NearByActivityNew activity = Robolectric.buildActivity(NearByActivityNew.class).setup().get();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(activity, "Cara")));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Cara is the only other user created here, and the wait above saw her name, so row 0 is
        // her row.
        list.getChildAt(0).findViewById(R.id.rel_accost_anim).performClick();
        assertTrue(ScreenProbe.waitFor(() -> server.store.conversations.containsKey(Store.pair(me.userid, cara.userid))));
        assertEquals("accost", server.store.conversations.get(Store.pair(me.userid, cara.userid)).get(0).get("type"));
    }
}
