package com.obdario.me.view.activity;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.rensavio.android.sdk.util.AppHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * My page hosted on its own screen (job 23.2).
 */
@RunWith(RobolectricTestRunner.class)
public class MeActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    /** Job 23.2: the hosted page shows my profile header (name, fans count) and the menu of the configuration. */
    @Test
    public void hostedPageShowsMyHeader() throws Exception {
        Store.User me = server.signIn("13900000001", "Ann");
        Store.User bob = server.store.createUser("86", "13900000002", "secret2");
        Store.setOf(server.store.follows, bob.userid).add(me.userid);
        TestServer.loadProfile(me);
        // The menu groups the login's configuration stores.
        AppHelper.putString("my_menu_new", "[[{\"type\":\"wallet\",\"text\":\"My wallet\",\"icon\":\"\",\"tag\":\"\"}],"
                + "[{\"type\":\"setting\",\"text\":\"Settings\",\"icon\":\"\",\"tag\":\"\"}]]");

        MeActivity activity = Robolectric.buildActivity(MeActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.texts(root).contains("Ann")));
        assertTrue(ScreenProbe.texts(root).contains("粉丝 1"));
        assertTrue(ScreenProbe.texts(root).contains("Settings"));
    }
}
