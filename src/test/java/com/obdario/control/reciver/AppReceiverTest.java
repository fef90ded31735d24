package com.obdario.control.reciver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obdario.model.service.IICallService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The system broadcasts receiver (job 12.1), as the manifest registers it: the end of boot starts
 * the call service.
 */
@RunWith(RobolectricTestRunner.class)
public class AppReceiverTest {

    @Test
    public void bootStartsTheCallService() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("boot started no service", started);
        assertEquals(IICallService.class.getName(), started.getComponent().getClassName());
    }
}
