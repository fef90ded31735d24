/*
 * Checks that the recommended-users presenter hands its view only users of the other gender. The
 * signed-in user has gender "2", and of the two other users seeded, only the one with gender "1"
 * comes back.
 */
package com.obdario.common.location;

import static org.junit.Assert.assertEquals;

import com.obdario.common.entity.SmRecmdListBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.TestServer;

/**
 * The recommended users: the presenter hands the screen users of the other gender.
 */
@RunWith(RobolectricTestRunner.class)
public class RecmdListPresenterTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void usersOfTheOtherGenderAreRecommended() throws Exception {
        Store.User me = server.signIn("13900000001", "Ann");
        me.gender = "2";
        Store.User bob = server.store.createUser("86", "13900000002", "secret2");
        bob.nickname = "Bob";
        bob.gender = "1";
        // isblank is 0 on both candidates, leaving gender as what sets them apart.
        bob.isblank = 0;
        Store.User eve = server.store.createUser("86", "13900000003", "secret3");
        eve.gender = "2";
        eve.isblank = 0;

        AtomicReference<SmRecmdListBean> shown = new AtomicReference<>();
        new RecmdListPresenterImpl(new RecmdListView() {
            @Override
            public void showRecmdList(SmRecmdListBean recmdListBean) {
                shown.set(recmdListBean);
            }
        }).loadRecmdList(1, 20);
        SmRecmdListBean list = TestServer.await(shown);
        // Page 1 of size 20 holds only Bob with gender "1"; eve, who shares gender "2" with the
        // signed-in user, is left out.
        assertEquals(1, list.getData().size());
        assertEquals("Bob", list.getData().get(0).getNickname());
    }
}
