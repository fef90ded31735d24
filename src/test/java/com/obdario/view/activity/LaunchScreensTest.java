/*
 * Drives the screens shown before login under Robolectric, without a test server. Most tests start
 * an activity, act on it, then call nextStarted to poll for the intent it launches, because these
 * screens may launch the next one after a delay or from a callback. The intro tests first store
 * the agreement flag as false so the privacy dialog appears. They then check that the login button
 * starts nothing until the dialog is agreed, and that the permission screen comes next only while
 * permissions are missing.
 */
package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.iliaohl.R;
import com.obdario.common.dialog.AgreementDialog;
import com.obdario.login.activity.LoginActivity;
import com.rensavio.android.sdk.util.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import testsupport.ArouterApp;

/** The screens before login: deep-link entry, legacy splash, intro with the privacy gate. */
@RunWith(RobolectricTestRunner.class)
public class LaunchScreensTest {

    /**
     * The same application object serves the shadows' started-activity queue and the preferences,
     * so launches made through the application context are caught too.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls up to 300 times with 10 ms sleeps, about 3 seconds, and returns null if nothing
     * started. With from null only the application's queue is read. Otherwise the activity's queue
     * is read first and the application's as a fallback, since a screen may start the next one
     * through either context.
     */
    private Intent nextStarted(Activity from) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Intent next = from == null ? shadowOf(app).getNextStartedActivity() : shadowOf(from).getNextStartedActivity();
            if (next == null && from != null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next != null) {
                return next;
            }
            // Sleeping lets background threads move on; idling the main looper then runs the work
            // they posted to the main thread.
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return null;
    }

    /** A browser link opens the launcher with the link forwarded as common_key_tag. */
    @Test
    public void browserLinkIsForwardedToTheLauncher() throws Exception {
        // Bound before the entry activity is built, so it is in place when the entry screen
        // forwards the link.
        ArouterApp.bind(app);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("obdario://setjob?x=1"));
        Activity entry = Robolectric.buildActivity(LunachBrowserActvity.class, view).setup().get();
        Intent next = nextStarted(entry);
        assertNotNull(next);
        assertEquals(AppStartPager.class.getName(), next.getComponent().getClassName());
        assertEquals("obdario%3A%2F%2Fsetjob%3Fx%3D1", next.getStringExtra("common_key_tag"));
        // After forwarding, the entry screen closes itself.
        assertTrue(entry.isFinishing());
    }

    /** The legacy splash opens the main tabs after two seconds. */
    @Test
    public void legacySplashOpensMainTabs() throws Exception {
        Activity splash = Robolectric.buildActivity(LoadindActivity.class).setup().get();
        // Nothing starts at once; nextStarted's roughly 3 seconds of polling outlasts the splash's
        // 2-second wait.
        Intent next = nextStarted(splash);
        assertNotNull(next);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * The intro shows the privacy agreement first; once agreed (and the permission step
     * is over) the login button opens LoginActivity.
     */
    @Test
    public void introOpensLoginOnlyAfterTheAgreement() throws Exception {
        // Storing false makes the intro treat the agreement as not yet given, so the dialog shows
        // during setup.
        AppHelper.saveBooleanPref("agreement_dialog_show", false);
        LoginNewActivity intro = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        AgreementDialog dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the dialog is up, the login button must start no activity.
        intro.findViewById(R.id.view_login).performClick();
        assertEquals(null, shadowOf(intro).getNextStartedActivity());

        // tv_yes is the agree button; agreeing stores the flag as true, which the next assertion
        // reads back.
        dialog.findViewById(R.id.tv_yes).performClick();
        assertTrue(AppHelper.getBooleanPref("agreement_dialog_show", false));
        // No permissions are granted at this point, so agreeing leads to PermissionsActivity
        // first.
        Intent permissions = nextStarted(intro);
        assertNotNull(permissions);
        assertEquals(PermissionsActivity.class.getName(), permissions.getComponent().getClassName());
        // Both permissions are granted before PermissionsActivity is built from the received
        // intent, so that screen can finish its step.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(PermissionsActivity.class, permissions).setup();

        // The same button that started nothing before now opens LoginActivity, and the intro
        // finishes.
        intro.findViewById(R.id.view_login).performClick();
        Intent next = nextStarted(intro);
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    /** With both permissions already granted, agreeing lets the login button work. */
    @Test
    public void introOpensLoginWithPermissionsAlreadyGranted() throws Exception {
        AppHelper.saveBooleanPref("agreement_dialog_show", false);
        // With both permissions granted before the intro is built, the first activity started
        // after agreeing must be the login, not the permission screen.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginNewActivity intro = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        // The latest dialog is the agreement dialog shown during setup.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        intro.findViewById(R.id.view_login).performClick();
        Intent next = nextStarted(intro);
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
