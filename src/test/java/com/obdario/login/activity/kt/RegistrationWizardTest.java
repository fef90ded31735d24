package com.obdario.login.activity.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.iliaohl.R;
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

import apiserver.Store;
import testsupport.ArouterApp;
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
        me = server.signIn("13900000021", "");
        me.isblank = 1;
        LoginModuleManager.getInstance().setGender("");
    }

    /** Job 4.4: the chosen gender is saved and the nickname step opens. */
    @Test
    public void genderStepSavesAndGoesOn() throws Exception {
        RegistSexSetActivity screen = Robolectric.buildActivity(RegistSexSetActivity.class).setup().get();
        screen.findViewById(R.id.image_view_woman).performClick();
        screen.findViewById(R.id.commonButton).performClick();
        Intent next = ScreenProbe.nextScreen(screen);
        assertNotNull(next);
        assertEquals(RegistNickNameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", me.gender);
    }

    /** Job 4.5: the nickname and birthday are saved and the photo step opens. */
    @Test
    public void nicknameStepSavesAndGoesOn() throws Exception {
        me.gender = "2";
        RegistNickNameActivity screen = Robolectric.buildActivity(RegistNickNameActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.editText)).setText("Lily");
        String birthday = ((TextView) screen.findViewById(R.id.textViewBirthDay)).getText().toString();
        screen.findViewById(R.id.commonButton).performClick();
        Intent next = ScreenProbe.nextScreen(screen);
        assertNotNull(next);
        assertEquals(RegistPhotoMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Lily", me.nickname);
        assertEquals(birthday, me.profile.get("birthday"));
    }

    /**
     * Job 4.6: the last step finishes the registration on the server (a man may skip the photo;
     * the photo upload itself goes to the storage host, a stand-in) and opens the main tabs.
     */
    @Test
    public void photoStepFinishesRegistration() throws Exception {
        me.gender = "1";
        me.nickname = "Leo";
        LoginModuleManager.getInstance().setGender("1");
        RegistPhotoMainActivity screen = Robolectric.buildActivity(RegistPhotoMainActivity.class).setup().get();
        screen.findViewById(R.id.commonButton).performClick();
        Intent next = ScreenProbe.nextScreen(screen);
        assertNotNull(next);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, me.isblank);
    }
}
