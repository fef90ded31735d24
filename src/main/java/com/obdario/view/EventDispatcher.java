/*
 * Opens the screen named by a ViewEventTag with the extras of the given intent. An unknown tag
 * opens nothing. Screens are named by class name, so the callers need not load them.
 */
package com.obdario.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class EventDispatcher {

    private EventDispatcher() {
    }

    /** The screen class name of the tag, or null when the tag names none. */
    static String screenOf(String tag) {
        if (ViewEventTag.View_UserPhoto.equals(tag)) {
            return "com.obdario.view.photo.View_UserAlbumManager";
        }
        return null;
    }

    /** Starts the tag's screen from context; returns false when the tag names no screen. */
    public static boolean dispatch(String tag, Context context, Intent extras) {
        String screen = screenOf(tag);
        if (screen == null || context == null) {
            return false;
        }
        Intent intent = new Intent().setClassName(context, screen);
        if (extras != null && extras.getExtras() != null) {
            intent.putExtras(extras.getExtras());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /** Starts the tag's screen from activity for a result under requestCode. */
    public static boolean dispatchForResult(String tag, Intent extras, Activity activity, int requestCode) {
        String screen = screenOf(tag);
        if (screen == null || activity == null) {
            return false;
        }
        Intent intent = new Intent().setClassName(activity, screen);
        if (extras != null && extras.getExtras() != null) {
            intent.putExtras(extras.getExtras());
        }
        activity.startActivityForResult(intent, requestCode);
        return true;
    }
}
