/*
 * Walks the education verification screen through its three inputs and checks the request saved on
 * the test server. The first button click opens the school picker, whose result is fed back with a
 * UniversityBean built from JSON; the level is chosen by calling the picker listener directly; the
 * code is typed into the online item; and the second click submits.
 */
package com.obdario.me.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.common.entity.UniversityBean;
import com.obdario.me.view.view.VerifyItemView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * Education verification by the online verification code (no photos): the request reaches the
 * server with the school, the level and the code.
 */
@RunWith(RobolectricTestRunner.class)
public class EduVerifyActivityTest {

    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900000001", "Ann");
        TestServer.loadProfile(me);
    }

    /** School, level and code are asked for in turn, then sent for review. */
    @Test
    public void onlineCodeRequestReachesTheServer() throws Exception {
        EduVerifyActivity activity = Robolectric.buildActivity(EduVerifyActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.tv_edu_desc1);
        // Waiting for the description makes sure the screen has finished loading before the first
        // click.
        assertTrue(ScreenProbe.waitFor(() -> "Show your degree".contentEquals(title.getText())));

        activity.findViewById(R.id.commonButton).performClick();
        ShadowActivity.IntentForResult school = shadowOf(activity).getNextStartedActivityForResult();
        // 102 is the request code the screen uses for the school picker.
        assertEquals(102, school.requestCode);
        UniversityBean university = new Gson().fromJson("{\"id\":\"7\",\"name\":\"Lake University\"}", UniversityBean.class);
        // The university comes back under the KEY_UNIVERSITY extra with RESULT_OK, as the picker
        // would return it.
        shadowOf(activity).receiveResult(school.intent, Activity.RESULT_OK, new Intent().putExtra("KEY_UNIVERSITY", university));

        // Option index 1 in this list is "Bachelor", the value the server must receive; the other
        // two indexes are unused.
        new EduVerifyEduLevelPickerListener(new ArrayList<>(Arrays.asList("College", "Bachelor", "Master", "Doctor")), activity)
                .onOptionsSelect(1, 0, 0, null);
        ((VerifyItemView) activity.findViewById(R.id.verifyItemView_online)).getEt_content().setText("ABC123");
        activity.findViewById(R.id.commonButton).performClick();

        // verifications stays empty until the submit reaches the server.
        assertTrue(ScreenProbe.waitFor(() -> !server.store.verifications.isEmpty()));
        Map<String, Object> request = server.store.verifications.get(0);
        assertEquals("4", request.get("type"));
        assertEquals("ABC123", request.get("verifycode"));
        assertEquals("Lake University", request.get("graduate_school"));
        assertEquals("Bachelor", request.get("education"));
    }
}
