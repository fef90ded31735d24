/*
 * Covers the message centre's conversation list. Conversations are put into the local
 * RecentMessageDao, or into the TestServer store, before RecentChatActivityNew is built. The tests
 * then find its RecentMsgFragment among the host's fragments. The first test taps a row, builds
 * the chat from the intent that tap started, sends a text, and reads the same page's list. The
 * second test loads the app's config, opens the page's delete-all menu, and waits until both the
 * server and the local store have dropped the conversation.
 */
package com.obdario.chat.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.common.CommonManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.storage.dao.FollowDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** The conversation list page of the message centre. */
@RunWith(RobolectricTestRunner.class)
public class RecentMsgPageTest {

    /**
     * A new rule instance for each test.
     */
    @Rule
    public final TestServer server = new TestServer();

    /**
     * The page lists the stored conversations (after the pinned entries), a tap on a
     * conversation opens the private chat with that user, and a text sent there shows in the list.
     */
    @Test
    public void listsTheConversationsAndATapOpensTheChat() {
        Store.User me = server.signIn("13900001001", "Ann");
        Store.User bob = server.store.createUser("86", "13900001002", "secret2");
        // State 5 and "receive" make this a message Bob sent to Ann. The true flag is passed to
        // CommonUtils.toRecentMessage as is.
        RecentMessageDao.getInstance(me.userid).addRecentMessage(CommonUtils.toRecentMessage(
                ChatMessageBuilder.createMessage(bob.userid, me.userid, "Bob", "m-1", "Hi Ann", 0, "", 0L, 5, "receive"), true));

        RecentChatActivityNew host = Robolectric.buildActivity(RecentChatActivityNew.class,
                new Intent(ApplicationBase.instance, RecentChatActivityNew.class)).setup().get();
        ShadowLooper.idleMainLooper();
        // If no RecentMsgFragment is attached, page stays null and the next loop throws a
        // NullPointerException.
        RecentMsgFragment page = null;
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecentMsgFragment) {
                page = (RecentMsgFragment) f;
            }
        }
        // This is an index into page.messageList, which can hold pinned entries before Bob's row.
        // It stays -1 if Bob is missing.
        int row = -1;
        for (int i = 0; i < page.messageList.size(); i++) {
            RecentMessage m = page.messageList.get(i);
            if (bob.userid.equals(m.getUserid())) {
                row = i;
            }
        }
        assertTrue("Bob's conversation is listed", row >= 0);

        RecyclerView list = page.getRecyclerView();
        // Without a measure and a layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The adapter puts its header rows before the messageList items. For example, list index 2
        // with one header is adapter position 3.
        list.findViewHolderForAdapterPosition(row + page.adapter.getHeaderLayoutCount()).itemView.performClick();

        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(NewChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(bob.userid, opened.getStringExtra("userid"));

        // The chat is built from the captured intent, so its partner is the userid extra the page
        // put there.
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class, opened).setup().get();
        ((EditText) chat.findViewById(R.id.et_input)).setText("Hello Bob");
        chat.findViewById(R.id.btn_send).performClick();
        ShadowLooper.idleMainLooper();
        // Keeps the message of the last row that belongs to Bob. It stays "" if there is none,
        // which fails the assertion.
        String shown = "";
        for (RecentMessage m : page.messageList) {
            shown = bob.userid.equals(m.getUserid()) ? m.getMessage() : shown;
        }
        // The page is not rebuilt after the send, so this checks the list of the fragment already
        // open.
        assertEquals("Hello Bob", shown);
    }

    /**
     * With the shipped message-list settings the page's menu offers to
     * delete all messages; confirming reports the conversation to the server, which takes it off
     * Ann's list, and its row goes.
     */
    @Test
    public void deleteAllReportsTheConversationsToTheServer() throws Exception {
        Store.User bob = server.store.createUser("86", "13900001004", "secret2");
        bob.nickname = "Bob";
        Store.User me = server.signIn("13900001003", "Ann");
        // Gives Ann a conversation with Bob on the server's side, which the delete must remove.
        server.store.addMessage(bob.userid, me.userid, "Text", "Hi Ann");
        RecentMessageDao.getInstance(me.userid).addRecentMessage(CommonUtils.toRecentMessage(
                ChatMessageBuilder.createMessage(bob.userid, me.userid, "Bob", "m-2", "Hi Ann", 0, "", 0L, 5, "receive"), true));
        // the app's config, loaded as the main tabs load it
        CommonManager.getInstance().run();
        // The delete-all menu entry depends on this config, so the test waits for it before
        // building the page.
        assertTrue(ScreenProbe.waitFor(() -> ApplicationBase.getMsgListCfg().getDelete_message_list_conf() != null));
        RecentChatActivityNew host = Robolectric.buildActivity(RecentChatActivityNew.class,
                new Intent(ApplicationBase.instance, RecentChatActivityNew.class)).setup().get();
        ShadowLooper.idleMainLooper();

        // the page fetches Bob's profile for his row
        assertTrue(ScreenProbe.waitFor(() -> FollowDao.getInstance(me.userid).getUserInfo(bob.userid) != null));
        host.findViewById(R.id.iv_vertical_top_more).performClick();
        ScreenProbe.clickInDialog("删除全部消息");
        ScreenProbe.clickInDialog("Delete");

        // Both waits are needed: the server drops Bob from Ann's message list, and the local
        // recent row is removed as well.
        assertTrue(ScreenProbe.waitFor(() -> !Store.setOf(server.store.messageLists, me.userid).contains(bob.userid)));
        assertTrue(ScreenProbe.waitFor(() -> RecentMessageDao.getInstance(me.userid).getRecentMessage(bob.userid) == null));
    }
}
