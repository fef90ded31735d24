package com.obdario.nearby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.relation.blacklist.BlackListManager;
import com.obdario.account.biz.LoginBiz;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.entity.AfterBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.car.CarBarnActivity;
import com.obdario.dynamic.view.Dynamic_PublicActivity;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.me.view.activity.EduVerifyActivity;
import com.obdario.me.view.activity.HeartListActivity;
import com.obdario.more.view.setInternalActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import apiserver.Store;
import testsupport.PicturePicker;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * A user's profile page opened as its callers open it, with the user's id.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileScreenTest {

    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;
    private Store.User cara;

    @Before
    public void setUp() throws Exception {
        cara = server.store.createUser("86", "13900000002", "secret2");
        cara.nickname = "Cara";
        cara.gender = "2";
        cara.isblank = 0;
        cara.profile.put("signtext", "Lakes and hills");
        cara.profile.put("ext_tags", Arrays.asList("Calm"));
        me = server.signIn("13900000001", "Ann");
        // the start-up config as the app fetches it (the shipped one shows the guard-angel row and its space)
        LoginBiz.fetchServerConfig();
    }

    @After
    public void tearDown() {
        ApplicationBase.setAfterBean(null);
    }

    /** The profile screen of the page style the server's config names. */
    private UserInfoDetailActivity open(String style, String userid) {
        ApplicationBase.setAfterBean(new Gson().fromJson("{\"userinfo_page_style\":\"" + style + "\"}", AfterBean.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoDetailActivity.class)
                .putExtra("userid", userid).putExtra("comefrom", "nearby").putExtra("indexFrom", 1);
        return Robolectric.buildActivity(UserInfoDetailActivity.class, intent).setup().get();
    }

    /** Whether a section row of the profile shows the text, the section list gone through row by row. */
    private static boolean sectionShows(UserInfoDetailActivity activity, int list, String text) {
        RecyclerView sections = ScreenProbe.layout(activity).findViewById(list);
        for (int i = 0; sections != null && sections.getAdapter() != null && i < sections.getAdapter().getItemCount(); i++) {
            sections.scrollToPosition(i);
            if (ScreenProbe.findText(ScreenProbe.layout(activity), text) != null) {
                return true;
            }
        }
        return false;
    }

    /** Touches the shown word of a section row (the rows gone through until it shows) and returns the screen it opens. */
    private static Intent touchRow(UserInfoDetailActivity activity, String word) throws Exception {
        assertTrue(word, ScreenProbe.waitFor(() -> sectionShows(activity, R.id.userinfo_recyclerView, word)));
        View shown = ScreenProbe.findText(ScreenProbe.layout(activity), word);
        assertTrue(word, shown.getHeight() > 0);
        ScreenProbe.touch(activity, shown);
        return ScreenProbe.nextScreen(activity);
    }

    /** Page style 1 shows the user's name; a swipe up scrolls the header away with the app bar, so the post, sign text and tags come whole into the window between the title and the bottom bar. */
    @Test
    @Config(qualifiers = "w360dp-h1200dp-xhdpi") // a phone's window as large as the laid-out screen (720x2400 px)
    public void styleOneShowsTheUser() throws Exception {
        cara.avatar = "https://pics/cara.jpg"; // her album (the avatar) in the header, so it stands tall (1583 px)
        String post = server.store.newId();
        server.store.blogs.put(post, Store.record("id", post, "userid", cara.userid, "description", "Kites at dusk"));
        UserInfoDetailActivity activity = open("1", cara.userid);
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(activity, "Cara") && ScreenProbe.shows(activity, "Calm")));
        swipeUp(activity, activity.findViewById(R.id.userinfo_recyclerView));
        assertTrue(ScreenProbe.waitFor(() -> onScreen(activity, "最新动态") && onScreen(activity, "Lakes and hills") && onScreen(activity, "Calm")));
        Rect title = new Rect();
        Rect list = new Rect();
        Rect bar = new Rect();
        View bottomBar = activity.findViewById(R.id.userinfoBottomView);
        assertTrue(activity.findViewById(R.id.userinfoTitleView).getGlobalVisibleRect(title) && activity.findViewById(R.id.cl).getGlobalVisibleRect(list)
                && bottomBar.getGlobalVisibleRect(bar) && bar.height() == bottomBar.getHeight());
        assertTrue(title.bottom <= list.top && list.bottom <= bar.top); // the title above the list, the bottom bar whole below it
    }

    /** Page style 2 shows the user's name, sign text and tags from the server. */
    @Test
    public void styleTwoShowsTheUser() throws Exception {
        UserInfoDetailActivity activity = open("2", cara.userid);
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(activity, "Cara")));
        // each section row as tall as its content, so the later ones show too
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(activity, "Lakes and hills") && ScreenProbe.shows(activity, "Calm")));
    }

    /** The car the user shows from the garage shows on profile style 2; a tap opens the garage. */
    @Test
    public void styleTwoShowsTheUsersCar() throws Exception {
        server.store.cars.put(cara.userid, new ArrayList<>(Arrays.asList(Store.record("id", "car1", "carname", "Roadster",
                "gifttype", "car", "pic", "", "price", "500", "isshow", "1"))));
        UserInfoDetailActivity activity = open("2", cara.userid);
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(activity, "Cara")));
        // the page opens on the blog tab; the car shows on the info tab
        activity.styleTwoFragment.tabLayout.getTabAt(0).select();
        View car = activity.findViewById(R.id.iv_car_show);
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.layout(activity) != null && car.isShown() && car.getHeight() > 0));
        car.performClick();
        assertEquals(CarBarnActivity.class.getName(), ScreenProbe.nextScreen(activity).getComponent().getClassName());
    }

    /** Profile style 2 shows its 资料/动态 tabs; a swipe up scrolls the header away, so each page's rows come into the window, the tags sharing a line; the bottom bar stands at the bottom. */
    @Test
    @Config(qualifiers = "w360dp-h1200dp-xhdpi") // a phone's window as large as the laid-out screen (720x2400 px), so the pager scrolls a whole page
    public void styleTwoTabsShowTheirPages() throws Exception {
        cara.avatar = "https://pics/cara.jpg"; // her album (the avatar) shows above the avatar area
        cara.profile.put("ext_tags", Arrays.asList("Calm", "Kind", "Witty"));
        String post = server.store.newId();
        server.store.blogs.put(post, Store.record("id", post, "userid", cara.userid, "description", "Kites at dusk"));
        UserInfoDetailActivity activity = open("2", cara.userid);
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(activity, "Cara") && ScreenProbe.shows(activity, "Kites at dusk")));
        View tabs = activity.findViewById(R.id.tabLayout);
        assertTrue(tabs.getHeight() > 0);
        // the page opens on 动态; its post lies below the header until the finger swipes up on the page
        swipeUp(activity, activity.findViewById(R.id.viewPager));
        assertTrue(ScreenProbe.waitFor(() -> onScreen(activity, "Kites at dusk")));
        ScreenProbe.touch(activity, ScreenProbe.find(tabs, "资料"));
        assertTrue(ScreenProbe.waitFor(() -> onScreen(activity, "Lakes and hills") && onScreen(activity, "Calm")
                && onScreen(activity, "Kind") && onScreen(activity, "Witty")));
        View root = ScreenProbe.layout(activity);
        assertEquals(((View) ScreenProbe.find(root, "Calm").getParent()).getTop(), ((View) ScreenProbe.find(root, "Witty").getParent()).getTop());
        ScreenProbe.touch(activity, ScreenProbe.findText(tabs, "动态")); // 动态 and the count of posts
        assertTrue(ScreenProbe.waitFor(() -> onScreen(activity, "Kites at dusk")));
        View bottomBar = activity.findViewById(R.id.userinfoBottomView);
        Rect bar = new Rect();
        Rect screen = new Rect();
        assertTrue(bottomBar.getGlobalVisibleRect(bar) && bar.height() == bottomBar.getHeight());
        assertTrue(ScreenProbe.layout(activity).findViewById(android.R.id.content).getGlobalVisibleRect(screen));
        assertEquals(screen.bottom, bar.bottom); // whole, under the pages, at the window's bottom
    }

    /** A finger's drag up from the bottom of the view's shown part to the window's top, given to the laid-out screen's content. */
    private static void swipeUp(UserInfoDetailActivity activity, View view) {
        View content = ScreenProbe.layout(activity).findViewById(android.R.id.content);
        Rect shown = new Rect();
        assertTrue(view.getGlobalVisibleRect(shown));
        int[] origin = new int[2];
        content.getLocationInWindow(origin);
        float x = shown.centerX() - origin[0];
        float y = shown.bottom - 5 - origin[1];
        long now = SystemClock.uptimeMillis();
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            content.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, x, y - i * (y - 100) / 20, 0));
        }
        content.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, x, 100, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Whether the list row showing the text shows whole within the laid-out and drawn window (not on a page scrolled aside, nor below the window). */
    private static boolean onScreen(UserInfoDetailActivity activity, String text) {
        View root = ScreenProbe.layout(activity);
        root.draw(new Canvas(Bitmap.createBitmap(720, 2400, Bitmap.Config.ARGB_8888))); // a frame, which moves the pager's scroll on
        View row = ScreenProbe.findText(root, text);
        while (row != null && row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        Rect seen = new Rect();
        return row != null && row.getParent() instanceof RecyclerView && row.getHeight() > 0
                && row.getGlobalVisibleRect(seen) && seen.height() == row.getHeight();
    }

    /** Page style 3 shows the user's name from the server in its title bar, the sign text, and all three tags whole. */
    @Test
    @Config(qualifiers = "w360dp-h1200dp-xhdpi") // a phone's window as large as the laid-out screen, so the tags' section lies within it
    public void styleThreeShowsTheUser() throws Exception {
        cara.profile.put("ext_tags", Arrays.asList("Calm", "Kind", "Witty"));
        UserInfoDetailActivity activity = open("3", cara.userid);
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(activity, "Cara")));
        assertTrue(ScreenProbe.waitFor(() -> sectionShows(activity, R.id.userinfo_recyclerView, "Lakes and hills")));
        assertTrue(ScreenProbe.waitFor(() -> sectionShows(activity, R.id.userinfo_recyclerView, "Witty")
                && onScreen(activity, "Calm") && onScreen(activity, "Kind") && onScreen(activity, "Witty")));
    }

    /** A tap on a verification badge of the profile runs the badge's action (here its toast). */
    @Test
    public void badgeTapRunsItsAction() throws Exception {
        cara.profile.put("certification_info", Arrays.asList(Store.record("title", "Car verified", "pic", "",
                "popup_type", "3", "toast_message", "Cara's car is verified")));
        UserInfoDetailActivity activity = open("3", cara.userid);
        assertTrue(ScreenProbe.waitFor(() -> sectionShows(activity, R.id.userinfo_recyclerView, "Car verified")));
        ScreenProbe.tapRow(ScreenProbe.layout(activity), "Car verified");
        assertEquals("Cara's car is verified", ShadowToast.getTextOfLatestToast());
    }

    /** The badge of the user's passed education verification shows its card, whose button leads to my own. */
    @Test
    public void verifiedBadgeExplainsAndInvites() throws Exception {
        server.store.verifications.add(Store.record("userid", cara.userid, "type", "4", "status", "passed",
                "graduate_school", "Lake University", "education", "Master", "dateline", 1L));
        UserInfoDetailActivity activity = open("3", cara.userid);
        assertTrue(ScreenProbe.waitFor(() -> sectionShows(activity, R.id.userinfo_recyclerView, "Education")));
        ScreenProbe.tapRow(ScreenProbe.layout(activity), "Education");
        assertTrue(ScreenProbe.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ScreenProbe.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Lake University")));
        ScreenProbe.clickInDialog("我也要认证");
        assertEquals(EduVerifyActivity.class.getName(), ScreenProbe.nextScreen(activity).getComponent().getClassName());
    }

    /** On my own profile (page style 4, whose first section is the personal info) the count of who likes me opens the heart lists. */
    @Test
    public void ownHeartCountOpensHeartList() throws Exception {
        server.store.hearts.add(Store.record("from", cara.userid, "to", me.userid, "msgid", "", "dateline", 2L));
        UserInfoDetailActivity activity = open("4", me.userid);
        assertTrue(ScreenProbe.waitFor(() -> {
            View love = ScreenProbe.layout(activity).findViewById(R.id.ll_be_love);
            return love != null && love.isShown() && love.getHeight() > 0;
        }));
        activity.findViewById(R.id.ll_be_love).performClick();
        assertEquals(HeartListActivity.class.getName(), ScreenProbe.nextScreen(activity).getComponent().getClassName());
    }

    /** The charm icon of another user's profile (page style 4) shows the user's charm card. */
    @Test
    public void charmIconShowsHonorCard() throws Exception {
        server.store.giftsGiven.add(Store.record("from", me.userid, "to", cara.userid, "value", 1200L, "dateline", 1L));
        UserInfoDetailActivity activity = open("4", cara.userid);
        assertTrue(ScreenProbe.waitFor(() -> {
            View charm = ScreenProbe.layout(activity).findViewById(R.id.iv_meili);
            return charm != null && charm.isShown() && charm.getHeight() > 0;
        }));
        activity.findViewById(R.id.iv_meili).performClick();
        assertTrue(ScreenProbe.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ScreenProbe.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Rising star")));
    }

    /** Another user's 最新动态 strip shows her post's picture, not the add-photo tile. */
    @Test
    @Config(qualifiers = "w360dp-h1200dp-xhdpi") // the laid-out screen (720x2400 px)
    public void otherProfileStripShowsThePostsPicture() throws Exception {
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff1e5ac8);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        String lake = server.server.url() + "/media/" + server.store.addMedia("lake.png", png.toByteArray());
        String post = server.store.newId();
        server.store.blogs.put(post, Store.record("id", post, "userid", cara.userid, "description", "Kites at dusk",
                "pictures", Arrays.asList(Store.record("thumb", lake, "large", lake, "url", lake))));
        UserInfoDetailActivity activity = open("1", cara.userid);
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(activity, "Cara")));
        swipeUp(activity, activity.findViewById(R.id.userinfo_recyclerView));
        assertTrue(ScreenProbe.waitFor(() -> {
            View row = ScreenProbe.findText(ScreenProbe.layout(activity), "最新动态");
            while (row != null && row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            ImageView shown = row == null ? null : row.findViewById(R.id.iv_userinfo_image);
            return shown != null && onScreen(activity, "最新动态") && shown.isShown() && shown.getHeight() > 0
                    && shown.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(0, 0) == 0xff1e5ac8; // the post's picture
        }));
    }

    /** A photo picked from the publish button of my own profile (page style 2) is posted with the post. */
    @Test
    public void ownProfilePostKeepsThePickedPhoto() throws Exception {
        UserInfoDetailActivity activity = open("2", me.userid);
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(activity, "Ann")));
        activity.findViewById(R.id.rel_btn).performClick();
        PicturePicker.pick(activity, PicturePicker.photo("lake.jpg", 900, 600));
        Dynamic_PublicActivity editor = Robolectric.buildActivity(Dynamic_PublicActivity.class, ScreenProbe.nextScreen(activity)).setup().get();
        ((EditText) editor.findViewById(R.id.et_public_content)).setText("By the lake");
        editor.findViewById(R.id.tv_public_release).performClick();
        assertTrue(ScreenProbe.waitFor(() -> !server.store.blogs.isEmpty()));
        List<?> pictures = (List<?>) server.store.blogs.values().iterator().next().get("pictures");
        assertEquals(1, pictures.size());
    }

    /** The follow button of the bottom bar makes the signed-in user follow the user. */
    @Test
    public void bottomBarFollows() throws Exception {
        UserInfoDetailActivity activity = open("1", cara.userid);
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(activity, "Cara")));
        activity.findViewById(R.id.ll_focus).performClick();
        assertTrue(ScreenProbe.waitFor(() -> server.store.isFollowing(me.userid, cara.userid)));
    }

    /** Blocking from the title bar's menu puts the user on the signed-in user's blacklist. */
    @Test
    public void titleBarMenuBlocks() throws Exception {
        UserInfoDetailActivity activity = open("3", cara.userid);
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(activity, "Cara")));
        ScreenProbe.touch(activity, ScreenProbe.layout(activity).findViewById(R.id.iv_right));
        ScreenProbe.clickInDialog("拉黑");
        ScreenProbe.clickInDialog("确认");
        assertTrue(ScreenProbe.waitFor(() -> Store.setOf(server.store.blacklists, me.userid).contains(cara.userid)));
    }

    /** On my own profile the sign text opens its editor, the latest-posts row my posts, and publish the picture picker. */
    @Test
    @Config(qualifiers = "w720dp-h2400dp") // the window as large as the laid-out screen, so a row stays where it was touched
    public void ownRowsShowAndTakeATap() throws Exception {
        UserInfoDetailActivity activity = open("3", me.userid);
        assertEquals(setInternalActivity.class.getName(), touchRow(activity, "个性签名").getComponent().getClassName());
        assertEquals(DynamicListActivity.class.getName(), touchRow(activity, "最新动态").getComponent().getClassName());
        UserInfoDetailActivity styleTwo = open("2", me.userid);
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(styleTwo, "发布")));
        ScreenProbe.touch(styleTwo, ScreenProbe.find(ScreenProbe.layout(styleTwo), "发布"));
        assertEquals(Intent.ACTION_CHOOSER, ScreenProbe.nextScreen(styleTwo).getAction());
    }

    /** Another user's profile shows each button of its bottom bar, and the chat button opens the chat with the user. */
    @Test
    public void bottomBarShowsItsButtonsAndChats() throws Exception {
        UserInfoDetailActivity activity = open("1", cara.userid);
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(activity, "Cara")));
        View root = ScreenProbe.layout(activity);
        for (String word : new String[]{"私聊", "打招呼", "关注", "视频聊天"}) {
            assertTrue(word, ScreenProbe.find(root, word) != null && ScreenProbe.find(root, word).getHeight() > 0);
        }
        ScreenProbe.touch(activity, ScreenProbe.find(root, "私聊"));
        Intent chat = ScreenProbe.nextScreen(activity);
        assertEquals(NewChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(cara.userid, chat.getStringExtra("userid"));
    }

    /** 视频聊天 of the bottom bar, touched, offers the voice and video calls, each with the user's price. */
    @Test
    public void videoChatOffersBothCallsWithTheirWords() throws Exception {
        cara.profile.put("video_charge", "3");
        UserInfoDetailActivity activity = open("1", cara.userid);
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(activity, "Cara")));
        ScreenProbe.touch(activity, ScreenProbe.find(ScreenProbe.layout(activity), "视频聊天"));
        assertTrue(ScreenProbe.waitFor(() -> ShadowDialog.getLatestDialog() != null && ScreenProbe.texts(ScreenProbe.layoutView(
                ShadowDialog.getLatestDialog().getWindow().getDecorView())).equals(Arrays.asList("语音通话（Free）", "视频通话（30 coins a minute）"))));
    }

    /** On the profile of a user who blacklisted me, a finger on a call row the server refuses shows the server's dialog of that call. */
    @Test
    public void refusedCallRowShowsTheServersDialog() throws Exception {
        UserInfoDetailActivity activity = open("1", cara.userid);
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(activity, "Cara")));
        Store.setOf(server.store.blacklists, cara.userid).add(me.userid); // then Cara blacklists me, as the server stores it
        ScreenProbe.touch(activity, ScreenProbe.find(ScreenProbe.layout(activity), "视频聊天"));
        assertTrue(ScreenProbe.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog options = ShadowDialog.getLatestDialog();
        View window = ScreenProbe.layoutView(options.getWindow().getDecorView());
        View row = ScreenProbe.find(window, "Not available");
        int[] at = new int[2];
        row.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + row.getWidth() / 2f, at[1] + row.getHeight() / 2f, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + row.getWidth() / 2f, at[1] + row.getHeight() / 2f, 0));
        assertTrue(ScreenProbe.waitFor(() -> ShadowDialog.getLatestDialog() != options && ShadowDialog.getLatestDialog().isShowing()));
        View refusal = ScreenProbe.layoutView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(Arrays.asList("Not available", "Cara has blacklisted you", "OK"), ScreenProbe.texts(refusal));
        assertTrue(ScreenProbe.find(refusal, "OK").getHeight() > 0);
    }

    /** Once the user is blocked from the title bar's menu, the bottom bar shows only 解除拉黑; touching it unblocks. */
    @Test
    public void blockedUsersBottomBarShowsOnlyUnblock() throws Exception {
        // a user of this test alone: the app keeps its blacklist for the signed-in user's id while it runs
        Store.User dora = server.user("13900000003", "Dora");
        UserInfoDetailActivity activity = open("3", dora.userid);
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(activity, "Dora")));
        ScreenProbe.touch(activity, ScreenProbe.layout(activity).findViewById(R.id.iv_right));
        ScreenProbe.clickInDialog("拉黑");
        ScreenProbe.clickInDialog("确认");
        View bar = activity.findViewById(R.id.userinfoBottomView);
        assertTrue(ScreenProbe.waitFor(() -> bar.isShown() && ScreenProbe.texts(bar).equals(Arrays.asList("解除拉黑"))));
        assertTrue(ScreenProbe.find(ScreenProbe.layout(activity), "解除拉黑").getHeight() > 0);
        ScreenProbe.touch(activity, ScreenProbe.find(ScreenProbe.layout(activity), "解除拉黑"));
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.texts(bar).contains("私聊") && !ScreenProbe.texts(bar).contains("解除拉黑")));
        assertTrue(!Store.setOf(server.store.blacklists, me.userid).contains(dora.userid));
        // a profile opened again reads the app's blacklist (UserinfoBottomView): the user is off it
        assertTrue(!BlackListManager.getInstance(me.userid).contains(dora.userid));
    }

}
