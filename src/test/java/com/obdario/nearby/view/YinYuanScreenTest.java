package com.obdario.nearby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.obdario.account.biz.LoginBiz;
import com.obdario.common.view.CardSlideView.CardSlidePanel;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.RealTabHost;
import com.obdario.view.activity.RealTabSpec;
import com.obdario.view.activity.TabPageActivities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Map;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The fate (yinyuan) tabs and their user cards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabSpec.class, TabPageActivities.class})
public class YinYuanScreenTest {

    @Rule
    public final TestServer server = new TestServer();

    @After
    public void tearDown() {
        ApplicationBase.userLoginInfo = null;
    }

    /**
     * With the cards as the server's default home style, the main screen's home
     * tab shows the tabs of the list types, the first one's cards showing the server's users; a card
     * swiped right greets its user with the server's accost gift.
     */
    @Test
    public void tabsShowUserCards() throws Exception {
        Store.User cara = server.store.createUser("86", "13900000002", "secret2");
        cara.nickname = "Cara";
        cara.gender = "2";
        cara.isblank = 0;
        Store.User me = server.signIn("13900000001", "Ann");
        // What the login answer leaves in the app: the signed-in user, a man.
        UserLoginInfo login = new UserLoginInfo();
        login.setUserid(me.userid);
        login.setGender("1");
        ApplicationBase.userLoginInfo = login;
        Map<String, Object> config = server.store.settings("requestInitConfig");
        config.put("nearlist", Arrays.asList(Map.of("type", "1", "title", "Nearby"), Map.of("type", "3", "title", "Newcomers")));
        config.put("nearlist_default", "card");
        LoginBiz.fetchServerConfig();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        assertEquals("yinyuan", main.tabHost.getCurrentTabTag());
        YinYuan2Activity activity = YinYuan2Activity.instance;
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(activity, "Newcomers")));
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(activity, "Cara")));

        me.gold = 10;
        View card = ScreenProbe.find(activity.getWindow().getDecorView(), "Cara");
        while (!(card.getParent() instanceof CardSlidePanel)) {
            card = (View) card.getParent();
        }
        CardSlidePanel panel = (CardSlidePanel) card.getParent();
        assertEquals(card, panel.getChildAt(panel.getChildCount() - 1));
        for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], move[1], 200, 0));
        }
        // the server keeps the gift, then the greeting: wait for the greeting
        assertTrue(ScreenProbe.waitFor(() -> server.store.conversations.containsKey(Store.pair(me.userid, cara.userid))));
        assertEquals(cara.userid, server.store.giftsGiven.get(0).get("to"));
        assertEquals(0, me.gold);
        assertEquals("accost", server.store.conversations.get(Store.pair(me.userid, cara.userid)).get(0).get("type"));
    }
}
