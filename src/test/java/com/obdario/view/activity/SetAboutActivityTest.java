package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.obdario.common.activity.VersionUpgradeActivity;
import com.obdario.control.init.ApplicationBase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestServer;

/** The about page checks the server for a newer release. */
@RunWith(RobolectricTestRunner.class)
public class SetAboutActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.signIn("13900000051", "Ann");
        // the screens before this one (main tabs, my page) have loaded the signed-in user
        ApplicationBase.userInfo = null;
        ApplicationBase.getUserInfo();
    }

    /** A newer release on the server opens the upgrade screen. */
    @Test
    public void newerReleaseOpensTheUpgradeScreen() throws Exception {
        server.store.settings("checkUpgrade").put("version", "99.0.0");
        server.store.settings("checkUpgrade").put("title", "New release");
        server.store.settings("checkUpgrade").put("download", server.server.url() + "/media/none.apk");
        Activity about = Robolectric.buildActivity(SetAboutActivity.class,
                new Intent().putExtra("check_upgrade", true)).setup().get();
        Intent next = testsupport.ScreenProbe.nextScreen(about);
        assertNotNull("no upgrade screen", next);
        assertEquals(VersionUpgradeActivity.class.getName(), next.getComponent().getClassName());
    }
}
