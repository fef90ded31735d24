package com.obdario.chatroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * Sending a blind box from the gift panel of a family room.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomBlindBoxSendTest {

    private TestServer server;
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        me = server.signIn("13900002231", "Ann");
        ConfigManager.getInstance().putString("common_key_login_user_id", me.userid);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Job 22.15: Send on a blind box (not the air-drop dialog): the box's price is charged and the
     * gift drawn from it is posted to the member in the room.
     */
    @Test
    public void sendingABlindBoxChargesAndPostsTheDrawnGift() throws Exception {
        me.gold = 100;
        for (Map<String, Object> gift : server.store.gifts.values()) {
            if ("Rose".equals(gift.get("name"))) {
                gift.put("blind_box_id", "7");
            }
        }
        Store.Family family = server.store.createFamily("Stars", me.userid);
        Store.User bob = server.store.createUser("86", "13900002232", "secret1");
        bob.nickname = "Bob";
        server.store.joinFamily(family, bob.userid, "member");
        FamilyInfo mine = new FamilyInfo();
        mine.setId(family.id);
        mine.setMessageroomid(family.roomid);
        ApplicationBase.getUserInfo().setFamily(mine);
        ChatRoomChatActivity screen = Robolectric.buildActivity(ChatRoomChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatRoomChatActivity.class)
                        .putExtra("room_id", family.roomid).putExtra("familyid", family.id).putExtra("type", 0))
                .create().start().postCreate(null).resume().visible().get();
        screen.findViewById(R.id.imageGift).performClick();
        assertTrue(ScreenProbe.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("GiftFragment") != null
                && ((GiftChatRoomFragment) screen.getSupportFragmentManager().findFragmentByTag("GiftFragment")).getView() != null));
        GiftChatRoomFragment panel = (GiftChatRoomFragment) screen.getSupportFragmentManager().findFragmentByTag("GiftFragment");
        View root = panel.getView();

        // the box (Rose), then the member
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.find(ScreenProbe.layoutView(root), "Rose") != null));
        View cell = ScreenProbe.find(root, "Rose");
        while (!(cell.getParent() instanceof GridView)) {
            cell = (View) cell.getParent();
        }
        GridView grid = (GridView) cell.getParent();
        grid.performItemClick(cell, grid.indexOfChild(cell), 0);
        root.findViewById(R.id.ll_users).performClick();
        View members = panel.getFamilyMemberView();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.find(ScreenProbe.layoutView(members), "Bob") != null));
        ScreenProbe.tapRow(members, "Bob");

        root.findViewById(R.id.btn_live_send_gift).performClick();
        assertTrue(ScreenProbe.waitFor(() -> me.gold == 90));
        List<ChatMessage> messages = screen.chatAdapter.getMessages();
        assertTrue(ScreenProbe.waitFor(() -> !messages.isEmpty() && messages.get(messages.size() - 1).getCommType() == 6));
        Map<String, Object> given = server.store.giftsGiven.get(server.store.giftsGiven.size() - 1);
        assertEquals(bob.userid, given.get("to"));
        ChatMessage last = messages.get(messages.size() - 1);
        assertTrue(last.getBody(), last.getBody().contains("\"id\":\"" + given.get("giftid") + "\""));
        assertTrue(last.getBody(), last.getBody().contains(bob.userid));
        assertEquals("90", ((TextView) root.findViewById(R.id.tv_live_goldcoin)).getText().toString());
    }
}
