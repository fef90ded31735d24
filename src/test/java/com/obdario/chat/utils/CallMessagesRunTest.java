/*
 * Checks that VideoChatMessageUtils writes a one-to-one call into the local chat store and the
 * conversation list. No server is used: the current user is set through the shared preference, the
 * cached login objects are cleared, and the utils get the peer as a UserInfo. A started call is
 * read back as the newest stored message, and after refusal the same record is read again by its
 * id, along with the peer's recent entry.
 */
package com.obdario.chat.utils;

import static org.junit.Assert.assertEquals;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.weihua.tools.SharePreferenceHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat records a one-to-one call leaves. */
@RunWith(RobolectricTestRunner.class)
public class CallMessagesRunTest {

    /**
     * A started call is recorded in the chat and the conversation list as ringing (12),
     * and a refused one is marked refused (21) in both.
     */
    @Test
    public void aRefusedCallIsRecordedAsRefused() {
        String me = "95001";
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", me);
        ApplicationBase.userInfo = null;
        ApplicationBase.userLoginInfo = null;
        UserInfo bob = new UserInfo();
        bob.setUserid("95002");
        bob.setNickname("Bob");

        VideoChatMessageUtils calls = new VideoChatMessageUtils();
        calls.setUserInfo(bob);
        calls.startCall();
        // Reads up to 20 messages from offset 0 between the two users; the last of them is taken
        // to be the call just started.
        ChatMessage call = ChatMessageDao.getInstance(me).getMessages(me, "95002", 0, 20).getLast();
        assertEquals(12, call.getState());
        assertEquals(16, call.getCommType());

        calls.refuseCall();

        // The record is fetched again by its id, so the state checked is the stored one after
        // refusal and not the object read before it.
        assertEquals(21, ChatMessageDao.getInstance(me).getMessageByMsgId(call.getMsgID()).getState());
        assertEquals(21, RecentMessageDao.getInstance(me).getRecentMessage("95002").getState());
    }
}
