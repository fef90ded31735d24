package com.rensavio.obdario.commonlibrary.prefs;

import com.rensavio.android.sdk.app.base.AppContext;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;

/**
 * Settings of the server-driven resources (chat panel icons and their red points). Same
 * operations as {@link ConfigManager}, in its own file.
 */
public class ResPrefManager extends ConfigManager {

    private static volatile ResPrefManager instance;

    private ResPrefManager() {
        super(AppContext.context, "rensavio_res_prefs");
    }

    public static ResPrefManager getInstance() {
        if (instance == null) {
            synchronized (ResPrefManager.class) {
                if (instance == null) {
                    instance = new ResPrefManager();
                }
            }
        }
        return instance;
    }
}
