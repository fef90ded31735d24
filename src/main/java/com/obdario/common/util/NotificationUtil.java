package com.obdario.common.util;

/**
 * Whether the user lets the app post notifications.
 */
public final class NotificationUtil {

    private NotificationUtil() {
    }

    public static boolean isNotificationEnabled() {
        return NotificationUtils.isNotificationEnabled();
    }
}
