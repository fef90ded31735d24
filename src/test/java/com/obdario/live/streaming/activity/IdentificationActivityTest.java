/*
 * Exercises IdentificationActivity opened from the live flow (KEY_AUTH_FROM live) in three
 * situations: submitting the typed name and ID number, handing the check to an external face-check
 * app and coming back, and cancelling the camera for an ID photo. Submissions land in the server
 * store's verifications list, which the tests inspect directly. The hand-off can happen because
 * the test registers a resolvable activity for the app's URL scheme with Robolectric's package
 * manager. Cycling the activity controller then simulates the return from that app.
 */
package com.obdario.live.streaming.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.iliaohl.R;
import com.obdario.account.biz.LoginBiz;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import apiserver.Store;
import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * Real-name verification, up to the face-check host (a plain stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class IdentificationActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    /** The name and ID number are submitted to the server to start the check; the ID number goes masked. */
    @Test
    public void submitsTheNameAndMaskedIdNumber() throws Exception {
        Store.User me = server.signIn("13900000091", "Ann");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentificationActivity.class).putExtra("KEY_AUTH_FROM", "live");
        IdentificationActivity screen = Robolectric.buildActivity(IdentificationActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_real_name)).setText("Ann Lee");
        ((EditText) screen.findViewById(R.id.et_id_card)).setText("110101199001011234");
        // Submission is asynchronous, so the loop waits up to 10 s for the first entry in
        // verifications.
        screen.findViewById(R.id.btn_identification).performClick();
        long end = System.currentTimeMillis() + 10_000;
        while (server.store.verifications.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(1, server.store.verifications.size());
        // Index 0 is the only entry, as the size check proves, and its keys are the request fields
        // the server recorded.
        Map<String, Object> sent = server.store.verifications.get(0);
        assertEquals(me.userid, sent.get("userid"));
        assertEquals("Ann Lee", sent.get("realname"));
        // Only inequality is asserted, so any masking passes as long as the raw ID number is not
        // the value that reached the server.
        assertFalse("110101199001011234".equals(sent.get("idcard")));
    }

    /** The check runs in the face-check app; back from it, the verified anchor goes live. */
    @Test
    public void verifiedAnchorGoesLive() throws Exception {
        server.signIn("13900000092", "Bo");
        // The server config is fetched first so it is already loaded when the screen opens, unlike
        // in the other submit test.
        LoginBiz.fetchServerConfig();
        // Registering this ResolveInfo for a VIEW intent on the app's URL scheme makes the package
        // manager report an activity that can handle it.
        ResolveInfo faceCheckApp = new ResolveInfo();
        faceCheckApp.activityInfo = new ActivityInfo();
        faceCheckApp.activityInfo.packageName = "com.eg.android.AlipayGphone";
        faceCheckApp.activityInfo.name = "AlipayLogin";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW).setData(Uri.parse("alipays://")), faceCheckApp);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentificationActivity.class).putExtra("KEY_AUTH_FROM", "live");
        ActivityController<IdentificationActivity> controller = Robolectric.buildActivity(IdentificationActivity.class, intent).setup();
        IdentificationActivity screen = controller.get();
        ((EditText) screen.findViewById(R.id.et_real_name)).setText("Bo Chen");
        ((EditText) screen.findViewById(R.id.et_id_card)).setText("110101199001011234");
        screen.findViewById(R.id.btn_identification).performClick();
        // nextScreen yields the intent the click started, and its data must use the face-check
        // app's scheme.
        assertTrue(ScreenProbe.nextScreen(screen).getDataString().startsWith("alipays://"));
        // Cycling pause, stop, restart, start and resume imitates coming back from the other app;
        // after it, the next intent must open CapStreamingActivity and the stored verification
        // must read passed.
        controller.pause().stop().restart().start().resume();
        Intent live = ScreenProbe.nextScreen(screen);
        assertEquals(CapStreamingActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("passed", server.store.verifications.get(0).get("status"));
    }

    /** Cancelling the camera for the ID front photo leaves its slot showing its tip. */
    @Test
    public void cancelledCameraLeavesThePhotoSlotEmpty() throws Exception {
        server.signIn("13900000093", "Cy");
        // CAMERA is granted up front, so tapping the photo slot can start the camera for a result
        // without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentificationActivity.class).putExtra("KEY_AUTH_FROM", "live");
        IdentificationActivity screen = Robolectric.buildActivity(IdentificationActivity.class, intent).setup().get();
        screen.findViewById(R.id.iv_ID_front).performClick();
        // The camera was started for a result; replying RESULT_CANCELED with null data takes the
        // no-photo path.
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(camera, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        // The tip stays visible because no image was received to replace it.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_ID_front).getVisibility());
    }
}
