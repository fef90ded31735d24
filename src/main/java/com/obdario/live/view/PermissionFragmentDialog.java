package com.obdario.live.view;

/**
 * The dialog that explains a permission before it is asked for: a live tips dialog whose parts
 * are set with short setters (e title, c text, b cancel button, d ok button, a listener).
 */
public class PermissionFragmentDialog extends LiveTipsFragmentDialog {

    /** The listener of the buttons (cancel, or ok as onInput). */
    public void a(InputListener listener) {
        setListener(listener);
    }

    /** The cancel button's text. */
    public void b(String cancelText) {
        setCancelText(cancelText);
    }

    /** The explanation. */
    public void c(String text) {
        setSwitchText(text);
    }

    /** The ok button's text. */
    public void d(String okText) {
        setOkText(okText);
    }

    /** The title. */
    public void e(String title) {
        setTitle(title);
    }
}
