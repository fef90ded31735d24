package com.obdario.chatroom.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.chat.entity.Gift;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;

import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The rows of the chat room's message list. Text, voice and picture rows stroke their level badge
 * with a hidden colour literal (Color.parseColor("")), so only the gift, game and notice rows can
 * be drawn here.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomMessageRowsRunTest {

    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900006201", "Ann");
        ConfigManager.getInstance().putString("common_key_login_user_id", me.userid);
    }

    private ChatRoomChatActivity screen;
    private Store.User bob;

    /** The row of a gift Bob sent in a room I am in, as the room's list draws it. */
    private View giftRowFromBob() throws Exception {
        Store.Room room = server.store.createRoom("2", "Square", me.userid);
        bob = server.store.createUser("86", "13900006202", "secret1");
        bob.nickname = "Bob";
        room.users.add(bob.userid);
        server.store.addRoomMessage(room, bob.userid, "6", "{\"gift\":{\"id\":\"g1\",\"name\":\"Rose\",\"image\":\"\"}}");
        screen = Robolectric.buildActivity(ChatRoomChatActivity.class,
                new Intent(ApplicationBase.instance, ChatRoomChatActivity.class).putExtra("room_id", room.id).putExtra("type", 1))
                .create().start().postCreate(null).resume().get();
        ListView list = screen.findViewById(R.id.lv_chatroom_chat);
        ChatRoomMessageAdapter adapter = (ChatRoomMessageAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertTrue(ScreenProbe.waitFor(() -> adapter.getCount() > 0));
        return adapter.getView(0, null, list);
    }

    /**
     * A gift another member sent is drawn as a gift row with the sender's name, and a tap
     * on the sender's avatar opens the member menu, whose profile entry opens the sender's profile.
     */
    @Test
    public void giftRowShowsTheGiftAndTheAvatarOpensTheProfile() throws Exception {
        View row = giftRowFromBob();

        assertEquals("Bob", ((TextView) row.findViewById(R.id.left_tv_nickname)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_room_gift)).getText().toString().contains("Rose"));

        row.findViewById(R.id.left_iv_headpic).performClick();
        ScreenProbe.clickInDialog("查看资料");

        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserInfoDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(bob.userid, opened.getStringExtra("userid"));
    }

    /** Tapping a gift another member sent opens that gift's detail, as a room gift. */
    @Test
    public void tappingAGiftRowOpensTheGiftDetail() throws Exception {
        View row = giftRowFromBob();

        ((View) row.findViewById(R.id.tv_room_gift).getParent()).performClick();

        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(GiftDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Rose", ((Gift) opened.getSerializableExtra("gift")).getName());
        assertEquals(3, opened.getIntExtra("type", 0));
        assertTrue(opened.getBooleanExtra("fromChatroom", false));
        assertEquals(bob.userid, opened.getStringExtra("receiver_id"));
    }

    /**
     * My own rows are drawn on the right: a dice I threw shows the number it rolled
     * (the text, voice and picture rows stop at the hidden level-badge colour).
     */
    @Test
    public void myDiceRowShowsItsResult() throws Exception {
        Store.Room room = server.store.createRoom("2", "Square", me.userid);
        screen = Robolectric.buildActivity(ChatRoomChatActivity.class,
                new Intent(ApplicationBase.instance, ChatRoomChatActivity.class).putExtra("room_id", room.id).putExtra("type", 1))
                .create().start().postCreate(null).resume().get();
        ListView list = screen.findViewById(R.id.lv_chatroom_chat);
        ChatRoomMessageAdapter adapter = (ChatRoomMessageAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        FunctionEntity dice = new FunctionEntity();
        dice.titleResId = R.string.dice;
        screen.onFunctionSelected(0, dice);

        int last = adapter.getCount() - 1;
        ChatMessage thrown = adapter.getChatMessage(last);
        View row = adapter.getView(last, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.right_iv_headpic).getVisibility());
        assertEquals("掷出了" + thrown.getUserExt().getGame().getValue() + "点",
                ((TextView) row.findViewById(R.id.tv_room_game)).getText().toString());
    }

    /**
     * A room admin kicks Bob out from his member menu; the kick is drawn as a notice
     * row that says whom it put out of the room.
     */
    @Test
    public void kickOutRowSaysWhoWasKickedOut() throws Exception {
        giftRowFromBob();
        ListView list = screen.findViewById(R.id.lv_chatroom_chat);
        ChatRoomMessageAdapter adapter = (ChatRoomMessageAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        ChatRoomMember admin = new ChatRoomMember();
        admin.userid = me.userid;
        admin.role = "1";
        screen.messageCache.membersByUserId.put(me.userid, admin);
        ChatRoomMember member = new ChatRoomMember();
        member.userid = bob.userid;
        member.nickname = "Bob";
        screen.messageCache.membersByUserId.put(bob.userid, member);

        screen.onItemEvent(11, Collections.singletonMap("fromUserId", bob.userid));
        ScreenProbe.clickInDialog("踢出房间");

        View row = adapter.getView(adapter.getCount() - 1, null, list);
        assertEquals("将 " + bob.userid + " 踢出了房间", ((TextView) row.findViewById(R.id.tv_room_notice)).getText().toString());
    }
}
