package com.obdario.dynamic.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A short failure or success tip of the dynamics screens: set visible, give it its message, and
 * setDuration shows it (3 seconds or more a long toast, less a short one). The screens' own names
 * for the same steps (enable, message/setText, show) are kept too.
 */
class TipsToast {

    private final Context context;
    private boolean visible;
    private String message = "";
    private boolean successIcon;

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
            Toast toast = Toast.makeText(context, message, seconds >= 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            if (successIcon) {
                TextView text = new TextView(context);
                text.setText(message);
                text.setGravity(Gravity.CENTER);
                text.setCompoundDrawablesWithIntrinsicBounds(0, android.R.drawable.checkbox_on_background, 0, 0);
                toast.setView(text);
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        }
    }

    /** Same as {@link #setVisible}. */
    TipsToast enable(boolean visible) {
        return setVisible(visible);
    }

    /** Same as {@link #setVisible}. */
    TipsToast setCancelable(boolean visible) {
        return setVisible(visible);
    }

    /** Same as {@link #setMessage}. */
    TipsToast message(String message) {
        return setMessage(message);
    }

    /** Same as {@link #setMessage}. */
    TipsToast setText(String message) {
        return setMessage(message);
    }

    /** Same as {@link #setDuration}. */
    void show(int seconds) {
        setDuration(seconds);
    }

    /** Shows a tick above the text (a success tip). */
    TipsToast setSuccessIcon(boolean successIcon) {
        this.successIcon = successIcon;
        return this;
    }
}
