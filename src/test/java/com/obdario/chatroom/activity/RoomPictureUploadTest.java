package com.obdario.chatroom.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import apiserver.Store;
import testsupport.TestServer;

/** A picture sent in a chat room: put on the object store and recorded by the server before it is sent. */
@RunWith(RobolectricTestRunner.class)
public class RoomPictureUploadTest {

    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900000815", "Fay");
        ApplicationBase.userInfo = null;
        ConfigManager.getInstance().putString("common_key_login_user_id", me.userid);
    }

    /** The picture sent is uploaded to the object store and the server gives it a media id. */
    @Test
    public void pickedPictureIsUploadedAndRecorded() throws Exception {
        Store.Room room = server.store.createRoom("2", "Square", me.userid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomChatActivity.class)
                .putExtra("room_id", room.id).putExtra("type", 1);
        ChatRoomChatActivity screen = Robolectric.buildActivity(ChatRoomChatActivity.class, intent)
                .create().start().postCreate(null).resume().get();
        assertTrue(testsupport.ScreenProbe.waitFor(() -> ChatRoomScreenTest.entered(screen))); // the room is entered
        File picked = File.createTempFile("cat", ".png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int before = server.store.media.size();
        // what the picker's result posts to the list view once the panels are closed (the screen
        // is not attached here: its rows can't be drawn, see ChatRoomScreenTest)
        java.lang.reflect.Method send = ChatRoomChatActivity.class.getDeclaredMethod("sendImageMessage", String.class, long.class);
        send.setAccessible(true);
        send.invoke(screen, picked.getPath(), picked.length());

        long end = System.currentTimeMillis() + 10_000;
        while (server.store.media.size() < before + 2 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        List<ChatMessage> messages = screen.chatAdapter.getMessages();
        ChatMessage sent = messages.get(messages.size() - 1);
        assertEquals(1, sent.getCommType());
        String key = null;
        for (Map.Entry<String, byte[]> e : server.store.media.entrySet()) {
            if (e.getKey().startsWith("groupmessage/" + me.userid + "/")) {
                key = e.getKey();
            }
        }
        assertTrue(String.valueOf(server.store.media.keySet()), key != null);
        assertArrayEquals(java.nio.file.Files.readAllBytes(new File(sent.getLocalFileName()).toPath()), server.store.media.get(key));
        // the server's own copy of the uploaded file, which the media id in the message names
        byte[] uploaded = server.store.media.get(key);
        assertEquals(2, server.store.media.values().stream().filter(b -> java.util.Arrays.equals(b, uploaded)).count());
    }
}
