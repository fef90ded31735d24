/*
 * Checks ChatMessageCleanupTask on the conversation with user "2". Three messages are stored for
 * local user "1": two from user 2, one of them carrying a real temp picture file, and one from
 * user 3. The task gets the dao, the partner id and the list of user 2's messages. An EventBus
 * listener signals when the task is done, and the test then expects the file gone, user 2's
 * messages gone and user 3's message kept.
 */
package com.obdario.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.TestServer;

/** Deleting a conversation: its picture and voice files and its stored messages go. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageCleanupTaskTest {

    /**
     * Registered on the default bus, it keeps the code of the latest event received.
     */
    public static class Listener {
        final AtomicReference<String> code = new AtomicReference<>();

        @Subscribe
        public void onEvent(EventMessage<?> event) {
            code.set(event.getCode());
        }
    }

    /**
     * Stores a message to user "1" and returns it. commType 1 is used for the message carrying the
     * picture file, and 0 with an empty file name for the others.
     */
    private static ChatMessage message(ChatMessageDao dao, String id, String from, int type, String file) {
        ChatMessage message = new ChatMessage();
        message.setMsgID(id);
        message.setFromUserid(from);
        message.setToUserid("1");
        message.setCommType(type);
        message.setLocalFileName(file);
        dao.insertMessage(message);
        return message;
    }

    /** Deleting a conversation removes its stored messages and files. */
    @Test
    public void deletesTheConversationAndItsFiles() throws Exception {
        ChatMessageDao dao = ChatMessageDao.getInstance("1");
        File picture = File.createTempFile("pic", ".jpg");
        List<ChatMessage> messages = Arrays.asList(message(dao, "m1", "2", 1, picture.getPath()),
                message(dao, "m2", "2", 0, ""));
        // Belongs to another partner, so the task must leave it in place.
        message(dao, "m3", "3", 0, "");
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);

        // The list is wrapped in a List[] cast to Object[], so the whole list arrives as the
        // task's one parameter instead of being spread as varargs.
        new ChatMessageCleanupTask(dao, "2").executeTask((Object[]) new List[] {messages});
        // Waiting for this code makes the checks below run only after the task has posted its
        // event; the listener is unregistered straight after.
        assertEquals("EVENT_CODE_0038", TestServer.await(listener.code));
        EventBus.getDefault().unregister(listener);

        assertFalse(picture.exists());
        assertNull(dao.getMessageByMsgId("m1"));
        assertNull(dao.getMessageByMsgId("m2"));
        assertNotNull(dao.getMessageByMsgId("m3"));
    }
}
