/*
 * Signs Ann in, creates Bob and Cid, and stores two hearts: Ann to Bob and Cid to Ann. Loading
 * "mylike" should deliver Bob and loading "likeme" should deliver Cid, each through showHeartList
 * with isCache false. A third load of "mylike" page 0 then finds Bob in the cached copy of that
 * first page, delivered with isCache true.
 */
package com.obdario.heartlist;

import static org.junit.Assert.assertEquals;

import com.obdario.me.model.bean.HeartListDataBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.TestServer;

/**
 * The heart lists: who I like and who likes me reach the list screen through the
 * presenter, from the network and then from the first page's cache.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartListPresenterTest {

    @Rule
    public final TestServer server = new TestServer();

    /** The list screen as the presenter sees it. */
    static class Screen implements HeartListView {
        /**
         * Network results may arrive off the test thread, so they go into an AtomicReference the
         * test can await.
         */
        final AtomicReference<List<? extends HeartListDataBean.DataBean>> network = new AtomicReference<>();
        /**
         * Read without awaiting, so the cached list must be delivered during the loadHeartList
         * call itself.
         */
        List<? extends HeartListDataBean.DataBean> cached;

        @Override
        public void showHeartList(List<? extends HeartListDataBean.DataBean> dataList, boolean isCache) {
            // isCache routes each delivery into its own field, keeping the cached and network
            // lists apart.
            if (isCache) {
                cached = dataList;
            } else {
                network.set(dataList);
            }
        }
    }

    @Test
    public void bothListsReachTheScreenAndTheFirstPageIsCached() throws Exception {
        Store.User me = server.signIn("13900000001", "Ann");
        Store.User bob = server.store.createUser("86", "13900000002", "secret2");
        bob.nickname = "Bob";
        Store.User cid = server.store.createUser("86", "13900000003", "secret3");
        cid.nickname = "Cid";
        // In a heart record, from is the user who likes and to is the user liked: here Ann likes
        // Bob, which fills Ann's "mylike" list.
        server.store.hearts.add(Store.record("from", me.userid, "to", bob.userid, "msgid", "", "dateline", 1L));
        server.store.hearts.add(Store.record("from", cid.userid, "to", me.userid, "msgid", "", "dateline", 2L));

        Screen mine = new Screen();
        // Page 0 is the first page, the one expected in the cache later.
        new HeartListPresenterImpl(mine).loadHeartList("mylike", 0, true);
        assertEquals("Bob", TestServer.await(mine.network).get(0).getNickname());

        Screen likesMe = new Screen();
        new HeartListPresenterImpl(likesMe).loadHeartList("likeme", 0, true);
        assertEquals("Cid", TestServer.await(likesMe.network).get(0).getNickname());

        // A new presenter and screen show that the cache outlives the presenter that filled it.
        Screen again = new Screen();
        new HeartListPresenterImpl(again).loadHeartList("mylike", 0, true);
        assertEquals("Bob", again.cached.get(0).getNickname());
    }
}
