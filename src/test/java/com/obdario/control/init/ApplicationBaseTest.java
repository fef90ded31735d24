package com.obdario.control.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rensavio.obdario.history.ui.LoveHistoryDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The process start (start-up entry 8): the manifest's Application sets up what the screens
 * expect, and ARouter finds the app's generated route table on a JVM, where it has no dex file
 * to scan, so a route opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationBaseTest {

    @Test
    public void applicationSetsUpSharedStateAndLibraries() {
        ApplicationBase app = (ApplicationBase) RuntimeEnvironment.getApplication();
        assertSame(app, ApplicationBase.instance);
        assertSame(ApplicationBase.defaultPrefs, ApplicationBase.sharedPreferences);
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(ApplicationBase.screenWidth > 0);
    }

    @Test
    public void routeOpensItsScreen() {
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ARouter.getInstance().build("/love/LoveHistoryDetailActivity").withString("historyid", "7").navigation(from);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("the route opened nothing", started);
        assertEquals(LoveHistoryDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("historyid"));
    }
}
