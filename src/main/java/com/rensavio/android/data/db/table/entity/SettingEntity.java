/*
 * A Serializable settings holder with one String field, getGoldSound, which starts as "1" until
 * setGetGoldSound changes it.
 */
package com.rensavio.android.data.db.table.entity;

import java.io.Serializable;

public class SettingEntity implements Serializable {
    private String getGoldSound = "1";

    public String getGetGoldSound() {
        return getGoldSound;
    }

    public void setGetGoldSound(String getGoldSound) {
        this.getGoldSound = getGoldSound;
    }
}
