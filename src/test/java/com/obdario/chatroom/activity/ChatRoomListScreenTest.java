/*
 * Robolectric tests of the chat room list screen, run against the TestServer rule whose store each
 * case seeds with a room or a family. Each case signs a user in, builds ChatRoomListActivity, then
 * pumps the main looper until the server's room list reply has reached the screen. One case checks
 * that tapping a listed room starts the room screen with that room's id; the other checks that a
 * config hiding the family room leaves an empty list with the screen still open.
 */
package com.obdario.chatroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The chat room list.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomListScreenTest {

    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900000001", "Ann");
        // Clears the user info held in a static field, so each case starts without a profile left
        // by an earlier one.
        ApplicationBase.userInfo = null;
    }

    /** The rooms are listed with their names; tapping one enters it. */
    @Test
    public void roomsAreListedAndEntered() throws Exception {
        Store.Room room = server.store.createRoom("1", "Square", me.userid);
        ChatRoomListActivity screen = Robolectric.buildActivity(ChatRoomListActivity.class, new Intent()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView_roomlist);
        // Polls for up to 500 rounds of 20 ms, about 10 seconds, idling the main looper and
        // forcing a 480 by 2000 measure and layout each round, because the RecyclerView creates
        // row views only when laid out; it stops once the adapter has items and rows exist.
        for (int i = 0; i < 500 && (list.getAdapter().getItemCount() == 0 || list.getChildCount() == 0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 480, 2000);
        }
        // Keeps the last row whose name reads Square; if none matches, row stays null and the
        // click below throws NullPointerException.
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_room_name);
            if (name != null && "Square".equals(name.getText().toString())) {
                row = list.getChildAt(i);
            }
        }
        row.performClick();
        // The click only records the intent in the shadow, so its component and room_id extra show
        // which room would open.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatRoomChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(room.id, next.getStringExtra("room_id"));
    }

    /**
     * When the server hides the family room from the room list and the user's family
     * room is the only room, the list opens empty instead of closing the screen.
     */
    @Test
    public void hiddenFamilyRoomAloneLeavesAnEmptyList() throws Exception {
        server.store.createFamily("Clan", me.userid);
        // The nested record sets message_list_show to 1 and roomchat_list_show to 0, so the family
        // room is hidden from the room list.
        server.store.settings("getRoomList").put("config", Store.record("show_myfamily",
                Store.record("message_list_show", "1", "roomchat_list_show", "0")));
        // The flag is static and outlives a case, so it is reset before the screen is built;
        // otherwise a 2 left by an earlier case would end the wait below at once.
        PullToRefreshListView.refreshState = 0;
        ChatRoomListActivity screen = Robolectric.buildActivity(ChatRoomListActivity.class, new Intent()).setup().get();
        assertTrue(ScreenProbe.waitFor(() -> PullToRefreshListView.refreshState == 2)); // the room list reply is handled
        RecyclerView list = screen.findViewById(R.id.recyclerView_roomlist);
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(screen.isFinishing());
    }
}
