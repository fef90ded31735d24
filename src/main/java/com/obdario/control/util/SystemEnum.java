/*
 * Choices of the simple system dialogs (CustomDialog): which buttons it has, which one was
 * picked, and the icon beside the title.
 */
package com.obdario.control.util;

public class SystemEnum {

    public enum DialogType {
        ok,
        ok_cancel
    }

    public enum DialogPick {
        ok,
        cancel
    }

    public enum DialogsIco {
        /** The app's own icon. */
        Logo
    }
}
