package com.obdario.me.view.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.iliaohl.R;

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
 * House verification up to its photos: the deed photos need the camera, a device that stays a
 * stand-in here.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseVerifyActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        Store.User me = server.signIn("13900000001", "Ann");
        TestServer.loadProfile(me);
    }

    /** Job 23.20: the form shows the server's texts; submitting without the photos asks for them first. */
    @Test
    public void submitWithoutPhotosAsksForThemFirst() throws Exception {
        HouseVerifyActivity activity = Robolectric.buildActivity(HouseVerifyActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.tv_desc1);
        assertTrue(ScreenProbe.waitFor(() -> "Show the home you own".contentEquals(title.getText())));

        activity.findViewById(R.id.commonButton).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(server.store.verifications.isEmpty());
    }
}
