package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.iliaohl.R;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.common.notification.NotifyManager;
import com.obdario.control.init.ApplicationBase;
import com.weihua.contants.Constants;
import com.weihua.tools.Base64;
import com.weilingkeji.weihua.sua.Pjsua;
import com.weihua.tools.SharePreferenceHelp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import testsupport.ScreenProbe;

/** The chat screens: the private chat and the official-account chat, over the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewChatScreenTest {

    private static String signIn(String userid) {
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", userid);
        return userid;
    }

    private static Intent chatWith(Class<?> screen, String userid) {
        return new Intent(ApplicationBase.instance, screen).putExtra("userid", userid);
    }

    /** A message as the IM layer hands it to the app: a ClientMsg from the partner. */
    private static void receive(String from, String to, String msgId, String text) {
        if (Constants.m_pjSipHelper == null) {
            Constants.m_pjSipHelper = new Pjsua(); // as the app's SIP start-up leaves it
        }
        ChatMessage message = ChatMessageBuilder.createMessage(from, to, "Bob", msgId, text, 0, "", 0L, 0, "receive");
        String json = ChatMessageBuilder.buildClientMsgJson(message, "Text", "1");
        Intent push = new Intent(BroadcastActions.SIP_MESSAGE)
                .putExtra("sipMessage", Base64.encodeToString(json, android.util.Base64.NO_WRAP))
                .putExtra("from", from)
                .putExtra("time", String.valueOf(System.currentTimeMillis()));
        NotifyManager.getInstance().handlePushIntent(ApplicationBase.instance, push);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sending a chat message on the private chat: a typed text is stored, shown, handed to
     * the IM layer (offline here, so it is marked failed) and put at the top of the conversations;
     * the message list and the input bar's icons have room on the screen.
     */
    @Test
    public void aTypedTextIsShownStoredAndListed() {
        String me = signIn("51001");
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class, chatWith(NewChatActivity.class, "52002")).setup().get();

        ((EditText) chat.findViewById(R.id.et_input)).setText("Hello there");
        chat.findViewById(R.id.btn_send).performClick();

        List<ChatMessage> rows = chat.chatAdapter.getMessages();
        ChatMessage shown = rows.get(rows.size() - 1);
        assertEquals("Hello there", shown.getBody());
        assertEquals(4, ChatMessageDao.getInstance(me).getMessageByMsgId(shown.getMsgID()).getState());
        assertEquals("52002", RecentMessageDao.getInstance(me).getRecentMessages().getFirst().getUserid());
        assertEquals("", ((EditText) chat.findViewById(R.id.et_input)).getText().toString());
        assertTrue(chat.findViewById(R.id.lv_chat).getHeight() > 0);
        assertTrue(chat.findViewById(R.id.imageGift).getWidth() > 0 && chat.findViewById(R.id.imageMore).getHeight() > 0);
    }

    /**
     * The open chat screen is registered with NotifyManager, so the partner's message
     * the IM layer delivers appears in it; after it closes it no longer listens.
     */
    @Test
    public void aMessageFromThePartnerAppearsInTheOpenChat() {
        String me = signIn("51003");
        ActivityController<NewChatActivity> controller =
                Robolectric.buildActivity(NewChatActivity.class, chatWith(NewChatActivity.class, "52004")).setup();

        receive("52004", me, "m-52004-1", "Are you there?");

        NewChatActivity chat = controller.get();
        assertEquals("Are you there?", chat.chatAdapter.findChatMessage("m-52004-1").getBody());
        assertTrue(NotifyManager.chatListeners.contains(chat));
        controller.pause().stop().destroy();
        assertFalse(NotifyManager.chatListeners.contains(chat));
    }

    /**
     * A chat screen on the plain chat base (the official-account chat) listens to
     * NotifyManager while open, shows the account's notice, and marks the app active on resume.
     */
    @Test
    public void theOfficialAccountChatListensWhileOpen() {
        String me = signIn("51005");
        ApplicationBase.isAppActive = false;
        ActivityController<ChatActivity> controller =
                Robolectric.buildActivity(ChatActivity.class, chatWith(ChatActivity.class, "8000")).setup();
        assertTrue(ApplicationBase.isAppActive);

        receive("8000", me, "m-8000-1", "Welcome aboard");

        ListView list = controller.get().findViewById(R.id.lv_messages);
        assertEquals("Welcome aboard", list.getAdapter().getItem(list.getAdapter().getCount() - 1));
        controller.pause().stop().destroy();
        assertFalse(NotifyManager.chatListeners.contains(controller.get()));
    }

    /** A press on the talk button that the system cancels takes the recording hint away, as a release does. */
    @Test
    public void aCancelledPressOnTalkEndsTheRecording() {
        signIn("51009");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatWith(ChatActivity.class, "8000")).setup().get();
        View talk = chat.findViewById(R.id.btn_press_talk);
        long now = android.os.SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tv_record_hint).getVisibility());

        talk.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_CANCEL, 1, 1, 0));
        assertEquals(View.GONE, chat.findViewById(R.id.tv_record_hint).getVisibility());
    }

    /**
     * Back closes the grid that a finger on more opened, and the next finger
     * on more opens it again.
     */
    @Test
    public void afterBackOneFingerOnMoreOpensTheGrid() {
        signIn("51007");
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class, chatWith(NewChatActivity.class, "52008")).setup().get();
        View more = chat.findViewById(R.id.imageMore), panel = chat.findViewById(R.id.fl_bottom_panel);
        ScreenProbe.touch(chat, more);
        assertEquals(View.VISIBLE, panel.getVisibility());

        chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, panel.getVisibility());
        ScreenProbe.touch(chat, more);
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    /**
     * The chat screen opened again for another partner (a new intent to the open screen): its
     * gift panel sends to that partner, so the receiver's avatar there opens the new partner.
     */
    @Test
    public void theGiftPanelFollowsTheChatOpenedForAnotherPartner() throws Exception {
        signIn("51011");
        ActivityController<NewChatActivity> controller =
                Robolectric.buildActivity(NewChatActivity.class, chatWith(NewChatActivity.class, "52012")).setup();
        NewChatActivity chat = controller.get();
        ScreenProbe.touch(chat, chat.findViewById(R.id.imageGift));
        chat.onBackPressed();

        controller.newIntent(chatWith(NewChatActivity.class, "52013"));
        ScreenProbe.touch(chat, chat.findViewById(R.id.imageGift));
        ScreenProbe.touch(chat, chat.getSupportFragmentManager().findFragmentById(R.id.fl_bottom_panel).getView().findViewById(R.id.iv_avatar));
        assertEquals("52013", ScreenProbe.nextScreen(chat).getStringExtra("userid"));
    }
}
