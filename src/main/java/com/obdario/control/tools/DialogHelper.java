/*
 * Shows a dialog the server describes with a DialogButton: title, text and a row of buttons, each
 * with a caption (text) and an app link (tag). Choosing a button closes the dialog, opens its
 * link through SchemeHandler and then tells the callback (action = the dialog type given to
 * showDialog, values = index, link and button) and the button listener.
 */
package com.obdario.control.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.scheme.SchemeHandler;

import java.util.ArrayList;
import java.util.List;

public class DialogHelper {

    /** Told which button of which dialog was chosen. */
    public interface ButtonListener {

        void onButtonClick(int dialogType, int index, String tag, DialogButton button);
    }

    /** The dialog on screen, after showDialog; callers may change whether it can be cancelled. */
    public Dialog dialog;
    ButtonListener buttonListener;
    private ActionCallback callback;
    private int dialogType;

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows data; tag is handed back with the chosen button. Nothing is shown without a context
     * that can host a dialog or without data.
     */
    public void showDialog(Context context, int type, String tag, DialogButton data) {
        if (context == null || data == null) {
            return;
        }
        dialogType = type;
        final List<DialogButton> buttons = data.getButton() == null
                ? new ArrayList<DialogButton>() : new ArrayList<DialogButton>(data.getButton());
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(data.getTitle())) {
            builder.setTitle(data.getTitle());
        }
        final Context host = context;
        final String dialogTag = tag;
        if (buttons.size() > 3) {
            // Too many for the button row: they become a list under the title.
            String[] captions = new String[buttons.size()];
            for (int i = 0; i < buttons.size(); i++) {
                captions[i] = buttons.get(i) == null ? "" : buttons.get(i).getText();
            }
            builder.setItems(captions, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    onButtonSelected(host, d, which, dialogTag, buttons.get(which));
                    notifyButtonListener(which, dialogTag, buttons.get(which));
                }
            });
        } else {
            builder.setMessage(data.getContent());
            int[] slots = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
            for (int i = 0; i < buttons.size(); i++) {
                final int index = i;
                final DialogButton button = buttons.get(i);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        onButtonSelected(host, d, index, dialogTag, button);
                        notifyButtonListener(index, dialogTag, button);
                    }
                };
                String caption = button == null ? "" : button.getText();
                if (slots[i] == DialogInterface.BUTTON_POSITIVE) {
                    builder.setPositiveButton(caption, listener);
                } else if (slots[i] == DialogInterface.BUTTON_NEGATIVE) {
                    builder.setNegativeButton(caption, listener);
                } else {
                    builder.setNeutralButton(caption, listener);
                }
            }
        }
        try {
            dialog = builder.show();
        } catch (RuntimeException e) {
            // The host screen is gone: there is nothing to show the dialog on.
            AppLogs.logException(e);
            dialog = null;
        }
    }

    private void notifyButtonListener(int index, String tag, DialogButton button) {
        if (buttonListener != null) {
            buttonListener.onButtonClick(dialogType, index, tag, button);
        }
    }

    /** Handles a chosen button: closes the dialog, opens its link, then reports it. */
    void onButtonSelected(Context context, DialogInterface shown, int index, String tag, DialogButton button) {
        if (shown != null) {
            shown.dismiss();
        } else if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (button != null && !TextUtils.isEmpty(button.getTag())) {
            SchemeHandler.handleUrl(button.getTag(), context);
        }
        if (callback != null) {
            callback.onAction(dialogType, index, tag, button);
        }
    }
}
