/*
 * Exercises the server-backed switches on two settings screens, driving each activity under
 * Robolectric against the in-process test server. Each test seeds the store's settings for the
 * endpoint the screen loads, builds the activity and polls with ScreenProbe.waitFor until the rows
 * appear. It then taps a switch and checks two things: the per-user "userset/<userid>" record in
 * the store, and the checkbox state. The privilege tests first load the signed-in user's profile
 * through UserInfoTask, so ApplicationBase.userInfo is cleared around every test. rowNamed and
 * withText are the view lookups the tests share.
 */
package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.obdario.common.asynctask.UserInfoTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.network.api.HttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The server-backed switches of the settings screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreSwitchesTest {

    /**
     * Gives each test its own server state and a signed-in session.
     */
    @Rule
    public final TestServer server = new TestServer();
    /**
     * Its userid names the store record "userset/<userid>" where saved switches land.
     */
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900000051", "Ann");
        // privilegeScreenWithHideDistance waits for this static to become non-null, so a value
        // left by an earlier test would let that wait pass before this user's profile loads.
        ApplicationBase.userInfo = null;
    }

    @After
    public void tearDown() {
        ApplicationBase.userInfo = null;
    }

    /**
     * Finds a row in the laid-out list by its title and returns null when there is none, so it can
     * be polled. A fixed 1080x1920 measure and layout pass is forced first, because without it the
     * RecyclerView has created no child rows. Only rows placed inside that area are searched.
     */
    private static View rowNamed(ViewGroup list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows carry their title under either of two ids, so rows from both settings screens
            // match.
            TextView title = row.findViewById(R.id.tv_setting_name);
            if (title == null) {
                title = row.findViewById(R.id.titleTextView);
            }
            // contentEquals compares against any CharSequence the view holds, including styled
            // text, where equals would fail.
            if (title != null && name.contentEquals(title.getText())) {
                return row;
            }
        }
        return null;
    }

    /**
     * Depth-first search that returns the first TextView whose text matches, or null if no view in
     * the tree matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Turning on today's luck is saved on the server first, then the switch shows on. */
    @Test
    public void todaysLuckIsSavedThenShownOn() throws Exception {
        // One group of two rows. The luck row has status "0", so its checkbox starts unchecked.
        server.store.settings("loadSetting").put("config", List.of(List.of(
                Store.record("key", "accept_today_luck", "name", "Today's luck", "status", "0"),
                Store.record("key", "user_logout", "name", "Close account"))));
        CommonSettingActivity screen = Robolectric.buildActivity(CommonSettingActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv);
        // Rows arrive only after the screen's request is answered, hence the poll.
        ScreenProbe.waitFor(() -> rowNamed(list, "Today's luck") != null);
        CheckBox luck = rowNamed(list, "Today's luck").findViewById(R.id.cb_setting);
        assertFalse(luck.isChecked());

        // The tap is sent as a single raw ACTION_DOWN at (5,5) inside the checkbox, with down time
        // and event time both set to now, rather than through performClick.
        long now = SystemClock.uptimeMillis();
        luck.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The save must reach the store before the switch is checked as shown on. The row is
        // looked up afresh on each poll, so a row view rebound after the save is still found.
        ScreenProbe.waitFor(() -> "1".equals(server.store.settings("userset/" + me.userid).get("accept_today_luck")));
        ScreenProbe.waitFor(() -> ((CheckBox) rowNamed(list, "Today's luck").findViewById(R.id.cb_setting)).isChecked());
        // The waits above do not fail on timeout; these asserts do.
        assertEquals("1", server.store.settings("userset/" + me.userid).get("accept_today_luck"));
        assertTrue(((CheckBox) rowNamed(list, "Today's luck").findViewById(R.id.cb_setting)).isChecked());
    }

    /** Turning on cupid matchmaking saves it on the server as on ("1"), not off. */
    @Test
    public void cupidMatchmakingIsSavedOnWhenTurnedOn() throws Exception {
        // A single row, starting off.
        server.store.settings("loadSetting").put("config", List.of(List.of(
                Store.record("key", "accept_sys_accost", "name", "Cupid", "status", "0"))));
        CommonSettingActivity screen = Robolectric.buildActivity(CommonSettingActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv);
        ScreenProbe.waitFor(() -> rowNamed(list, "Cupid") != null);
        CheckBox cupid = rowNamed(list, "Cupid").findViewById(R.id.cb_setting);
        assertFalse(cupid.isChecked());

        Thread.sleep(600); // taps within 500 ms of the last one, an earlier test's too (ClickUtils keeps it), are dropped
        long now = SystemClock.uptimeMillis();
        cupid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Waits for any saved value, so a wrong value such as "0" fails the assert below rather
        // than timing out.
        ScreenProbe.waitFor(() -> server.store.settings("userset/" + me.userid).containsKey("accept_sys_accost"));
        assertEquals("1", server.store.settings("userset/" + me.userid).get("accept_sys_accost"));
        Thread.sleep(600); // nor is the next test's tap taken for a repeat of this one
    }

    /** The privilege screen, laid out, listing one "Hide my distance" switch of the given level. */
    private VipRightsSettingsActivity privilegeScreenWithHideDistance(int level) throws Exception {
        // The level decides the path. Level 0 lets the switch be saved; level 3 is refused for the
        // signed-in user, whose profile sets no nobility level.
        server.store.settings("getVisibleSettings").put("hide_distance",
                Store.record("name", "Hide my distance", "msg", "Others don't see it", "is_show", "1", "level", level));
        // The profile must be loaded into ApplicationBase.userInfo before the screen is built.
        new UserInfoTask().executeTask(me.userid);
        ScreenProbe.waitFor(() -> ApplicationBase.userInfo != null);
        VipRightsSettingsActivity screen = Robolectric.buildActivity(VipRightsSettingsActivity.class).setup().get();
        ScreenProbe.waitFor(() -> rowNamed(screen.findViewById(R.id.listView), "Hide my distance") != null);
        return screen;
    }

    /** A privilege switch whose save does not reach the server is turned back. */
    @Test
    public void switchWhoseSaveFailsIsTurnedBack() throws Exception {
        // Level 0, so the refusal path of the next test is not taken.
        VipRightsSettingsActivity screen = privilegeScreenWithHideDistance(0);
        CheckBox box = rowNamed(screen.findViewById(R.id.listView), "Hide my distance").findViewById(R.id.checkBox);
        // Set only after the screen has loaded, so the load still reached the test server and only
        // the save fails. Nothing listens on port 1, so the request fails.
        System.setProperty(HttpClient.PROP_API_URL, "http://127.0.0.1:1"); // the server can't be reached
        box.performClick();
        // The box flips at once, before the save is answered.
        assertTrue(box.isChecked());
        // It is unchecked again once the failure comes back; the assert makes a timeout fail.
        assertTrue(ScreenProbe.waitFor(() -> !box.isChecked()));
    }

    /** A privilege switch a non-noble turns on is refused, turned back, and the noble centre offered. */
    @Test
    public void nonNobleIsRefusedAndOfferedTheNobleCentre() throws Exception {
        VipRightsSettingsActivity screen = privilegeScreenWithHideDistance(3);
        CheckBox box = rowNamed(screen.findViewById(R.id.listView), "Hide my distance").findViewById(R.id.checkBox);
        assertFalse(box.isChecked());

        box.performClick();
        ScreenProbe.waitFor(() -> !box.isChecked());
        // Both the box turning back and the dialog must happen before the checks below.
        ScreenProbe.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertFalse(box.isChecked());
        // The refused switch never reaches the server.
        assertFalse(server.store.settings("userset/" + me.userid).containsKey("hide_distance"));
        // The dialog button carrying that text is found by walking the dialog's decor view, then
        // pressed.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PrivilegeActivity.class.getName(), next.getComponent().getClassName());
        // The centre is opened at the switch's own level, "3".
        assertEquals("3", next.getStringExtra("toLevel"));
    }
}
