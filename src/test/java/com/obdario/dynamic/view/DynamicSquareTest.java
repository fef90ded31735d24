package com.obdario.dynamic.view;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.ListView;

import com.iliaohl.R;
import com.obdario.common.dialog.ListMenuDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import apiserver.Store;
import testsupport.TestServer;

/**
 * The dynamic square (job 16.1): the hot tab lists the posts the server holds, and the filter
 * "women only" lists only the women's posts.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicSquareTest {

    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        server.signIn("13900000021", "Cai");
        DynamicListActivityNew.hotBlogs = new ArrayList<>();
        DynamicListActivityNew.newBlogs = new ArrayList<>();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void post(String mobile, String gender, String text) {
        Store.User author = server.store.createUser("86", mobile, "secret9");
        author.gender = gender;
        author.nickname = text + " author";
        String id = server.store.newId();
        server.store.blogs.put(id, Store.record("id", id, "userid", author.userid, "description", text));
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Job 16.1: the square lists the server's posts on the hot tab; the women-only filter keeps hers. */
    @Test
    public void hotTabListsPostsAndFilterKeepsWomensPosts() throws Exception {
        post("13900000022", "1", "Harbour walk");
        post("13900000023", "2", "Tea garden");
        DynamicListActivityNew screen = Robolectric.buildActivity(DynamicListActivityNew.class).setup().get();
        until(() -> DynamicListActivityNew.hotBlogs.size() == 2);
        assertEquals(2, DynamicListActivityNew.hotBlogs.size());

        screen.findViewById(R.id.leftButton).performClick();
        ListMenuDialog filter = (ListMenuDialog) ShadowDialog.getLatestDialog();
        ListView items = filter.findViewById(R.id.control_dialogmenu_list);
        items.performItemClick(null, 0, 0);
        until(() -> DynamicListActivityNew.hotBlogs.size() == 1);
        assertEquals("Tea garden", DynamicListActivityNew.hotBlogs.get(0).getDescription());
        assertEquals("搜索(女)", ((Button) screen.findViewById(R.id.leftButton)).getText().toString());
    }
}
