/*
 * Keeps the single static application instance and clears needsInit once it is set.
 */
package com.obdario.control.init;

public class ApplicationHolder {

    public static ApplicationBase application;
    public static boolean needsInit = true;

    public static void setApplication(ApplicationBase app) {
        application = app;
        needsInit = false;
    }
}
