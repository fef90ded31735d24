package com.obdario.live.view;

/**
 * The dialog that explains a permission before it is asked for: a live tips dialog whose parts
 * are set with its setters (setTitle, setSwitchText, setCancelText, setOkText, setListener).
 */
public class PermissionFragmentDialog extends LiveTipsFragmentDialog {
}
