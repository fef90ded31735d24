/*
 * Exercises the share, noble-entrance and upgrade-badge helpers directly rather than through their
 * screens. The share test fills the store's share settings with two channels and a share URL,
 * refreshes the share config, checks the stored key and the list size, then reports a share and
 * looks for the success broadcast among those the application sent. The two entrance tests pass a
 * fresh SVGA view and a still image to the entrance helper, once with a level animation URL and
 * once with an empty one, and check the image's visibility. The last test pushes upgrade JSON
 * through the scheme handler and then opens the settings screen.
 */
package com.obdario.noble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.obdario.common.constants.BroadcastActions;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.more.view.MoreSettingActivity;
import com.opensource.svgaplayer.SVGAImageView;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.iliaohl.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * Sharing, the noble entrance and the "new" badges.
 */
@RunWith(RobolectricTestRunner.class)
public class NobleShareRunTest {

    @Rule
    public final TestServer server = new TestServer();

    @After
    public void tearDown() {
        if (server != null) {
            }
    }

    /** The share config is fetched (WeChat key, channels) and a done share is reported. */
    @Test
    public void shareConfigIsFetchedAndShareReported() throws Exception {
        server.signIn("13900000061", "Ann");
        // Each record is a flat list of keys and values. The first channel's appid is the value
        // the refresh is expected to save under the share-key preference.
        server.store.settings("getShareApi").put("data", List.of(
                Store.record("type", "weixin", "appid", "wx-key-1", "name", "WeChat"),
                Store.record("type", "qq", "appid", "qq-key-1", "name", "QQ")));
        server.store.settings("getShareApi").put("config", Store.record("share_url", "http://example.invalid/invite"));
        assertTrue(ShareUtils.refreshShareConfig());
        assertEquals("wx-key-1", AppHelper.getStringPref("wx_share_key", ""));
        assertEquals(2, ShareUtils.getShareList().size());

        ShareUtils.reportShare("weixin", "r-9");
        // The wait's result is not asserted. The assertion below repeats the same check so that a
        // timeout fails with a message.
        ScreenProbe.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> BroadcastActions.ACTION_SHARE_SUCCESS.equals(i.getAction())));
        assertTrue("share not confirmed", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> BroadcastActions.ACTION_SHARE_SUCCESS.equals(i.getAction())));
    }

    /** A noble entrance hides the still picture and keeps the entrance animation to play. */
    @Test
    public void nobleEntranceRecordsItsAnimation() {
        // A bare Activity is only needed as the context for the views handed to the helper.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SVGAImageView svga = new SVGAImageView(activity);
        ImageView still = new ImageView(activity);
        NobleSvgaUtil.showNobleEntrance(activity, svga, still, "http://example.invalid/entrance_5.svga", "http://example.invalid/level_5.svga", "5");
        assertEquals(View.GONE, still.getVisibility());
        // The string stored under the level-5 key is expected to contain the entrance URL, showing
        // the animation was kept for later playback.
        assertTrue(ConfigManager.getInstance().getString("common_key_svga_json_noble_entrance_level_5", "")
                .contains("http://example.invalid/entrance_5.svga"));
    }

    /** An entrance whose animation can't be had shows the still picture again. */
    @Test
    public void missingEntranceAnimationShowsTheStillPicture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView still = new ImageView(activity);
        NobleSvgaUtil.showNobleEntrance(activity, new SVGAImageView(activity), still, "http://example.invalid/entrance_6.svga", "", "6");
        // Runs the queued main-looper work so that any posted visibility change is applied before
        // the check.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, still.getVisibility());
    }

    /** An upgrade push sets the "new" badge, which the settings screen shows on its about row. */
    @Test
    public void upgradeBadgeShowsOnTheSettingsScreen() {
        // The payload has errno 0 and upgrade 1 and is handled before the settings screen is
        // created, so the badge state is already set when the screen reads it.
        new SchemeHandler().handleUpgradeInfo("{\"errno\":0,\"data\":{\"upgrade\":1,\"version\":\"9.9.9\"}}");
        MoreSettingActivity settings = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.img_check_update_newico).getVisibility());
    }
}
