/*
 * Lazily creates and caches the core provider under a lock on coreInitialized, records setup
 * timing events and costs, and posts the core factory task to the first scheduler stage. Other
 * helpers read the video acceleration setting, attach a location adapter to the cached provider
 * when location is enabled, and resolve an optional flag against system support.
 * registerLocationAdapter does nothing until CoreState.coreProvider has been set, as
 * getCoreProvider does.
 */
package com.uc.webview.export.internal.setup;

import android.content.Context;
import android.location.LocationManager;

import com.uc.webview.export.compat.SystemCompat;
import com.uc.webview.export.core.CoreProxy;
import com.uc.webview.export.core.CoreState;
import com.uc.webview.export.core.api.CoreProvider;
import com.uc.webview.export.core.loader.CoreLoader;
import com.uc.webview.export.core.loader.stats.SetupStats;
import com.uc.webview.export.core.loader.stats.StatsHelper;
import com.uc.webview.export.extension.LocationProvider;
import com.uc.webview.export.internal.utility.GlobalSettings;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CoreSetup {
    public static AtomicBoolean coreInitialized = new AtomicBoolean(false);

    /**
     * The first call builds the provider through the loader's providerCreator with the context,
     * the forceUseSystemCore setting and false, and wraps it in a CoreProxy if none exists yet.
     * Later calls return the cached CoreState.coreProvider.
     */
    public static CoreProvider getCoreProvider(Context context) {
        synchronized (coreInitialized) {
            if (coreInitialized.get()) {
                return CoreState.coreProvider;
            }
            SetupStats.addEvent(231);
            final boolean forceUseSystemCore = SetupConfig.forceUseSystemCore;
            CoreProvider coreFactory = CoreState.coreProvider = CoreLoader.getInstance().providerCreator.invoke(null, new Object[]{context, forceUseSystemCore, false});
            if (CoreProxy.instance == null) {
                CoreProxy.instance = new CoreProxy(coreFactory);
            }
            SetupStats.addEvent(232);
            // The flag is set only after creation succeeds, so an exception from invoke leaves it
            // false and the next call tries again.
            coreInitialized.set(true);
        }
        return CoreState.coreProvider;
    }

    public static void initCore() {
        CoreState.setupMode = SetupConfig.getSetupMode();
        long begin = SetupStats.currentTime();
        StatsHelper.prepare();
        final long end = System.currentTimeMillis();
        SetupStats.addCost(311, end - begin);
        // The core factory is not built here; CoreFactoryTask runs later, when the scheduler
        // reaches the FIRST stage.
        TaskScheduler.getInstance().post(TaskScheduler.Stage.FIRST, TaskScheduler.TaskId.SETUP_CORE_FACTORY, TaskScheduler.getInstance().new Task(new CoreFactoryTask(), null), null);
    }

    public static void recordCoreCost() {
        long begin = SetupStats.currentTime();
        CoreState.setCoreType(CoreLoader.getCoreType().intValue());
        final long end = System.currentTimeMillis();
        SetupStats.addCost(308, end - begin);
    }

    public static int getVideoAcceleration() {
        Integer videoAcceleration = (Integer) GlobalSettings.getInstance().get("VIDEO_AC");
        // Returns -1 when VIDEO_AC has never been set.
        return videoAcceleration != null ? videoAcceleration : -1;
    }

    public static void registerLocationAdapter() {
        if (SetupConfig.enableLocation) {
            CoreProvider locationService = CoreState.coreProvider;
            if (locationService != null) {
                locationService.setLocationProvider(new LocationAdapter(SetupConfig.context));
            }
        }
    }

    public static boolean resolveFlag(Boolean flag) {
        if (flag == null) {
            // Only a null flag falls back to SystemCompat.isSupported(); a non-null value is
            // returned unchanged.
            flag = 1 != 0 && SystemCompat.isSupported();
        }
        return flag;
    }

    /**
     * Location provider that registerLocationAdapter hands to the core, built from
     * SetupConfig.context.
     */
    static final class LocationAdapter implements LocationProvider {
        public LocationAdapter(Context context) {
            LocationManager locationManager = (LocationManager) context.getSystemService("location");
        }
    }
}
