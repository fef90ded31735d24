/*
 * Checks CameraAvailableCallback against Robolectric's CameraManager shadow. Registered for camera
 * "1", it ignores camera "0" appearing and runs its lambda when "1" is added. It does not run
 * again when "1" is removed and added back. The runs array lets the lambda count calls, since a
 * lambda can only change captured state through an object.
 */
package com.renrerio.d.h.d;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;

import kotlin.Unit;

/**
 * Waiting for a camera to be free again: the callback runs once, for its camera only.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraAvailableTest {

    /** The callback runs when its camera becomes available, and only once. */
    @Test
    public void callbackRunsOnceWhenItsCameraIsFree() {
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        int[] runs = {0};
        // The lambda returns Unit.INSTANCE because the callback takes a Kotlin function that
        // returns Unit.
        CameraAvailableCallback waiter = new CameraAvailableCallback(manager, "1", () -> {
            runs[0]++;
            return Unit.INSTANCE;
        });
        // A null handler makes the manager deliver callbacks on the calling thread's looper, here
        // the main looper, so each step idles it before checking.
        manager.registerAvailabilityCallback(waiter, null);
        shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        ShadowLooper.idleMainLooper();
        assertEquals(0, runs[0]);
        shadowOf(manager).addCamera("1", ShadowCameraCharacteristics.newCameraCharacteristics());
        ShadowLooper.idleMainLooper();
        assertEquals(1, runs[0]);
        shadowOf(manager).removeCamera("1");
        // Removing and adding camera "1" makes it available again; a count still at 1 shows the
        // callback acts on the first availability only.
        shadowOf(manager).addCamera("1", ShadowCameraCharacteristics.newCameraCharacteristics());
        ShadowLooper.idleMainLooper();
        assertEquals(1, runs[0]);
    }
}
