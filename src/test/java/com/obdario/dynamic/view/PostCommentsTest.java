/*
 * Robolectric tests cover a post's comment screen against an in-process test server. Each test
 * seeds a post and its comments in the store, opens Dynamic_CommentsList with the post's id,
 * comment count, author id and a type, and waits for the screen's commentsList to fill. One test
 * sends a typed comment and checks both the store and the screen's list and count. The other
 * long-presses a comment as the post's author and removes it through the menu.
 */
package com.obdario.dynamic.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;

import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * A post's comment list: it shows the comments the server holds, a comment typed and
 * sent is stored on the server under the post, and the post's author can delete a comment.
 */
@RunWith(RobolectricTestRunner.class)
public class PostCommentsTest {

    /**
     * Server rule owning the store the comments are seeded into and read from.
     */
    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        // The web domain the login answer gives: the blog host's pages are on it.
        ConfigManager.getInstance().putString("website_url", HttpClient.getDomain());
        // Signs in after setting website_url.
        me = server.signIn("13900000031", "Dora");
    }

    /** The comments of a post are listed, and a new comment is sent to the server and shows at the top. */
    @Test
    public void listsCommentsAndSendsANewOne() throws Exception {
        Store.User author = server.store.createUser("86", "13900000032", "secret3");
        String id = server.store.newId();
        // The post is by another user, so the sent comment is by a user other than the author.
        server.store.blogs.put(id, Store.record("id", id, "userid", author.userid, "description", "Kites"));
        List<Map<String, Object>> comments = new ArrayList<>();
        comments.add(Store.record("id", server.store.newId(), "blog_id", id, "userid", author.userid,
                "nickname", "Eli", "content", "First!", "dateline", "1700000000"));
        server.store.comments.put(id, comments);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dynamic_CommentsList.class)
                .putExtra("dy_id", id).putExtra("dy_comments", "1").putExtra("dy_uid", author.userid).putExtra("type", 0);
        Dynamic_CommentsList screen = Robolectric.buildActivity(Dynamic_CommentsList.class, intent).setup().get();
        // Comments load asynchronously; the wait ends once the seeded comment is held.
        DynamicSquareTest.until(() -> screen.commentsList.size() == 1);
        assertEquals("First!", screen.commentsList.get(0).content);

        ((EditText) screen.findViewById(R.id.et_input_text)).setText("Lovely kites");
        screen.findViewById(R.id.sendbutton).performClick();
        // The store appends the new comment after the seeded one, at index 1.
        DynamicSquareTest.until(() -> server.store.comments.get(id).size() == 2);
        assertEquals(2, server.store.comments.get(id).size());
        assertEquals(me.userid, server.store.comments.get(id).get(1).get("userid"));
        assertEquals("Lovely kites", server.store.comments.get(id).get(1).get("content"));
        DynamicSquareTest.until(() -> screen.commentsList.size() == 2);
        // On screen the new comment is at index 0, the top, while the store keeps it last.
        assertEquals("Lovely kites", screen.commentsList.get(0).content);
        // The screen's count, held as a string, goes from "1" to "2".
        assertEquals("2", screen.commentCount);
    }

    /** A long press on my post's comment, then delete, deletes it on the server and in the list. */
    @Test
    public void longPressDeleteRemovesTheComment() throws Exception {
        Store.User other = server.store.createUser("86", "13900000033", "secret3");
        String id = server.store.newId();
        // Here the post is mine, so a long press on another's comment offers delete.
        server.store.blogs.put(id, Store.record("id", id, "userid", me.userid, "description", "Kites"));
        List<Map<String, Object>> comments = new ArrayList<>();
        comments.add(Store.record("id", server.store.newId(), "blog_id", id, "userid", other.userid,
                "nickname", "Eli", "content", "Spam!", "dateline", "1700000000"));
        server.store.comments.put(id, comments);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dynamic_CommentsList.class)
                .putExtra("dy_id", id).putExtra("dy_comments", "1").putExtra("dy_uid", me.userid).putExtra("type", 0);
        Dynamic_CommentsList screen = Robolectric.buildActivity(Dynamic_CommentsList.class, intent).setup().get();
        DynamicSquareTest.until(() -> screen.commentsList.size() == 1);

        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lv_comments_list)).getRefreshableView();
        // The long press goes to the first data row, the one after the headers.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        RecyclerView items = ScreenProbe.findList(menu.getWindow().getDecorView());
        // Measure and layout give the menu's RecyclerView its rows; without them getChildAt would
        // be null.
        items.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        items.layout(0, 0, 480, 800);
        // The third menu row is the one this test uses to delete.
        items.getChildAt(2).performClick();
        DynamicSquareTest.until(() -> screen.commentsList.isEmpty());
        assertEquals(0, screen.commentsList.size());
        // The seeded comment list in the store is emptied by the delete.
        assertEquals(0, server.store.comments.get(id).size());
    }
}
