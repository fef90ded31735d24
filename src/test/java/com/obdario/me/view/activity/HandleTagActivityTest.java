/*
 * Opens HandleTagActivity with a bean parsed from JSON, as the withdrawal-binding link would, and
 * checks that the screen stays open and keeps the app id in a static field. Then it posts the
 * event the WeChat sign-in answers with, through CurrentUserProvider, and waits for the screen to
 * finish.
 */
package com.obdario.me.view.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.model.bean.EventMsg;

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
 * Binding WeChat for withdrawals from the obdario://withdrawbind link, up to the WeChat sign-in,
 * which stays a stand-in here (the user cancels).
 */
@RunWith(RobolectricTestRunner.class)
public class HandleTagActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        Store.User me = server.signIn("13900000001", "Ann");
        TestServer.loadProfile(me);
    }

    /** The screen waits for WeChat's answer; a cancelled sign-in closes it. */
    @Test
    public void cancelledSignInClosesTheScreen() throws Exception {
        // Type 1 is the binding case this test drives; the app id and secret are plain test
        // values.
        HandleTagActivity.HandleTagBean bean = new Gson().fromJson("{\"type\":1,\"wx_appid\":\"wxapp\",\"wx_secret\":\"s3cret\"}",
                HandleTagActivity.HandleTagBean.class);
        HandleTagActivity activity = Robolectric.buildActivity(HandleTagActivity.class,
                new Intent().putExtra("HandleTagBean", bean)).setup().get();
        assertFalse(activity.isFinishing());
        // The app id from the bean lands in a static field of the activity class.
        assertTrue("wxapp".equals(HandleTagActivity.wxAppId));

        // The event is addressed by the activity's class name with code 1 and no payload, which
        // the screen takes as a cancelled sign-in.
        CurrentUserProvider.getInstance().postEvent(HandleTagActivity.class.getName(), new EventMsg<>(1, null));
        assertTrue(ScreenProbe.waitFor(activity::isFinishing));
    }
}
