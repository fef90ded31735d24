/*
 * Checks message search over local chat data only. The only sign-in step is writing a user id to
 * shared preferences, and each conversation is seeded straight into the chat and recent-message
 * DAOs. The search screen is driven by setting text on its search field and then reading its items
 * list, which mixes header strings, hit beans and a more row. The more screen is built from an
 * intent like the one the more row or a hit row sends, then polled until its items load.
 */
package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.iliaohl.R;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.chat.model.bean.SearchMoreBean;
import com.obdario.chat.model.bean.SearchMsgBean;
import com.obdario.chat.model.bean.SearchMsgItemInfoBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.weihua.tools.SharePreferenceHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testsupport.ScreenProbe;

/** Searching the chat records from the message centre. */
@RunWith(RobolectricTestRunner.class)
public class MessageSearchScreensTest {

    /** Stores a conversation with the partner whose last message is the text. */
    private static void chat(String me, String partner, String text) {
        // The partner id also forms the sender name "P" plus the id and the message id "m-" plus
        // the id, so each partner gets one distinct message from this helper.
        ChatMessage message = ChatMessageBuilder.createMessage(partner, me, "P" + partner, "m-" + partner, text, 0, "", 0L, 5, "receive");
        ChatMessageDao.getInstance(me).insertMessage(message);
        // The same message also becomes the partner's recent-conversation entry, so the partner
        // has both a conversation and a stored record.
        RecentMessageDao.getInstance(me).addRecentMessage(CommonUtils.toRecentMessage(message, true));
    }

    private static String signIn(String me) {
        // Only the "userid" preference is written; no server is involved in these tests.
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", me);
        return me;
    }

    /**
     * Typing a keyword lists at most three conversations whose records hold it, under
     * their title, with a "more" row when there are more.
     */
    @Test
    public void showsThreeChatRecordHitsAndAMoreRow() {
        String me = signIn("71001");
        for (int i = 1; i <= 4; i++) {
            // Partners "72001" to "72004" each hold "lake", which gives four matching
            // conversations.
            chat(me, "7200" + i, "meet at the lake " + i);
        }
        // A fifth conversation without the keyword, which must not count as a hit.
        chat(me, "72009", "see you");
        MessageSearchActivity screen = Robolectric.buildActivity(MessageSearchActivity.class,
                new Intent(ApplicationBase.instance, MessageSearchActivity.class)).setup().get();

        ((EditText) screen.findViewById(R.id.et_search)).setText("lake");

        int hits = 0;
        // Only SearchMsgItemInfoBean entries are conversation hits; the header and the more row
        // are counted out.
        for (Object item : screen.items) {
            hits += item instanceof SearchMsgItemInfoBean ? 1 : 0;
        }
        // Four conversations match, but the list stops at three and leaves the fourth to the more
        // row.
        assertEquals(3, hits);
        assertTrue(screen.items.contains("聊天记录"));
        SearchMoreBean more = (SearchMoreBean) screen.items.get(screen.items.size() - 1);
        // The more row is last in the list and carries search type 2, the type the more screen is
        // opened with below.
        assertEquals(2, more.getSearchType());
    }

    /** The "more" screen lists every conversation whose records hold the keyword. */
    @Test
    public void moreScreenListsAllChatRecordHits() throws Exception {
        String me = signIn("71002");
        for (int i = 1; i <= 4; i++) {
            chat(me, "7300" + i, "meet at the lake " + i);
        }
        chat(me, "73009", "see you");
        // Opens the more screen with the keyword and type 2, the same extras the test expects the
        // more row to carry.
        Intent intent = new Intent(ApplicationBase.instance, MessageMoreSearchActivity.class)
                .putExtra("searchField", "lake").putExtra("searchType", 2);
        MessageMoreSearchActivity screen = Robolectric.buildActivity(MessageMoreSearchActivity.class, intent).setup().get();

        // The more screen loads its hits in the background, so the test waits up to about five
        // seconds for the list to fill.
        for (int i = 0; i < 500 && screen.items.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        int hits = 0;
        for (Object item : screen.items) {
            hits += item instanceof SearchMsgItemInfoBean ? 1 : 0;
        }
        // All four "lake" conversations are listed; "73009" is not.
        assertEquals(4, hits);
        // The "聊天记录" header comes before the hits.
        assertEquals("聊天记录", screen.items.get(0));
    }

    /**
     * A finger on a conversation with two hits opens that user's search page, which lists
     * both of the user's messages that hold the keyword.
     */
    @Test
    public void aRowWithTwoHitsListsTheUsersMessages() throws Exception {
        String me = signIn("71003");
        chat(me, "74001", "meet at the lake");
        ChatMessageDao.getInstance(me).insertMessage(
                ChatMessageBuilder.createMessage("74001", me, "P74001", "m-74001-2", "the lake is cold", 0, "", 0L, 5, "receive"));
        MessageSearchActivity screen = Robolectric.buildActivity(MessageSearchActivity.class,
                new Intent(ApplicationBase.instance, MessageSearchActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.et_search)).setText("lake");

        // The conversation's row reports its two hits as "2条相关的聊天记录".
        ScreenProbe.tapRow(ScreenProbe.layout(screen), "2条相关的聊天记录");
        // The per-user page is built from the intent the tapped row started.
        MessageMoreSearchActivity more = Robolectric.buildActivity(MessageMoreSearchActivity.class, ScreenProbe.nextScreen(screen)).setup().get();
        // Both messages holding "lake" appear as SearchMsgBean entries.
        assertTrue(ScreenProbe.waitFor(() -> more.items.stream().filter(item -> item instanceof SearchMsgBean).count() == 2));
    }
}
