/*
 * A plain system dialog: icon, title, message and OK (or OK and Cancel) buttons; the listener is
 * told which button was picked.
 */
package com.obdario.control.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obdario.control.util.SystemEnum.DialogPick;
import com.obdario.control.util.SystemEnum.DialogType;
import com.obdario.control.util.SystemEnum.DialogsIco;

public class CustomDialog {

    public interface DialogListener {

        void onPick(DialogPick pick, CustomDialog dialog, Object data, Object extra);
    }

    private final Context context;
    private final AlertDialog.Builder builder;

    public CustomDialog(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public void setDialogIcon(DialogsIco icon) {
        if (icon == DialogsIco.Logo) {
            builder.setIcon(context.getApplicationInfo().icon);
        }
    }

    public void setTitle(CharSequence title) {
        builder.setTitle(title);
    }

    public void setMessage(CharSequence message) {
        builder.setMessage(message);
    }

    public void setButtons(DialogType type, final DialogListener listener) {
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onPick(DialogPick.ok, CustomDialog.this, null, null);
                }
            }
        });
        if (type == DialogType.ok_cancel) {
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onPick(DialogPick.cancel, CustomDialog.this, null, null);
                    }
                }
            });
        }
    }

    public void show() {
        builder.show();
    }
}
