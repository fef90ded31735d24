/*
 * Checks that the blacklist page lists blocked users by nickname. The test runs its own ApiServer
 * on a fresh Store rather than the TestServer rule. It points HttpClient at that server through a
 * system property and writes the user id and token into shared preferences. It then polls the
 * page's list until the server's answer fills it.
 */
package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.iliaohl.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.network.api.HttpClient;
import com.weihua.tools.SharePreferenceHelp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import apiserver.ApiServer;
import apiserver.Store;

/**
 * The settings page's blacklist: it lists the users the signed-in user blocked on the
 * server, by nickname.
 */
@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {

    private ApiServer server;

    /**
     * Clears the API URL property so later tests don't talk to this stopped server; server is null
     * if the test failed before starting it.
     */
    @After
    public void stopServer() {
        System.clearProperty(HttpClient.PROP_API_URL);
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void listsTheBlockedUsers() throws Exception {
        Store store = new Store();
        Store.User me = store.createUser("86", "13800000001", "pw");
        Store.User blocked = store.createUser("86", "13800000002", "pw");
        blocked.nickname = "Blocked Bob";
        // Store.setOf gives this user's blacklist set, and adding the other id makes the user
        // blocked by them.
        Store.setOf(store.blacklists, me.userid).add(blocked.userid);
        server = new ApiServer(store).start(0);
        // The app's HTTP client reads its base URL from this property, so it talks to the server
        // just started.
        System.setProperty(HttpClient.PROP_API_URL, server.url());
        // The user id and a token issued by the store are saved where the app reads its signed-in
        // credentials.
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", me.userid);
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("token", store.newToken(me));

        BlackListActivity activity = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        // Up to 100 rounds of 50 ms, about five seconds, each idling the main looper so the posted
        // callback that fills the list can run.
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, list.getAdapter().getCount());
        // The adapter's item, as a string, must contain the blocked user's nickname.
        assertTrue(String.valueOf(list.getAdapter().getItem(0)).contains("Blocked Bob"));
    }
}
