package com.rensavio.obdario.commonlibrary.view.dialog;

/**
 * Listeners of the library's dialogs.
 */
public final class DialogCallback {

    private DialogCallback() {
    }

    /** Told how a dialog closed: cancelled, or confirmed with data. */
    public interface ActionListener {
        void onCancel(int tag);

        void onConfirm(int tag, Object data);
    }
}
