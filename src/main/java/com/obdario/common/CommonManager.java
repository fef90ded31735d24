package com.obdario.common;

import com.obdario.common.asynctask.CccConfigTask;

/**
 * Runs the common work the library modules ask the app for (the module service's
 * runCommonTask): the common config is fetched again and installed for the signed-in user.
 */
public final class CommonManager {

    private static final CommonManager instance = new CommonManager();

    private CommonManager() {
    }

    public static CommonManager getInstance() {
        return instance;
    }

    /** Starts the config download; its answer replaces the global config (see CccConfigTask). */
    public void run() {
        new CccConfigTask(null).executeTask(new String[0]);
    }
}
