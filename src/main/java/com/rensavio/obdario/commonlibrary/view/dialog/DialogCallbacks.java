package com.rensavio.obdario.commonlibrary.view.dialog;

/**
 * Listeners of the app's popup dialogs (e.g. the recharge popups).
 */
public final class DialogCallbacks {

    private DialogCallbacks() {
    }

    /** Told how a popup closed: cancelled, or confirmed with data. */
    public interface OnDialogListener extends BaseDialog.OnDialogListener {
    }
}
