package com.obdario.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;

import com.iliaohl.R;
import com.obdario.common.dialog.SexSelectDialog;
import com.obdario.login.dialog.RegisterExitTipsDialog;
import com.obdario.loginmodule.manager.LoginModuleManager;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.custom.dialog.InvitationCodeDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import apiserver.Store;
import testsupport.ArouterApp;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** The one-page profile after sign-up and the question before leaving it. */
@RunWith(RobolectricTestRunner.class)
public class SignUpProfileTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        ArouterApp.bind(app);
        me = server.signIn("13900000031", "");
        me.isblank = 1;
        LoginModuleManager.getInstance().setGender("");
    }

    /**
     * Back on the profile page asks first; the right button only closes the question,
     * the left one is the page's exit to the login screen.
     */
    @Test
    public void backAsksBeforeLeaving() throws Exception {
        UserDetailActivity2 page = Robolectric.buildActivity(UserDetailActivity2.class).setup().get();
        page.onBackPressed();
        RegisterExitTipsDialog question = (RegisterExitTipsDialog) ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        question.findViewById(R.id.textViewRight).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(question.isShowing());
        assertFalse(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());

        page.findViewById(R.id.iv_left).performClick();
        question = (RegisterExitTipsDialog) ShadowDialog.getLatestDialog();
        question.findViewById(R.id.textViewLeft).performClick();
        Intent next = ScreenProbe.nextScreen(page);
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    /** Writes a small picture to the file, as the gallery or the crop screen leaves one. */
    private static File picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * The new user picks a photo (gallery, then crop), types a nickname, picks a gender
     * and a birthday and submits: the profile is saved on the server and the main tabs open (the
     * avatar upload itself: ProfileAvatarUploadTest).
     */
    @Test
    public void completedProfileIsPostedAndOpensTheMainTabs() throws Exception {
        UserDetailActivity2 page = Robolectric.buildActivity(UserDetailActivity2.class).setup().get();
        fillIn(page);
        page.findViewById(R.id.view_login).performClick();

        Intent next = ScreenProbe.nextScreen(page);
        assertNotNull(next);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Lena", me.nickname);
        assertEquals("2", me.gender);
        assertEquals("1998-5-20", me.profile.get("birthday"));
        assertEquals(0, me.isblank);
    }

    /** An invitation code that names no user is refused: the page asks for the code again. */
    @Test
    public void wrongInvitationCodeAsksForItAgain() throws Exception {
        UserDetailActivity2 page = Robolectric.buildActivity(UserDetailActivity2.class).setup().get();
        fillIn(page);
        ((EditText) page.findViewById(R.id.et_invitecode)).setText("99999999");
        page.findViewById(R.id.view_login).performClick();

        assertTrue(ScreenProbe.waitFor(() -> ShadowDialog.getLatestDialog() instanceof InvitationCodeDialog));
        assertEquals(1, me.isblank);
        assertFalse(page.isFinishing());
    }

    /**
     * Submitted with no gender ticked, the page asks for it; the gender picked there lets
     * the next submit go on to the birthday and the profile is saved with it.
     */
    @Test
    public void genderPickedOnSubmitIsKept() throws Exception {
        UserDetailActivity2 page = Robolectric.buildActivity(UserDetailActivity2.class).setup().get();
        pickPhoto(page);
        ((EditText) page.findViewById(R.id.et_nickname)).setText("Lena");
        page.findViewById(R.id.view_login).performClick();
        SexSelectDialog genders = (SexSelectDialog) ShadowDialog.getLatestDialog();
        genders.findViewById(R.id.image_view_woman).performClick();
        ShadowLooper.idleMainLooper();

        page.findViewById(R.id.view_login).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        birthday.updateDate(1998, 4, 20);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.view_login).performClick();

        Intent next = ScreenProbe.nextScreen(page);
        assertNotNull(next);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", me.gender);
    }

    /** Fills the form as the user does: a photo (gallery, then crop), nickname, gender, birthday. */
    private void fillIn(UserDetailActivity2 page) throws Exception {
        pickPhoto(page);
        ((EditText) page.findViewById(R.id.et_nickname)).setText("Lena");
        page.findViewById(R.id.rbRegisterUserWoman).performClick();
        page.findViewById(R.id.view_login).performClick();
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        birthday.updateDate(1998, 4, 20);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Picks the photo as the user does: gallery, then crop. */
    private void pickPhoto(UserDetailActivity2 page) throws Exception {
        ShadowActivity shadow = shadowOf(page);
        page.findViewById(R.id.imIcon).performClick();
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(2, gallery.requestCode);
        File photo = picture(new File(app.getCacheDir(), "gallery.jpg"));
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(3, crop.requestCode);
        picture(new File(((Uri) crop.intent.getParcelableExtra("output")).getPath()));
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        shadow.clearNextStartedActivities();
    }
}
