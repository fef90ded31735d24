/*
 * Seeds a post owned by the signed-in user, plus one comment and one praise on it from a second
 * user, then opens the notices screen. The test waits until the list adapter holds two entries. It
 * then checks their order: the comment, identified by its content, comes before the praise,
 * identified by its blog id.
 */
package com.obdario.dynamic.view;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.iliaohl.R;
import com.obdario.dynamic.entity.CommentsInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apiserver.Store;
import testsupport.TestServer;

/** The dynamics notices screen, fed by DynamicNoticeTask. */
@RunWith(RobolectricTestRunner.class)
public class DynamicNoticesTest {

    @Rule
    public final TestServer server = new TestServer();

    /** Another user's comment and praise on my post are listed as notices, the comment first. */
    @Test
    public void othersCommentAndPraiseOnMyPostAreListed() throws Exception {
        Store.User me = server.signIn("13900000811", "Ida");
        Store.User other = server.store.createUser("86", "13900000812", "secret8");
        // The nickname is set on the user record as well as on the comment record below.
        other.nickname = "Jon";
        String id = server.store.newId();
        server.store.blogs.put(id, Store.record("id", id, "userid", me.userid, "description", "Hills"));
        List<Map<String, Object>> comments = new ArrayList<>();
        comments.add(Store.record("id", server.store.newId(), "blog_id", id, "userid", other.userid,
                "nickname", "Jon", "content", "Nice view", "dateline", String.valueOf(Store.now())));
        server.store.comments.put(id, comments);
        // A praise is only the praiser's id added to this post's set in the praises map.
        Store.setOf(server.store.praises, id).add(other.userid);

        DynamicNoticeListActivity screen = Robolectric.buildActivity(DynamicNoticeListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_notice);
        // The notices load asynchronously, and the wait for exactly two entries ensures the
        // asserts below read the filled list.
        DynamicSquareTest.until(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Nice view", ((CommentsInfo) list.getAdapter().getItem(0)).content);
        assertEquals(id, ((CommentsInfo) list.getAdapter().getItem(1)).blog_id);
    }
}
