/*
 * Each test signs in a user and seeds a post straight into the server's store. It then runs one
 * task whose callback stores the answer in an AtomicReference and waits for that answer through
 * TestServer.await. Finally it checks both errno 0 and the store's resulting state.
 */
package com.obdario.dynamic.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.TestServer;

/**
 * The dynamic data tasks against the API server stand-in: a post
 * praised by the signed-in user counts the praise; deleting one's own post removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class BlogTasksTest {

    @Rule
    public final TestServer server = new TestServer();
    /**
     * The signed-in user; the praise and the delete are both sent as this user.
     */
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900000011", "Bea");
    }

    /**
     * Writes a minimal post record under a fresh id and returns that id, so each test can point
     * its task at the post.
     */
    private String post(String userid) {
        String id = server.store.newId();
        server.store.blogs.put(id, Store.record("id", id, "userid", userid, "description", "Sunset"));
        return id;
    }

    @Test
    public void praiseIsCountedForTheUser() throws Exception {
        Store.User author = server.store.createUser("86", "13900000012", "secret2");
        String id = post(author.userid);
        AtomicReference<BaseBean> answer = new AtomicReference<>();
        // The cast to Object[] passes the String array as the varargs array itself, so the task
        // receives the id as its first parameter.
        new BlogPraiseTask(answer::set).execute((Object[]) new String[]{id});
        assertEquals(0, TestServer.await(answer).errno);
        // Store.setOf gives the set of user ids that praised the post, and that set must now hold
        // the signed-in user.
        assertTrue(Store.setOf(server.store.praises, id).contains(me.userid));
    }

    @Test
    public void deletingMyPostRemovesIt() throws Exception {
        String id = post(me.userid);
        AtomicReference<BaseBean> answer = new AtomicReference<>();
        new DeleteBlogTask(answer::set).execute((Object[]) new String[]{id});
        assertEquals(0, TestServer.await(answer).errno);
        assertFalse(server.store.blogs.containsKey(id));
    }
}
