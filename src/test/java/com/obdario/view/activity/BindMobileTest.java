package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.iliaohl.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** Binding a mobile number with an SMS code sent by the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BindMobileTest {

    private static final String NUMBER = "13900000031";
    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900000030", "Ann");
    }

    /** Sends the code to the typed number, types it and submits; returns the code sent. */
    private String bind(Activity screen) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.et_mobile)).setText(NUMBER);
        screen.findViewById(R.id.btn_send_sms_code).performClick();
        ScreenProbe.waitFor(() -> server.store.lastCode("0086", NUMBER, "5") != null);
        String code = server.store.lastCode("0086", NUMBER, "5");
        assertNotNull("no code was sent", code);
        ((EditText) screen.findViewById(R.id.et_smsvalicode)).setText(code);
        screen.findViewById(R.id.btn_submit).performClick();
        ScreenProbe.waitFor(screen::isFinishing);
        return code;
    }

    /** The number is bound on the server and the forced-bind screen closes. */
    @Test
    public void bindMobileWithCode() throws Exception {
        Intent intent = new Intent().putExtra("INDEXFROM", 1).putExtra("KEY_BIND_MOBILE_TYPE", 1);
        Activity screen = Robolectric.buildActivity(BindMobileActivity.class, intent).setup().get();
        bind(screen);
        assertTrue(screen.isFinishing());
        assertEquals(NUMBER, me.mobile);
    }

    /** The phone verification screen sets the number the same way. */
    @Test
    public void verifyMobileWithCode() throws Exception {
        Activity screen = Robolectric.buildActivity(BindMobileActivityNew.class).setup().get();
        bind(screen);
        assertTrue(screen.isFinishing());
        assertEquals(NUMBER, me.mobile);
    }
}
