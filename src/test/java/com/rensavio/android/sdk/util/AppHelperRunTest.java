/*
 * Drives the push path for a kickoff message: a user id and token are seeded in shared
 * preferences, the module's SIP side is initialised, and a SIP message intent carrying a
 * Base64-encoded JSON command is handed to a NotifyManager. The test then checks that the token is
 * cleared, the checksn flag reads "1", and the start screen is launched.
 */
package com.rensavio.android.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obdario.common.constants.BroadcastActions;
import com.obdario.common.notification.NotifyManager;
import com.obdario.view.activity.AppStartPager;
import com.weihua.tools.Base64;
import com.weihua.tools.SharePreferenceHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.service.ObdarioModuleServiceImpl;

/**
 * The app-wide helper: stored settings and the app's own broadcasts and screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHelperRunTest {

    /** When the server signs the user out, the token is dropped and the start screen opens. */
    @Test
    public void kickoffDropsTheTokenAndReturnsToStart() {
        Application app = RuntimeEnvironment.getApplication();
        SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(app);
        prefs.setStringValue("userid", "2301");
        prefs.setStringValue("token", "tok-2301");
        new ObdarioModuleServiceImpl().initSip(true);
        // Clearing the static instance before getInstance keeps a NotifyManager left by an earlier
        // test in this process from handling the push.
        NotifyManager.instance = null;
        // NO_WRAP keeps the encoded command on one line; it goes in the sipMessage extra, with a
        // from extra beside it.
        NotifyManager.getInstance().handlePushIntent(app, new Intent(BroadcastActions.SIP_MESSAGE)
                .putExtra("sipMessage", Base64.encodeToString("{\"cmd\":\"kickoff\"}", android.util.Base64.NO_WRAP)).putExtra("from", "8000"));
        assertEquals("", prefs.getStringValue("token"));
        assertEquals("1", AppHelper.getString("checksn", ""));
        // The start is read from the application's shadow because the handler was given the
        // application as its context, not an activity.
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(AppStartPager.class.getName(), start.getComponent().getClassName());
    }
}
