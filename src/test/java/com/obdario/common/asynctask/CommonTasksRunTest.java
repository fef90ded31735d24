/*
 * Runs shared request tasks against TestServer as a signed-in user, then checks the server's
 * store. AccostTask must leave a delivered message, the login screen must register the device
 * exactly once across two launches, and UserSigninAsyncTask must add one sign-in record. setUp
 * keeps the signed-in user in me, whose id names the per-user sign-in settings.
 */
package com.obdario.common.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obdario.live.entity.AccostInfo;
import com.obdario.login.activity.LoginActivity;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.TestServer;

/**
 * The shared request tasks against the API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonTasksRunTest {

    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900000031", "Ann");
    }

    /** Accosting a user sends the greeting to them and hands back what was sent. */
    @Test
    public void accostSendsTheGreetingAndReturnsIt() throws Exception {
        // The first user signs in again after the second so that the accost is sent as the first
        // user.
        Store.User bob = server.signIn("13900000032", "Bob");
        server.signIn("13900000031", "Ann");
        AtomicReference<AccostInfo> result = new AtomicReference<>();
        new AccostTask(new AsyncCallback<AccostInfo>() {
            @Override
            public void onSuccess(AccostInfo info) {
                result.set(info);
            }
        }).startTask(new String[]{bob.userid, "", "", "1"});
        AccostInfo info = TestServer.await(result);
        assertNotNull("no accost answer", info);
        boolean delivered = false;
        // Scans every conversation for a message to the target whose content equals the returned
        // content; the |= keeps delivered true once any message matches.
        for (List<Map<String, Object>> conversation : server.store.conversations.values()) {
            for (Map<String, Object> message : conversation) {
                delivered |= bob.userid.equals(message.get("touserid")) && info.getMsg_info().getContent().equals(message.get("content"));
            }
        }
        assertTrue("greeting not delivered to Bob", delivered);
    }

    /** Opening the login registers the device once and remembers it did. */
    @Test
    public void firstLaunchRegistersTheDeviceOnce() throws Exception {
        // Clearing the flag makes the login screen treat this as a first launch.
        AppHelper.putBoolean("had_init_post_data", false);
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertTrue(testsupport.ScreenProbe.waitFor(() -> AppHelper.getBoolean("had_init_post_data", false)));
        // A second launch, with the flag now set, must not register again; the idle lets any
        // posted work run before the devices are counted.
        Robolectric.buildActivity(LoginActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(1, server.store.settings("devices").size());
    }

    /** The daily sign-in (my page) is recorded by the server and answered with its popup. */
    @Test
    public void dailySignInIsRecorded() throws Exception {
        AtomicReference<UserSigninAsyncTask.UserSigninBean> result = new AtomicReference<>();
        new UserSigninAsyncTask(new AsyncCallback<UserSigninAsyncTask.UserSigninBean>() {
            @Override
            public void onSuccess(UserSigninAsyncTask.UserSigninBean bean) {
                result.set(bean);
            }
        }).execute();
        UserSigninAsyncTask.UserSigninBean bean = TestServer.await(result);
        assertEquals(0, bean.getErrno());
        assertNotNull(bean.getPopup_info());
        // the popup tells the first day's reward of the sign-in card
        assertTrue(bean.getPopup_info().getMessage(), bean.getPopup_info().getMessage().contains("10 coins"));
        // Sign-ins are kept under a per-user key, "userSignin/" followed by the user id; one entry
        // means one recorded sign-in.
        assertEquals(1, server.store.settings("userSignin/" + me.userid).size());
    }
}
