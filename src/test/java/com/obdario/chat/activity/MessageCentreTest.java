package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.iliaohl.R;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import apiserver.Store;
import testsupport.TestServer;

/** The message centre hosts: conversations with the IM reconnect bar, and the stranger list. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * The message centre shows the conversations tab; while IM stays offline (the host
     * stand-in never connects) the relogin bar appears after two connection checks 10 s apart.
     */
    @Test
    public void showsTheReloginBarWhileImIsOffline() {
        server.signIn("13900002001", "Ann");
        RecentChatActivityNew centre = Robolectric.buildActivity(RecentChatActivityNew.class,
                new Intent(ApplicationBase.instance, RecentChatActivityNew.class)).setup().get();
        ViewPager pager = centre.findViewById(R.id.viewpager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.GONE, centre.findViewById(R.id.ll_relogin).getVisibility());

        ShadowLooper.idleMainLooper(21, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals(View.VISIBLE, centre.findViewById(R.id.ll_relogin).getVisibility());
    }

    /** The stranger list shows the conversations with users the user does not follow. */
    @Test
    public void listsConversationsWithStrangers() {
        Store.User me = server.signIn("13900002002", "Ann");
        RecentMessageDao.getInstance(me.userid).addRecentMessage(CommonUtils.toRecentMessage(
                ChatMessageBuilder.createMessage("62001", me.userid, "Carl", "m-s1", "Hello", 0, "", 0L, 5, "receive"), true));

        RecentStrangerChatActivityNew screen = Robolectric.buildActivity(RecentStrangerChatActivityNew.class,
                new Intent(ApplicationBase.instance, RecentStrangerChatActivityNew.class)).setup().get();
        ShadowLooper.idleMainLooper();

        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
