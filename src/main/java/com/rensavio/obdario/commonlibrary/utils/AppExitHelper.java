/*
 * Stateless singleton whose exitApp calls ActivityStackManager.finishAll, which finishes every
 * open, not-finishing activity and then clears the list.
 */
package com.rensavio.obdario.commonlibrary.utils;

/**
 * Leaves the app: finishes every open screen.
 */
public class AppExitHelper {

    private static final AppExitHelper INSTANCE = new AppExitHelper();

    private AppExitHelper() {
    }

    public static AppExitHelper getInstance() {
        return INSTANCE;
    }

    public void exitApp() {
        ActivityStackManager.getInstance().finishAll();
    }
}
