package com.obdario.dynamic.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdario.network.api.ApiRequestFactory;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.TestServer;

/** The dynamic tasks (job 16.15): praising a post, and deleting one of my own. */
@RunWith(RobolectricTestRunner.class)
public class DynamicTasksTest {

    private TestServer server;
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        me = server.signIn("13900000001", "Ann");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void praiseIsCountedAndMyPostCanBeDeleted() throws Exception {
        String body = ApiRequestFactory.publishDynamic("1", "1", "", "", "Sunny day", "", new ArrayList<>(), "", "").body;
        String id = new JSONObject(body).getString("blog_id");

        AtomicReference<BaseBean> praised = new AtomicReference<>();
        new BlogPraiseTask(praised::set).executeTask(new String[] {id});
        assertEquals(0, TestServer.await(praised).getErrno());
        assertTrue(server.store.praises.get(id).contains(me.userid));

        AtomicReference<BaseBean> deleted = new AtomicReference<>();
        new DeleteBlogTask(deleted::set).executeTask(new String[] {id});
        assertEquals(0, TestServer.await(deleted).getErrno());
        assertFalse(server.store.blogs.containsKey(id));
    }
}
