/*
 * Tests the GIF suggestion strip of a chat room screen running in Robolectric against the
 * TestServer rule. The test signs in, stores the user id in the config, and runs the shared config
 * load, waiting until the room flag reads "1" before it builds the room screen. It then types into
 * the input and polls until the strip's adapter holds the GIFs. Finally it advances the main
 * looper's clock past the idle timeout to see the strip go. The tear-down clears the config bean
 * that the load filled, so no later test starts with it.
 */
package com.obdario.chat.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.CommonManager;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** GIF suggestions above a chat room's input. */
@RunWith(RobolectricTestRunner.class)
public class ChatGifPanelRunTest {

    @Rule
    public final TestServer server = new TestServer();

    @After
    public void tearDown() {
        // Without this reset the next test's wait on getAfterBean() could pass at once on this
        // test's config.
        ApplicationBase.setAfterBean(null);
    }

    /**
     * Typing a configured keyword shows the server's GIFs for it in a strip, which hides
     * again after ten idle seconds.
     */
    @Test
    public void aKeywordShowsItsGifsForTenSeconds() throws Exception {
        Store.User me = server.signIn("13900011001", "Ann");
        ApplicationBase.userInfo = null;
        ConfigManager.getInstance().putString("common_key_login_user_id", me.userid);
        // the app's config, loaded as the main tabs load it (the shipped keywords and GIFs)
        CommonManager.getInstance().run();
        // The flag is polled instead of read once, because the test treats the config as arriving
        // later; the flag reading "1" is taken as the sign it is loaded.
        assertTrue(ScreenProbe.waitFor(() -> "1".equals(ApplicationBase.getAfterBean().getSm_room_enable())));
        Store.Room room = server.store.createRoom("2", "Square", me.userid);
        ChatRoomChatActivity screen = Robolectric.buildActivity(ChatRoomChatActivity.class,
                new Intent(ApplicationBase.instance, ChatRoomChatActivity.class).putExtra("room_id", room.id).putExtra("type", 1))
                .create().start().postCreate(null).resume().get();
        // Fifty rounds of 20 ms, about one second of real time, each draining the main looper so
        // results the screen's loads post can run before typing.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        ((EditText) screen.findViewById(R.id.editText)).setText("hello");
        RecyclerView strip = screen.findViewById(R.id.recyclerView_gif);
        // Up to 500 rounds of 10 ms, about five seconds, ending as soon as an adapter exists and
        // holds two or more items; a null adapter counts as not ready.
        for (int i = 0; i < 500 && (strip.getAdapter() == null || strip.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(2, strip.getAdapter().getItemCount());

        // Eleven seconds of looper time, one past the ten, so any task posted with a delay of up
        // to ten seconds runs now.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals(View.GONE, strip.getVisibility());
    }
}
