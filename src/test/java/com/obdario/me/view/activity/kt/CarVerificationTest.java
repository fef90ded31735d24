package com.obdario.me.view.activity.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.iliaohl.R;
import com.obdario.me.model.bean.CarBrandData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * Car verification: the form, the brand picker and the model picker, with brands and models from
 * the server. The photos need the camera, a host that stays a stand-in here (their upload: CarPhotosUploadTest).
 */
@RunWith(RobolectricTestRunner.class)
public class CarVerificationTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        Thread.sleep(250); // taps within 200 ms of the last one, an earlier test's too (ClickUtils keeps it), are dropped
        Store.User me = server.signIn("13900000001", "Ann");
        TestServer.loadProfile(me);
    }

    /** The brands come from the server; picking one opens its models. */
    @Test
    public void brandPickerOpensTheModelsOfTheBrand() throws Exception {
        SelectCarBrandActivity activity = Robolectric.buildActivity(SelectCarBrandActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.find(root, "BMW") != null));
        ScreenProbe.tapRow(root, "BMW");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectCarModelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", ((CarBrandData) next.getSerializableExtra("me_KEY_CAR_BRAND")).getId());
    }

    /** The models of the chosen brand are listed; the one tapped is handed back. */
    @Test
    public void modelPickerHandsBackTheModel() throws Exception {
        SelectCarBrandActivity brands = Robolectric.buildActivity(SelectCarBrandActivity.class).setup().get();
        View brandRoot = brands.getWindow().getDecorView();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.find(brandRoot, "Audi") != null));
        ScreenProbe.tapRow(brandRoot, "Audi");
        Intent extras = shadowOf(brands).getNextStartedActivity();

        SelectCarModelActivity activity = Robolectric.buildActivity(SelectCarModelActivity.class, extras).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.find(root, "A6") != null));
        ScreenProbe.tapRow(root, "A6");
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("A6", shadow.getResultIntent().getStringExtra("me_KEY_RESULT_CAR_MODEL"));
    }

    /** The form shows the server's texts and the brand and model picked. */
    @Test
    public void formShowsTheCarPicked() throws Exception {
        AuthCarActivity activity = Robolectric.buildActivity(AuthCarActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.find(root, "Show the car you drive") != null));

        activity.findViewById(R.id.ll_choose_car).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectCarBrandActivity.class.getName(), picker.intent.getComponent().getClassName());
        CarBrandData audi = new com.google.gson.Gson().fromJson("{\"id\":\"1\",\"name\":\"Audi\",\"image\":\"\"}", CarBrandData.class);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("me_KEY_RESULT_CAR_BRAND", audi).putExtra("me_KEY_RESULT_CAR_MODEL", "A4"));
        assertTrue(ScreenProbe.waitFor(() -> ScreenProbe.find(root, "Audi-A4") != null));
    }
}
