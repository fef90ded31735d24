package com.obdario.discover.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.obdario.account.biz.LoginBiz;
import com.obdario.chatroom.activity.ChatRoomListActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.RealTabHost;
import com.obdario.view.activity.RealTabSpec;
import com.obdario.view.activity.TabPageActivities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The Discover page: its menu entries and ranking boards from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverScreenTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.signIn("13900000001", "Ann");
    }

    /** The stand-alone Discover screen lists the menu entries of the server. */
    @Test
    public void discoverShowsTheMenuAndBoards() throws Exception {
        server.store.settings("getDiscover").put("data", Arrays.asList(
                Arrays.asList(Store.record("text", "Rankings", "type", "rank", "tag", "obdario://ranklist")),
                Collections.singletonList(Store.record("text", "Love stories", "type", "story", "tag", "obdario://story_list"))));
        ActivityController<DiscoverActivity> screen = Robolectric.buildActivity(DiscoverActivity.class).setup();
        DiscoverActivity activity = screen.get();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(activity, "Rankings")));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        list.scrollToPosition(2);
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(activity, "Love stories")));
        // back on the screen, the boards refresh at the server's interval: the main thread comes to rest
        screen.pause().resume();
        assertTrue(ScreenProbe.waitFor(() -> shadowOf(Looper.getMainLooper()).isIdle()));
    }

    /** The start's config, the main tabs, then their Discover tab. */
    private static MainTabActivity openDiscoverTab() {
        LoginBiz.fetchServerConfig();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        for (int i = 0; i < main.tabLayout.getTabCount(); i++) {
            if (ScreenProbe.findText(main.tabLayout.getTabAt(i).getCustomView(), "Discover") != null) {
                main.tabLayout.getTabAt(i).select();
            }
        }
        return main;
    }

    /** From the start, the main tabs' Discover tab lists the server's entries; a tap on one opens what it links to. */
    @Test
    @Config(shadows = {RealTabHost.class, RealTabSpec.class, TabPageActivities.class})
    public void discoverTabEntryOpensItsPage() throws Exception {
        MainTabActivity main = openDiscoverTab();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(main, "Chat rooms")));
        ScreenProbe.tapRow(ScreenProbe.layout(main), "Chat rooms");
        assertEquals(ChatRoomListActivity.class.getName(), ScreenProbe.nextScreen(main).getComponent().getClassName());
    }

    /** From the start, the Discover tab's rank board opens the main tabs' ranks tab. */
    @Test
    @Config(shadows = {RealTabHost.class, RealTabSpec.class, TabPageActivities.class})
    public void rankBoardOpensTheRanksTab() throws Exception {
        MainTabActivity main = openDiscoverTab();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(main, "Charm")));
        View board = ScreenProbe.find(ScreenProbe.layout(main), "Charm");
        while (board.getId() != R.id.ll_discover) {
            board = (View) board.getParent();
        }
        board.performClick();
        assertTrue(ScreenProbe.waitFor(() -> "ranks".equals(main.tabHost.getCurrentTabTag())));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("ranks").isVisible());
    }
}
