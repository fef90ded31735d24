/*
 * Checks that a cropped picture handed to the profile page becomes the user's avatar. A PNG is
 * written to a temp file, set into the page's private avatarPath field by reflection, and the
 * private onActivityResult is called as the crop screen would return. The test then pumps the main
 * looper until the app's user info has an avatar, and compares that avatar with the server's
 * record of the user and with the bytes in the media store.
 */
package com.obdario.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.obdario.control.init.ApplicationBase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import apiserver.Store;
import testsupport.TestServer;

/** The avatar of the profile completion after sign-up: uploaded to the object store, then set. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAvatarUploadTest {

    @Rule
    public final TestServer server = new TestServer();
    /**
     * The server's record of the signed-in user, read by the assertions after the page's requests.
     */
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900000811", "Ivy");
        ApplicationBase.getUserInfo();
    }

    /** The cropped photo is uploaded and becomes the avatar at its object URL on the server. */
    @Test
    public void croppedPhotoBecomesTheAvatar() throws Exception {
        File crop = File.createTempFile("crop", ".png");
        try (FileOutputStream out = new FileOutputStream(crop)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UserDetailActivity2 screen = Robolectric.buildActivity(UserDetailActivity2.class).setup().get();
        java.lang.reflect.Field path = UserDetailActivity2.class.getDeclaredField("avatarPath");
        path.setAccessible(true);
        path.set(screen, crop.getPath());
        java.lang.reflect.Method result = UserDetailActivity2.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        // Request code 3 with RESULT_OK is the crop result; the Intent can be empty because the
        // picture is read from avatarPath.
        result.invoke(screen, 3, Activity.RESULT_OK, new Intent());
        // Polls for up to 10 seconds, idling the main looper so posted callbacks run; on timeout
        // the asserts below fail rather than the test hanging.
        long end = System.currentTimeMillis() + 10_000;
        while (ApplicationBase.getUserInfo().getAvatar() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        String prefix = server.server.url() + "/media/avatar_194/l/" + me.userid + "/";
        assertTrue(String.valueOf(me.avatar), String.valueOf(me.avatar).startsWith(prefix));
        // Cutting off the server URL and "/media/" leaves the store key under which the upload was
        // kept.
        byte[] stored = server.store.media.get(me.avatar.substring(server.server.url().length() + "/media/".length()));
        assertNotNull(stored);
        assertTrue(stored.length > 0);
        assertEquals(me.avatar, ApplicationBase.getUserInfo().getAvatar());
    }
}
