package com.obdario.me.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.iliaohl.R;
import com.rensavio.android.sdk.util.AppHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The visitor record tabs: who visited me (behind the noble-rank gate) and whom I visited.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitorListsTest {

    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;
    private Store.User bob;
    private Store.User cid;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900000001", "Ann");
        bob = server.store.createUser("86", "13900000002", "secret2");
        bob.nickname = "Bob";
        cid = server.store.createUser("86", "13900000003", "secret3");
        cid.nickname = "Cid";
        server.store.visits.add(Store.record("visitor", bob.userid, "userid", me.userid, "dateline", 1699963200L));
        server.store.visits.add(Store.record("visitor", me.userid, "userid", cid.userid, "dateline", 2L));
        TestServer.loadProfile(me);
    }

    private View show(Fragment page) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist before onLazyLoadVisible is
        // called; the decor view is returned so texts anywhere in the window can be searched.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return host.getWindow().getDecorView();
    }

    /**
     * A user with a noble rank sees who visited them, and when;
     * a row's 搭讪 greets the visitor with the accost gift the server names, paid from the coins.
     */
    @Test
    public void nobleUserSeesWhoVisited() throws Exception {
        me.profile.put("nobility_info", Store.record("nobility_level", "2"));
        // The coins are set on the server record and in the local "goldcoin" preference, so both
        // sides start at 10.
        me.gold = 10;
        AppHelper.saveStringPref("goldcoin", "10");
        VisitMeFragment page = new VisitMeFragment();
        View root = show(page);
        page.onLazyLoadVisible();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.texts(root).contains("Bob")));
        assertFalse(ScreenProbe.texts(root).contains("Cid"));
        // Two levels up from the name's text view is the list row holding the visit time and the
        // 搭讪 button.
        View row = (View) ScreenProbe.find(root, "Bob").getParent().getParent();
        assertEquals("2023-11-14", ((TextView) row.findViewById(R.id.tv_visitor_time)).getText().toString());

        row.findViewById(R.id.tv_visitor_accost).performClick();
        // The greeting spends all 10 coins; waiting for 0 on the server record shows the gift was
        // paid.
        assertTrue(ScreenProbe.waitFor(() -> me.gold == 0));
        // The conversation between me and Bob is looked up by Store.pair, and its first message
        // must be of type accost.
        assertEquals("accost", server.store.conversations.get(Store.pair(me.userid, bob.userid)).get(0).get("type"));
    }

    /** Without a noble rank the visitors stay behind the gate. */
    @Test
    public void visitorsStayHiddenWithoutNobleRank() throws Exception {
        VisitMeFragment page = new VisitMeFragment();
        View root = show(page);
        page.onLazyLoadVisible();
        // Without nobility_info the gate view is shown and the list stays hidden.
        assertTrue(ScreenProbe.waitFor(() -> page.noVipView.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, page.lv_visitor_list.getVisibility());
        assertFalse(ScreenProbe.texts(root).contains("Bob"));
    }

    /** My visits list the users whose pages I opened. */
    @Test
    public void myVisitsListWhomIVisited() throws Exception {
        MyVisitFragment page = new MyVisitFragment();
        View root = show(page);
        page.onLazyLoadVisible();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.texts(root).contains("Cid")));
        assertFalse(ScreenProbe.texts(root).contains("Bob"));
    }
}
