package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.iliaohl.R;
import com.obdario.control.init.ApplicationBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apiserver.Store;
import testsupport.TestServer;

/** The mini-game picker of a private chat. */
@RunWith(RobolectricTestRunner.class)
public class GameListScreenTest {

    @Rule
    public final TestServer server = new TestServer();

    /** Job 9.8: the server's ten games are shown eight to a page, with one dot per page. */
    @Test
    public void showsTheServersGamesEightToAPage() throws Exception {
        server.signIn("13900004001", "Ann");
        List<Map<String, Object>> games = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            games.add(Store.record("id", String.valueOf(i), "name", "Game " + i, "icon", "", "game_url", ""));
        }
        server.store.settings("getGameList").put("game_list", games);

        GameListActivity screen = Robolectric.buildActivity(GameListActivity.class,
                new Intent(ApplicationBase.instance, GameListActivity.class)).setup().get();
        for (int i = 0; i < 500 && screen.pageCount == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(2, ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(2, ((LinearLayout) screen.findViewById(R.id.ll_indicator)).getChildCount());
    }
}
