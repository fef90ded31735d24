/*
 * Each test signs in a user, seeds posts by other users of a chosen gender into the server's
 * store, and opens the square activity. It then polls with until() for the activity's static hot
 * or new lists to reach an expected size. The static lists are reset before each test because they
 * are class fields, and a list left over from an earlier test would satisfy the waits at once.
 * Later steps drive the screen through clicks, item clicks and broadcasts, and check the started
 * intents, dialogs and list contents.
 */
package com.obdario.dynamic.view;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.iliaohl.R;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.common.dialog.ListMenuDialog;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.dynamic.cache.LocalBlogStore;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.network.api.HttpClient;
import com.obdario.view.activity.SetHelpActivity;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import apiserver.Store;
import testsupport.TestServer;

/**
 * The dynamic square: the hot tab lists the posts the server holds, the filter
 * "women only" lists only the women's posts, and a row's buttons open sharing and gifts for it.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicSquareTest {

    @Rule
    public final TestServer server = new TestServer();
    /**
     * The signed-in user; its id keys the locally stored post, and its isblank flag is set in the
     * publishing test.
     */
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900000021", "Cai");
        // The static lists are shared by every test in the process, so each test starts with fresh
        // empty lists for the screen to fill.
        DynamicListActivityNew.hotBlogs = new ArrayList<>();
        DynamicListActivityNew.newBlogs = new ArrayList<>();
    }

    /**
     * Each call needs a distinct mobile number for its author. The gender is stored as given, and
     * the tests treat "2" as a woman's post.
     */
    private void post(String mobile, String gender, String text) {
        Store.User author = server.store.createUser("86", mobile, "secret9");
        author.gender = gender;
        author.nickname = text + " author";
        String id = server.store.newId();
        server.store.blogs.put(id, Store.record("id", id, "userid", author.userid, "description", text));
    }

    /**
     * Shared polling helper, also used by other tests in this package. It runs queued main-thread
     * work every 10 ms until the condition holds or 10 seconds pass. It never throws on timeout,
     * so callers follow it with an assertion.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One last idle after the condition holds lets work posted in the same pass, such as
        // adapter updates, run before the asserts.
        ShadowLooper.idleMainLooper();
    }

    /** The square lists the server's posts on the hot tab; the women-only filter keeps hers. */
    @Test
    public void hotTabListsPostsAndFilterKeepsWomensPosts() throws Exception {
        post("13900000022", "1", "Harbour walk");
        post("13900000023", "2", "Tea garden");
        DynamicListActivityNew screen = Robolectric.buildActivity(DynamicListActivityNew.class).setup().get();
        until(() -> DynamicListActivityNew.hotBlogs.size() == 2);
        assertEquals(2, DynamicListActivityNew.hotBlogs.size());

        screen.findViewById(R.id.leftButton).performClick();
        // The left button shows a ListMenuDialog, and Robolectric's record of the latest dialog
        // gives the test access to it.
        ListMenuDialog filter = (ListMenuDialog) ShadowDialog.getLatestDialog();
        ListView items = filter.findViewById(R.id.control_dialogmenu_list);
        // Item 0 is the women-only choice. The hot list then reloads to the single post whose
        // author has gender "2", and the button's label is checked as well.
        items.performItemClick(null, 0, 0);
        until(() -> DynamicListActivityNew.hotBlogs.size() == 1);
        assertEquals("Tea garden", DynamicListActivityNew.hotBlogs.get(0).getDescription());
        assertEquals("搜索(女)", ((Button) screen.findViewById(R.id.leftButton)).getText().toString());
    }

    /** A reload of the new tab lists the user's post still stored on the phone before the server's. */
    @Test
    public void reloadListsStoredPostFirstOnTheNewTab() throws Exception {
        post("13900000026", "1", "Sunny pier");
        BlogEntity stored = new BlogEntity();
        // The stored post gets an id, a local id and the current time as its publish time.
        stored.setId("task-1");
        stored.setLocalid("local-1");
        stored.setPublictime(System.currentTimeMillis());
        stored.setDescription("Waiting to upload");
        // It is saved in the store instance for the signed-in user's id, which is the user the
        // screen runs as.
        LocalBlogStore.getInstance(me.userid).saveBlog(stored);
        DynamicListActivityNew screen = Robolectric.buildActivity(DynamicListActivityNew.class).setup().get();
        until(() -> DynamicListActivityNew.hotBlogs.size() == 1);
        // The reload broadcast fills the new list; the post stored on the phone must come first,
        // ahead of the server's post.
        screen.sendBroadcast(new Intent(BroadcastActions.ACTION_BLOG_RELOAD));
        until(() -> DynamicListActivityNew.newBlogs.size() == 2);
        assertEquals("Waiting to upload", DynamicListActivityNew.newBlogs.get(0).getDescription());
        assertEquals("Sunny pier", DynamicListActivityNew.newBlogs.get(1).getDescription());
    }

    /** Tapping the new tab again lists each post once. */
    @Test
    public void newTabTappedAgainListsEachPostOnce() throws Exception {
        post("13900000027", "2", "Lantern fair");
        DynamicListActivityNew screen = Robolectric.buildActivity(DynamicListActivityNew.class).setup().get();
        until(() -> DynamicListActivityNew.hotBlogs.size() == 1);
        // The first tap on the second title image switches to the new tab and loads its list of
        // one post.
        screen.findViewById(R.id.img_blog_title_two).performClick();
        until(() -> DynamicListActivityNew.newBlogs.size() == 1);
        screen.findViewById(R.id.img_blog_title_two).performClick();
        // When no duplicate appears, this wait runs its full 10 seconds, and the assert then shows
        // the list still holds one post.
        until(() -> DynamicListActivityNew.newBlogs.size() > 1);
        assertEquals(1, DynamicListActivityNew.newBlogs.size());
    }

    /** A row's share button opens the share panel with the post; gift opens the gift shop. */
    @Test
    public void rowShareAndGiftOpenTheirScreensForThePost() throws Exception {
        post("13900000024", "2", "Night market");
        DynamicListActivityNew screen = Robolectric.buildActivity(DynamicListActivityNew.class).setup().get();
        until(() -> DynamicListActivityNew.hotBlogs.size() == 1);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.plv_blog_list)).getRefreshableView();
        BlogEntity blog = DynamicListActivityNew.hotBlogs.get(0);
        // Asking for the view at the header count builds the first data row, because the list's
        // adapter counts the pull-to-refresh headers first.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);

        row.findViewById(R.id.tv_blog_share).performClick();
        // Robolectric records each startActivity call, and getNextStartedActivity returns them in
        // order, so the share intent is read before the gift intent.
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(BlogShareView.class.getName(), share.getComponent().getClassName());
        assertEquals("blog", share.getStringExtra("fromView"));
        assertEquals(blog.getId(), ((ShareEntity) share.getSerializableExtra("blogEntity")).getBlog_id());

        // The row's iv_blog_praise control is expected to open the gift shop with the author's id
        // and the post's id.
        row.findViewById(R.id.iv_blog_praise).performClick();
        Intent gift = shadowOf(screen).getNextStartedActivity();
        assertEquals(GiftShopActivity.class.getName(), gift.getComponent().getClassName());
        assertEquals(blog.getUserid(), gift.getStringExtra("userId"));
        assertEquals(blog.getId(), gift.getStringExtra("blogId"));
    }

    /** A user the server does not yet let publish is sent to the page that tells how. */
    @Test
    public void publishWithoutPermissionOpensTheHelpPage() throws Exception {
        // isblank 1 is the user setting under test here, and the help URL the screen should open
        // comes from the getDynamicString setting.
        me.isblank = 1;
        server.store.settings("getDynamicString").put("url", "http://localhost/help/publish");
        // The stored permission string is cleared so that the wait below can detect when the
        // screen has fetched it again.
        com.rensavio.android.sdk.util.AppHelper.saveStringPref("blogPerm", "");
        DynamicListActivityNew screen = Robolectric.buildActivity(DynamicListActivityNew.class).setup().get();
        until(() -> !com.rensavio.android.sdk.util.AppHelper.getStringPref("blogPerm", "").isEmpty());
        // With the permission fetched, a click on the right button must start the help screen
        // carrying the server's URL.
        screen.findViewById(R.id.rightButton).performClick();
        Intent help = shadowOf(screen).getNextStartedActivity();
        assertEquals(SetHelpActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("http://localhost/help/publish", help.getStringExtra("url"));
    }

    /** After commenting from a row, a detail-changed broadcast reloads that row from the server. */
    @Test
    public void detailChangeReloadsTheCommentedRow() throws Exception {
        // The website URL is set to the API domain, as in the image viewer test.
        ConfigManager.getInstance().putString("website_url", HttpClient.getDomain());
        post("13900000025", "1", "Old bridge");
        DynamicListActivityNew screen = Robolectric.buildActivity(DynamicListActivityNew.class).setup().get();
        until(() -> DynamicListActivityNew.hotBlogs.size() == 1);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.plv_blog_list)).getRefreshableView();
        // Tapping the first row's comment control makes that row the one the detail-changed
        // broadcast below should reload.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_blog_comment).performClick();
        String id = DynamicListActivityNew.hotBlogs.get(0).getId();
        List<Map<String, Object>> comments = new ArrayList<>();
        comments.add(Store.record("id", server.store.newId(), "blog_id", id, "userid", me.userid, "content", "Lovely"));
        // The comment is added on the server only after the tap, so the row's count can become "1"
        // only through the reload.
        server.store.comments.put(id, comments);

        screen.sendBroadcast(new Intent(BroadcastActions.ACTION_BLOG_DETAIL_CHANGED));
        // The comment count is compared as a string, because the entity holds it that way.
        until(() -> "1".equals(DynamicListActivityNew.hotBlogs.get(0).getComments()));
        assertEquals("1", DynamicListActivityNew.hotBlogs.get(0).getComments());
    }
}
