/*
 * Checks that a cropped picture on UserBaseInfoActivity is uploaded to the test server's media
 * store and then set as the avatar by its URL. The test skips the gallery and crop screens: it
 * writes a small JPEG, sets the screen's avatarPath to it by reflection and calls onActivityResult
 * directly. It then idles the main looper until ApplicationBase.userInfo carries the new URL, and
 * compares that URL and the stored bytes with the server's record.
 */
package com.obdario.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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

/** The avatar changed on my base-info page: the cropped picture is uploaded, then set by its URL. */
@RunWith(RobolectricTestRunner.class)
public class BaseInfoAvatarUploadTest {

    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900000813", "Dan");
        // Loads the signed-in user so ApplicationBase.userInfo is set before the screen starts.
        ApplicationBase.getUserInfo();
    }

    /** The cropped picture goes to the object store and becomes my avatar by its URL. */
    @Test
    public void croppedPictureBecomesMyAvatar() throws Exception {
        File crop = File.createTempFile("crop", ".jpg");
        try (FileOutputStream out = new FileOutputStream(crop)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The file's exact bytes are kept to compare with what the server stored.
        byte[] picture = java.nio.file.Files.readAllBytes(crop.toPath());
        UserBaseInfoActivity screen = Robolectric.buildActivity(UserBaseInfoActivity.class).setup().get();
        // the crop's output file, which the gallery pick names before cropping
        java.lang.reflect.Field path = UserBaseInfoActivity.class.getDeclaredField("avatarPath");
        path.setAccessible(true);
        path.set(screen, crop.getPath());
        java.lang.reflect.Method result = UserBaseInfoActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(screen, 18003, Activity.RESULT_OK, new Intent());
        // With user id 42 the avatar must start with "<server>/media/avatar_194/l/42/".
        String prefix = server.server.url() + "/media/avatar_194/l/" + me.userid + "/";
        long end = System.currentTimeMillis() + 10_000;
        // String.valueOf turns a null userInfo into "null", which never matches, so polling
        // continues until the URL arrives or 10 seconds pass.
        while (!prefix.regionMatches(0, String.valueOf(ApplicationBase.userInfo == null ? null : ApplicationBase.userInfo.getAvatar()), 0, prefix.length())
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(String.valueOf(me.avatar), me.avatar.startsWith(prefix));
        assertEquals(me.avatar, ApplicationBase.userInfo.getAvatar());
        // The key is the avatar URL minus the server URL and "/media/".
        assertArrayEquals(picture, server.store.media.get(me.avatar.substring(server.server.url().length() + "/media/".length())));
    }
}
