package com.obdario.me.view.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.iliaohl.R;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.android.sdk.util.AppHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * One heart list page, as the heart list tabs give it its type.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartListFragmentTest {

    @Rule
    public final TestServer server = new TestServer();

    /** Shows the heart list of the type (mylike, likeme) on a screen and gives its window's views. */
    private static View showPage(String type) {
        HeartListFragment page = new HeartListFragment();
        Bundle args = new Bundle();
        args.putString("KEY_TYPE", type);
        page.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return host.getWindow().getDecorView();
    }

    /** The "mylike" page lists the users I sent a heart, not those who sent me one. */
    @Test
    public void myLikePageListsWhomILike() throws Exception {
        Store.User me = server.signIn("13900000001", "Ann");
        ApplicationBase.getUserInfo(); // the signed-in user, as the app's start leaves it
        Store.User bob = server.store.createUser("86", "13900000002", "secret2");
        bob.nickname = "Bob";
        Store.User cid = server.store.createUser("86", "13900000003", "secret3");
        cid.nickname = "Cid";
        server.store.hearts.add(Store.record("from", me.userid, "to", bob.userid, "msgid", "", "dateline", 1L));
        server.store.hearts.add(Store.record("from", cid.userid, "to", me.userid, "msgid", "", "dateline", 2L));
        TestServer.loadProfile(me);

        View root = showPage("mylike");
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.texts(root).contains("Bob")));
        assertFalse(ScreenProbe.texts(root).contains("Cid"));
    }

    /** A first heart-back shows the tip of the server's greeting (what it sends and costs). */
    @Test
    public void firstHeartBackShowsTheGreetingTip() throws Exception {
        Store.User me = server.signIn("13900000001", "Ann");
        ApplicationBase.getUserInfo();
        Store.User bob = server.store.createUser("86", "13900000002", "secret2");
        bob.nickname = "Bob";
        server.store.hearts.add(Store.record("from", bob.userid, "to", me.userid, "msgid", "", "dateline", 1L));
        Map<String, Object> gift = server.store.gifts.values().iterator().next();
        server.store.settings("accost").put("giftid", gift.get("id"));
        TestServer.loadProfile(me);
        AppHelper.saveStringPref("goldcoin", "100000");

        View root = showPage("likeme");
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.texts(root).contains("Bob")));
        root.findViewById(R.id.rel_accost_anim).performClick();
        String tip = gift.get("name") + " (" + gift.get("price") + " coins) goes with each greeting";
        assertTrue(ScreenProbe.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ScreenProbe.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), tip) != null));
    }
}
