/*
 * Calls SetRemarkTask against the test server as the signed-in user and checks where the remark
 * lands. remarks is keyed first by the user setting it and then by the user it names; an empty
 * target id must produce neither a callback nor any entry.
 */
package com.obdario.me.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.TestServer;

/**
 * Setting a remark for another user: the server keeps it for the signed-in user; an
 * empty user id sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SetRemarkTaskTest {

    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900000001", "Ann");
    }

    @Test
    public void remarkIsKeptForTheSignedInUser() throws Exception {
        Store.User friend = server.store.createUser("86", "13900000002", "secret2");
        AtomicReference<BaseBean> result = new AtomicReference<>();
        new SetRemarkTask(result::set).executeTask(friend.userid, "Bestie");
        // errno 0 is the success answer the task hands to the callback.
        assertEquals(0, TestServer.await(result).getErrno());
        assertEquals("Bestie", server.store.remarks.get(me.userid).get(friend.userid));
    }

    @Test
    public void emptyUserIdSendsNothing() throws Exception {
        AtomicReference<BaseBean> result = new AtomicReference<>();
        new SetRemarkTask(result::set).executeTask("", "Bestie");
        // Nothing can be awaited when no request is made, so the test waits 200 ms and drains the
        // main looper before checking that no result arrived.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertNull(result.get());
        assertNull(server.store.remarks.get(me.userid));
    }
}
