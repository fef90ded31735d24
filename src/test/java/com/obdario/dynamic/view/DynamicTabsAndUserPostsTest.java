/*
 * Robolectric tests drive two post screens against an in-process test server whose store the tests
 * seed and inspect. Each test builds a screen with Robolectric and acts on it through views,
 * dialogs or activity results. It then checks the widgets, the broadcasts and preferences the
 * screen wrote, or the store's follows, blogs and reports. The signed-in user comes from the
 * server rule in setUp, and the static user fields are cleared before and after each test. The
 * helper at the end seeds one post on a single tab, waits for its row and opens the row's more
 * menu; two tests then answer that menu.
 */
package com.obdario.dynamic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.iliaohl.R;
import com.obdario.account.biz.LoginBiz;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.android.sdk.util.AppHelper;
import com.weihua.tools.SharePreferenceHelp;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import apiserver.Store;
import testsupport.PicturePicker;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The category-tabbed dynamics screen and one user's dynamics.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicTabsAndUserPostsTest {

    /**
     * The rule owns the test server and its store; every test reads and seeds state through
     * server.store.
     */
    @Rule
    public final TestServer server = new TestServer();
    /**
     * Signed-in user whose userid the follow, publish and delete checks compare against.
     */
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        // Clearing the static user fields first means signIn fills them anew, so no earlier user
        // is left in them.
        ApplicationBase.userInfo = null;
        ApplicationBase.userLoginInfo = null;
        me = server.signIn("13900000091", "Kai");
        // Gives the signed-in user's info a gender value before any screen is built from it.
        ApplicationBase.getUserInfo().setGender("1");
    }

    @After
    public void tearDown() {
        ApplicationBase.userInfo = null;
        ApplicationBase.userLoginInfo = null;
    }

    /**
     * The tabs come from the stored categories, and the gender chosen on the filter
     * screen is kept and broadcast.
     */
    @Test
    public void tabsFromStoredCategoriesAndGenderFilterIsKept() {
        // Two stored categories give two tabs; the pager's page titles come from the title fields,
        // so page 1 reads "New".
        AppHelper.putString("dynamiclist_type", "[{\"name\":\"hot\",\"title\":\"Hot\"},{\"name\":\"new\",\"title\":\"New\"}]");
        // setup() runs the activity through create, start and resume, so the pager and adapter
        // exist when the assertions run.
        ActivityController<DynamicActivityNew> controller = Robolectric.buildActivity(DynamicActivityNew.class).setup();
        DynamicActivityNew screen = controller.get();
        ViewPager pager = screen.findViewById(R.id.pager_dynamic_list);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("New", pager.getAdapter().getPageTitle(1).toString());
        assertEquals(View.GONE, screen.findViewById(R.id.refreshLayout).getVisibility());

        // the filter screen answers request 1
        screen.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("sex", 2));
        // The chosen value is kept as an int under selectSex; the default -1 makes a missing write
        // fail the check.
        assertEquals(2, SharePreferenceHelp.getInstance(ApplicationBase.instance).getIntValue("selectSex", -1));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the most recent broadcast is checked, so the gender broadcast has to be the last
        // one sent after the result.
        Intent last = sent.get(sent.size() - 1);
        assertEquals(BroadcastActions.ACTION_FILTER_GENDER, last.getAction());
        // The int 2 from the result reaches the broadcast as the string "2".
        assertEquals("2", last.getStringExtra("gender"));
    }

    /** Another user's dynamics screen; more, then follow, follows them on the server. */
    @Test
    public void moreMenuFollowsTheUser() throws Exception {
        // A second user to be followed; isfollowed "0" in the intent marks them as not yet
        // followed.
        Store.User other = server.store.createUser("86", "13900000092", "secret9");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicListActivity.class)
                .putExtra("userid", other.userid).putExtra("userName", "Lee").putExtra("isfollowed", "0")
                .putExtra("indexFrom", 1);
        DynamicListActivity screen = Robolectric.buildActivity(DynamicListActivity.class, intent).setup().get();
        ViewPager pager = screen.findViewById(R.id.dynamic_viewpager);
        // The page title joins the passed userName with the suffix 的动态.
        assertEquals("Lee的动态", pager.getAdapter().getPageTitle(0).toString());

        ((CommonTitleView) screen.findViewById(R.id.commonTitleView)).getIv_right().performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        RecyclerView items = ScreenProbe.findList(menu.getWindow().getDecorView());
        // A RecyclerView creates no child rows until it is measured and laid out, so without these
        // two calls getChildAt(0) would be null.
        items.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        items.layout(0, 0, 480, 800);
        // The first menu row is the entry the test uses to follow.
        items.getChildAt(0).performClick();
        // Follow is answered asynchronously; the condition polled is the same one the next line
        // asserts.
        DynamicSquareTest.until(() -> server.store.isFollowing(me.userid, other.userid));
        assertTrue(server.store.isFollowing(me.userid, other.userid));
    }

    /**
     * With the start's config, my own post list shows the title bar's
     * publish icon and its close button at the right; publish opens the picker, a post of the picked
     * picture is published and listed when my post list opens again; close closes the list.
     */
    @Test
    public void ownPostListPublishesAndCloses() throws Exception {
        // Loads the start's server config before the screen is built, so the title bar places
        // publish on iv_right.
        LoginBiz.fetchServerConfig(); // the start's config (AppStartPager): no blog_publish_position, so publish is iv_right
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicListActivity.class)
                .putExtra("userid", me.userid).putExtra("userName", "Kai").putExtra("indexFrom", 2);
        DynamicListActivity screen = Robolectric.buildActivity(DynamicListActivity.class, intent).setup().get();
        // ScreenProbe.layout lays the screen out so that widths and window positions are real for
        // the checks below.
        View root = ScreenProbe.layout(screen);
        View publish = root.findViewById(R.id.iv_right);
        View close = root.findViewById(R.id.iv_right_sub);
        for (View icon : new View[]{publish, close}) {
            int[] at = new int[2];
            icon.getLocationInWindow(at);
            // Each icon must be visible, have a width above zero and have its left edge past x
            // 360, i.e. sit toward the right of the title bar.
            assertTrue(icon.isShown() && icon.getWidth() > 0 && at[0] > 360);
        }
        ScreenProbe.touch(screen, publish);
        // The picked photo is 300 by 200; pick returns 188 here, and the same size is checked
        // later on the stored post.
        assertEquals(188, PicturePicker.pick(screen, PicturePicker.photo("lake.jpg", 300, 200)));
        // The editor is built from the intent the list screen started after the pick.
        Dynamic_PublicActivity editor = Robolectric.buildActivity(Dynamic_PublicActivity.class, ScreenProbe.nextScreen(screen)).setup().get();
        ((EditText) editor.findViewById(R.id.et_public_content)).setText("By the lake");
        ScreenProbe.touch(editor, editor.findViewById(R.id.tv_public_release));
        // Publishing is asynchronous; waitFor returns whether the store received a blog in time.
        assertTrue(ScreenProbe.waitFor(() -> !server.store.blogs.isEmpty()));
        Map<?, ?> size = (Map<?, ?>) server.store.blogs.values().iterator().next().get("picture_size");
        // The stored picture_size map must carry the picked photo's 300 and 200, joined here as
        // "300x200".
        assertEquals("300x200", size.get("width") + "x" + size.get("height"));
        // A second list built from the same intent loads from the server again, so the new post
        // text must appear in it.
        DynamicListActivity again = Robolectric.buildActivity(DynamicListActivity.class, intent).setup().get();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(again, "By the lake")));
        // Close is touched on the first screen, which must then be finishing.
        ScreenProbe.touch(screen, close);
        assertTrue(screen.isFinishing());
    }

    /** On the blog tab's list, more on my own post, then 确定, deletes it on the server. */
    @Test
    public void moreOnMyPostDeletesItOnTheServer() throws Exception {
        String id = server.store.newId();
        // The post is authored by me, so its more menu offers delete behind the 确定 confirmation.
        moreOnTheOnlyPost(id, me.userid);
        // 确定 confirms the delete dialog the more button opened.
        ScreenProbe.clickInDialog("确定");
        // Succeeds only once the post's id is gone from the store's blogs.
        assertTrue(ScreenProbe.waitFor(() -> !server.store.blogs.containsKey(id)));
    }

    /** More on another's post on the blog tab, then 举报 and a reason: the server stores the post. */
    @Test
    public void reportOfAPostNamesThePost() throws Exception {
        Store.User other = server.store.createUser("86", "13900000093", "secret9");
        String id = server.store.newId();
        // The post belongs to another user, so its more menu offers 举报 rather than delete.
        DynamicActivityNew screen = moreOnTheOnlyPost(id, other.userid);
        ScreenProbe.clickInDialog("举报");
        // 垃圾广告 is the reason picked from the second dialog; the report screen is then started.
        ScreenProbe.clickInDialog("垃圾广告");
        com.obdario.view.activity.ReportPhotosDescAcivity report = Robolectric.buildActivity(
                com.obdario.view.activity.ReportPhotosDescAcivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ((android.widget.EditText) report.findViewById(R.id.et_report_content)).setText("Selling pills");
        report.findViewById(R.id.rightButton).performClick();
        assertTrue(ScreenProbe.waitFor(() -> !server.store.reports.isEmpty()));
        // The stored report must name the post's id under blogid and the scene blog.
        assertEquals(id, server.store.reports.get(0).get("blogid"));
        assertEquals("blog", server.store.reports.get(0).get("scene"));
    }

    /** The blog tab's list with one post (id, by userid), and a touch on the post's more button. */
    private DynamicActivityNew moreOnTheOnlyPost(String id, String userid) throws Exception {
        // A single stored category gives one tab, so the only list is the one holding the seeded
        // post.
        AppHelper.putString("dynamiclist_type", "[{\"name\":\"new\",\"title\":\"New\"}]");
        // Seeds the store directly, before the screen exists, so the first load returns exactly
        // this post.
        server.store.blogs.put(id, Store.record("id", id, "userid", userid, "description", "A walk"));
        DynamicActivityNew screen = Robolectric.buildActivity(DynamicActivityNew.class).setup().get();
        // Rows appear only after the asynchronous load, so the touch below waits for at least one
        // child.
        ScreenProbe.waitFor(() -> {
            RecyclerView rows = screen.findViewById(R.id.rv_dynamic_list);
            return rows != null && rows.getChildCount() > 0;
        });
        // The screen is laid out again before row 0 is read, and the touch goes to that row's
        // imageMore button.
        ScreenProbe.touch(screen, ((RecyclerView) ScreenProbe.layout(screen).findViewById(R.id.rv_dynamic_list)).getChildAt(0).findViewById(R.id.imageMore));
        return screen;
    }
}
