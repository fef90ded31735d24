/*
 * Robolectric test of hold-to-talk in the chat room. A custom MediaRecorder shadow writes fixed
 * bytes to the recording file when the recorder stops. Holding the speak button must show the
 * recording panel, and releasing it must hide the panel. The test then checks that the room's
 * first message is a "Sound" message whose media, in the server store, equals those bytes.
 */
package com.obdario.chatroom.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.iliaohl.R;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** The hold-to-talk button of the chat room. */
@RunWith(RobolectricTestRunner.class)
public class RoomSpeakButtonRunTest {

    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        // The signed-in user's id is also stored in ConfigManager under the login key for the
        // screen to read.
        me = server.signIn("13900006101", "Ann");
        ConfigManager.getInstance().putString("common_key_login_user_id", me.userid);
    }

    /**
     * Sends one synthetic touch at (10, 10) with the same down and event time. The event is
     * recycled back to its pool afterwards. The main looper is idled so that anything the touch
     * posts runs before the next assertion.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        ShadowLooper.idleMainLooper();
    }

    /** The microphone (a device host): what it heard is in the recording's file once it stops. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Takes the place of MediaRecorder.stop: the file at the output path set by the screen
         * receives VOICE, so a stopped recording always holds known bytes.
         */
        @Implementation
        protected void stop() {
            try {
                Files.write(Paths.get(getOutputPath()), VOICE);
            } catch (IOException e) {
                // stop declares no checked exception, so a write failure is rethrown unchecked.
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * Three known bytes, so the uploaded media can be compared byte for byte.
     */
    private static final byte[] VOICE = {1, 2, 3};

    /**
     * Holding the speak button opens the recording panel with its cancel button, and
     * letting go closes it; a take over a second is recorded, uploaded and sent to the room.
     */
    @Test
    @Config(shadows = Microphone.class)
    public void holdingSpeakRecordsAndSendsAVoiceMessage() throws Exception {
        // Without the granted RECORD_AUDIO permission, pressing the button would not reach the
        // recorder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        com.weilingkeji.sip.SipManager.getInstance().loginSip();
        // The room is opened only after SipManager reports messaging online; assertTrue fails if
        // it never does.
        assertTrue(ScreenProbe.waitFor(com.weilingkeji.sip.SipManager.getInstance()::isMessagingOnline));
        Store.Room room = server.store.createRoom("2", "Square", me.userid);
        ChatRoomChatActivity screen = Robolectric.buildActivity(ChatRoomChatActivity.class,
                new Intent(ApplicationBase.instance, ChatRoomChatActivity.class).putExtra("room_id", room.id).putExtra("type", 1))
                .create().start().postCreate(null).resume().get();
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.backButton).performClick();
        View speak = screen.findViewById(R.id.tv_speak);

        // Pressing down must show the recording panel and its cancel button.
        touch(speak, MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_bottom_layout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_record_move).getVisibility());
        // A real 1100 ms sleep plus 200 ms of looper time makes the take longer than one second on
        // either clock; a shorter hold would not be sent.
        Thread.sleep(1100);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        // Releasing stops the recorder, so the Microphone shadow writes VOICE before the upload.
        touch(speak, MotionEvent.ACTION_UP);
        assertEquals(View.GONE, screen.findViewById(R.id.rl_bottom_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_record_move).getVisibility());
        assertTrue(ScreenProbe.waitFor(() -> !room.messages.isEmpty() && "Sound".equals(room.messages.get(0).get("type"))));
        // The message content is a media key; looking it up in the store must return VOICE
        // unchanged.
        assertArrayEquals(VOICE, server.store.media.get(room.messages.get(0).get("content")));
    }
}
