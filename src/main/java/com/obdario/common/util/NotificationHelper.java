package com.obdario.common.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.iliaohl.R;
import com.obdario.common.notification.NotifyManager;
import com.obdario.control.init.ApplicationBase;

/**
 * Notification channels and posting. Chat channels are named "&lt;kind&gt;_&lt;version&gt;": when the
 * user resets the sound settings the version is raised and the channels are made again, since
 * Android keeps a channel's sound under the user's control once it exists.
 */
public final class NotificationHelper {

    private static final String PREFS = "notification_channels";
    private static final String KEY_VERSION = "channel_version";
    private static final String DEFAULT_CHANNEL = "chat_0x1";

    private NotificationHelper() {
    }

    private static SharedPreferences prefs() {
        return ApplicationBase.instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManagerCompat from(Context context) {
        return NotificationManagerCompat.from(context);
    }

    public static void cancel(int id) {
        NotificationManagerCompat.from(ApplicationBase.instance).cancel(id);
    }

    /** Channels exist from Android O on. */
    public static boolean isChannelSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /** From Android O on, sound and vibration come from the channel the system keeps. */
    public static boolean useSystemSettings() {
        return isChannelSupported();
    }

    /** The version of the current channel set, "1" before any reset. */
    public static String getChannelVersion() {
        return prefs().getString(KEY_VERSION, "1");
    }

    /** What follows "_" in the current channels' ids. */
    public static String getChannelSuffix() {
        return getChannelVersion();
    }

    /**
     * Creates the channel "&lt;idPrefix&gt;_&lt;version&gt;" and makes that version the current one.
     */
    public static void createChannel(Context context, String idPrefix, String version, String name, int importance) {
        prefs().edit().putString(KEY_VERSION, version).apply();
        if (!isChannelSupported()) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(idPrefix + "_" + version, name, importance);
        getNotificationManager(context).createNotificationChannel(channel);
    }

    private static String ensureChannel(Context context, String channelId) {
        if (isChannelSupported()) {
            NotificationManager nm = getNotificationManager(context);
            if (nm.getNotificationChannel(channelId) == null) {
                nm.createNotificationChannel(new NotificationChannel(channelId,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
            }
        }
        return channelId;
    }

    /** A builder for a chat notification on the channel NotifyManager chose last. */
    public static NotificationCompat.Builder createBuilder(int smallIcon, String title, String content, PendingIntent intent) {
        Context context = ApplicationBase.instance;
        String channelId = StringUtils.isEmpty(NotifyManager.currentUserId) ? DEFAULT_CHANNEL : NotifyManager.currentUserId;
        return new NotificationCompat.Builder(context, ensureChannel(context, channelId))
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
    }

    /**
     * Posts a notification that opens the given screen (used for calls arriving while the app is
     * in the background, where it may not start an activity itself).
     */
    public static void showNotification(Context context, Intent intent, String title, String content, String channelId) {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ensureChannel(context, channelId))
                .setSmallIcon(R.drawable.ms_logo80)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pi)
                .setFullScreenIntent(pi, true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setAutoCancel(true);
        getNotificationManager(context).notify(channelId.hashCode(), builder.build());
    }
}
