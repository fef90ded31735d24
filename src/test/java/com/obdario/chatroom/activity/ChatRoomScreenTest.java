package com.obdario.chatroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import apiserver.Store;
import testsupport.TestServer;

/**
 * The chat room screen (section 10).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomScreenTest {

    private TestServer server;
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        me = server.signIn("13900000001", "Ann");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ChatRoomChatActivity open(Intent intent) throws Exception {
        // Not made visible: the message rows' stroke colours are hidden literals (Color.parseColor("")),
        // so a row can't be drawn; the tests read what the list holds.
        ActivityController<ChatRoomChatActivity> c = Robolectric.buildActivity(ChatRoomChatActivity.class, intent)
                .create().start().postCreate(null).resume();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return c.get();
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

    /** Job 10.1: entering a chat room shows its name from the server and its last messages. */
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

    /** Job 10.2: a typed message is shown in the room and stored for it. */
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
}
