package com.obdario.me.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.me.view.view.VerifyItemView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import apiserver.Store;
import testsupport.PicturePicker;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * House verification: the submit button asks for each missing item in turn until the request is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseVerifyActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        Store.User me = server.signIn("13900000001", "Ann");
        TestServer.loadProfile(me);
    }

    /**
     * The form shows the server's texts; submit asks for the two deed
     * photos from the camera, the city from the shipped city list and the apartment type, then the
     * verification reaches the server.
     */
    @Test
    public void houseVerificationIsSubmitted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HouseVerifyActivity activity = Robolectric.buildActivity(HouseVerifyActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.tv_desc1);
        assertTrue(ScreenProbe.waitFor(() -> "Show the home you own".contentEquals(title.getText())));
        View submit = activity.findViewById(R.id.commonButton);
        for (int slot = 1; slot <= 2; slot++) {
            submit.performClick();
            ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            // the camera app writes the photo where it was asked to
            Field path = HouseVerifyActivity.class.getDeclaredField("photoPath" + slot);
            path.setAccessible(true);
            File photo = PicturePicker.photo("deed.jpg", 600, 400);
            Files.copy(photo.toPath(), new File((String) path.get(activity)).toPath(), StandardCopyOption.REPLACE_EXISTING);
            shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
            boolean first = slot == 1;
            assertTrue(ScreenProbe.waitFor(() -> !(first ? activity.getPicPath1() : activity.getPicPath2()).isEmpty()));
        }
        assertTrue(server.store.verifications.isEmpty());

        // the city picker: the shipped list's first province after 不限, its first city
        submit.performClick();
        ((NumberPicker) ((ViewGroup) shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getView()).getChildAt(0)).setValue(1);
        ScreenProbe.clickInDialog("OK");
        ((VerifyItemView) activity.findViewById(R.id.houseVerifyItemSelectView_area)).getEt_content().setText("88");
        submit.performClick();
        ScreenProbe.clickInDialog("OK"); // the first apartment type
        submit.performClick();
        assertTrue(ScreenProbe.waitFor(() -> !server.store.verifications.isEmpty()));
        Map<String, Object> stored = server.store.verifications.get(0);
        assertEquals("6", stored.get("type"));
        assertEquals("东城区", stored.get("city"));
        assertEquals("88", stored.get("floorage"));
        assertEquals("One room", stored.get("house_type"));
    }

    /**
     * An area typed with one decimal is shown with two when the keyboard opens, and
     * stays so when it opens again.
     */
    @Test
    public void areaIsPaddedToTwoDecimals() throws Exception {
        HouseVerifyActivity activity = Robolectric.buildActivity(HouseVerifyActivity.class).setup().get();
        EditText area = ((VerifyItemView) activity.findViewById(R.id.houseVerifyItemSelectView_area)).getEt_content();
        area.setText("88.5");
        HouseVerifyKeyboardListener keyboard = new HouseVerifyKeyboardListener(activity);
        keyboard.onKeyboardShown(600);
        assertEquals("88.50", area.getText().toString());
        keyboard.onKeyboardShown(600);
        assertEquals("88.50", area.getText().toString());
        assertEquals("88.50", activity.getAreaInput());
    }
}
