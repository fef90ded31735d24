/*
 * Checks that the post share panel shows only the channels the server lists and takes its title
 * and reward text from the server's share dialog settings. The test writes the channel list and
 * config into the test server's store and has ShareUtils fetch them. Only then does it open
 * BlogShareView with a ShareEntity extra; the order matters because the panel reads the config
 * already loaded. A tap on the friends channel is then expected to leave ShareUtils.shareMode at 0
 * and to finish the panel once the main looper has run.
 */
package com.obdario.dynamic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.noble.ShareUtils;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import apiserver.Store;
import testsupport.TestServer;

/**
 * The share panel of a post: it offers the channels the server configures, and a tap
 * on WeChat friends hands the post to WeChat (the share host, absent here) and closes the panel.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePanelTest {

    /**
     * Each test gets its own server store, so share settings written here do not carry over
     * between tests.
     */
    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        // The panel is opened for a signed-in user; the returned user record is not needed here.
        server.signIn("13900000071", "Ida");
    }

    /** Unconfigured channels are hidden or taken out of the row. */
    private static boolean shown(View channel) {
        // findViewById returns null for a view that is not in the layout, so the null check must
        // come first; INVISIBLE and GONE both count as not shown.
        return channel != null && channel.getVisibility() == View.VISIBLE;
    }

    /** Only the configured channels show; WeChat friends shares and closes the panel. */
    @Test
    public void showsConfiguredChannelsAndWeChatShareClosesThePanel() throws Exception {
        List<Object> channels = new ArrayList<>();
        // Only two channel records are given, each with share_type "1"; the two other channels on
        // the panel have no record and must end up not shown.
        channels.add(Store.record("type", "weixin", "share_type", "1"));
        channels.add(Store.record("type", "qq", "share_type", "1"));
        server.store.settings("getShareApi").put("data", channels);
        // The nested share_dialog record holds a "blog" entry whose title and reward_desc are the
        // exact texts the panel's title and friends label are checked against below.
        server.store.settings("getShareApi").put("config", Store.record("share_url", "http://localhost/s",
                "share_dialog", Store.record("blog", Store.record("title", "Share this post", "content", "Tell friends",
                        "reward_desc", "+5 coins"))));
        // refreshShareConfig must report success, and it has to run before the panel is built,
        // since the panel reads the config fetched here.
        assertTrue(ShareUtils.refreshShareConfig());

        ShareEntity share = new ShareEntity();
        share.setBlog_id("4711");
        share.setUrl("http://localhost/blog/4711");
        share.setTitle("Sunset");
        // fromView is "blog", the same key as the share_dialog entry whose texts the panel is
        // expected to show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlogShareView.class)
                .putExtra("fromView", "blog").putExtra("blogEntity", share);
        BlogShareView panel = Robolectric.buildActivity(BlogShareView.class, intent).setup().get();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.layout_weixin_friend).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.layout_qq).getVisibility());
        assertFalse(shown(panel.findViewById(R.id.layout_weixin_pyq)));
        assertFalse(shown(panel.findViewById(R.id.layout_sina)));
        assertEquals("4711", BlogShareView.Q);
        assertEquals("Share this post", ((TextView) panel.findViewById(R.id.tv_share_title)).getText().toString());
        assertEquals("+5 coins", ((TextView) panel.findViewById(R.id.tv_weixin_friend_num)).getText().toString());

        panel.findViewById(R.id.layout_weixin_friend).performClick();
        // Idling the main looper for two seconds lets work posted by the tap run; without it
        // isFinishing could still be false when checked.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0, ShareUtils.shareMode);
        assertTrue(panel.isFinishing());
    }
}
