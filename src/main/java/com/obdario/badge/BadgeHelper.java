package com.obdario.badge;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.obdario.control.init.ApplicationBase;

/**
 * The unread count on the launcher icon. Launchers that read notifications take the count from
 * the notification's number; the others get the common badge broadcast.
 */
public final class BadgeHelper {

    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    /** The count last shown. */
    private static int badgeCount;

    private BadgeHelper() {
    }

    /** Shows num (0 or more) through the launcher broadcast. */
    public static void showBadge(int num) {
        badgeCount = Math.max(num, 0);
        sendBadgeBroadcast(badgeCount);
    }

    /** Shows num (0 or more) as the number of the notification about to be posted. */
    public static void showBadge(int num, Notification notification) {
        badgeCount = Math.max(num, 0);
        if (notification != null) {
            notification.number = badgeCount;
        }
    }

    /** A new message arrived: one more than the count last shown. */
    public static void refreshBadge() {
        showBadge(badgeCount + 1);
    }

    /** A new message arrived: one more than the count last shown, on its notification. */
    public static void refreshBadge(Notification notification) {
        showBadge(badgeCount + 1, notification);
    }

    private static void sendBadgeBroadcast(int num) {
        Context context = ApplicationBase.instance;
        if (context == null) {
            return;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", num);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", component == null ? "" : component.getClassName());
        context.sendBroadcast(intent);
    }
}
