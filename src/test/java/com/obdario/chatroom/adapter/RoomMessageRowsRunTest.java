package com.obdario.chatroom.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import apiserver.Store;
import testsupport.TestServer;

/**
 * The rows of the chat room's message list. Text, voice and picture rows stroke their level badge
 * with a hidden colour literal (Color.parseColor("")), so only the gift, game and notice rows can
 * be drawn here.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomMessageRowsRunTest {

    private TestServer server;
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        me = server.signIn("13900006201", "Ann");
        ConfigManager.getInstance().putString("common_key_login_user_id", me.userid);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Job 10.20: a gift another member sent is drawn as a gift row with the sender's name, and a tap
     * on the sender's avatar opens the member menu, whose profile entry opens the sender's profile.
     */
    @Test
    public void giftRowShowsTheGiftAndTheAvatarOpensTheProfile() throws Exception {
        Store.Room room = server.store.createRoom("2", "Square", me.userid);
        Store.User bob = server.store.createUser("86", "13900006202", "secret1");
        bob.nickname = "Bob";
        room.users.add(bob.userid);
        server.store.addRoomMessage(room, bob.userid, "6", "{\"gift\":{\"id\":\"g1\",\"name\":\"Rose\",\"image\":\"\"}}");
        ChatRoomChatActivity screen = Robolectric.buildActivity(ChatRoomChatActivity.class,
                new Intent(ApplicationBase.instance, ChatRoomChatActivity.class).putExtra("room_id", room.id).putExtra("type", 1))
                .create().start().postCreate(null).resume().get();
        ListView list = screen.findViewById(R.id.lv_chatroom_chat);
        ChatRoomMessageAdapter adapter = (ChatRoomMessageAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < 50 && adapter.getCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        View row = adapter.getView(0, null, list);

        assertEquals("Bob", ((TextView) row.findViewById(R.id.left_tv_nickname)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_room_gift)).getText().toString().contains("Rose"));

        row.findViewById(R.id.left_iv_headpic).performClick();
        ShadowLooper.idleMainLooper();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, 480, menu.getMeasuredHeight());
        View profile = find(menu, "查看资料");
        while (!profile.isClickable()) {
            profile = (View) profile.getParent();
        }
        profile.performClick();

        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserInfoDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(bob.userid, opened.getStringExtra("userid"));
    }
}
