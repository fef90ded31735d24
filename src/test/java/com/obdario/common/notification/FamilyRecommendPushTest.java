/*
 * Pushes a "family_recommend" command through NotifyManager and checks that a dialog pops up with
 * the server's recommendation text. Setup seeds another user who owns the family "Lakeside", gives
 * getRecommendFamily the content template "Come and meet %s", signs in, starts SIP, and drops the
 * NotifyManager singleton so the test gets a fresh manager.
 */
package com.obdario.common.notification;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.obdario.common.constants.BroadcastActions;
import com.rensavio.obdario.commonlibrary.utils.ActivityStackManager;
import com.weihua.tools.Base64;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apiserver.Store;
import app.service.ObdarioModuleServiceImpl;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** The "family_recommend" command: the family the server recommends pops up (getRecommendFamily). */
@RunWith(RobolectricTestRunner.class)
public class FamilyRecommendPushTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        Store.User cara = server.store.createUser("86", "13900000342", "secret2");
        cara.nickname = "Cara";
        server.store.createFamily("Lakeside", cara.userid);
        // The %s in this template is filled with the family name, giving "Come and meet Lakeside"
        // as checked at the end.
        server.store.settings("getRecommendFamily").put("content", "Come and meet %s");
        server.signIn("13900000341", "Ann");
        // Pushes arrive over SIP, which the app sets up first.
        new ObdarioModuleServiceImpl().initSip(true);
        // With the static instance cleared, getInstance builds a new manager after sign-in rather
        // than reusing one from an earlier test.
        NotifyManager.instance = null;
    }

    /** The command brings up the popup naming the recommended family. */
    @Test
    public void commandShowsTheRecommendedFamily() throws Exception {
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        // Registers the activity with ActivityStackManager so the popup has a current activity on
        // the stack.
        ActivityStackManager.getInstance().add(top);
        String json = "{\"cmd\":\"family_recommend\",\"data\":{}}";
        // Built like the SIP_MESSAGE broadcast, with Base64 JSON in sipMessage and "8000" as
        // sender. The data object is empty, so the family text must come from the server's
        // getRecommendFamily settings.
        NotifyManager.getInstance().handlePushIntent(RuntimeEnvironment.getApplication(), new Intent(BroadcastActions.SIP_MESSAGE)
                .putExtra("sipMessage", Base64.encodeToString(json, android.util.Base64.NO_WRAP))
                .putExtra("from", "8000").putExtra("time", "1700000000"));
        // The popup comes after the push is handled, so the test polls until a dialog exists
        // before inspecting it.
        assertTrue(ScreenProbe.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Searches the dialog's laid-out view tree for the filled-in text.
        assertTrue(ScreenProbe.find(ScreenProbe.layoutView(dialog.getWindow().getDecorView()), "Come and meet Lakeside") != null);
    }
}
