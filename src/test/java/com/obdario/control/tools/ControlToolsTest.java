/*
 * Covers several app-wide tools in one class. MediaManager sets up its storage folders and empties
 * the temp folder on each initPaths. A root screen leaves on a second back press. The refresh
 * progress row controls its text and its time line. An ACTION_SCREEN_OFF broadcast reaches
 * AppReceiver, which posts an EventBus code. The event test registers this instance itself, so the
 * onEvent method and events list are shared state used only there. The back test resets the static
 * ApplicationBase.userInfo before and after, so that other tests do not see the user it builds.
 */
package com.obdario.control.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.view.DynamicActivityNew;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's storage folders, leaving from a root screen with back and the
 * pull-to-refresh progress row.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlToolsTest {

    /** The temp folder exists after start and is emptied by the next start. */
    @Test
    public void tempFolderIsCreatedAndClearedOnStart() throws Exception {
        // The first call creates the folders. The path for the Temp model with no file type must
        // then be a directory.
        MediaManager.initPaths();
        File temp = new File(MediaManager.getDir(MediaManager.MediaModel.Temp, MediaManager.FileType.None));
        assertTrue(temp.isDirectory());
        // A new JPEG path is placed directly inside the temp folder, which the parent check
        // confirms.
        File left = new File(MediaManager.newJpgFilePath());
        assertEquals(temp.getPath(), left.getParent());
        // The file is created for real so there is something left behind for the next start to
        // remove.
        assertTrue(left.createNewFile());
        // Calling initPaths again stands for the next start, and it deletes what is in the temp
        // folder.
        MediaManager.initPaths();
        assertFalse(left.exists());
    }

    /** Back on a root screen asks once, and a second back within two seconds goes home. */
    @Test
    public void secondBackOnARootScreenGoesHome() {
        // Clearing the static user first lets getUserInfo build a new one. Gender is set on it
        // before the root screen reads it during setup.
        ApplicationBase.userInfo = null;
        ApplicationBase.getUserInfo().setGender("1");
        DynamicActivityNew root = Robolectric.buildActivity(DynamicActivityNew.class).setup().get();
        // The first back only shows the "press again to exit" toast and starts nothing.
        root.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(root).getNextStartedActivity());
        // The second press comes straight after the first, well inside two seconds. It starts the
        // MAIN intent with the HOME category.
        root.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent home = shadowOf(root).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // The static user is cleared again so that the gender set here does not reach other tests.
        ApplicationBase.userInfo = null;
    }

    /** The progress row shows its text and hides its time line when asked. */
    @Test
    public void progressRowShowsTextAndHidesTime() {
        // The row is built with the application context, with no host screen.
        RefreshLoadProcessBar bar = new RefreshLoadProcessBar(RuntimeEnvironment.getApplication());
        bar.setText("Loading");
        bar.setTime("10-01 08:00");
        // Hiding the time line gives the time view GONE, not just INVISIBLE.
        bar.setTimeVisible(false);
        assertEquals("Loading", ((TextView) bar.findViewById(R.id.control_refreshloadprocess_bar_text)).getText().toString());
        assertEquals(View.GONE, bar.findViewById(R.id.control_refreshloadprocess_bar_text_time).getVisibility());
    }

    /**
     * This holds the codes of events delivered to onEvent. It is filled only while this instance
     * is registered with EventBus.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage<Object> event) {
        events.add(event.getCode());
    }

    /** The screen going off reaches AppReceiver, which tells the app (EVENT_CODE_0018). */
    @Test
    public void screenOffReachesTheAppReceiver() {
        // Registration comes before the broadcast, so the event posted in response is not missed.
        EventBus.getDefault().register(this);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling the main looper delivers the broadcast to AppReceiver and any event it posts on
        // the main thread.
        ShadowLooper.idleMainLooper();
        // The instance is unregistered before the check, so later tests' events do not reach this
        // list.
        EventBus.getDefault().unregister(this);
        // contains is used rather than an exact list, because other events may also arrive while
        // the looper runs.
        assertTrue(events.contains("EVENT_CODE_0018"));
    }
}
