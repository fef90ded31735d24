/*
 * Runs the private chat's quick-reply flow under Robolectric against the TestServer rule. The test
 * puts two server phrases and one of the user's own into the server's store, then opens the chat
 * and presses its quick-message button. It builds the picker from the intent the chat started, and
 * polls until the picker lists all three phrases. It then taps the last row and checks that the
 * picker is finishing and that the phrase is now in the chat's input box.
 */
package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.iliaohl.R;
import com.obdario.control.init.ApplicationBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import apiserver.Store;
import testsupport.TestServer;

/** The quick-reply picker of the open chat. */
@RunWith(RobolectricTestRunner.class)
public class QuickMessageScreenTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * The chat's quick-message button opens the picker; it lists the server's phrases and the user's own, and a tapped phrase goes
     * into the open chat's input while the picker closes.
     */
    @Test
    public void aTappedPhraseGoesIntoTheOpenChat() throws Exception {
        Store.User me = server.signIn("13900005001", "Ann");
        // Two server phrases, plus the one user phrase below, give the three rows the test waits
        // for (2 + 1 = 3).
        server.store.settings("getQuickMessage").put("list", Arrays.asList("Hello", "Good night"));
        // The settings key includes the signed-in user's id, so these phrases belong to Ann only.
        server.store.settings("quickMessages/" + me.userid).put("list",
                new java.util.ArrayList<>(Arrays.asList(Store.record("id", "p1", "content", "Coffee?"))));
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(ApplicationBase.instance, NewChatActivity.class).putExtra("userid", "82002")).setup().get();

        chat.findViewById(R.id.quick_message_btn).performClick();
        // Robolectric records the intent but does not start the screen, so the picker is built
        // from this intent by hand.
        Intent opened = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(QuickMessageListActivity.class.getName(), opened.getComponent().getClassName());
        QuickMessageListActivity picker = Robolectric.buildActivity(QuickMessageListActivity.class, opened).setup().get();
        ListView list = picker.findViewById(R.id.messagelist);
        // Polls up to 500 times, with 10 ms sleeps, for about 5 s. Each pass idles the main looper
        // so the loaded list can reach the adapter, and the loop stops once three rows are there.
        for (int i = 0; i < 500 && list.getAdapter().getCount() < 3; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, list.getAdapter().getCount());

        // Position 2 is the third row. The assertion below expects the user's own phrase there,
        // after the two server phrases.
        list.performItemClick(null, 2, 2);

        assertTrue(picker.isFinishing());
        // No activity result is delivered here, so the text can only reach the chat's input box
        // through the picker's tap.
        assertEquals("Coffee?", ((EditText) chat.findViewById(R.id.et_input)).getText().toString());
    }
}
