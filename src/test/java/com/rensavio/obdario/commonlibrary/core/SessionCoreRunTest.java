package com.rensavio.obdario.commonlibrary.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.iliaohl.R;
import com.obdario.common.scheme.SchemeHandler;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestServer;

/**
 * The session, storage paths and error texts of the common library.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionCoreRunTest {

    @Rule
    public final TestServer server = new TestServer();

    /** The signed-in user is kept where every module reads it, with its own database; logout drops it. */
    @Test
    public void sessionIsKeptPerUserAndDroppedOnLogout() {
        UserSession session = UserSession.getInstance();
        session.logout();
        session.setUserId("2201");
        session.setUserToken("tok-2201");
        assertEquals("2201", ConfigManager.getInstance().getString("common_key_login_user_id", ""));
        assertEquals("tok-2201", session.getUserToken());
        assertEquals("2201_users.db", session.getDbPath());
        session.logout();
        assertEquals("", session.getUserId());
        assertEquals("", session.getUserToken());
    }

    /** The verification photos go under the app's own files folder. */
    @Test
    public void verificationPhotosLiveInTheAppsFiles() {
        // The paths are computed once per process, from the files folder of the app's first context.
        String files = UserSession.getInstance().getFilesDir();
        assertTrue(files, files.endsWith("/files"));
        assertEquals(files + "/authenticity", StoragePaths.authenticityDir);
        assertEquals(files + "/dynampic/images", StoragePaths.imagesDir);
    }

    /** A request that gets no answer tells the user the network failed. */
    @Test
    public void unansweredRequestShowsTheNetworkError() throws Exception {
        server.server.stop();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SchemeHandler.handleUrl("obdario://story_publish", activity);
        testsupport.ScreenProbe.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.common_error_network_faild), ShadowToast.getTextOfLatestToast());
    }
}
