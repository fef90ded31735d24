/*
 * Runs the video part of initialisation as a Callable, bracketed by stats records 318 and 319, and
 * always returns null. When the UC core is enabled, it first passes the app context to the core's
 * context initializer. It always registers the location adapter. Under the same flag it then
 * chooses hardware video decoding, prepares the media manager, copies player options into global
 * settings, initialises the manager, and turns off caching and preload through one settings
 * string.
 */
package com.uc.webview.export.internal.setup;

import android.content.Context;
import android.os.Build;

import com.uc.webview.export.core.MediaManager;
import com.uc.webview.export.core.impl.CoreBridge;
import com.uc.webview.export.core.impl.stats.StatsTask;
import com.uc.webview.export.core.interfaces.MediaSettings;
import com.uc.webview.export.internal.utility.GlobalSettings;
import com.uc.webview.export.internal.utility.SdkLogger;

import java.util.Map;
import java.util.concurrent.Callable;

public final class VideoSettingsInitTask implements Callable<Object> {

    /**
     * The callback argument is not stored.
     */
    public VideoSettingsInitTask(InitCallback callback){
    }

    @Override
    public final Object call() throws Exception {
        StatsTask.record(318);
        if(SetupConfig.ucCoreEnabled){
            Context context = SetupConfig.context;
            CoreBridge.getInterfaces().contextInitializer.invoke(null, new Object[]{context});
        }
        CoreSetup.registerLocationAdapter();
        SdkLogger.debug("InitUtil","initVideoSetting begin");

        final Context context = SetupConfig.context;
        if(SetupConfig.ucCoreEnabled) {

            StatsTask.record(235);
            // This is true only when getVideoAcceleration returns 1; -1 or any other value gives
            // false. For example, 1 with videoHardwareAcceleratedSupported false is still reset to
            // false below.
            boolean hardwareAccelerated = CoreSetup.getVideoAcceleration() != -1 && CoreSetup.getVideoAcceleration() == 1;
            boolean requestedVideoHardDecode = SetupConfig.videoHardwareAcceleratedSupported;
            if (!requestedVideoHardDecode && hardwareAccelerated) {
                hardwareAccelerated = false;
                SdkLogger.debug("InitUtil", "UC Core not support Hardware accelerated.");
            }
            int android_os_build_version_sdk_int = Build.VERSION.SDK_INT;
            CoreBridge.getCoreSettings().setBoolValue("video_hardward_accelerate", hardwareAccelerated);
            if (hardwareAccelerated) {
                // The flag value is 1 * 1024 * 1024, which is 1048576, and it is set only when
                // hardware decoding stays on.
                MediaManager.setOptionFlags(1 * 1024 * 1024L);
            }

            MediaManager.prepare();
            Map options = SetupConfig.options;
            // When options is null, neither player key is written.
            if(options != null){
                Object obj = options.get("ucPlayerRoot");
                if(obj != null){
                    GlobalSettings.getInstance().put("ucPlayerRoot", obj.toString());
                }
                obj = options.get("ucPlayer");
                // A missing ucPlayer option defaults to true.
                GlobalSettings.getInstance().put("ucPlayer", obj == null ? true : obj);
            }
            SdkLogger.info("ucmedia.SDKFactory", "sUseUCPlayer:" + GlobalSettings.getInstance().getBoolean("ucPlayer") + ",ucPlayerSoDir:" + GlobalSettings.getInstance().getString("ucPlayerRoot"));
            MediaManager.init(context);
            MediaSettings sc = MediaManager.getSettings();
            // getSettings may return null, and in that case the cache string is skipped.
            if (sc != null) {
                sc.setStringValue("apollo_str", "ap_cache3=0&ap_cache=0&ap_cache_preload=0&ap_enable_preload2=0&ap_enable_cache2=0");
            }
            StatsTask.record(236);
        }
        SdkLogger.debug("InitUtil","initVideoSetting end");

        StatsTask.record(319);
        return null;
    }
}
