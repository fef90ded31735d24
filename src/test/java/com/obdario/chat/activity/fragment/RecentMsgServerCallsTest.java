/*
 * Calls two server requests that the conversation list uses, against the TestServer store. setUp
 * creates Bob and Cara and signs Ann in, with Ann following only Bob. One test runs the clear-all
 * filter task and expects only Bob's id back. The other clears the family from the local UserInfo,
 * sends a userinfo request handled by FamilyUserInfoCallback, and waits for the family to be
 * filled in. Results pass from the callback to the test thread through told.
 */
package com.obdario.chat.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdario.control.init.ApplicationBase;
import com.obdario.me.asynctask.FilterClearMessageListAsyncTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient2;
import com.obdario.user.model.UserInfo;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** What the conversation list asks the server: the users a clean-up keeps, the user's own family. */
@RunWith(RobolectricTestRunner.class)
public class RecentMsgServerCallsTest {

    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;
    private Store.User bob;
    /**
     * Written by the callback and read by TestServer.await in the test thread.
     */
    private final AtomicReference<Object> told = new AtomicReference<>();
    /** Held here: the task keeps its callback only while someone does. */
    private final AsyncCallback<Object> callback = new AsyncCallback<Object>() {
        @Override
        public void onSuccess(Object result) {
            told.set(result);
        }

        @Override
        public void onFailure(NetError error) {
            // A failure with no NetError is stored as "error", so the wait still gets a value. The
            // instanceof assertion then fails and shows it.
            told.set(error == null ? "error" : error);
        }
    };

    /**
     * Cara is created but not followed, so the filter's answer must leave her out.
     */
    @Before
    public void setUp() throws Exception {
        bob = server.store.createUser("86", "13900000352", "secret2");
        bob.nickname = "Bob";
        Store.User cara = server.store.createUser("86", "13900000353", "secret3");
        cara.nickname = "Cara";
        me = server.signIn("13900000351", "Ann");
        // Ann follows only Bob, which makes the expected answer a one-item list holding his id.
        Store.setOf(server.store.follows, me.userid).add(bob.userid);
    }

    /** The clear-all filter keeps the conversations of the users the user follows. */
    @Test
    public void clearFilterKeepsFollowedUsers() throws Exception {
        new FilterClearMessageListAsyncTask(callback).executeTask(new String[0]);
        Object answer = TestServer.await(told);
        assertTrue("answer: " + answer, answer instanceof FilterClearMessageListAsyncTask.FilterClearMessageBean);
        assertEquals(java.util.Collections.singletonList(bob.userid),
                ((FilterClearMessageListAsyncTask.FilterClearMessageBean) answer).getUserid());
    }

    /** A family room the user info does not know is looked up; the user's family is taken over. */
    @Test
    public void familyRoomLookupTakesOverTheFamily() throws Exception {
        Store.Family family = server.store.createFamily("Lakeside", me.userid);
        UserInfo info = ApplicationBase.getUserInfo();
        // The family is cleared first, so a non-null family afterwards can only come from the
        // lookup.
        info.setFamily(null);
        HttpClient2.request("https://user." + ApiRequestFactory.getDomain() + "/userinfo.php?userid=" + me.userid,
                new FamilyUserInfoCallback(new RecentMsgFragment()));
        // The request is answered off the test thread, so the test polls until the callback has
        // set the family.
        assertTrue(ScreenProbe.waitFor(() -> ApplicationBase.getUserInfo().getFamily() != null));
        assertEquals(family.id, ApplicationBase.getUserInfo().getFamily().getId());
    }
}
