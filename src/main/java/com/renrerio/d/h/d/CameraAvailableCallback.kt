/*
 * Waits for one camera id to become available, then unregisters itself from the given manager and
 * runs the callback; other ids and unavailability events are ignored.
 */
package com.renrerio.d.h.d

import android.hardware.camera2.CameraManager

class CameraAvailableCallback internal constructor(
    private val manager: CameraManager,
    private val cameraId: String,
    private val callback: () -> Unit
) : CameraManager.AvailabilityCallback() {

    override fun onCameraAvailable(cameraId: String) {
        if (cameraId == this.cameraId) {
            manager.unregisterAvailabilityCallback(this)
            callback.invoke()
        }
    }

    override fun onCameraUnavailable(cameraId: String) = Unit
}
