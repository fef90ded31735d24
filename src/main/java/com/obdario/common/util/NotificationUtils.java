package com.obdario.common.util;

import androidx.core.app.NotificationManagerCompat;

import com.obdario.control.init.ApplicationBase;

/**
 * Whether the user lets the app post notifications, and cancelling one.
 */
public final class NotificationUtils {

    private NotificationUtils() {
    }

    public static boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(ApplicationBase.instance).areNotificationsEnabled();
    }

    public static void cancel(int id) {
        NotificationHelper.cancel(id);
    }
}
