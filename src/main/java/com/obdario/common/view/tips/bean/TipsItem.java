package com.obdario.common.view.tips.bean;

/**
 * One row of a DataTipsFragmentDialog: what it does (type), its text and icon, and whether it
 * can be used now (1) or shows as locked (0).
 */
public class TipsItem {

    private final int type;
    private final String text;
    private final int iconRes;
    private final int enabled;

    public TipsItem(int type, String text, int iconRes, int enabled) {
        this.type = type;
        this.text = text;
        this.iconRes = iconRes;
        this.enabled = enabled;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isEnabled() {
        return enabled == 1;
    }
}
