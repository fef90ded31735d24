/*
 * Robolectric tests cover the signed-in user's own post screens against an in-process test server.
 * Posts, comments and praises are seeded straight into the server store, a screen is built, and
 * the test waits until its list shows the expected number of data rows. Then deletion, header
 * rows, author taps, a red dot and the publish and upload broadcasts are exercised. The results
 * are checked on the store, the list, the started intents or shared preferences. Two helpers carry
 * the counting and the dialog answer: rows excludes header and footer views, and pressOk clicks
 * the latest CommonDialog's private OK button.
 */
package com.obdario.dynamic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogEntity;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;

import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import apiserver.Store;
import testsupport.TestServer;

/**
 * The screens of my own posts: they list the signed-in user's posts from the
 * server, and deleting one after the confirmation removes it on the server and from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPostsScreensTest {

    /**
     * The rule supplies the server and its store for seeding posts and checking deletions.
     */
    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        // Static user fields are cleared so that signIn below sets this test's user afresh.
        ApplicationBase.userInfo = null;
        ApplicationBase.userLoginInfo = null;
        // The web domain the login answer gives: the blog host's pages are on it.
        ConfigManager.getInstance().putString("website_url", HttpClient.getDomain());
        // Sign-in comes after the website_url is set.
        me = server.signIn("13900000051", "Gus");
    }

    @After
    public void tearDown() {
        ApplicationBase.userInfo = null;
        ApplicationBase.userLoginInfo = null;
    }

    /**
     * Puts a post record for userid straight into the store under a fresh id and returns that id,
     * so tests can find or check it later.
     */
    private String post(String userid, String text) {
        String id = server.store.newId();
        server.store.blogs.put(id, Store.record("id", id, "userid", userid, "description", text));
        return id;
    }

    /**
     * Counts data rows only: an adapter of 4 items with 1 header and 1 footer gives 2.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Needs a CommonDialog to be the newest dialog, else the cast fails; the OK button is a
     * private field, read by reflection and clicked.
     */
    private static void pressOk() throws Exception {
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        Field ok = CommonDialog.class.getDeclaredField("okButton");
        ok.setAccessible(true);
        ((TextView) ok.get(dialog)).performClick();
    }

    /** My related-posts screen lists my posts; delete then OK removes one. */
    @Test
    public void relatedPostsListMinesAndDeleteRemovesOne() throws Exception {
        String keep = post(me.userid, "Morning run");
        String gone = post(me.userid, "Old photo");
        // A post by another user that the list must leave out, so the count stays at the two posts
        // of mine.
        post(server.store.createUser("86", "13900000052", "secret5").userid, "Not mine");
        MyRelativeBlogActivity screen = Robolectric.buildActivity(MyRelativeBlogActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.plv_blog_list)).getRefreshableView();
        DynamicSquareTest.until(() -> rows(list) == 2);
        assertEquals(2, rows(list));

        // Finds the shown BlogEntity whose id is the one to delete; target stays null if no such
        // row is listed.
        BlogEntity target = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof BlogEntity && gone.equals(((BlogEntity) item).getId())) {
                target = (BlogEntity) item;
            }
        }
        // Calls the screen's action listener directly with action 104 and the found post, which
        // has to bring up the confirmation dialog that pressOk answers.
        screen.blogActionListener.onAction(104, target, 0, null);
        pressOk();
        DynamicSquareTest.until(() -> rows(list) == 1);
        // After OK the post is gone from the store and the list drops to one row.
        assertFalse(server.store.blogs.containsKey(gone));
        assertEquals(1, rows(list));
    }

    /** My posts page, opened on my user id, lists my posts from the server. */
    @Test
    public void myPostsPageListsMyPosts() throws Exception {
        post(me.userid, "Bike trip");
        post(server.store.createUser("86", "13900000053", "secret5").userid, "Not mine");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBlogActivity.class)
                .putExtra("userid", me.userid).putExtra("userName", "Gus");
        MyBlogActivity screen = Robolectric.buildActivity(MyBlogActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.plv_blog_list);
        DynamicSquareTest.until(() -> rows(list) == 1);
        assertEquals(1, rows(list));
        // The first data row sits at the index just past the headers.
        assertEquals("Bike trip", ((BlogEntity) list.getAdapter().getItem(list.getHeaderViewsCount())).getDescription());
    }

    /** The header's comments row lists others' comments on my posts; the likes row my praisers. */
    @Test
    public void headerRowsListCommentsAndLikesOnMyPosts() throws Exception {
        Store.User fan = server.store.createUser("86", "13900000054", "secret5");
        fan.nickname = "Vic";
        String id = post(me.userid, "Sunrise");
        java.util.List<java.util.Map<String, Object>> comments = new java.util.ArrayList<>();
        comments.add(Store.record("id", server.store.newId(), "blog_id", id, "userid", fan.userid,
                "nickname", "Vic", "content", "Wow", "dateline", "1700000000"));
        server.store.comments.put(id, comments);
        // The same user praises the post, so the likes screen has one entry.
        Store.setOf(server.store.praises, id).add(fan.userid);
        MyRelativeBlogActivity screen = Robolectric.buildActivity(MyRelativeBlogActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.plv_blog_list)).getRefreshableView();
        DynamicSquareTest.until(() -> rows(list) == 1);

        // Position 0 is the list's header view, which holds the comments and likes rows.
        android.view.View header = list.getAdapter().getView(0, null, list);
        header.findViewById(R.id.rl_more_comment).performClick();
        // getNextStartedActivity hands back the intent the click started, which the comments
        // screen is then built from.
        Intent commentsIntent = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        Dynamic_CommentsList commentsScreen = Robolectric.buildActivity(Dynamic_CommentsList.class, commentsIntent).setup().get();
        DynamicSquareTest.until(() -> commentsScreen.commentsList.size() == 1);
        assertEquals("Wow", commentsScreen.commentsList.get(0).content);

        header.findViewById(R.id.more_praise).performClick();
        Intent likesIntent = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        // The likes open in the same comments screen class, and its single entry is the praiser's
        // userid.
        Dynamic_CommentsList likesScreen = Robolectric.buildActivity(Dynamic_CommentsList.class, likesIntent).setup().get();
        DynamicSquareTest.until(() -> likesScreen.commentsList.size() == 1);
        assertEquals(fan.userid, likesScreen.commentsList.get(0).userid);
    }

    /**
     * Builds my posts page for my user id and name, as three tests below need.
     */
    private MyBlogActivity openMyPosts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBlogActivity.class)
                .putExtra("userid", me.userid).putExtra("userName", "Gus");
        return Robolectric.buildActivity(MyBlogActivity.class, intent).setup().get();
    }

    /** A tap on a post's author opens that author's detail screen. */
    @Test
    public void tappingTheAuthorOpensTheirDetails() throws Exception {
        post(me.userid, "Hill top");
        MyBlogActivity screen = openMyPosts();
        ListView list = screen.findViewById(R.id.plv_blog_list);
        DynamicSquareTest.until(() -> rows(list) == 1);
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The avatar in the row is the author tap.
        row.findViewById(R.id.iv_blog_avatar).performClick();
        Intent details = testsupport.ScreenProbe.nextScreen(screen);
        // The started screen must be the user detail class, opened on the post author's userid.
        assertEquals(com.obdario.nearby.view.UserInfoDetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(me.userid, details.getStringExtra("userid"));
    }

    /** Opening my likes from my posts page's header clears the likes' red dot. */
    @Test
    public void openingMyLikesClearsTheirRedDot() throws Exception {
        // A stored new-praise count of "3" for this user makes the likes red dot show when the
        // header is drawn.
        AppHelper.saveStringPref("myuserinfo_priasesnew" + me.userid, "3");
        MyBlogActivity screen = openMyPosts();
        ListView list = screen.findViewById(R.id.plv_blog_list);
        // The page's counts from the server are in once it has kept them.
        DynamicSquareTest.until(() -> AppHelper.getStringPref("myuserinfo_priasescount" + me.userid, null) != null);
        android.view.View header = list.getAdapter().getView(0, null, list);
        // Header position 0 with the red dot shown before the likes row is clicked.
        assertEquals(android.view.View.VISIBLE, header.findViewById(R.id.tv_praise_red).getVisibility());
        header.findViewById(R.id.more_praise).performClick();
        // Runs the tasks posted to the main looper, so the dot's change has happened before it is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(android.view.View.GONE, header.findViewById(R.id.tv_praise_red).getVisibility());
    }

    /** A new post published while my posts page shows its list still lists each post once. */
    @Test
    public void publishedBroadcastListsEachPostOnce() throws Exception {
        post(me.userid, "Lake walk");
        MyBlogActivity screen = openMyPosts();
        ListView list = screen.findViewById(R.id.plv_blog_list);
        DynamicSquareTest.until(() -> rows(list) == 1);
        // Sends the published broadcast while the list already holds the server post.
        screen.sendBroadcast(new Intent(BroadcastActions.ACTION_PUBLIC_PUBLISHED));
        ShadowLooper.idleMainLooper();
        // The list still shows one row after the broadcast, so the post is not listed twice.
        assertEquals(1, rows(list));
    }

    /** An upload finishing while my posts page lists server posts keeps the page and notes the post for sharing. */
    @Test
    public void uploadFinishedWithServerPostsListed() throws Exception {
        post(me.userid, "Old town");
        MyBlogActivity screen = openMyPosts();
        ListView list = screen.findViewById(R.id.plv_blog_list);
        DynamicSquareTest.until(() -> rows(list) == 1);
        BlogEntity uploaded = new BlogEntity();
        uploaded.setId("901");
        // Upload-finished broadcast with task id "7" and a post whose id is "901".
        screen.sendBroadcast(new Intent(BroadcastActions.ACTION_BLOG_TASK_FINISHED)
                .putExtra("taskId", "7").putExtra("blogEntity", uploaded));
        ShadowLooper.idleMainLooper();
        // The post's id is saved under share_blogid; the default "" makes a missing save fail the
        // check.
        assertEquals("901", AppHelper.getStringPref("share_blogid", ""));
    }

    /** A post published while my related-posts list shows server posts keeps the screen and notes the post for sharing. */
    @Test
    public void publishSuccessWithServerPostsListed() throws Exception {
        post(me.userid, "Harbour");
        MyRelativeBlogActivity screen = Robolectric.buildActivity(MyRelativeBlogActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.plv_blog_list)).getRefreshableView();
        DynamicSquareTest.until(() -> rows(list) == 1);
        BlogEntity published = new BlogEntity();
        published.setId("900");
        // Publish-success broadcast carrying post "900" while the related list shows one server
        // post.
        screen.sendBroadcast(new Intent(BroadcastActions.ACTION_BLOG_PUBLISH_SUCCESS)
                .putExtra("taskId", "7").putExtra("blogEntity", published));
        ShadowLooper.idleMainLooper();
        assertEquals("900", AppHelper.getStringPref("share_blogid", ""));
        // The share id is kept and the list still holds its one row.
        assertEquals(1, rows(list));
    }
}
