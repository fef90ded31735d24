/*
 * Robolectric tests for the chat picture pager. Messages are seeded into user 1001's store, and
 * the pager is then opened two ways: directly by intent, or by tapping a picture row in a laid-out
 * chat. The assertions check how many pages the pager holds, which page is current, and which
 * message id the opening intent carries.
 */
package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.iliaohl.R;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.control.init.ApplicationBase;
import com.weihua.tools.SharePreferenceHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.ScreenProbe;

/**
 * A tapped chat picture opens the conversation's pictures full screen, at the tapped one.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatImagePagerActivityTest {

    @Test
    public void showsTheConversationsPicturesFromTheTappedOne() {
        // Sets 1001 as the signed-in user, who owns the messages seeded below.
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", "1001");
        ChatMessageDao dao = ChatMessageDao.getInstance("1001");
        dao.insertMessage(message("a", 1, "m1"));
        // This text message (commType 0) sits between the two pictures, so the expected count of 2
        // shows that non-picture rows are left out.
        dao.insertMessage(message("t", 0, "hello"));
        dao.insertMessage(message("b", 1, "m2"));

        Intent intent = new Intent(ApplicationBase.instance, ChatImagePagerActivity.class)
                .putExtra("friendId", "2002").putExtra("msgID", "b");
        ChatImagePagerActivity activity = Robolectric.buildActivity(ChatImagePagerActivity.class, intent).setup().get();

        ViewPager pager = (ViewPager) activity.getSupportFragmentManager().findFragmentById(R.id.fl_container).getView();
        // The pager is the view of the fragment placed in fl_container.
        assertEquals(2, pager.getAdapter().getCount());
        // Of the pictures a and b, the tapped "b" is second, so the pager starts at index 1.
        assertEquals(1, pager.getCurrentItem());
    }

    /**
     * From the chat: a tap on a picture row of the laid-out chat opens the pictures at the
     * tapped one.
     */
    @Test
    public void aTapOnAChatPictureOpensIt() {
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", "1001");
        ChatMessage picture = message("p", 1, "m3");
        // The helper's default sender is 2002, so this one is set to 2003 to match the partner of
        // the chat opened below.
        picture.setFromUserid("2003");
        ChatMessageDao.getInstance("1001").insertMessage(picture);
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(ApplicationBase.instance, NewChatActivity.class).putExtra("userid", "2003")).setup().get();
        // The chat is laid out first so its list has built the picture row that is clicked.
        ScreenProbe.layout(chat).findViewById(R.id.lv_chat).findViewById(R.id.iv_chat_image).performClick();

        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatImagePagerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("p", opened.getStringExtra("msgID"));
    }

    /**
     * Builds a message received from 2002 by 1001; the tests use commType 1 for a picture and 0
     * for a text.
     */
    private static ChatMessage message(String msgId, int commType, String body) {
        ChatMessage message = new ChatMessage();
        message.setMsgID(msgId);
        message.setCommType(commType);
        message.setBody(body);
        message.setFromUserid("2002");
        message.setToUserid("1001");
        message.setMsgSendType("receive");
        return message;
    }
}
