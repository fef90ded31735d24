/*
 * Drives the debug send-message screen with Robolectric. One click on the send button must leave a
 * program-message broadcast. A click on the other button must start the database test screen,
 * which is then built from that same intent so that its own setup runs before the test checks for
 * the test user's database file.
 */
package com.obdario.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.iliaohl.R;
import com.obdario.common.constants.BroadcastActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The debug screens: sending a test program message, and opening the database
 * screen, which opens the test user's own database.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    @Test
    public void sendButtonBroadcastsTheTestMessageAndTheOtherOpensTheDatabaseScreen() {
        DebugAppSendMsgActivity screen = Robolectric.setupActivity(DebugAppSendMsgActivity.class);
        screen.findViewById(R.id.btnSendMsg).performClick();
        // Robolectric's shadow application records every sendBroadcast call, and the click is the
        // latest action, so the last entry is the message the click produced.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent message = sent.get(sent.size() - 1);
        assertEquals(BroadcastActions.ACTION_SIP_MESSAGE, message.getAction());
        assertEquals("11350015064860", message.getStringExtra("from"));
        // Only the start of the encoded payload is compared, so the rest of the message body can
        // change without breaking this check.
        assertTrue(message.getStringExtra("sipMessage").startsWith("eyJ1c2VyRXh0"));

        screen.findViewById(R.id.btnIntentDBTest).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DebugAppDBTestActivity.class.getName(), next.getComponent().getClassName());
        // The started screen is built and set up from the recorded intent, so the database file is
        // checked only after that screen has gone through its creation.
        Robolectric.buildActivity(DebugAppDBTestActivity.class, next).setup();
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("12950015343166_users.db").exists());
    }
}
