package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.iliaohl.R;
import com.obdario.common.activity.MyCameraQiniuActivity;
import com.obdario.common.asynctask.CccConfigTask;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.BaseInfoBean;
import com.obdario.me.view.activity.AboutMeEditActivity;
import com.obdario.me.view.activity.HobbyLabelActivity;
import com.obdario.me.view.activity.UserSignatureAudioActivity;
import com.obdario.more.view.setInternalActivity;
import com.obdario.user.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Consumer;

import apiserver.Store;
import app.audio.player.AudioPlayer;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** The profile editor: what the user's edits send to the server. */
@RunWith(RobolectricTestRunner.class)
public class UserBaseInfoScreenTest {

    @Rule
    public final TestServer server = new TestServer();
    private Store.User me;
    private UserBaseInfoActivity screen;

    @Before
    public void setUp() throws Exception {
        me = server.signIn("13900000301", "Ann");
        me.profile.put("birthday", "1995-5-5");
        // opened as obdario://setinfo opens it; it then reloads the profile from the server
        UserInfo cached = ApplicationBase.getUserInfo();
        Intent intent = new Intent().putExtra("UserInfo", cached).putExtra("formTag", true);
        screen = Robolectric.buildActivity(UserBaseInfoActivity.class, intent).setup().get();
        assertTrue(ScreenProbe.waitFor(() -> ApplicationBase.userInfo != cached));
    }

    @After
    public void tearDown() {
        ApplicationBase.setAfterBean(null);
    }

    private void tapRow(String name) {
        ScreenProbe.tapRow(ScreenProbe.layout(screen), name);
    }

    /** The value shown in the profile row of the given name. */
    private String valueOfRow(String name) {
        for (Object item : screen.items) {
            if (item instanceof BaseInfoBean && name.equals(((BaseInfoBean) item).getName())) {
                return ((BaseInfoBean) item).getValue();
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Runs the screen the profile started and hands its result back to the profile. */
    private <T extends Activity> Intent answer(Class<T> type, Consumer<T> use) {
        ShadowActivity shadow = shadowOf(screen);
        Intent started = shadow.getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), started.getComponent().getClassName());
        T other = Robolectric.buildActivity(type, started).setup().get();
        use.accept(other);
        ShadowActivity otherShadow = shadowOf(other);
        shadow.receiveResult(started, otherShadow.getResultCode(), otherShadow.getResultIntent());
        return started;
    }

    /** The nickname typed in the editor is saved on the server and shown in its row. */
    @Test
    public void nicknameIsSavedOnServer() throws Exception {
        tapRow("昵称");
        answer(SetCommonValueActivity.class, edit -> {
            ((EditText) edit.findViewById(R.id.et_common_value)).setText("Annie");
            edit.findViewById(R.id.rightButton).performClick();
        });
        ScreenProbe.waitFor(() -> "Annie".equals(me.nickname));
        assertEquals("Annie", me.nickname);
        assertEquals("Annie", valueOfRow("昵称"));
    }

    /** The hometown row of a user who has set none is empty. */
    @Test
    public void hometownRowEmptyWithoutHometown() {
        assertEquals("", valueOfRow("家乡"));
    }

    /** The signature written in the signature editor is saved on the server and shown once saved. */
    @Test
    public void signatureIsSavedOnServer() throws Exception {
        tapRow("个性签名");
        answer(setInternalActivity.class, edit -> {
            ((EditText) edit.findViewById(R.id.et_interest)).setText("Hello there");
            edit.findViewById(R.id.rightButton).performClick();
        });
        ScreenProbe.waitFor(() -> "Hello there".equals(valueOfRow("个性签名")));
        assertEquals("Hello there", me.profile.get("signtext"));
        assertEquals("Hello there", valueOfRow("个性签名"));
    }

    /** The about-me row (shown when the config asks for it) shows the server's text and opens its editor once the server allows it. */
    @Test
    public void aboutMeRowOpensItsEditor() throws Exception {
        me.aboutMe = "I like hiking";
        server.store.settings("getCccConfig").put("userinfo_page_style", "3");
        server.store.settings("getCccConfig").put("is_show_edit_aboutme", "1");
        // the task installs the config for the app and hands no listener an answer (its result is no BaseBean)
        new CccConfigTask(null).execute();
        assertTrue(ScreenProbe.waitFor(() -> "1".equals(ApplicationBase.getAfterBean().getIs_show_edit_aboutme())));
        screen = Robolectric.buildActivity(UserBaseInfoActivity.class,
                new Intent().putExtra("UserInfo", ApplicationBase.getUserInfo())).setup().get();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(screen, "I like hiking")));
        tapRow("自我介绍");
        assertTrue(ScreenProbe.waitFor(() -> {
            Intent next = shadowOf(screen).peekNextStartedActivity();
            return next != null && AboutMeEditActivity.class.getName().equals(next.getComponent().getClassName());
        }));
    }

    /** A university found in the bundled list is picked and saved with the profile. */
    @Test
    public void universityPickedFromBundledList() throws Exception {
        tapRow("毕业院校");
        answer(UniversitySelectActivity.class, pick -> {
            try {
                assertTrue(ScreenProbe.waitFor(() -> pick.universityList != null));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            pick.searchView.getEt_search().setText("复旦");
            // both matches listed; the user taps the first and saves
            ScreenProbe.tapRow(ScreenProbe.layout(pick), "复旦大学");
            pick.findViewById(R.id.tv_right).performClick();
        });
        ScreenProbe.waitFor(() -> "复旦大学".equals(me.profile.get("ext_university")));
        assertEquals("复旦大学", me.profile.get("ext_university"));
        assertEquals("复旦大学", valueOfRow("毕业院校"));
    }

    /** A mate-selection area picked on the wheels is saved with the profile and shown in its row. */
    @Test
    public void marriageLocationIsSavedWithProfile() throws Exception {
        tapRow("择偶地区");
        AlertDialog wheels = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup pickers = (ViewGroup) shadowOf(wheels).getView();
        ((NumberPicker) pickers.getChildAt(0)).setValue(1);
        wheels.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenProbe.waitFor(() -> me.profile.get("marriage_conditions") instanceof Map);
        Map<?, ?> location = (Map<?, ?>) ((Map<?, ?>) me.profile.get("marriage_conditions")).get("marriage_location");
        assertEquals("上海黄浦区", location.get("name"));
        assertEquals("上海黄浦区", valueOfRow("择偶地区"));
    }

    /**
     * A photo picked in the gallery (the system picker, a host) is cropped square on the
     * crop screen, uploaded to the object store and set as the avatar on the server and of the
     * cached user.
     */
    @Test
    public void avatarPickedAndCropped() throws Exception {
        tapRow("头像");
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(18002, gallery.requestCode);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cropStarted = answer(CropPhoto.class, crop -> {
            // the crop's file, written through the content resolver as on a device
            Uri output = crop.getIntent().getParcelableExtra("output", Uri.class);
            try {
                shadowOf(crop.getContentResolver()).registerOutputStream(output, new FileOutputStream(output.getPath()));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            ScreenProbe.find(ScreenProbe.layout(crop), crop.getString(android.R.string.ok)).performClick();
        });
        Bitmap avatar = BitmapFactory.decodeFile(cropStarted.getParcelableExtra("output", Uri.class).getPath());
        assertEquals(ApplicationBase.getMaxImageSide(), avatar.getWidth());
        assertEquals(ApplicationBase.getMaxImageSide(), avatar.getHeight());
        // the crop goes to the object store; its address is the avatar on the server and of the cached user
        assertTrue(ScreenProbe.waitFor(() -> !me.avatar.isEmpty() && me.avatar.equals(ApplicationBase.userInfo.getAvatar())));
        assertTrue(me.avatar.startsWith("http"));
    }

    /**
     * The camera asked for from the gallery opens the in-app camera page, and the photo it saved
     * (the camera is a device host) goes to the crop screen as a picked one does.
     */
    @Test
    public void cameraPhotoGoesToCrop() throws Exception {
        tapRow("头像");
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(18002, shadow.getNextStartedActivityForResult().requestCode);
        // the gallery's camera entry
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_OPEN_CAMERA));
        assertTrue(ScreenProbe.waitFor(() -> shadow.peekNextStartedActivity() != null));
        assertEquals(MyCameraQiniuActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // what the camera page broadcasts once it has saved the shot
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "taken.jpg");
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.PHOTO_CAPTURED).putExtra("path", photo.getPath()));
        assertTrue(ScreenProbe.waitFor(() -> shadow.peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CropPhoto.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(photo), crop.intent.getData());
    }

    /** A voice signature recorded on the recording screen is uploaded and shown in its row. */
    @Test
    public void recordedVoiceSignatureIsUploaded() throws Exception {
        tapRow(screen.getString(R.string.sign_sound_not_recorded));
        Intent started = shadowOf(screen).getNextStartedActivity();
        UserSignatureAudioActivity recording = Robolectric.buildActivity(UserSignatureAudioActivity.class, started).setup().get();
        // the microphone (a device, not had here) ends a take of six seconds
        File voice = File.createTempFile("voice", ".aac");
        Files.write(voice.toPath(), new byte[]{1, 2, 3});
        AudioPlayer.AudioRecord take = new AudioPlayer.AudioRecord(voice.getPath());
        recording.recordListener.RecordTimerChange(take, 6000L, 0f);
        recording.recordListener.RecordEventActivated(take, true);
        ShadowLooper.idleMainLooper();
        recording.findViewById(R.id.imageViewSave).performClick();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(screen, "6\"")));
        assertEquals("6", me.profile.get("signsoundtime"));
        assertTrue(String.valueOf(me.profile.get("signsound")).contains("/media/"));
    }

    /** A hobby of the profile has its row, which opens the hobby picker; the pick is saved. */
    @Test
    public void hobbyRowOpensThePickerAndSaves() throws Exception {
        me.profile.put("ext_sport", new ArrayList<>(Arrays.asList("Running")));
        screen = Robolectric.buildActivity(UserBaseInfoActivity.class,
                new Intent().putExtra("UserInfo", ApplicationBase.getUserInfo()).putExtra("formTag", true)).setup().get();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.shows(screen, "Running")));
        // the row opens the picker once the server's hobby options are in
        assertTrue(ScreenProbe.waitFor(() -> {
            tapRow("Running");
            return shadowOf(screen).peekNextStartedActivityForResult() != null;
        }));
        answer(HobbyLabelActivity.class, picker -> {
            View root = ScreenProbe.layout(picker);
            ((View) ScreenProbe.find(root, "Swimming").getParent()).performClick();
            picker.onBackPressed();
        });
        assertTrue(ScreenProbe.waitFor(() -> String.valueOf(me.profile.get("ext_sport")).contains("Swimming")));
        assertTrue(ScreenProbe.shows(screen, "Running  Swimming"));
    }
}
