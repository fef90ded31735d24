package com.rensavio.obdario.commonlibrary.view.dialog;

/**
 * The kinds of the app's confirm dialogs and the buttons a user can pick in them.
 */
public class DialogEnum {

    private DialogEnum() {
    }

    /** Which buttons a dialog shows: ok alone, or ok and cancel. */
    public enum DialogType {
        ok,
        ok_cancel
    }

    /** The button the user picked. */
    public enum DialogPick {
        ok,
        cancel
    }
}
