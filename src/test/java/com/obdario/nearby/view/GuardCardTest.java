/*
 * Checks the guard-angel card on a profile screen. It appears only when the "angel_enable" flag is
 * "1" and the after-bean's userinfo_page_style is "3". Cara's profile carries a watch_angle
 * record, and the test waits for its watch_name on UserInfoDetailActivity. It then taps the card
 * and checks that GuardDetailActivity is started for Cara. Both global settings are set before the
 * screen is built and reset in tearDown.
 */
package com.obdario.nearby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.common.entity.AfterBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.activity.GuardDetailActivity;
import com.rensavio.android.sdk.util.AppHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The guard-angel card embedded in a profile of page style 3.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardCardTest {

    /**
     * Gives the test its own server state.
     */
    @Rule
    public final TestServer server = new TestServer();

    @After
    public void tearDown() {
        // Both settings are global, so they are turned back off for later tests.
        ApplicationBase.setAfterBean(null);
        AppHelper.putString("angel_enable", "0");
    }

    /** The card shows the user's guard from the server; a tap opens the guard detail. */
    @Test
    public void cardShowsTheGuardAndOpensItsDetail() throws Exception {
        Store.User cara = server.store.createUser("86", "13900000002", "secret2");
        cara.nickname = "Cara";
        cara.gender = "2";
        cara.isblank = 0;
        // The guard shown on the card; the test looks for its watch_name text.
        cara.profile.put("watch_angle", Store.record("is_angel", "1", "userid", "7", "watch_type", "2",
                "watch_name", "Guarded by Dan", "status", "1"));
        // Signed in after Cara is created, so Ann is the viewer.
        server.signIn("13900000001", "Ann");
        AppHelper.putString("angel_enable", "1");
        // A bean parsed from JSON holding only the page style "3"; its other fields stay at their
        // defaults.
        ApplicationBase.setAfterBean(new Gson().fromJson("{\"userinfo_page_style\":\"3\"}", AfterBean.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoDetailActivity.class)
                .putExtra("userid", cara.userid).putExtra("comefrom", "nearby").putExtra("indexFrom", 1);
        UserInfoDetailActivity activity = Robolectric.buildActivity(UserInfoDetailActivity.class, intent).setup().get();
        // Fails if the guard's name is never shown before the poll gives up.
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(activity, "Guarded by Dan")));
        activity.findViewById(R.id.fl_angel).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(GuardDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail is opened for the profile's owner, not the guard's own id "7".
        assertEquals(cara.userid, next.getStringExtra("userid"));
    }
}
