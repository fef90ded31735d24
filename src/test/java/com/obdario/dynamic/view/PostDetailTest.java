/*
 * One Robolectric test opens the post detail screen with only a blogid extra and checks that the
 * post is fetched from the in-process test server. The store is seeded with a post whose author
 * has a nickname and one praise. The test waits for the content text to show, then checks the
 * content, nickname and praise label. A helper reads a view's text and returns null when the view
 * is missing.
 */
package com.obdario.dynamic.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.Store;
import testsupport.TestServer;

/**
 * A post's detail screen opened with only the post id, as the comment list and deep links open
 * it: the post is fetched from the server and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        // Sets website_url before signing in.
        ConfigManager.getInstance().putString("website_url", HttpClient.getDomain());
        server.signIn("13900000121", "Ola");
    }

    /** The detail opened by post id shows the post's text, author and praises. */
    @Test
    public void detailByIdShowsThePost() throws Exception {
        Store.User author = server.store.createUser("86", "13900000122", "secret12");
        // The nickname set on the author is expected in the detail's nickname field.
        author.nickname = "Pia";
        String id = server.store.newId();
        server.store.blogs.put(id, Store.record("id", id, "userid", author.userid, "description", "Fog over the bay"));
        // A single praise is expected to show as the label 赞 1.
        Store.setOf(server.store.praises, id).add(author.userid);
        // Only the post id is passed; every other shown value has to come from the server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dynamic_Details_Activity.class).putExtra("blogid", id);
        Dynamic_Details_Activity screen = Robolectric.buildActivity(Dynamic_Details_Activity.class, intent).setup().get();
        // The detail loads asynchronously; the wait ends when the content text matches.
        DynamicSquareTest.until(() -> "Fog over the bay".equals(text(screen, R.id.tv_details_content)));
        assertEquals("Fog over the bay", text(screen, R.id.tv_details_content));
        assertEquals("Pia", text(screen, R.id.tv_details_nickname));
        assertEquals("赞 1", text(screen, R.id.tv_details_praise));
    }

    /**
     * Returns null for an absent view, so the wait's equals check is just false rather than a
     * failure.
     */
    private static String text(Dynamic_Details_Activity screen, int id) {
        TextView view = screen.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
