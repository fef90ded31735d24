/*
 * Sends a car verification with two photos and checks what reaches the server. Photo paths are
 * written into the activity's private fields instead of coming from the camera. A brand and model
 * come back as the picker's result. After the submit tap, the test reads the stored request's pic
 * array and matches each url to the bytes uploaded under it in server.store.media.
 */
package com.obdario.me.view.activity.kt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.iliaohl.R;
import com.obdario.me.model.bean.CarBrandData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/** Car verification sent with its two photos, which go to the object store first. */
@RunWith(RobolectricTestRunner.class)
public class CarPhotosUploadTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        Store.User me = server.signIn("13900000812", "Cal");
        TestServer.loadProfile(me);
    }

    /**
     * Writes the given bytes to a new temporary .jpg file, so each photo's content identifies it
     * after upload.
     */
    private static File photo(byte... bytes) throws Exception {
        File file = File.createTempFile("licence", ".jpg");
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** Both photos are uploaded and the request reaches the server with their object keys. */
    @Test
    public void photosAreUploadedAndTheRequestSent() throws Exception {
        AuthCarActivity activity = Robolectric.buildActivity(AuthCarActivity.class).setup().get();
        // the two photos as the camera and the compressor leave them
        for (String field : new String[]{"pic1Path", "pic2Path"}) {
            // Reflection sets the private path fields the camera flow would fill. The first byte
            // is the field name's fourth character: "pic1Path" gives '1' and "pic2Path" gives '2',
            // followed by 7.
            java.lang.reflect.Field f = AuthCarActivity.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(activity, photo((byte) field.charAt(3), (byte) 7).getPath());
        }
        // The car row starts the brand picker for a result; receiveResult returns a brand parsed
        // from JSON and the model "A4", as the picker would.
        activity.findViewById(R.id.ll_choose_car).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        CarBrandData audi = new com.google.gson.Gson().fromJson("{\"id\":\"1\",\"name\":\"Audi\",\"image\":\"\"}", CarBrandData.class);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("me_KEY_RESULT_CAR_BRAND", audi).putExtra("me_KEY_RESULT_CAR_MODEL", "A4"));

        Thread.sleep(250); // taps within 200 ms of the last one are dropped
        activity.findViewById(R.id.btn_submit).performClick();
        assertTrue(ScreenProbe.waitFor(() -> !server.store.verifications.isEmpty()));
        Map<String, Object> request = server.store.verifications.get(0);
        assertEquals("Audi", request.get("brand"));
        // pic is a JSON array of objects whose url is the object key under which
        // server.store.media holds the uploaded bytes.
        JsonArray pics = JsonParser.parseString(String.valueOf(request.get("pic"))).getAsJsonArray();
        assertEquals(2, pics.size());
        // The first url holds {'1', 7} and the second {'2', 7}, so the photos were uploaded in
        // order and each to its own key.
        assertArrayEquals(new byte[]{'1', 7}, server.store.media.get(pics.get(0).getAsJsonObject().get("url").getAsString()));
        assertArrayEquals(new byte[]{'2', 7}, server.store.media.get(pics.get(1).getAsJsonObject().get("url").getAsString()));
    }
}
