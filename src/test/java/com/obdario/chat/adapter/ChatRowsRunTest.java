/*
 * Robolectric tests that seed the local message store for a signed-in user, open the private chat
 * with a partner, and check what the message list draws. Each test writes the user id to shared
 * preferences, inserts rows through the DAO for that id, and builds the chat with the partner's id
 * as the "userid" extra. The list is then laid out, by hand or through ScreenProbe, so that row
 * views exist before they are searched.
 */
package com.obdario.chat.adapter;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.control.init.ApplicationBase;
import com.weihua.tools.SharePreferenceHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.ScreenProbe;

/** The rows of the private chat's message list. */
@RunWith(RobolectricTestRunner.class)
public class ChatRowsRunTest {

    /**
     * True when some visible TextView at or under the view contains the text. It delegates to
     * shown and only checks for a non-null result.
     */
    private static boolean shows(View view, String text) {
        return shown(view, text) != null;
    }

    /**
     * Depth-first search that checks the view itself first, then each child in index order, and
     * returns the first match. A match must be VISIBLE itself and contain the text as a substring.
     * Only the view's own visibility is checked, not its ancestors'. It returns null when nothing
     * matches.
     */
    private static TextView shown(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A received and a sent text message are drawn as rows showing their text, and a
     * big emoji (comm type 0) is drawn too. A face in a text ("[微笑]") is drawn as a picture.
     */
    @Test
    public void receivedAndSentTextsAreDrawn() {
        String me = "94001";
        // Set before the chat is built, with the same id the DAO is opened with and that the rows
        // name as sender or receiver.
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", me);
        ChatMessageDao dao = ChatMessageDao.getInstance(me);
        // The sixth argument is the comm type. Text rows use 7 here, and the body carries one face
        // tag for the span check below.
        dao.insertMessage(ChatMessageBuilder.createMessage("94002", me, "Bob", "r-1", "Coffee at noon? [微笑]", 7, "", 0L, 5, "receive"));
        dao.insertMessage(ChatMessageBuilder.createMessage(me, "94002", "Ann", "s-1", "Sounds good", 7, "", 0L, 1, "send"));
        // This comm type 0 row is inserted so the list also has to draw it. No assertion looks at
        // it, so it only has to render without failing.
        dao.insertMessage(ChatMessageBuilder.createMessage("94002", me, "Bob", "r-2", "[/smile]", 0, "", 0L, 5, "receive"));

        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(ApplicationBase.instance, NewChatActivity.class).putExtra("userid", "94002")).setup().get();
        ListView list = chat.findViewById(R.id.lv_chat);
        // A ListView creates no row views until it is measured and laid out. The exact 1080×3000
        // size leaves room for all three rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);

        assertTrue(shows(list, "Coffee at noon?"));
        assertTrue(shows(list, "Sounds good"));
        // Cannot be null here, because the assertion above already found this text.
        CharSequence face = shown(list, "Coffee at noon?").getText();
        // Exactly one ImageSpan is expected: the text holds a single face tag, and it must become
        // a picture rather than stay as plain characters.
        assertTrue(face instanceof Spanned && ((Spanned) face).getSpans(0, face.length(), ImageSpan.class).length == 1);
    }

    /** A received picture's row shows no recall notice. */
    @Test
    public void aReceivedPictureShowsNoRecallNotice() {
        String me = "94003";
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", me);
        // Comm type 1 with a body of "m-picture" makes a received picture row.
        ChatMessageDao.getInstance(me).insertMessage(ChatMessageBuilder.createMessage("94004", me, "Bob", "r-3", "m-picture", 1, "", 0L, 5, "receive"));

        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(ApplicationBase.instance, NewChatActivity.class).putExtra("userid", "94004")).setup().get();
        View root = ScreenProbe.layout(chat);

        // isShown also requires every ancestor to be visible, so a hidden row container would fail
        // this check.
        assertTrue(root.findViewById(R.id.iv_chat_image).isShown());
        // A null result means no view on the laid-out screen carries the recall notice text.
        assertNull(ScreenProbe.findText(root, "对方撤回了一条消息"));
    }

    /** A received voice's row shows its length. */
    @Test
    public void aReceivedVoiceShowsItsLength() {
        String me = "94005";
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", me);
        // Comm type 2 with an empty body and 3000 in the length slot. The row is expected to
        // render this as the label 3''.
        ChatMessageDao.getInstance(me).insertMessage(ChatMessageBuilder.createMessage("94006", me, "Bob", "v-2", "", 2, "", 3000L, 5, "receive"));

        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(ApplicationBase.instance, NewChatActivity.class).putExtra("userid", "94006")).setup().get();

        assertTrue(ScreenProbe.shows(chat, "3''"));
        // A width above zero after layout shows that the label really takes up space, not just
        // that it is present in the tree.
        assertTrue(ScreenProbe.findText(ScreenProbe.layout(chat), "3''").getWidth() > 0);
    }
}
