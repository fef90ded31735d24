/*
 * Runs each love-story task against the test server and checks what it hands back. Every test
 * seeds the server store and starts a task whose callback, built by into, stores the result in an
 * AtomicReference. It then waits on that reference with TestServer.await before asserting. Later
 * assertions may read the reference directly once it is set.
 */
package app.story.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdario.network.api.ApiRequestFactory;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.history.api.data.LoveHistoryCommentListResult;
import com.rensavio.obdario.history.api.data.LoveHistoryDetailResult;
import com.rensavio.obdario.history.api.data.LoveHistoryInitResult;
import com.rensavio.obdario.history.api.data.LoveHistoryResult;
import com.rensavio.obdario.history.api.data.StoryCommentDeleteResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.Store;
import testsupport.TestServer;

/**
 * The love-story tasks against the API server stand-in: the publish page's
 * settings, a story in the list and in detail, its comments, and deleting one of them.
 */
@RunWith(RobolectricTestRunner.class)
public class LoveStoryTasksTest {

    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;
    private Store.User partner;

    @Before
    public void setUp() throws Exception {
        // The partner is created directly in the store without signing in, so the signed-in user
        // is me.
        partner = server.store.createUser("86", "13900000002", "secret2");
        me = server.signIn("13900000001", "Ann");
    }

    /**
     * Only onSuccess is overridden, so a failing task never sets the reference.
     */
    private static <T> AsyncCallback<T> into(AtomicReference<T> ref) {
        return new AsyncCallback<T>() {
            @Override
            public void onSuccess(T result) {
                ref.set(result);
            }
        };
    }

    /** Publishes a story with the partner through the app's own request; answers its id. */
    private String publishStory(String text) throws Exception {
        // The partner's id goes in as the last argument, and the detail test later reads it back
        // as to_userid; the answer's blog_id is the new story's id.
        String body = ApiRequestFactory.publishDynamic("1", "2", "", "", text, "1",
                new ArrayList<>(), "", partner.userid).body;
        return new JSONObject(body).getString("blog_id");
    }

    @Test
    public void initLoadsThePublishPageSettings() throws Exception {
        AtomicReference<LoveHistoryInitResult> result = new AtomicReference<>();
        new LoveHistoryInitTask(into(result)).execute();
        // Nothing is seeded here, so the title and the photo minimum come from the server store's
        // default settings.
        LoveHistoryInitResult init = TestServer.await(result);
        assertEquals("Share your love story", init.data.getTitle());
        assertEquals("1", init.data.getPhoto_min());
    }

    @Test
    public void publishedStoryIsListedAndOpens() throws Exception {
        String id = publishStory("We met at the lake");
        publishStory("Second chapter");
        AtomicReference<LoveHistoryResult> page = new AtomicReference<>();
        // The search text "lake" matches only the first of the two stories, so page 1 of 20 holds
        // exactly one.
        new LoveHistoryPageTask(me.userid, 1, 20, "lake", into(page)).execute();
        assertEquals(1, TestServer.await(page).data.size());
        assertEquals(id, page.get().data.get(0).getId());

        AtomicReference<LoveHistoryDetailResult> detail = new AtomicReference<>();
        new LoveHistoryDetailTask(id, into(detail)).execute();
        assertEquals("We met at the lake", TestServer.await(detail).data.getDescription());
        // The detail's recipient is the partner passed to publishStory.
        assertEquals(partner.userid, detail.get().data.getTo_userid());
    }

    @Test
    public void commentsAreListedAndTheirWriterDeletesOne() throws Exception {
        String id = publishStory("We met at the lake");
        server.store.comments.computeIfAbsent(id, k -> new ArrayList<>()).add(Store.record("id", "c1",
                "userid", me.userid, "nickname", "Ann", "content", "So sweet", "dateline", "1"));
        AtomicReference<LoveHistoryCommentListResult> comments = new AtomicReference<>();
        new LoveHistoryCommentsTask(id, 1, 20, into(comments)).execute();
        assertEquals("So sweet", TestServer.await(comments).data.get(0).getContent());

        AtomicReference<StoryCommentDeleteResult> deleted = new AtomicReference<>();
        new StoryCommentDeleteTask("c1", into(deleted)).execute();
        // The delete answer echoes the comment id, and the store's list for the story is left
        // empty.
        assertEquals("c1", TestServer.await(deleted).getComment_id());
        assertTrue(server.store.comments.get(id).isEmpty());
    }
}
