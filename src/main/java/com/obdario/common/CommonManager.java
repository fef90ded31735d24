package com.obdario.common;

import com.obdario.common.asynctask.CccConfigTask;
import com.obdario.noble.ShareUtils;

/**
 * Runs the common work the library modules ask the app for (the module service's
 * runCommonTask): the common config is fetched again and installed for the signed-in user, and the
 * share channels are read again (ShareUtils.refreshShareConfig). The main tabs run it at each start.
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
        new Thread(ShareUtils::refreshShareConfig).start();
    }
}
