package com.obdario.chatroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.obdario.airdrop.entity.request.CallAirDropRequest;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.chat.entity.PositionInfo;
import com.obdario.common.activity.PictureDialogActivity;
import com.obdario.live.Fragment.LiveRedPacketSendFragment;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.chatroom.entity.ChatRoomMembers;
import com.obdario.common.notification.NotifyManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.activity.ApplyListActivity;
import com.obdario.family.activity.SetFamilyInfoActivity;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.network.api.ApiRequestFactory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The chat room screen (section 10).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomScreenTest {

    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900000001", "Ann");
        ApplicationBase.userInfo = null;
        // Where the login keeps the user for the common library too.
        ConfigManager.getInstance().putString("common_key_login_user_id", me.userid);
    }

    private ChatRoomChatActivity open(Intent intent) throws Exception {
        // Not made visible: the message rows' stroke colours are hidden literals (Color.parseColor("")),
        // so a row can't be drawn; the tests read what the list holds.
        controller = Robolectric.buildActivity(ChatRoomChatActivity.class, intent)
                .create().start().postCreate(null).resume();
        assertTrue(ScreenProbe.waitFor(() -> entered(controller.get())));
        return controller.get();
    }

    /** The room is entered: it shows its name and its messages (in place of the blank head the list had) and knows its members. */
    static boolean entered(ChatRoomChatActivity room) {
        return ((TextView) room.findViewById(R.id.tv_title_center)).length() > 0 && !room.messageCache.groups.isEmpty()
                && room.chatListView.getHeaderViewsCount() == 1;
    }

    private Store.Room room;

    private ChatRoomChatActivity enter(Store.Room room) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomChatActivity.class)
                .putExtra("room_id", room.id).putExtra("type", 1);
        return open(intent);
    }

    private static List<String> bodies(ChatRoomChatActivity screen) {
        List<String> list = new ArrayList<>();
        for (ChatMessage m : screen.chatAdapter.getMessages()) {
            list.add(m.getBody());
        }
        return list;
    }

    /** Entering a chat room shows its name from the server and its last messages. */
    @Test
    public void enteringARoomShowsItsNameAndMessages() throws Exception {
        room = server.store.createRoom("2", "Square", me.userid);
        Store.User bob = server.store.createUser("86", "13900000002", "secret1");
        server.store.addRoomMessage(room, bob.userid, "0", "hello all");
        server.store.addRoomMessage(room, bob.userid, "0", "anyone here?");
        ChatRoomChatActivity screen = enter(room);
        assertEquals("Square", ((TextView) screen.findViewById(R.id.tv_title_center)).getText().toString());
        assertEquals(List.of("hello all", "anyone here?"), bodies(screen));
        assertTrue(room.users.contains(me.userid));
    }

    /** A typed message is shown in the room and stored for it. */
    @Test
    public void sentMessageIsShownAndStored() throws Exception {
        room = server.store.createRoom("2", "Square", me.userid);
        ChatRoomChatActivity screen = enter(room);
        ((EditText) screen.findViewById(R.id.editText)).setText("good evening");
        screen.findViewById(R.id.sendButton).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(bodies(screen).contains("good evening"));
        ChatMessage sent = screen.chatAdapter.getMessages().get(screen.chatAdapter.getMessages().size() - 1);
        assertEquals("good evening", ChatMessageDao.getInstance(me.userid).getMessage(sent.getMsgID()).getBody());
        assertEquals("", ((EditText) screen.findViewById(R.id.editText)).getText().toString());
    }

    private ChatRoomChatActivity screen;
    private ActivityController<ChatRoomChatActivity> controller;

    private ChatMessage last() {
        List<ChatMessage> messages = screen.chatAdapter.getMessages();
        return messages.get(messages.size() - 1);
    }

    private void send(String text) {
        ((EditText) screen.findViewById(R.id.editText)).setText(text);
        screen.findViewById(R.id.sendButton).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** My family with its room, as the app keeps it after loading my profile. */
    /** Founds a family of mine; my profile, with my role in it, comes from the server. */
    private Store.Family myFamily() throws InterruptedException {
        Store.Family family = server.store.createFamily("Stars", me.userid);
        TestServer.loadProfile(me);
        return family;
    }

    /** A reply carries the quoted sender and text, and the reply bar closes. */
    @Test
    public void replyQuotesTheMessage() throws Exception {
        screen = enter(server.store.createRoom("2", "Square", me.userid));
        ChatMessage quoted = new ChatMessage();
        quoted.setShowName("Bob");
        quoted.setBody("who is in?");
        quoted.setCommType(7);
        ChatRoomChatActivity.startReply(screen, quoted);
        send("me");
        assertEquals("Bob", last().getUserExt().getReply().getBeReplyName());
        assertEquals("who is in?", last().getUserExt().getReply().getBeReplyContent());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_reply).getVisibility());
    }

    /** Throwing the dice sends a game message. */
    @Test
    public void diceSendsAGameMessage() throws Exception {
        screen = enter(server.store.createRoom("2", "Square", me.userid));
        FunctionEntity dice = new FunctionEntity();
        dice.titleResId = R.string.dice;
        screen.onFunctionSelected(0, dice);
        assertEquals(7, last().getCommType());
        assertEquals("1", last().getUserExt().getGame().getType());
    }

    /**
     * The room's "more" button opens its function grid (cells from the server's room
     * menu); the big-expression cell opens the popup, and the face picked there is sent to the room.
     */
    @Test
    public void bigExpressionIsPickedAndSent() throws Exception {
        com.weilingkeji.sip.SipManager.getInstance().loginSip();
        assertTrue(ScreenProbe.waitFor(com.weilingkeji.sip.SipManager.getInstance()::isMessagingOnline));
        Store.Room room = server.store.createRoom("2", "Square", me.userid);
        screen = enter(room);
        controller.visible();
        screen.findViewById(R.id.imageMore).performClick();
        String title = screen.getString(R.string.big_express);
        assertTrue(ScreenProbe.waitFor(() -> screen.findViewById(R.id.functionGridView) != null
                && screen.findViewById(R.id.functionGridView).getHeight() > 0));
        GridView grid = screen.findViewById(R.id.functionGridView);
        // The cell is the panel's last: scrolled to, as a user would.
        assertTrue(ScreenProbe.waitFor(() -> {
            grid.setSelection(grid.getCount() - 1);
            return ScreenProbe.find(grid, title) != null;
        }));
        View cell = ScreenProbe.find(grid, title);
        int position = grid.getPositionForView(cell);
        grid.performItemClick(cell, position, position);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView faces = popup.getContentView().findViewById(R.id.expressView);
        assertTrue(ScreenProbe.waitFor(() -> faces.getAdapter().getCount() > 0));
        faces.performItemClick(null, 0, 0);
        assertEquals("[\u5fae\u7b11]", last().getBody());
        assertFalse(popup.isShowing());
        assertTrue(ScreenProbe.waitFor(() -> !room.messages.isEmpty()
                && "[\u5fae\u7b11]".equals(room.messages.get(room.messages.size() - 1).get("content"))));
    }

    /** The room's emoji button opens the emoji panel; a tapped face goes into the input. */
    @Test
    public void emojiButtonOpensTheEmojiPanel() throws Exception {
        screen = enter(server.store.createRoom("2", "Square", me.userid));
        controller.visible();
        screen.findViewById(R.id.imageEmoji).performClick();
        String face = new String(Character.toChars(0x1F600));
        View panel = screen.findViewById(R.id.toolPanel);
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.find(panel, face) != null && panel.getHeight() > 0));
        ScreenProbe.find(panel, face).performClick();
        assertTrue(((EditText) screen.findViewById(R.id.editText)).getText().toString().contains(face));
    }

    /**
     * On the forwarding friends page, the family conversation is offered; sending a
     * message to it opens the family room, which sends it there.
     */
    @Test
    public void forwardedMessageIsSentInTheRoom() throws Exception {
        com.weilingkeji.sip.SipManager.getInstance().loginSip();
        assertTrue(ScreenProbe.waitFor(com.weilingkeji.sip.SipManager.getInstance()::isMessagingOnline));
        Store.Family family = myFamily();
        // The messages tab keeps the family conversation (RecentMsgFragment.updateFamilyItem).
        Robolectric.buildActivity(com.obdario.chat.activity.RecentChatActivityNew.class).setup();
        assertTrue(ScreenProbe.waitFor(() -> RecentMessageDao.getInstance(me.userid).getByRoomId(family.roomid) != null));
        ChatMessage forwarded = new ChatMessage();
        forwarded.setCommType(7);
        forwarded.setBody("look at this");
        FriendsActivity picker = Robolectric.buildActivity(FriendsActivity.class,
                new Intent().putExtra("MODE_FORWARD", true).putExtra("SEND_MSG_DATA", forwarded)).setup().get();
        View root = picker.getWindow().getDecorView();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.texts(root).contains("Stars")));
        ScreenProbe.tapRow(root, "Stars");
        ScreenProbe.layoutView(ShadowDialog.getLatestDialog().getWindow().getDecorView()).findViewById(R.id.tv_send).performClick();
        screen = open(ScreenProbe.nextScreen(picker));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("look at this", last().getBody());
        List<Map<String, Object>> stored = server.store.rooms.get(family.roomid).messages;
        assertTrue(ScreenProbe.waitFor(() -> !stored.isEmpty() && "look at this".equals(stored.get(stored.size() - 1).get("content"))));
    }

    /** The members button of a chat room opens its member list. */
    @Test
    public void membersButtonOpensTheMemberList() throws Exception {
        Store.Room room = server.store.createRoom("2", "Square", me.userid);
        screen = enter(room);
        screen.findViewById(R.id.iv_tag).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatRoomUsersActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(room.id, next.getStringExtra("ROOM_ID"));
    }

    /** The patriarch's notice button opens the notice editor of the family. */
    @Test
    public void patriarchEditsTheFamilyNotice() throws Exception {
        Store.Family family = myFamily();
        screen = open(new Intent().putExtra("room_id", family.roomid).putExtra("familyid", family.id).putExtra("type", 0));
        FunctionEntity notice = new FunctionEntity();
        notice.titleResId = R.string.family_notice;
        screen.onFunctionSelected(0, notice);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SetFamilyInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("index", 0));
        assertEquals(family.id, next.getStringExtra("familyId"));
    }

    /** With join requests waiting, the family room's apply header opens the review list. */
    @Test
    public void applyHeaderOpensTheReviewList() throws Exception {
        Store.Family family = myFamily();
        AppHelper.putInt(me.userid + "_joinHandleFamilyNum", 2);
        screen = open(new Intent().putExtra("room_id", family.roomid).putExtra("familyid", family.id).putExtra("type", 0));
        screen.findViewById(R.id.ll_apply).performClick();
        assertEquals(ApplyListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** The open room listens for new messages until it closes. */
    @Test
    public void roomListensForMessagesWhileOpen() throws Exception {
        screen = enter(server.store.createRoom("2", "Square", me.userid));
        assertTrue(NotifyManager.listeners.contains(screen));
        controller.pause().stop().destroy();
        assertFalse(NotifyManager.listeners.contains(screen));
    }

    /** The patriarch mutes a member from the member menu, after confirming. */
    @Test
    public void patriarchMutesAMember() throws Exception {
        Store.Family family = myFamily();
        Store.User bob = server.store.createUser("86", "13900000002", "secret1");
        bob.nickname = "Bob";
        server.store.joinFamily(family, bob.userid, "member");
        screen = open(new Intent().putExtra("room_id", family.roomid).putExtra("familyid", family.id).putExtra("type", 0));
        screen.showMemberMenu("roomchat_" + family.roomid + "_" + bob.userid, "Bob", "");
        ShadowLooper.idleMainLooper();
        ScreenProbe.clickInDialog("\u7981\u8a00");
        ScreenProbe.clickInDialog("\u786e\u8ba4");
        assertTrue(ScreenProbe.waitFor(() -> server.store.rooms.get(family.roomid).muted.contains(bob.userid)));
    }

    /** Tapping an open air drop in the room grabs one of its gifts. */
    @Test
    public void openAirDropIsGrabbed() throws Exception {
        me.gold = 10_000;
        Store.Room room = server.store.createRoom("2", "Square", me.userid);
        room.users.add(me.userid);
        String body = ApiRequestFactory.callAirDrop(new CallAirDropRequest(room.id, "2", "box1", "0", "0")).body;
        Store.AirDrop drop = server.store.airDrops.get(new JSONObject(body).getJSONObject("data").getString("airdrop_id"));
        screen = enter(room);
        screen.findViewById(R.id.airdrop_suspend).performClick();
        assertTrue(ScreenProbe.waitFor(() -> !drop.received.isEmpty()));
        assertEquals(me.userid, drop.received.get(0).get("userid"));
        assertEquals(2, drop.giftsLeft.size());
    }

    /** Calling an air drop from the room's dialog drops the first pack, paid in coins. */
    @Test
    public void airDropIsCalledFromTheDialog() throws Exception {
        me.gold = 10_000;
        Store.Room room = server.store.createRoom("2", "Square", me.userid);
        screen = enter(room);
        screen.showAirDropDialog();
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.tv_airdrop_confirm);
        // the dialog shows the packs the server offers
        RecyclerView packs = ShadowDialog.getLatestDialog().findViewById(R.id.rv_airdrop_gift);
        assertTrue(ScreenProbe.waitFor(() -> packs.getAdapter().getItemCount() > 0));
        confirm.performClick();
        assertTrue(ScreenProbe.waitFor(() -> !server.store.airDrops.isEmpty()));
        Store.AirDrop drop = server.store.airDrops.values().iterator().next();
        assertEquals("box1", drop.packageid);
        assertEquals(room.id, drop.roomid);
        assertEquals(10_000 - 70, me.gold);
    }

    /** The room's function panel shows the entries the server lists for chat rooms. */
    @Test
    public void functionPanelShowsTheServersMenu() throws Exception {
        server.store.settings("getBottomMenu").put("roomchat", List.of("gift", "dice"));
        screen = enter(server.store.createRoom("2", "Square", me.userid));
        screen.switchFragment(FunctionPanelFragment.class);
        // the panel's own cells until the server's menu comes
        assertTrue(ScreenProbe.waitFor(() -> screen.findViewById(R.id.functionGridView) != null
                && ((GridView) screen.findViewById(R.id.functionGridView)).getAdapter().getCount() == 2));
        GridView grid = screen.findViewById(R.id.functionGridView);
        assertEquals(R.string.dice, ((FunctionEntity) grid.getAdapter().getItem(1)).titleResId);
    }

    /** The room keeps its members in their groups and by user id. */
    @Test
    public void membersAreKeptByGroupAndId() throws Exception {
        Store.Room room = server.store.createRoom("2", "Square", me.userid);
        Store.User bob = server.store.createUser("86", "13900000002", "secret1");
        room.users.add(me.userid);
        room.users.add(bob.userid);
        screen = enter(room);
        assertEquals(2, screen.messageCache.groups.size());
        assertEquals(bob.userid, screen.messageCache.membersByUserId.get(bob.userid).userid);
        int members = 0;
        for (ChatRoomMembers group : screen.messageCache.groups) {
            members += group.boyGirl == null ? 0 : group.boyGirl.size();
        }
        assertEquals(2, members);
    }

    /** An expression picked in the panel is sent as an animated expression message. */
    @Test
    public void pickedExpressionIsSent() throws Exception {
        screen = enter(server.store.createRoom("2", "Square", me.userid));
        ExpressionImageInfo picked = new ExpressionImageInfo();
        picked.faceId = "41";
        picked.faceUrl = "http://127.0.0.1/media/41";
        picked.fileMd5 = "abc";
        screen.getExpressPanelFragment(1, picked);
        assertEquals(2, last().getUserExt().getImage_type());
        assertEquals("41", last().getUserExt().getImage_id());
    }

    /** A place picked on the map is sent as a location message. */
    @Test
    public void pickedPlaceIsSent() throws Exception {
        screen = enter(server.store.createRoom("2", "Square", me.userid));
        PositionInfo place = new PositionInfo();
        place.setAddress("1 Lake Road");
        // The picker (request 7) answers with the place; the map itself is a host.
        screen.onActivityResult(7, android.app.Activity.RESULT_OK, new Intent().putExtra("KEY_POSITION_INFO", place));
        assertEquals("1 Lake Road", last().getUserExt().getPositionInfo().getAddress());
    }

    /** A member whose nickname holds a '$' is mentioned and the message is sent with the name as it is. */
    @Test
    public void mentionOfANameWithADollarIsSent() throws Exception {
        Store.User bob = server.store.createUser("86", "13900000002", "secret1");
        screen = enter(server.store.createRoom("2", "Square", me.userid));
        // The member picker (request 4) answers with the member to mention.
        screen.onActivityResult(4, android.app.Activity.RESULT_OK, new Intent().putExtra("KEY_NICKNAME", "Li$1").putExtra("KEY_USERID", bob.userid));
        send(((EditText) screen.findViewById(R.id.editText)).getText() + "hi");
        assertTrue(last().getBody(), last().getBody().contains(">@Li$1</tag> hi"));
    }

    /** The red packet entry opens the red packet form for this room; its X and a sent packet close it. */
    @Test
    public void redPacketEntryOpensTheForm() throws Exception {
        Store.Room room = server.store.createRoom("2", "Square", me.userid);
        screen = enter(room);
        FunctionEntity redPacket = new FunctionEntity();
        redPacket.titleResId = R.string.redpacket;
        screen.onFunctionSelected(0, redPacket);
        ShadowLooper.idleMainLooper();
        Fragment form = screen.getSupportFragmentManager().findFragmentByTag("LiveSendRedPacketFragment");
        assertTrue(form instanceof LiveRedPacketSendFragment);
        assertEquals(room.id, form.getArguments().getString("liveRoomId"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_container).getVisibility());
        // Its X closes it, and so does a sent packet
        form.getView().findViewById(R.id.iv_red_packet_send_close).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(null, screen.getSupportFragmentManager().findFragmentByTag("LiveSendRedPacketFragment"));
        assertEquals(View.GONE, screen.findViewById(R.id.fl_container).getVisibility());
        me.gold = 10000;
        screen.onFunctionSelected(0, redPacket);
        ShadowLooper.idleMainLooper();
        View again = screen.getSupportFragmentManager().findFragmentByTag("LiveSendRedPacketFragment").getView();
        ((EditText) again.findViewById(R.id.et_red_packet_gold)).setText("500");
        ((EditText) again.findViewById(R.id.et_red_packet_num)).setText("5");
        again.findViewById(R.id.tv_red_packet_send).performClick();
        assertTrue(ScreenProbe.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("LiveSendRedPacketFragment") == null));
        assertEquals(1, server.store.redPackets.size());
    }

    /** The gift button opens the room's gift panel over the messages. */
    @Test
    public void giftButtonOpensTheGiftPanel() throws Exception {
        screen = enter(server.store.createRoom("2", "Square", me.userid));
        controller.visible();
        screen.findViewById(R.id.imageGift).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("GiftFragment") instanceof GiftChatRoomFragment);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_container).getVisibility());
    }

    /**
     * The voice button turns the input bar to hold-to-talk (the recording itself needs
     * the microphone, a device host).
     */
    @Test
    public void voiceButtonTurnsTheBarToHoldToTalk() throws Exception {
        screen = enter(server.store.createRoom("2", "Square", me.userid));
        screen.findViewById(R.id.backButton).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_speak).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.editText).getVisibility());
    }

    /** The picture entry first shows the picture tips of the chat room, whose confirm opens the gallery. */
    @Test
    public void pictureEntryShowsThePictureTips() throws Exception {
        screen = enter(server.store.createRoom("2", "Square", me.userid));
        FunctionEntity picture = new FunctionEntity();
        picture.titleResId = R.string.image;
        screen.onFunctionSelected(0, picture);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PictureDialogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ChatRoomChatActivity", next.getStringExtra("from"));
        // Confirming the tips opens the gallery
        Robolectric.buildActivity(PictureDialogActivity.class, next).setup().get().findViewById(R.id.layout_btn2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(5, shadowOf(screen).getNextStartedActivityForResult().requestCode);
    }
}
