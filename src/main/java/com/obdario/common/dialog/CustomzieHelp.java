package com.obdario.common.dialog;

import com.rensavio.android.sdk.util.AppHelper;

/**
 * Menu dialog helpers: the icon kinds of a menu row and the "new" marks a row shows until the
 * user has opened it once (kept in the preferences per kind).
 */
public final class CustomzieHelp {

    /** Which "new" mark a menu row carries; NONE carries none. */
    public enum AppNewTipType {
        NONE
    }

    /**
     * The icon of a dialog (CustomizeDialog.setIcon shows the app icon for Logo, Success,
     * Warning and Question, and none for None).
     */
    public enum DialogsIco {
        Logo, Success, Warning, None, Question
    }

    private static final String PREFIX = "menu_new_tip_";

    private CustomzieHelp() {
    }

    /** True while the mark of the kind has not been cleared. */
    public static boolean hasNewTip(AppNewTipType type) {
        return type != null && type != AppNewTipType.NONE
                && AppHelper.getBooleanPref(PREFIX + type.name(), true);
    }

    /** Whether a row of the kind shows its mark now. */
    public static boolean shouldShowNewTip(AppNewTipType type) {
        return hasNewTip(type);
    }

    /** Sets or clears the mark of the kind. */
    public static void setNewTip(AppNewTipType type, boolean show) {
        if (type != null && type != AppNewTipType.NONE) {
            AppHelper.putBooleanPref(PREFIX + type.name(), show);
        }
    }
}
