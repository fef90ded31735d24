package com.obdario.chat.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.iliaohl.R;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.common.notification.NotifyManager;
import com.obdario.control.init.ApplicationBase;
import com.weihua.tools.Base64;
import com.weihua.tools.SharePreferenceHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testsupport.ScreenProbe;

/** A red packet in the private chat (its own class: NotifyManager keeps the first signed-in user's store). */
@RunWith(RobolectricTestRunner.class)
public class PrivateRedPacketTest {

    /**
     * When the partner opens my red packet, the server's receive_packets notice
     * marks it received in my store and the open chat's row shows it at once (in the sent side's
     * bubble only: the other side's stays hidden, no empty box).
     */
    @Test
    public void theOpenChatShowsThatThePartnerOpenedMyPacket() {
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", "53001");
        ChatMessageDao.getInstance("53001").insertMessage(ChatMessageBuilder.createMessage("53001", "53002", "Bob", "rp-1",
                "{\"msgId\":\"rp-1\",\"content\":\"Good luck\",\"status\":0,\"packetsid\":\"p-77\"}", 17, "", 0L, 2, "send"));
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(ApplicationBase.instance, NewChatActivity.class).putExtra("userid", "53002")).setup().get();
        assertTrue(ScreenProbe.shows(chat, "Good luck"));
        assertFalse(ScreenProbe.shows(chat, "已领取"));
        View card = (View) ScreenProbe.findText(ScreenProbe.layout(chat), "Good luck").getParent().getParent();
        assertFalse(card.findViewById(R.id.rel_left_redpacket).isShown());

        String notice = "{\"cmd\":\"receive_packets\",\"data\":{\"packetsid\":\"p-77\",\"open_userid\":\"53002\"}}";
        NotifyManager.getInstance().handlePushIntent(ApplicationBase.instance, new Intent(BroadcastActions.SIP_MESSAGE)
                .putExtra("from", "8000").putExtra("sipMessage", Base64.encodeToString(notice, android.util.Base64.NO_WRAP)));
        ShadowLooper.idleMainLooper();

        assertTrue(ScreenProbe.shows(chat, "已领取"));
    }
}
