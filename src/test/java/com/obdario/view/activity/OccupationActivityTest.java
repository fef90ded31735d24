/*
 * Signs Ann in and opens the job editor with the extras the test uses for link entry. It types a
 * job and presses the right button, then waits for the screen to close and checks the job on Ann's
 * profile in the server store.
 */
package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.iliaohl.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import apiserver.Store;
import testsupport.TestServer;

/**
 * Editing the job from the obdario://setjob link: the typed job is saved on the server
 * and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class OccupationActivityTest {

    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900000001", "Ann");
    }

    @Test
    public void jobFromLinkIsSavedOnTheServer() throws Exception {
        Intent intent = new Intent().putExtra("formTag", true).putExtra("KEY_FROM", 1);
        ActivityController<OccupationActivity> controller = Robolectric.buildActivity(OccupationActivity.class, intent).setup();
        OccupationActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.et_job)).setText("Teacher");
        activity.findViewById(R.id.rightButton).performClick();
        // Polls up to 200 times at 50 ms, about 10 seconds, stopping as soon as the screen is
        // finishing.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        // The job is read straight from the signed-in user's stored profile.
        assertEquals("Teacher", me.profile.get("job"));
    }
}
