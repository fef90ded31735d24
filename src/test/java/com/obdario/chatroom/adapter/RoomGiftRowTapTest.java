package com.obdario.chatroom.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.iliaohl.R;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.entity.Gift;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * A tap on a gift row of the chat room.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomGiftRowTapTest {

    private TestServer server;
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        me = server.signIn("13900006211", "Ann");
        ConfigManager.getInstance().putString("common_key_login_user_id", me.userid);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Job 10.20: tapping a gift another member sent opens that gift's detail, as a room gift. */
    @Test
    public void tappingAGiftRowOpensTheGiftDetail() throws Exception {
        Store.Room room = server.store.createRoom("2", "Square", me.userid);
        Store.User bob = server.store.createUser("86", "13900006212", "secret1");
        bob.nickname = "Bob";
        room.users.add(bob.userid);
        server.store.addRoomMessage(room, bob.userid, "6", "{\"gift\":{\"id\":\"g1\",\"name\":\"Rose\",\"image\":\"\"}}");
        ChatRoomChatActivity screen = Robolectric.buildActivity(ChatRoomChatActivity.class,
                new Intent(ApplicationBase.instance, ChatRoomChatActivity.class).putExtra("room_id", room.id).putExtra("type", 1))
                .create().start().postCreate(null).resume().get();
        ListView list = screen.findViewById(R.id.lv_chatroom_chat);
        ChatRoomMessageAdapter adapter = (ChatRoomMessageAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertTrue(ScreenProbe.waitFor(() -> adapter.getCount() > 0));
        View row = adapter.getView(0, null, list);

        ((View) row.findViewById(R.id.tv_room_gift).getParent()).performClick();

        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(GiftDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Rose", ((Gift) opened.getSerializableExtra("gift")).getName());
        assertEquals(3, opened.getIntExtra("type", 0));
        assertTrue(opened.getBooleanExtra("fromChatroom", false));
        assertEquals(bob.userid, opened.getStringExtra("receiver_id"));
    }
}
