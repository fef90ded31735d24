package com.obdario.chat.asynctask;

import static org.junit.Assert.assertEquals;

import com.obdario.chat.model.bean.IntimacyBean;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.TestServer;

/**
 * Who is close to me (job 9.37): the intimacy list, closest first.
 */
@RunWith(RobolectricTestRunner.class)
public class IntimacyTaskTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void closestUsersComeFirst() throws Exception {
        Store.User me = server.signIn("13900000001", "Ann");
        Store.User bob = server.store.createUser("86", "13900000002", "secret2");
        bob.nickname = "Bob";
        Store.User cid = server.store.createUser("86", "13900000003", "secret3");
        cid.nickname = "Cid";
        server.store.addIntimacy(me.userid, bob.userid, 30);
        server.store.addIntimacy(cid.userid, me.userid, 80);

        AtomicReference<BaseBean> result = new AtomicReference<>();
        new IntimacyTask(result::set).executeTask("20", "0", "1"); // page size, offset, sort type, as IntimacyListFragment sends them
        IntimacyBean list = (IntimacyBean) TestServer.await(result);
        assertEquals("2", list.getData_num());
        assertEquals("Cid", list.getData().get(0).getNickname());
        assertEquals("80", list.getData().get(0).getIntimacy());
        assertEquals("Bob", list.getData().get(1).getNickname());
    }
}
