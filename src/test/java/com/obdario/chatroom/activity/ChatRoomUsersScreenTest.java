/*
 * Robolectric tests of the chat room's member list screen, run against the in-process TestServer's
 * store. Each test signs in, creates a room, and first enters it through ChatRoomChatActivity.
 * Only then does it open ChatRoomUsersActivity for that room with SHOW_WHAT 1. It waits for the
 * list to fill, totals the members across the grouped rows, and checks that select-all shows the
 * same total.
 */
package com.obdario.chatroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.chatroom.entity.ChatRoomMembers;
import com.obdario.control.init.ApplicationBase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import apiserver.Store;
import testsupport.TestServer;

/**
 * The chat room's member list.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomUsersScreenTest {

    /**
     * A fresh server for each test; its store holds the rooms, users and media that the screens
     * load.
     */
    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        // Ann is the signed-in user, the room's owner and one of its members in both tests.
        me = server.signIn("13900000001", "Ann");
        // Clearing these static fields means each test starts without a cached user or a chat
        // screen left over from an earlier test.
        ApplicationBase.userInfo = null;
        ChatRoomChatActivity.instance = null;
    }

    /** The room's members are listed by group, and "all" selects every one of them. */
    @Test
    public void membersAreListedAndAllSelected() throws Exception {
        Store.Room room = server.store.createRoom("2", "Square", me.userid);
        Store.User bob = server.store.createUser("86", "13900000002", "secret1");
        // With both users in the room, the expected total in the list is 2.
        room.users.add(me.userid);
        room.users.add(bob.userid);
        // Opened from the room, whose member groups it starts from.
        ChatRoomChatActivity chat = Robolectric.buildActivity(ChatRoomChatActivity.class, new Intent().putExtra("room_id", room.id).putExtra("type", 1))
                .create().start().postCreate(null).resume().get();
        // waitFor keeps checking the condition; assertTrue fails if the room is never entered.
        assertTrue(testsupport.ScreenProbe.waitFor(() -> ChatRoomScreenTest.entered(chat)));
        Intent intent = new Intent().putExtra("ROOM_ID", room.id).putExtra("SHOW_WHAT", 1);
        // Not made visible: the rows' colours are hidden literals (Color.parseColor("")).
        ChatRoomUsersActivity screen = Robolectric.buildActivity(ChatRoomUsersActivity.class, intent)
                .create().start().postCreate(null).resume().get();
        ListView list = screen.findViewById(R.id.lv_chatroom_users);
        // Polls at most 100 times, 20 ms apart (about 2 s), idling the main looper so that posted
        // results reach the adapter. If the list is still empty at the end, the sum below is 0 and
        // the assertion fails.
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        int members = 0;
        // Each adapter item is a group whose boyGirl list holds its members, so two groups of one
        // member each add up to 2.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            members += ((ChatRoomMembers) list.getAdapter().getItem(i)).boyGirl.size();
        }
        assertEquals(2, members);
        // Select-all must put the same total into the count text, as the string "2".
        screen.findViewById(R.id.iv_checked_all).performClick();
        assertEquals("2", ((TextView) screen.findViewById(R.id.tv_gift_user_count)).getText().toString());
    }

    /** A member who joins after the room was entered is listed from the server and counted by "all". */
    @Test
    public void allCountsTheMembersTheServerLists() throws Exception {
        Store.Room room = server.store.createRoom("2", "Square", me.userid);
        room.users.add(me.userid);
        ChatRoomChatActivity chat = Robolectric.buildActivity(ChatRoomChatActivity.class, new Intent().putExtra("room_id", room.id).putExtra("type", 1))
                .create().start().postCreate(null).resume().get();
        assertTrue(testsupport.ScreenProbe.waitFor(() -> ChatRoomScreenTest.entered(chat)));
        // The new user is added only after the room is entered, so a total of 2 shows the list
        // came from the server rather than from the groups the chat screen already held.
        room.users.add(server.store.createUser("86", "13900000003", "secret1").userid);
        ChatRoomUsersActivity screen = Robolectric.buildActivity(ChatRoomUsersActivity.class, new Intent().putExtra("ROOM_ID", room.id).putExtra("SHOW_WHAT", 1))
                .create().start().postCreate(null).resume().get();
        ListView list = screen.findViewById(R.id.lv_chatroom_users);
        // The condition waits for exactly 2, so a list that stays at the owner alone times out.
        assertTrue(testsupport.ScreenProbe.waitFor(() -> {
            int listed = 0;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                listed += ((ChatRoomMembers) list.getAdapter().getItem(i)).boyGirl.size();
            }
            return listed == 2;
        }));
        screen.findViewById(R.id.iv_checked_all).performClick();
        assertEquals("2", ((TextView) screen.findViewById(R.id.tv_gift_user_count)).getText().toString());
    }
}
