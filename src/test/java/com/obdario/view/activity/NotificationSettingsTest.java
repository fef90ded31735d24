/*
 * Checks that notification and do-not-disturb changes made on screen reach the test server's
 * settings for the signed-in user. setUp signs Ann in. Each test builds a settings activity,
 * clicks a row, and reads the stored map through savedOnServer, which first waits for the key the
 * change should write. The do-not-disturb screen is reached through a scheme link handled from a
 * bare host activity. The mute screen is reopened with the same intent to see its saved state.
 */
package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.iliaohl.R;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.model.entity.UserSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** Notification settings and do-not-disturb, saved on the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {

    /**
     * A fresh server and store for each test.
     */
    @Rule
    public final TestServer server = new TestServer();
    /**
     * Ann's userid names the settings map each check reads.
     */
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900000041", "Ann");
    }

    /**
     * Returns the live map stored under "userset/<userid>" after waiting for key to appear. If it
     * never appears the map is still returned, and the caller's get(key) yields null.
     */
    private Map<String, Object> savedOnServer(String key) throws InterruptedException {
        Map<String, Object> set = server.store.settings("userset/" + me.userid);
        ScreenProbe.waitFor(() -> set.containsKey(key));
        return set;
    }

    /**
     * Opened by its link, the screen names its rows; turning do-not-disturb on shows
     * its times, and leaving the screen saves it on the server.
     */
    @Test
    public void doNotDisturbIsSaved() throws Exception {
        // A plain activity serves only as the context the link is handled from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SchemeHandler.handleUrl("obdario://noalarm", host);
        // nextScreen supplies the intent the link started, and the real screen is built from it.
        Activity screen = Robolectric.buildActivity(SetNotDisturbActivity.class, ScreenProbe.nextScreen(host)).setup().get();
        assertTrue(ScreenProbe.shows(screen, "消息免打扰"));
        ((View) ScreenProbe.find(ScreenProbe.layout(screen), "消息免打扰").getParent()).performClick();
        // Seeing 22:00 shows the time rows became visible once the mode was on.
        assertTrue(ScreenProbe.shows(screen, "22:00"));
        // The saved value is checked only after leaving through the return button.
        screen.findViewById(R.id.view_not_disturb_button_return).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("1", savedOnServer("not_disturb_enable").get("not_disturb_enable"));
    }

    /** Switching off message notices is saved on the server. */
    @Test
    public void receiveMessagesSwitchIsSaved() throws Exception {
        UserSet userSet = new UserSet();
        // receive_message starts on, so one click switches it off and "0" should be saved.
        userSet.m_receive_message = 1;
        Activity screen = Robolectric.buildActivity(SystemSettingsActivity.class,
                new Intent().putExtra("userSet", userSet)).setup().get();
        screen.findViewById(R.id.receive_message_layout).performClick();
        assertEquals("0", savedOnServer("receive_message").get("receive_message"));
    }

    /** Restoring the default notices turns call notices on, on the server too. */
    @Test
    public void resetTurnsCallNoticesOn() throws Exception {
        // No userSet extra is passed; the reset alone decides the saved value.
        Activity screen = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
        screen.findViewById(R.id.ll_notice_system_reset).performClick();
        assertEquals("1", savedOnServer("voice_video_notice").get("voice_video_notice"));
    }

    /** The mute period set from the settings screen is on when the page opens again. */
    @Test
    public void mutePeriodSurvivesReopening() throws Exception {
        Activity settings = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
        // This row opens the mute page; its intent is reused for both builds below.
        settings.findViewById(R.id.use_sound_of_layout).performClick();
        Intent open = ScreenProbe.nextScreen(settings);
        Activity mute = Robolectric.buildActivity(SetMuteActivity.class, open).setup().get();
        mute.findViewById(R.id.mute_switch_layout).performClick();
        mute.finish();
        // A second screen built from the same intent can show the checkbox checked only from saved
        // state.
        Activity again = Robolectric.buildActivity(SetMuteActivity.class, open).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.mute_checkbox)).isChecked());
    }
}
