/*
 * Runs each screen of the registration wizard on its own against the test server: gender, then
 * nickname with birthday, then photo. Each test seeds the server record with what the earlier
 * steps would have saved, clicks the step's button, and checks both the next screen started and
 * the fields written to the server record. setUp signs in with an empty nickname and isblank = 1
 * and clears the cached gender, so every test starts from an unfinished profile.
 */
package com.obdario.login.activity.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.TextView;

import com.iliaohl.R;
import com.luck.picture.lib.config.PictureConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.loginmodule.manager.LoginModuleManager;
import com.obdario.view.activity.MainTabActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import apiserver.Store;
import testsupport.ArouterApp;
import testsupport.PicturePicker;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** The first-run registration wizard: each step saved on the API server stand-in, then the next. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationWizardTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        ArouterApp.bind(app);
        // Shared with the server; fields set on it here play the earlier steps and are read back
        // by the assertions.
        me = server.signIn("13900000021", "");
        me.isblank = 1;
        LoginModuleManager.getInstance().setGender("");
    }

    /** The chosen gender is saved and the nickname step opens. */
    @Test
    public void genderStepSavesAndGoesOn() throws Exception {
        RegistSexSetActivity screen = Robolectric.buildActivity(RegistSexSetActivity.class).setup().get();
        screen.findViewById(R.id.image_view_woman).performClick();
        screen.findViewById(R.id.commonButton).performClick();
        Intent next = ScreenProbe.nextScreen(screen);
        assertNotNull(next);
        assertEquals(RegistNickNameActivity.class.getName(), next.getComponent().getClassName());
        // Picking the woman image is saved as gender "2".
        assertEquals("2", me.gender);
    }

    /** The nickname and birthday are saved and the photo step opens. */
    @Test
    public void nicknameStepSavesAndGoesOn() throws Exception {
        me.gender = "2";
        RegistNickNameActivity screen = Robolectric.buildActivity(RegistNickNameActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.editText)).setText("Lily");
        // The birthday field already shows a value before submit; the server must receive that
        // same text.
        String birthday = ((TextView) screen.findViewById(R.id.textViewBirthDay)).getText().toString();
        screen.findViewById(R.id.commonButton).performClick();
        Intent next = ScreenProbe.nextScreen(screen);
        assertNotNull(next);
        assertEquals(RegistPhotoMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Lily", me.nickname);
        assertEquals(birthday, me.profile.get("birthday"));
    }

    /**
     * The avatar picked (cropped square within the largest side, compressed) goes to the
     * object store and its address is saved on the server; the last step then finishes the
     * registration and opens the main tabs.
     */
    @Test
    public void photoStepFinishesRegistration() throws Exception {
        me.gender = "2";
        me.nickname = "Lily";
        LoginModuleManager.getInstance().setGender("2");
        // Clearing the cached avatar makes the wait below pass only once the upload's address
        // arrives.
        LoginModuleManager.getInstance().setAvatar("");
        RegistPhotoMainActivity screen = Robolectric.buildActivity(RegistPhotoMainActivity.class).setup().get();
        screen.findViewById(R.id.roundImageView).performClick();
        File picked = PicturePicker.photo("face.jpg", 1000, 800);
        // pick returns the request code the screen started the picker with.
        assertEquals(PictureConfig.CHOOSE_REQUEST, PicturePicker.pick(screen, picked));

        // the address the server answered is kept for the last step
        assertTrue(ScreenProbe.waitFor(() -> !LoginModuleManager.getInstance().getAvatar().isEmpty()));
        assertEquals(me.avatar, LoginModuleManager.getInstance().getAvatar());
        // The store key starts at "avatar_194/l/"; everything before it is the served URL prefix.
        String key = me.avatar.substring(me.avatar.indexOf("avatar_194/l/"));
        byte[] uploaded = server.store.media.get(key);
        assertNotNull(uploaded);
        // A 1000×800 pick must come out smaller in bytes and square, at getMaxImageSide on both
        // sides.
        assertTrue(uploaded.length < picked.length());
        Bitmap avatar = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        assertEquals(ApplicationBase.getMaxImageSide(), avatar.getWidth());
        assertEquals(ApplicationBase.getMaxImageSide(), avatar.getHeight());
        // Kept to check that finishing does not change the saved avatar.
        String url = me.avatar;

        // The final button needs no more input: gender, nickname and avatar are already on the
        // server record.
        screen.findViewById(R.id.commonButton).performClick();
        Intent next = ScreenProbe.nextScreen(screen);
        assertNotNull(next);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        // isblank drops to 0 once registration is finished.
        assertEquals(0, me.isblank);
        assertEquals(url, me.avatar);
    }
}
