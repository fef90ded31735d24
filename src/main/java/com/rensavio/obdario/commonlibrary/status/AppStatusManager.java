package com.rensavio.obdario.commonlibrary.status;

/**
 * The app's start status: 0 until the launcher has run, 1 once it has (a screen opened by a link
 * or push then knows the app is set up).
 */
public class AppStatusManager {

    public static final int STATUS_NOT_STARTED = 0;
    public static final int STATUS_STARTED = 1;

    private static final AppStatusManager INSTANCE = new AppStatusManager();

    private volatile int status = STATUS_NOT_STARTED;

    private AppStatusManager() {
    }

    public static AppStatusManager getInstance() {
        return INSTANCE;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
