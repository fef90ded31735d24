/*
 * Reacts to the user's choice in a CommonDialog raised for an auth item. On confirm it hands the
 * stored text to SchemeHandler as a URL, using the binder's context, and then closes the dialog.
 * On cancel it only closes the dialog.
 */
package com.obdario.nearby.model.binder.userinfo;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.common.scheme.SchemeHandler;

class AuthDialogListener implements CommonDialog.ConfirmDialogListener {
    final UserinfoAuthItemBinder binder;
    final String text;
    final CommonDialog dialog;

    AuthDialogListener(UserinfoAuthItemBinder binder, String text, CommonDialog dialog) {
        this.binder = binder;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public void EventActivated(DialogEnum.DialogPick which, CommonDialog commonDialog, Object o, Object skipView) {
        // It dismisses the dialog stored at construction, not the commonDialog argument. Any pick
        // other than ok or cancel leaves the dialog open.
        if (DialogEnum.DialogPick.ok == which) {
            // An empty text skips the URL hand-off, but the dialog is still dismissed.
            if (AppHelper.isNotEmpty(text)) {
                SchemeHandler.handleUrl(text, binder.context);
            }
            dialog.dismiss();
        } else if (DialogEnum.DialogPick.cancel == which) {
            dialog.dismiss();
        }
    }
}
