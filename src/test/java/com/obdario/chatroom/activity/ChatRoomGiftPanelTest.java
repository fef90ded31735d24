package com.obdario.chatroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.entity.FamilyInfo;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The gift panel of a family / chat room.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomGiftPanelTest {

    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900002215", "Ann");
        ConfigManager.getInstance().putString("common_key_login_user_id", me.userid);
    }

    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private ChatRoomChatActivity screen;
    private GiftChatRoomFragment panel;
    private View root;

    /** Opens the room and its gift panel (the gift button). */
    private ChatRoomChatActivity open(Intent intent) throws Exception {
        ActivityController<ChatRoomChatActivity> controller = Robolectric.buildActivity(ChatRoomChatActivity.class, intent)
                .create().start().postCreate(null).resume().visible();
        assertTrue(ScreenProbe.waitFor(() -> ChatRoomScreenTest.entered(controller.get())));
        ScreenProbe.touch(controller.get(), controller.get().findViewById(R.id.imageGift));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        panel = (GiftChatRoomFragment) controller.get().getSupportFragmentManager().findFragmentByTag("GiftFragment");
        root = panel.getView();
        // the panel shows the user's coins and the gifts the server gave (not those an earlier case left in the cache)
        assertTrue(ScreenProbe.waitFor(() -> ((TextView) root.findViewById(R.id.tv_live_goldcoin)).length() > 0
                && showsServedGifts(find(root.findViewById(R.id.vp_live_gift), GridView.class))));
        return controller.get();
    }

    /** Whether the page shows each gift with the server's check and blind box, which the cases change on the server. */
    private boolean showsServedGifts(GridView grid) {
        for (int i = 0; grid != null && i < grid.getCount(); i++) {
            Gift shown = (Gift) grid.getItemAtPosition(i);
            Map<String, Object> served = server.store.gifts.get(shown.getId());
            if (!Objects.equals(served.get("vcheck"), shown.getVcheck()) || !Objects.equals(served.get("blind_box_id"), shown.getBlind_box_id())) {
                return false;
            }
        }
        return grid != null;
    }

    /** Taps the first gift of the panel's first page (Rose, 10 coins). */
    private void chooseFirstGift() throws InterruptedException {
        GridView grid = find(root.findViewById(R.id.vp_live_gift), GridView.class);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle(5);
    }

    /** The panel's line naming the receiver (the member rows have views of the same id). */
    private static TextView receiverName(View root) {
        ViewGroup panel = (ViewGroup) root;
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (panel.getChildAt(i).getId() == R.id.tv_nickname) {
                return (TextView) panel.getChildAt(i);
            }
        }
        return null;
    }

    /** Opens my family's room (Bob is a member), its gift panel, taps Rose and picks Bob. */
    private Store.User openFamilyRoomAndChooseBob() throws Exception {
        Store.Family family = server.store.createFamily("Stars", me.userid);
        Store.User bob = server.store.createUser("86", "13900002216", "secret1");
        bob.nickname = "Bob";
        server.store.joinFamily(family, bob.userid, "member");
        FamilyInfo mine = new FamilyInfo();
        mine.setId(family.id);
        mine.setMessageroomid(family.roomid);
        ApplicationBase.getUserInfo().setFamily(mine);
        screen = open(new Intent(RuntimeEnvironment.getApplication(), ChatRoomChatActivity.class)
                .putExtra("room_id", family.roomid).putExtra("familyid", family.id).putExtra("type", 0));
        assertEquals(String.valueOf(me.gold), ((TextView) root.findViewById(R.id.tv_live_goldcoin)).getText().toString());
        chooseFirstGift();
        assertEquals("Rose", panel.getSelectedGift().getName());

        root.findViewById(R.id.ll_users).performClick();
        View members = panel.getFamilyMemberView();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.find(ScreenProbe.layoutView(members), "Bob") != null));
        ScreenProbe.tapRow(members, "Bob");
        ShadowLooper.idleMainLooper();
        assertEquals("Bob", receiverName(root).getText().toString());
        return bob;
    }

    /**
     * In the family room the user picks a member and a gift and sends it: the gift
     * message to the member shows in the room and the server takes the coins; a finger on 连击, where
     * 发送 stood, sends it again and the server takes the coins again.
     */
    @Test
    public void familyMemberGetsTheChosenGift() throws Exception {
        me.gold = 100;
        com.weilingkeji.sip.SipManager.getInstance().loginSip();
        assertTrue(ScreenProbe.waitFor(com.weilingkeji.sip.SipManager.getInstance()::isMessagingOnline));
        Store.User bob = openFamilyRoomAndChooseBob();
        ScreenProbe.touch(screen, ScreenProbe.find(root, "发送"));
        assertTrue(ScreenProbe.waitFor(() -> me.gold == 90));
        idle(10);
        List<ChatMessage> messages = screen.chatAdapter.getMessages();
        ChatMessage last = messages.get(messages.size() - 1);
        assertEquals(6, last.getCommType());
        assertTrue(last.getBody(), last.getBody().contains("Rose"));
        assertTrue(last.getBody(), last.getBody().contains(bob.userid));
        assertEquals("90", ((TextView) root.findViewById(R.id.tv_live_goldcoin)).getText().toString());
        assertEquals(bob.userid, server.store.giftsGiven.get(server.store.giftsGiven.size() - 1).get("to"));
        ScreenProbe.touch(screen, ScreenProbe.find(root, "连击"));
        assertTrue(ScreenProbe.waitFor(() -> me.gold == 80));
    }

    /**
     * In a public room entered from the room list, a finger opens the gift
     * panel and its receiver picker, which lists the room's members; Rose sent to one is charged.
     */
    @Test
    public void publicRoomMemberGetsTheChosenGift() throws Exception {
        me.gold = 100;
        Store.Room room = server.store.createRoom("1", "Square", me.userid);
        Store.User bob = server.store.createUser("86", "13900002216", "secret1");
        bob.nickname = "Bob";
        room.users.add(bob.userid);
        com.weilingkeji.sip.SipManager.getInstance().loginSip();
        assertTrue(ScreenProbe.waitFor(com.weilingkeji.sip.SipManager.getInstance()::isMessagingOnline));
        ChatRoomListActivity list = Robolectric.buildActivity(ChatRoomListActivity.class, new Intent()).setup().get();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.find(ScreenProbe.layout(list), "Square") != null));
        ScreenProbe.touch(list, ScreenProbe.find(ScreenProbe.layout(list), "Square"));
        screen = open(ScreenProbe.nextScreen(list));
        chooseFirstGift();
        ScreenProbe.touch(screen, root.findViewById(R.id.ll_users));
        View members = panel.getFamilyMemberView();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.layout(screen) != null && ScreenProbe.find(members, "Bob") != null));
        ScreenProbe.touch(screen, ScreenProbe.find(members, "Bob"));
        assertEquals("Bob", receiverName(root).getText().toString());
        ScreenProbe.touch(screen, root.findViewById(R.id.btn_live_send_gift));
        assertTrue(ScreenProbe.waitFor(() -> me.gold == 90));
        assertEquals(bob.userid, server.store.giftsGiven.get(0).get("to"));
        assertEquals(room.id, server.store.giftsGiven.get(0).get("roomid"));
    }

    /** A blind box goes one at a time: tapping the number picker only says so. */
    @Test
    public void blindBoxCountStaysOne() throws Exception {
        for (Map<String, Object> gift : server.store.gifts.values()) {
            if ("Rose".equals(gift.get("name"))) {
                gift.put("blind_box_id", "7");
            }
        }
        Store.Room room = server.store.createRoom("2", "Square", me.userid);
        screen = open(new Intent(RuntimeEnvironment.getApplication(), ChatRoomChatActivity.class)
                .putExtra("room_id", room.id).putExtra("type", 1));
        chooseFirstGift();
        root.findViewById(R.id.ll_gift_number).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("盲盒礼物单次只能送1个哦", ShadowToast.getTextOfLatestToast());
        assertEquals("1", panel.getGiftNum());
    }

    /**
     * Send on the shipped blind box (not the air-drop dialog): the box's price is
     * charged once and the gift drawn from it is posted to the member in the room.
     */
    @Test
    public void sendingABlindBoxChargesOnceAndPostsTheDrawnGift() throws Exception {
        me.gold = 300;
        com.weilingkeji.sip.SipManager.getInstance().loginSip();
        assertTrue(ScreenProbe.waitFor(com.weilingkeji.sip.SipManager.getInstance()::isMessagingOnline));
        Store.User bob = openFamilyRoomAndChooseBob();
        GridView grid = find(root.findViewById(R.id.vp_live_gift), GridView.class);
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        idle(5);
        assertEquals("Mystery box", panel.getSelectedGift().getName());
        root.findViewById(R.id.btn_live_send_gift).performClick();
        Store.Room room = server.store.rooms.get(server.store.families.values().iterator().next().roomid);
        assertTrue(ScreenProbe.waitFor(() -> room.messages.stream().anyMatch(m -> "gift".equals(m.get("type")))));
        assertEquals(200, me.gold);
        Map<String, Object> given = server.store.giftsGiven.get(server.store.giftsGiven.size() - 1);
        assertEquals(1, server.store.giftsGiven.size());
        assertEquals(bob.userid, given.get("to"));
        List<ChatMessage> messages = screen.chatAdapter.getMessages();
        ChatMessage last = messages.get(messages.size() - 1);
        assertTrue(last.getBody(), last.getBody().contains("\"id\":\"" + given.get("giftid") + "\""));
    }

    /** In a room's laid-out gift panel, a finger on the noble tab (贵族) opens the noble gifts. */
    @Test
    public void nobleTabOpensTheNobleGifts() throws Exception {
        screen = open(new Intent(RuntimeEnvironment.getApplication(), ChatRoomChatActivity.class)
                .putExtra("room_id", server.store.createRoom("2", "Square", me.userid).id).putExtra("type", 1));
        ScreenProbe.touch(screen, ScreenProbe.find(ScreenProbe.layout(screen), "贵族"));
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.findText(ScreenProbe.layout(screen), "Crown") != null));
        assertTrue(((android.widget.RadioButton) root.findViewById(R.id.rb_select4)).isChecked());
    }

    /** A gift that needs the server's check is not sent when the server refuses it (its message is shown). */
    @Test
    public void refusedCheckedGiftIsNotSent() throws Exception {
        me.gold = 100;
        for (Map<String, Object> gift : server.store.gifts.values()) {
            if ("Rose".equals(gift.get("name"))) {
                gift.put("vcheck", "1");
            }
        }
        Store.User bob = openFamilyRoomAndChooseBob();
        server.store.blacklists.computeIfAbsent(bob.userid, k -> new HashSet<>()).add(me.userid);
        int shown = screen.chatAdapter.getMessages().size();
        root.findViewById(R.id.btn_live_send_gift).performClick();
        assertTrue(ScreenProbe.waitFor(() -> "This user is not available".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(shown, screen.chatAdapter.getMessages().size());
        assertEquals("100", ((TextView) root.findViewById(R.id.tv_live_goldcoin)).getText().toString());
    }
}
