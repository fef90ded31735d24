/*
 * Handles the user's answer in the permission explanation dialog. Cancelling does nothing.
 * Confirming either requests the permissions directly or sends the user to the app's system
 * settings page.
 */
package com.obdario.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.obdario.live.view.LiveTipsFragmentDialog;

/**
 * The ok button of the permission explanation (AppUtils.showPermissionDialog): type 0 asks for the
 * permissions; any other type (they were refused for good) opens the app's system settings page.
 */
class PermissionCallback implements LiveTipsFragmentDialog.InputListener {

    /**
     * Request code passed to requestPermissions, which the activity's permission result callback
     * receives.
     */
    private static final int REQUEST_PERMISSIONS = 100;

    private final int type;
    private final Context context;
    private final String[] permissions;

    PermissionCallback(int type, Context context, String[] permissions) {
        this.type = type;
        this.context = context;
        this.permissions = permissions;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void onInput(String content) {
        // Even type 0 falls through to the settings page when the context is not an activity or no
        // permissions were given, since a request needs both.
        if (type == 0 && context instanceof Activity && permissions != null && permissions.length > 0) {
            ActivityCompat.requestPermissions((Activity) context, permissions, REQUEST_PERMISSIONS);
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
