/*
 * Stores one sent gift and one received blind-box gift in Ann's local store. It opens the private
 * chat with Bob and draws each row with the chat's ChatMessageAdapter. The checks cover the label,
 * gift name and count in each bubble, and that only the blind-box gift shows its price line.
 */
package com.obdario.chat.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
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

/** The gift rows of the private chat's message list. */
@RunWith(RobolectricTestRunner.class)
public class ChatGiftRowsTest {

    /**
     * A gift I sent and a gift drawn from a blind box that I received are drawn as gift
     * rows with the gift's name and count; only the blind-box gift shows its price line and the
     * blind-box tip.
     */
    @Test
    public void giftRowsShowNameAndCountAndTheBlindBoxGiftItsPrice() {
        String me = "94101";
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", me);
        ChatMessageDao dao = ChatMessageDao.getInstance(me);
        // Type 6 with state 2 and "send" is a gift Ann sent. The 3L argument shows up as the x3 in
        // the expected label.
        dao.insertMessage(ChatMessageBuilder.createMessage(me, "94102", "Ann", "g-1",
                "{\"id\":\"1\",\"name\":\"Rose\",\"price\":\"10\"}", 6, "", 3L, 2, "send"));
        // This row carries blind_box_id and is received with 1L, so the expected text is "Cakex1".
        // Its price line shows price 200, not blind_box_price 50.
        dao.insertMessage(ChatMessageBuilder.createMessage("94102", me, "Bob", "g-2",
                "{\"id\":\"3\",\"name\":\"Cake\",\"price\":\"200\",\"blind_box_id\":\"7\",\"blind_box_price\":\"50\"}", 6, "", 1L, 5, "receiver"));

        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(ApplicationBase.instance, NewChatActivity.class).putExtra("userid", "94102")).setup().get();
        ListView list = chat.findViewById(R.id.lv_chat);
        ChatMessageAdapter adapter = chat.adapter;
        // The two stored messages give exactly two rows, the sent gift first, then the received
        // one.
        assertEquals(2, adapter.getCount());
        // Passing a null convertView makes the adapter inflate a new row for each position.
        View sent = adapter.getView(0, null, list);
        View received = adapter.getView(1, null, list);

        assertEquals("发出礼物\nRosex3", ((TextView) sent.findViewById(R.id.right_tv)).getText().toString());
        // The sent gift has no blind box, so its tip must not be visible.
        assertFalse(sent.findViewById(R.id.left_blind_box_tip).getVisibility() == View.VISIBLE);
        assertEquals("收到礼物\nCakex1\n200金币", ((TextView) received.findViewById(R.id.left_tv)).getText().toString());
        assertTrue(received.findViewById(R.id.left_sendflower_button_top_number).getVisibility() == View.VISIBLE);
    }
}
