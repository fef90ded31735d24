package com.obdario.nearby.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.iliaohl.R;
import com.obdario.nearby.view.NearBySearchActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The nearby search page (job 25.7) as obdario://near_search opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbySearchScreenTest {

    @Rule
    public final TestServer server = new TestServer();

    /** Job 25.7: searching a user by id opens that user's profile. */
    @Test
    public void searchByIdOpensTheProfile() throws Exception {
        Store.User cara = server.store.createUser("86", "13900000002", "secret2");
        cara.nickname = "Cara";
        cara.isblank = 0;
        server.signIn("13900000001", "Ann");
        NearBySearchActivity activity = Robolectric.buildActivity(NearBySearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_search)).setText(cara.userid);
        activity.findViewById(R.id.tv_search).performClick();
        assertTrue(ScreenProbe.waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null));
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(cara.userid, next.getStringExtra("userid"));
    }
}
