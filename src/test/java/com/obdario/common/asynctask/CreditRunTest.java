/*
 * Sets the signed-in user's gold to 250 directly in the server store and checks that
 * CreditAsyncTask, given that user's id, hands back the balance as the string "250".
 */
package com.obdario.common.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.obdario.common.entity.CreditBean;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.TestServer;

/**
 * The recharge balance task against the API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditRunTest {

    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900000061", "Cleo");
    }

    /** The recharge screen's balance task hands back the coins the server holds for the user. */
    @Test
    public void creditTaskHandsBackTheBalance() throws Exception {
        // The store's user object is changed in place; the server reads it when answering the
        // task.
        me.gold = 250;
        AtomicReference<CreditBean> result = new AtomicReference<>();
        new CreditAsyncTask(me.userid, new AsyncCallback<CreditBean>() {
            @Override
            public void onSuccess(CreditBean bean) {
                result.set(bean);
            }
        }).executeTask();
        CreditBean bean = TestServer.await(result);
        assertNotNull("no balance answer", bean);
        // The integer 250 held by the store arrives as the string "250".
        assertEquals("250", bean.getData().getGoldcoin());
    }
}
