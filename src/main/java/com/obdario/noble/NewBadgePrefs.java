/*
 * Stores per-feature "new" badge flags and one pay-info string through a shared-preferences
 * helper, using one fixed key per feature. A setter and its getter must use the same key string,
 * so renaming a key means changing both. Only about, newbie-task and daily-task flags have getters
 * here; the rest are write-only in this class.
 */
package com.obdario.noble;

import com.obdario.control.init.ApplicationBase;
import com.weihua.tools.SharePreferenceHelp;

public class NewBadgePrefs {

    /**
     * The helper is fetched from the application's static instance each time a NewBadgePrefs
     * object is created.
     */
    private SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(ApplicationBase.instance);

    public void setAboutNew(boolean isNew) {
        prefs.setBooleanValue("aboutNew", isNew);
    }

    public void setShareNew(boolean isNew) {
        prefs.setBooleanValue("shareNew", isNew);
    }

    public void setNewbieTaskNew(boolean isNew) {
        prefs.setBooleanValue("newbieTaskNew", isNew);
    }

    public void setDailyTaskNew(boolean isNew) {
        prefs.setBooleanValue("dailyTaskNew", isNew);
    }

    public void setNewPointsMall(boolean isNew) {
        prefs.setBooleanValue("newPointsMall", isNew);
    }

    public void setPhotoAuth(boolean isNew) {
        prefs.setBooleanValue("photoAuth", isNew);
    }

    public boolean isAboutNew() {
        return prefs.getBooleanValue("aboutNew");
    }

    public boolean isNewbieTaskNew() {
        return prefs.getBooleanValue("newbieTaskNew");
    }

    public boolean isDailyTaskNew() {
        return prefs.getBooleanValue("dailyTaskNew");
    }

    /**
     * This is the only string value; every other entry is a boolean.
     */
    public void setNewPayInfo(String msg) {
        prefs.setStringValue("newPayInfo", msg);
    }

    public void setMoreSetMess(boolean isNew) {
        // This key is capitalised, unlike the others, so any reader must use the same exact
        // spelling.
        prefs.setBooleanValue("MoreSetMess", isNew);
    }
}
