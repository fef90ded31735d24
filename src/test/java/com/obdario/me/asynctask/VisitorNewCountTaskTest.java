/*
 * Seeds one visit to the signed-in user and one made by them, runs VisitorNewCountTask, and
 * expects a new count of one.
 */
package com.obdario.me.asynctask;

import static org.junit.Assert.assertEquals;

import com.obdario.me.model.bean.VisitorNewCountBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.TestServer;

/**
 * My page's visitor red point: the new-visitor count reports the visits to the
 * signed-in user only.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitorNewCountTaskTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void countsTheNewVisitsToMe() throws Exception {
        Store.User me = server.signIn("13900000001", "Ann");
        Store.User other = server.store.createUser("86", "13900000002", "secret2");
        server.store.visits.add(Store.record("visitor", other.userid, "userid", me.userid, "dateline", Store.now()));
        // The reverse visit, from me to the other user, must not be counted.
        server.store.visits.add(Store.record("visitor", me.userid, "userid", other.userid, "dateline", Store.now()));
        AtomicReference<VisitorNewCountBean> result = new AtomicReference<>();
        // The callback receives the bean untyped; the cast fills the reference that await blocks
        // on.
        new VisitorNewCountTask(bean -> result.set((VisitorNewCountBean) bean)).execute();
        // The count comes back as the string "1", read from the visitme part of the answer.
        assertEquals("1", TestServer.await(result).getVisitme().get_new());
    }
}
