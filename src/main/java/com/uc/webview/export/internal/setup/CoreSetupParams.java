/*
 * Holds one core setup's settings: the core info, the class loader and the mode and flag values.
 * All of them are final and set once in the constructor.
 */
package com.uc.webview.export.internal.setup;

import android.content.Context;

import com.uc.webview.export.annotations.Api;
import com.uc.webview.export.core.interfaces.SetupListener;

/**
 * 初始化参数
 *
 */
@Api
public class CoreSetupParams {

    public final CoreInfo coreInfo;
    public final ClassLoader classLoader;
    public final boolean forceReload;
    public final boolean useSystemCore;
    public final boolean preloadEnabled;

    public final int setupMode;

    public final int coreType;

    /**
     * Only remoteCl is kept as the class loader. force is stored as forceReload and preload as
     * preloadEnabled.
     */
    public CoreSetupParams(Context context, CoreInfo core, ClassLoader baseCl, ClassLoader remoteCl, boolean useSystemCore, boolean force, SetupListener listener, int coreType, boolean preload, int setupMode) {
        // A null context throws NullPointerException here, before any field is assigned.
        context.getApplicationContext();
        this.coreInfo = core;
        this.coreType = coreType;
        this.useSystemCore = useSystemCore;
        this.classLoader = remoteCl;
        this.preloadEnabled = preload;
        this.forceReload = force;
        this.setupMode = setupMode;
    }
}
