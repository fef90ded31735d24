package com.rensavio.obdario.commonlibrary.launch;

/**
 * How the app was started this time (0 normal, 1 from the launcher page), read by the start flow.
 */
public class AppLauncher {

    private static final AppLauncher INSTANCE = new AppLauncher();

    private volatile int launchType;

    private AppLauncher() {
    }

    public static AppLauncher getInstance() {
        return INSTANCE;
    }

    public int getLaunchType() {
        return launchType;
    }

    public void setLaunchType(int launchType) {
        this.launchType = launchType;
    }
}
