package com.obdario.dynamic.view;

import android.content.Context;
import android.widget.Toast;

/**
 * A short failure or success tip of the dynamics screens: set visible, give it its message, and
 * setDuration shows it (3 seconds or more a long toast, less a short one).
 */
class TipsToast {

    private final Context context;
    private boolean visible;
    private String message = "";

    TipsToast(Context context) {
        this.context = context.getApplicationContext();
    }

    TipsToast setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    TipsToast setMessage(String message) {
        this.message = message == null ? "" : message;
        return this;
    }

    void setDuration(int seconds) {
        if (visible && !message.isEmpty()) {
            Toast.makeText(context, message, seconds >= 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }
}
