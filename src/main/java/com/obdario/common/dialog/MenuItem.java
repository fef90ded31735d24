/*
 * Mutable state for one menu row that MenuAdapter reads and updates: a selection key, texts, an
 * icon, a new-tip type, and a countdown that keeps the row unclickable while above zero.
 */
package com.obdario.common.dialog;

import android.graphics.drawable.Drawable;

public class MenuItem {


    public int itemKey = 0;
    public String title = "";
    public String subtitle = "";
    public int subtitleColorRes = 0;
    public Drawable icon = null;
    public boolean showSubtitle = false;
    public boolean enabled = true;
    public boolean clickable = true; //是否可点击
    public CustomzieHelp.AppNewTipType newTipType = CustomzieHelp.AppNewTipType.NONE;
    public long countdownMillis = 0L;//倒计时时间

    public MenuItem(int key, String title) {
        this.itemKey = key;
        this.title = title;
        this.subtitle = null;
        this.icon = null;
    }
}
