/*
 * Signs in a user, sets the static auto-play config and opens one author's dynamics list whose
 * only post is a video. The test polls the main looper until the list has rows and checks that
 * there is exactly one data row besides headers and footers. It then asks the adapter to play row
 * 0 and reads the player's state and the row's time text. The static login fields and the config
 * are cleared before and after each test, because ApplicationBase holds them for the whole
 * process.
 */
package com.obdario.dynamic.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.obdario.common.entity.AfterBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.view.DynamicListActivity;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import apiserver.Store;
import testsupport.TestServer;

/**
 * The feed adapter's video: with auto-play on in the server's config, the video post
 * at the top of a user's dynamics is handed to the player and started (the player host renders
 * nothing here, so it stays preparing).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedVideoTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        // These are cleared before signing in, so a user left by an earlier test in the same JVM
        // cannot carry into this one.
        ApplicationBase.userInfo = null;
        ApplicationBase.userLoginInfo = null;
        server.signIn("13900000131", "Quin");
        // Gson parses a one-field JSON, so every other AfterBean field keeps its default and only
        // video_auto_play is set.
        ApplicationBase.setAfterBean(new com.google.gson.Gson().fromJson("{\"video_auto_play\":\"1\"}", AfterBean.class));
    }

    @After
    public void tearDown() {
        // These are reset after the test because the statics outlive the activity and would keep
        // auto-play on in later tests.
        ApplicationBase.setAfterBean(null);
        ApplicationBase.userInfo = null;
        ApplicationBase.userLoginInfo = null;
    }

    private static RecyclerView list(View root) {
        return root.findViewById(R.id.rv_dynamic_list);
    }

    /** The top video post starts playing when the list settles; its row shows its time. */
    @Test
    public void topVideoPostStartsPlaying() throws Exception {
        Store.User author = server.store.createUser("86", "13900000132", "secret13");
        String id = server.store.newId();
        // The dateline is in epoch seconds, and the same number is passed to Store.shown below to
        // build the expected time text.
        server.store.blogs.put(id, Store.record("id", id, "userid", author.userid, "description", "Waves",
                "blog_type", "video", "video_url", "http://localhost/media/waves.mp4", "width", "720", "height", "1280", "dateline", "1699963200"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicListActivity.class)
                .putExtra("userid", author.userid).putExtra("userName", "Rae").putExtra("isfollowed", "0")
                .putExtra("indexFrom", 1);
        DynamicListActivity screen = Robolectric.buildActivity(DynamicListActivity.class, intent).setup().get();
        // The list loads asynchronously. This loop idles the main looper every 10 ms for at most
        // 10 seconds until the RecyclerView exists and has a child. On timeout the asserts below
        // fail instead of the test hanging.
        long end = System.currentTimeMillis() + 10_000;
        while ((list(screen.getWindow().getDecorView()) == null
                || list(screen.getWindow().getDecorView()).getChildCount() == 0) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        RecyclerView rows = list(screen.getWindow().getDecorView());
        BlogListNewAdapter adapter = (BlogListNewAdapter) rows.getAdapter();
        // getItemCount includes the header and footer views, so they are subtracted to count posts
        // only; one stored blog must give exactly 1.
        assertEquals(1, adapter.getItemCount() - adapter.getHeaderLayoutCount() - adapter.getFooterLayoutCount());
        // The adapter is called directly rather than waiting for a scroll to settle, so the test
        // decides which row plays.
        adapter.refreshVideoPlay(0);
        PLVideoTextureView player = rows.getChildAt(0).findViewById(R.id.plvideoTextureView);
        // The expected state is PREPARING rather than a playing state, since no frames are
        // rendered under Robolectric.
        assertEquals(PlayerState.PREPARING, player.getPlayerState());
        // the row shows the post's time as the server words it
        assertEquals(Store.shown(1699963200L), ((TextView) rows.getChildAt(0).findViewById(R.id.tv_publictime)).getText().toString());
    }
}
