/*
 * Drives the real-person verification photo screens under Robolectric, with a TestServer rule that
 * signs a user in before each test. SetYourPhotoActivity hands the photo either to the system
 * camera and then CropPhoto, or to CameraActivity. Either way it reaches ShowYourPhotoActivity,
 * which uploads it and stores its URL in the profile as "authphoto". No camera or crop app runs,
 * so each test writes the file those apps would write, at the path read from a private field or
 * the crop intent, and then delivers the activity result by hand.
 */
package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.android.sdk.util.AppHelper;
import com.weihua.tools.SharePreferenceHelp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import apiserver.Store;
import testsupport.ArouterApp;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** The real-person verification photo: taking, cropping, submitting, viewing. */
@RunWith(RobolectricTestRunner.class)
public class AuthPhotoScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestServer server = new TestServer();
    /**
     * The server-side user signed in for this test, whose profile the upload tests read back.
     */
    private Store.User ann;

    @Before
    public void setUp() throws Exception {
        ann = server.signIn("13900000001", "Ann");
        // Removes a path kept by an earlier test, so authPhotoIsFetchedAndKept waits for a newly
        // stored value.
        SharePreferenceHelp.getInstance(app).remove("AuthPhotoPath");
        // An empty type keeps the system-camera path, and selfieCameraHandsThePhotoOn sets "1"
        // itself to take the CameraActivity path.
        AppHelper.putString("avatar_verify_type", "");
        // FileProvider keeps the folders of the first test's app for the whole run
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is a static map, so clearing it makes FileProvider read its roots again for this
        // test's Application.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** A photo of noise: it stays above the size under which the compressor keeps a file as is. */
    private static void writePhoto(OutputStream out, int width, int height) throws Exception {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A fixed seed gives the same noise each run, so the file size, and with it the
        // compressor's choice, stays repeatable.
        java.util.Random random = new java.util.Random(1);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // The alpha byte is forced to 0xff so each pixel is opaque, and random colours
                // compress poorly, which keeps the JPEG large.
                photo.setPixel(x, y, 0xff000000 | random.nextInt(0xffffff));
            }
        }
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // The stream is closed here, so callers pass a new FileOutputStream and need no try block.
        out.close();
    }

    /**
     * "verify" opens the camera on a photo file; the taken photo goes through the square
     * crop and on to the screen that submits it.
     */
    @Test
    public void takenPhotoIsCroppedAndHandedOn() throws Exception {
        // Granted beforehand so the screen already has camera permission when the button is
        // clicked.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        SetYourPhotoActivity screen = Robolectric.buildActivity(SetYourPhotoActivity.class).setup().get();
        screen.findViewById(R.id.btn_Auth_photo).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app writes the photo where it was asked to
        java.lang.reflect.Field photoPath = SetYourPhotoActivity.class.getDeclaredField("photoPath");
        // photoPath is the file the screen asked the camera to write, and reflection lets the test
        // write the photo there.
        photoPath.setAccessible(true);
        // A 400x300 photo is not square, so the equal-bounds check later shows the crop step ran.
        writePhoto(new FileOutputStream((String) photoPath.get(screen)), 400, 300);
        // A null data intent is passed, since the photo travels in the file rather than the
        // result.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals(CropPhoto.class.getName(), crop.getComponent().getClassName());
        assertEquals(1, crop.getIntExtra("aspectX", 0));
        // Both aspect extras must be 1 for a square crop, and the default of 0 used when an extra
        // is absent fails the check.
        assertEquals(1, crop.getIntExtra("aspectY", 0));
        // the crop screen writes the square part where it was asked to (its file output needs
        // java.io opened to Robolectric, see the report)
        writePhoto(new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 300, 300);
        // The 300x300 crop output was written to the EXTRA_OUTPUT path first, so an empty data
        // intent is enough.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Intent show = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShowYourPhotoActivity.class.getName(), show.getComponent().getClassName());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only width and height are read, and they stay non-positive if KEY_PATH names no readable
        // image.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(show.getStringExtra("KEY_PATH"), bounds);
        assertTrue(bounds.outWidth > 0);
        assertEquals(bounds.outWidth, bounds.outHeight);
        // The photo screen finishes once it has handed the photo on.
        assertTrue(screen.isFinishing());
    }

    /**
     * A new verification: "verify" opens the selfie camera screen, whose photo goes on to
     * the screen that submits it.
     */
    @Test
    public void selfieCameraHandsThePhotoOn() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        AppHelper.putString("avatar_verify_type", "1");
        // Binds ArouterApp to the application before the screen starts, and the camera screen is
        // then read from the application's shadow.
        ArouterApp.bind(app);
        SetYourPhotoActivity screen = Robolectric.buildActivity(SetYourPhotoActivity.class).setup().get();
        screen.findViewById(R.id.btn_Auth_photo).performClick();
        Intent cameraScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), cameraScreen.getComponent().getClassName());
        // Built from the intent it was started with, and it starts the capture itself during
        // setup.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cameraScreen).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        java.lang.reflect.Field photoPath = CameraActivity.class.getDeclaredField("photoPath");
        photoPath.setAccessible(true);
        writePhoto(new FileOutputStream((String) photoPath.get(camera)), 300, 400);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        Intent show = shadowOf(camera).getNextStartedActivity();
        assertEquals(ShowYourPhotoActivity.class.getName(), show.getComponent().getClassName());
        // The path handed on is the very file the camera wrote, with no crop step on this path.
        assertEquals(photoPath.get(camera), show.getStringExtra("KEY_PATH"));
        assertTrue(camera.isFinishing());
    }

    /**
     * Submitting a photo crops it square in the background, compresses it and uploads it
     * as the user's verification photo.
     */
    @Test
    public void submittedPhotoIsCroppedSquareAndUploaded() throws Exception {
        File photo = new File(app.getCacheDir(), "selfie.jpg");
        // A 600x400 landscape photo, so the square check on the uploaded bytes shows the
        // background crop ran.
        writePhoto(new FileOutputStream(photo), 600, 400);
        AppHelper.saveBooleanPref("userbase_show_avatar_example", true);
        Intent intent = new Intent(app, ShowYourPhotoActivity.class).putExtra("KEY_PATH", photo.getAbsolutePath());
        ShowYourPhotoActivity screen = Robolectric.buildActivity(ShowYourPhotoActivity.class, intent).setup().get();
        screen.findViewById(R.id.btn_photo_action).performClick();
        // uploadState changes off the main path, so the test polls it with ScreenProbe.waitFor.
        assertTrue(ScreenProbe.waitFor(() -> screen.uploadState == 1));
        assertEquals("照片已提交，请等待审核", ((TextView) screen.findViewById(R.id.tv_photo_tips)).getText().toString());
        String url = String.valueOf(ann.profile.get("authphoto"));
        // The media key is the URL's last path segment, so ".../media/k1" gives "k1".
        byte[] uploaded = server.store.media.get(url.substring(url.lastIndexOf('/') + 1));
        assertNotNull(uploaded);
        Bitmap square = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        assertEquals(square.getWidth(), square.getHeight());
    }

    /** A photo small enough for the compressor to keep as is is uploaded too (it was deleted first). */
    @Test
    public void smallPhotoIsUploadedAsIs() throws Exception {
        File photo = new File(app.getCacheDir(), "small.jpg");
        writePhoto(new FileOutputStream(photo), 60, 40);
        AppHelper.saveBooleanPref("userbase_show_avatar_example", true);
        Intent intent = new Intent(app, ShowYourPhotoActivity.class).putExtra("KEY_PATH", photo.getAbsolutePath());
        ShowYourPhotoActivity screen = Robolectric.buildActivity(ShowYourPhotoActivity.class, intent).setup().get();
        screen.findViewById(R.id.btn_photo_action).performClick();
        // Waits for any non-zero state and then requires 1, so a failure state ends the wait and
        // fails at once instead of timing out.
        assertTrue(ScreenProbe.waitFor(() -> screen.uploadState > 0));
        assertEquals(1, screen.uploadState);
        assertNotNull(ann.profile.get("authphoto"));
    }

    /** The verification photo is fetched from the server, kept and shown. */
    @Test
    public void authPhotoIsFetchedAndKept() throws Exception {
        // Points the profile at a media URL on the test server, which the screen is expected to
        // keep as AuthPhotoPath.
        ann.profile.put("authphoto", server.server.url() + "/media/none");
        ApplicationBase.getUserInfo();
        ShowAuthPhotoActivity screen = Robolectric.buildActivity(ShowAuthPhotoActivity.class).setup().get();
        SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(app);
        // setUp removed the value, so an empty string means the screen has not stored it yet.
        assertTrue(ScreenProbe.waitFor(() -> !prefs.getStringValue("AuthPhotoPath").isEmpty()));
        assertEquals(server.server.url() + "/media/none", prefs.getStringValue("AuthPhotoPath"));
        // The title's right button leads back to SetYourPhotoActivity to take a new photo.
        screen.findViewById(R.id.commonTitleView).findViewById(R.id.tv_right).performClick();
        assertEquals(SetYourPhotoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
