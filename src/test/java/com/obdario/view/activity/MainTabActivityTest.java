package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.FileUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.me.view.view.PhotoEditorTipsDialog;
import com.obdario.model.entity.MainMenuInfo2;
import com.obdario.model.service.IICallService;
import com.obdario.noble.ShareUtils;
import com.obdario.view.custom.TabView;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import testsupport.ScreenProbe;
import testsupport.TestServer;

/** The main tab host: the bar built from the stored menu, tab switches by event, menu rebuild. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabSpec.class, TabPageActivities.class})
public class MainTabActivityTest {

    private static final String MENUS = "[{\"name\":\"yinyuan\",\"title\":\"Nearby\"},"
            + "{\"name\":\"ranks\",\"title\":\"Ranks\"},{\"name\":\"my\",\"title\":\"Me\"}]";

    @Rule
    public final TestServer server = new TestServer();
    private MainTabActivity activity;

    @Before
    public void setUp() throws Exception {
        server.signIn("13900000011", "Ann");
        AppHelper.putString("button_tabs", MENUS);
        // the same menu from the server, whose menu the start syncs
        server.store.settings("requestInitConfig").put("button_tabs", MENUS);
        AppHelper.putString("obdario_homepage", "");
        activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private String tabTitle(int index) {
        TabView view = (TabView) activity.tabLayout.getTabAt(index).getCustomView();
        return ((TextView) view.findViewById(R.id.tv_text)).getText().toString();
    }

    /** Each stored menu entry is a tab with its title; the home tab opens first. */
    @Test
    public void barShowsTheStoredMenu() {
        assertEquals(3, activity.tabLayout.getTabCount());
        assertEquals("Nearby", tabTitle(0));
        assertEquals("Ranks", tabTitle(1));
        assertEquals("Me", tabTitle(2));
        assertEquals(0, activity.tabLayout.getSelectedTabPosition());
        assertEquals(MainTabActivity.TAG_HOME, activity.tabHost.getCurrentTabTag());
    }

    /** An event posted to the main screen switches to the ranking tab and shows its page. */
    @Test
    public void eventSwitchesToRanks() throws Exception {
        CurrentUserProvider.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1001, null));
        idle();
        assertEquals(1, activity.tabLayout.getSelectedTabPosition());
        assertEquals("ranks", activity.tabHost.getCurrentTabTag());
        assertEquals("ranks", activity.getSupportFragmentManager().findFragmentByTag("ranks").getTag());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("ranks").isVisible());
    }

    /** New dynamics of the followed users show the red point on the blog tab. */
    @Test
    public void blogTabShowsTheRedPointForNewDynamics() {
        ApplicationBase.concernedDpInfo.setNewDynamicCount(2);
        TabView blog = new TabView(activity);
        blog.setData(new Gson().fromJson("{\"name\":\"blog\",\"title\":\"Blog\"}", MainMenuInfo2.class));
        assertEquals(View.VISIBLE, blog.findViewById(R.id.iv_red_point).getVisibility());
    }

    /** A menu reload rebuilds the bar from what the sync stored. */
    @Test
    public void reloadRebuildsTheBar() throws Exception {
        server.store.settings("requestInitConfig").put("button_tabs", "[{\"name\":\"yinyuan\",\"title\":\"Nearby\"},{\"name\":\"my\",\"title\":\"Me\"}]");
        CurrentUserProvider.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1009, null));
        for (int i = 0; i < 1500 && activity.tabLayout.getTabCount() != 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, activity.tabLayout.getTabCount());
        assertEquals("Me", tabTitle(1));
    }

    /** At start the video cache path in use is recorded. */
    @Test
    public void startRecordsTheVideoCachePath() throws Exception {
        ScreenProbe.waitFor(() -> !ConfigManager.getInstance().getString("common_key_dynamic_video_cache").isEmpty());
        assertEquals(FileUtil.getInstance().getVideoCachePath(), ConfigManager.getInstance().getString("common_key_dynamic_video_cache"));
        assertTrue(activity.tabLayout.getTabCount() > 0);
    }

    /**
     * After a login (or a start with one stored) the user's common
     * config is in place: the home page shows its match entries, and the my page prompts for an avatar.
     */
    @Test
    public void startInstallsTheCommonConfig() throws Exception {
        assertTrue(ScreenProbe.waitFor(() -> "1".equals(ApplicationBase.getAfterBean().getPayment_style())));
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(activity, "Voice match") && ScreenProbe.shows(activity, "Game match")));
        ServiceController<IICallService> callService = Robolectric.buildService(IICallService.class).create();
        try {
            activity.tabLayout.getTabAt(2).select();
            assertTrue(ScreenProbe.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PhotoEditorTipsDialog));
            assertTrue(ScreenProbe.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Upload a photo of yourself") != null);
        } finally {
            callService.destroy();
        }
    }

    /** After the start the share panel offers the channels of the server's share config. */
    @Test
    public void sharePanelListsTheChannelsAfterTheStart() throws Exception {
        assertTrue(ScreenProbe.waitFor(() -> ShareUtils.getShareEntities().size() == 5));
        BlogShareView panel = Robolectric.buildActivity(BlogShareView.class, new Intent()
                .putExtra("fromView", "blog").putExtra("blogEntity", new ShareEntity())).setup().get();
        for (int id : new int[]{R.id.layout_weixin_friend, R.id.layout_weixin_pyq, R.id.layout_qq, R.id.layout_qqzone, R.id.layout_sina}) {
            assertEquals(View.VISIBLE, panel.findViewById(id).getVisibility());
        }
    }

    /** The start stores the share config's page and panel texts; the share panel shows them. */
    @Test
    public void startStoresTheShareTexts() throws Exception {
        assertTrue(ScreenProbe.waitFor(() -> !AppHelper.getStringPref("share_dialog", "").isEmpty()));
        assertEquals("http://localhost/share/", AppHelper.getStringPref("share_url", ""));
        BlogShareView panel = Robolectric.buildActivity(BlogShareView.class, new Intent()
                .putExtra("fromView", "blog").putExtra("blogEntity", new ShareEntity())).setup().get();
        assertEquals("Share this post", ((TextView) panel.findViewById(R.id.tv_share_title)).getText().toString());
    }
}
