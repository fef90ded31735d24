/*
 * Checks the verification centre, the screens its rows open, the education form and the real-name
 * result screen under Robolectric, against the TestServer rule's server. Each test signs in a user
 * and loads their profile first. Screens fill from server calls that return later, so each test
 * polls with ScreenProbe.waitFor before it asserts. Records put straight into
 * server.store.verifications stand for verifications already sent. The education test instead
 * expects a record to appear there once its form is submitted.
 */
package com.obdario.me.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.common.entity.UniversityBean;
import com.obdario.me.view.activity.kt.AuthCarActivity;
import com.obdario.me.view.view.VerifyItemView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import apiserver.Store;
import com.obdario.live.streaming.activity.IdentificationActivity;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The verification centre and the result of one verification.
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationScreensTest {

    /**
     * The rule runs the server for each test; signIn, the store and the seeded settings all live
     * on it.
     */
    @Rule
    public final TestServer server = new TestServer();
    /**
     * Kept from setUp so tests can seed records under this user's id and compare it with the id
     * the server stored.
     */
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        // Runs before each test: the screens read the signed-in user, so the profile is loaded
        // after signIn and before any activity is built.
        me = server.signIn("13900000001", "Ann");
        TestServer.loadProfile(me);
    }

    /** The centre lists each verification; one waiting for review offers no button. */
    @Test
    public void centreListsTheVerifications() throws Exception {
        // A pending record of type 5 for this user; the count of "Verify" labels below expects
        // this row to show no button.
        server.store.verifications.add(Store.record("userid", me.userid, "type", "5", "status", "pending", "dateline", 1L));

        AuthenticationCenterActivity activity = Robolectric.buildActivity(AuthenticationCenterActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
                // The rows come from a server call, so this waits for the "Education" row; the
                // later checks read the same texts without waiting.
                assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.texts(root).contains("Education")));
        assertTrue(ScreenProbe.texts(root).contains("Verification centre"));
        assertTrue(ScreenProbe.texts(root).contains("Car"));
        // Collections.frequency counts the "Verify" labels among every text on the screen; exactly
        // three must be shown with the seeded pending record.
        assertEquals(3, java.util.Collections.frequency(ScreenProbe.texts(root), "Verify"));
    }

    /** The real-name row opens the real-name verification. */
    @Test
    public void realNameRowOpensTheVerification() throws Exception {
        AuthenticationCenterActivity activity = Robolectric.buildActivity(AuthenticationCenterActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.texts(root).contains("Real name")));
        // tapRow clicks the row carrying that text; nextScreen returns the intent the activity
        // started, and its component names the screen opened.
        ScreenProbe.tapRow(root, "Real name");
        Intent next = ScreenProbe.nextScreen(activity);
        assertEquals(IdentificationActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * The car, house and education rows open their
     * screens; an education request sent from the screen the row opened reaches the server.
     */
    @Test
    public void rowsOpenTheCarHouseAndEducationVerifications() throws Exception {
        AuthenticationCenterActivity centre = Robolectric.buildActivity(AuthenticationCenterActivity.class).setup().get();
        View root = centre.getWindow().getDecorView();
        // Waits on the centre's layout rather than the decor view; each tap below starts a screen,
        // and nextScreen reads the latest one.
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.texts(ScreenProbe.layout(centre)).contains("Education")));
        ScreenProbe.tapRow(root, "Car");
        assertEquals(AuthCarActivity.class.getName(), ScreenProbe.nextScreen(centre).getComponent().getClassName());
        ScreenProbe.tapRow(root, "House");
        assertEquals(HouseVerifyActivity.class.getName(), ScreenProbe.nextScreen(centre).getComponent().getClassName());
        ScreenProbe.tapRow(root, "Education");
        Intent next = ScreenProbe.nextScreen(centre);
        assertEquals(EduVerifyActivity.class.getName(), next.getComponent().getClassName());

        // The education screen is built from the very intent the row produced, so any extras the
        // row added reach it.
        EduVerifyActivity edu = Robolectric.buildActivity(EduVerifyActivity.class, next).setup().get();
        TextView title = edu.findViewById(R.id.tv_edu_desc1);
        assertTrue(ScreenProbe.waitFor(() -> "Show your degree".contentEquals(title.getText())));
        // With no university chosen yet, this first tap starts a picker for a result;
        // receiveResult answers it with a university parsed from JSON.
        edu.findViewById(R.id.commonButton).performClick();
        shadowOf(edu).receiveResult(shadowOf(edu).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("KEY_UNIVERSITY", new Gson().fromJson("{\"id\":\"7\",\"name\":\"Lake University\"}", UniversityBean.class)));
        // Calling the level picker's listener with index 1 selects "Bachelor", the second option,
        // without showing the picker.
        new EduVerifyEduLevelPickerListener(new ArrayList<>(Arrays.asList("College", "Bachelor")), edu).onOptionsSelect(1, 0, 0, null);
        ((VerifyItemView) edu.findViewById(R.id.verifyItemView_online)).getEt_content().setText("ABC123");
        // The second tap sends the request, and the server stores it with type "4" for this user.
        edu.findViewById(R.id.commonButton).performClick();
        assertTrue(ScreenProbe.waitFor(() -> !server.store.verifications.isEmpty()));
        assertEquals("4", server.store.verifications.get(0).get("type"));
        assertEquals(me.userid, server.store.verifications.get(0).get("userid"));
    }

    /** The result of my real-name verification shows the name masked and the day it was sent. */
    @Test
    public void realNameResultShowsTheMaskedName() throws Exception {
        // A pending real-name record of type 2 with its dateline in seconds since the epoch.
        server.store.verifications.add(Store.record("userid", me.userid, "type", "2", "status", "pending",
                "realname", "Annabel", "idcard", "110101199001011234", "dateline", 1700049600L));
        // The extra "2" picks which of the user's verifications the result screen loads.
        AuthenticationResultActivity activity = Robolectric.buildActivity(AuthenticationResultActivity.class,
                new Intent().putExtra("me_KEY_AUTHENTICATION_TYPE", "2")).setup().get();
        TextView name = activity.findViewById(R.id.cardMessage0);
        // The seven-letter name keeps its first two and last two letters, with three asterisks in
        // between.
        assertTrue(ScreenProbe.waitFor(() -> "An***el".contentEquals(name.getText())));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardLayout).getVisibility());
        // The dateline in seconds is shown as a year-month-day string.
        assertEquals("2023-11-15", ((TextView) activity.findViewById(R.id.cardMessage3)).getText().toString());
    }
}
