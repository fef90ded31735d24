package com.obdario.me.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.iliaohl.R;
import com.obdario.account.biz.LoginBiz;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.control.init.ApplicationBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** The friends tabs embedded in the message centre. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreFriendsTabTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * With the friends tab switched on by the server, the message centre's second page
     * holds the friends tabs (intimacy, friends, follows, fans) and shows the first, the users
     * the user is close to.
     */
    @Test
    public void secondPageShowsTheFriendsTabs() throws Exception {
        Store.User me = server.signIn("13900002341", "Ann");
        ApplicationBase.getUserInfo();
        Store.User eve = server.store.createUser("86", "13900002342", "secret2");
        eve.nickname = "Eve";
        eve.gender = "2";
        eve.isblank = 0;
        server.store.addIntimacy(me.userid, eve.userid, 30);
        server.store.settings("requestInitConfig").put("button_tab_message_type", "2");
        LoginBiz.fetchServerConfig();

        RecentChatActivityNew centre = Robolectric.buildActivity(RecentChatActivityNew.class,
                new Intent(ApplicationBase.instance, RecentChatActivityNew.class)).setup().get();
        ViewPager pager = centre.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);

        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(centre, "Eve")));
        List<String> texts = ScreenProbe.texts(ScreenProbe.layout(centre));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("亲密", "好友", "关注", "粉丝")));
    }
}
