package com.obdario.control.reciver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obdario.model.service.IICallService;
import com.weilingkeji.sip.SipManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import testsupport.ScreenProbe;
import testsupport.TestServer;

/**
 * The system broadcasts receiver, as the manifest registers it: the end of boot starts
 * the call service; as the app's start registers it: a screen-on logs SIP in again.
 */
@RunWith(RobolectricTestRunner.class)
public class AppReceiverTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void bootStartsTheCallService() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("boot started no service", started);
        assertEquals(IICallService.class.getName(), started.getComponent().getClassName());
    }

    /** After the app's start set SIP up, a screen-on logs the signed-in user in to IM again. */
    @Test
    public void screenOnLogsSipInAgain() throws Exception {
        server.signIn("13900000071", "Ann");
        assertFalse(SipManager.getInstance().isMessagingOnline());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertTrue(ScreenProbe.waitFor(SipManager.getInstance()::isMessagingOnline));
    }
}
