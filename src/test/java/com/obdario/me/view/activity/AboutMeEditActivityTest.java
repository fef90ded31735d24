package com.obdario.me.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.iliaohl.R;
import com.obdario.me.view.view.AboutMeSuccessDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * Editing my introduction from the obdario://aboutme link.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutMeEditActivityTest {

    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900000001", "Ann");
        me.aboutMe = "Hello";
        TestServer.loadProfile(me);
    }

    /** Job 23.14 and 23.27: the saved introduction replaces mine on the server, then the saved dialog shows. */
    @Test
    public void savedIntroductionReachesTheServer() throws Exception {
        AboutMeEditActivity activity = Robolectric.buildActivity(AboutMeEditActivity.class,
                new Intent().putExtra("current_num", 0)).setup().get();
        EditText text = activity.findViewById(R.id.edit_text_view);
        assertTrue(ScreenProbe.waitFor(() -> "Hello".contentEquals(text.getText())));

        text.setText("I like hiking and green tea");
        activity.findViewById(R.id.tv_right).performClick();
        assertTrue(ScreenProbe.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AboutMeSuccessDialog));
        assertEquals("I like hiking and green tea", me.aboutMe);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }
}
