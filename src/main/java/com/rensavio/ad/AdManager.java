/*
 * Sets up one of two ad SDKs and keeps a single shared manager that creates a reward-ad holder for
 * the requested type. initSdk records the SDK type in static state and initializes the mediation
 * SDK for type 2 or the direct SDK for type 1. Each SDK has its own flag, so repeat calls skip
 * work already done. loadAd destroys any previous holder before creating the next one, then starts
 * a load with no AdCallback attached. release destroys the current holder and clears it.
 */
package com.rensavio.ad;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.bytedance.msdk.api.TTAdConfig;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.UserInfoForSegment;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AdManager {

    private WeakReference<Activity> activityRef;
    private BaseAdHolder holder = null;
    /**
     * Last type passed to initSdk; it is overwritten even when that SDK was already set up, and
     * getSdkType reports it.
     */
    private static int sdkType;
    /**
     * Set only after the SDK's initialize call returns, so an exception there leaves it false and
     * a later initSdk tries again.
     */
    private static boolean mediationInitialized;
    private static boolean ttSdkInitialized;

    /**
     * Drives SDK debug logging and test mode in initSdk; MediationRewardAdHolder copies it at
     * construction, so later changes don't reach existing holders.
     */
    public static boolean debugMode;
    /**
     * Read by both SDK configs inside initSdk, so it must be assigned before that call to take
     * effect.
     */
    public static String appId = "YOUR_APP_ID";

    /**
     * Any sdktype other than 1 or 2 still updates sdkType but initializes nothing.
     */
    public static void initSdk(Context context, int sdktype) {
        sdkType = sdktype;
        if (sdktype == 2) {
            if (!mediationInitialized) {
                UserInfoForSegment userInfo = new UserInfoForSegment();
                userInfo.setUserId("msdk demo");
                userInfo.setGender("unknown");
                userInfo.setChannel("msdk channel");
                userInfo.setSubChannel("msdk sub channel");
                userInfo.setAge(999);
                userInfo.setUserValueGroup("msdk demo user value group");

                Map<String, String> customInfos = new HashMap<>();
                customInfos.put("aaaa", "test111");
                customInfos.put("bbbb", "test222");

                userInfo.setCustomInfos(customInfos);

                String publisherDid;
                try {
                    // Reading the device id may throw; in that case publisherDid stays null and
                    // initialization still proceeds.
                    publisherDid = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                } catch (Exception e) {
                    e.printStackTrace();
                    publisherDid = null;
                }

                TTAdConfig ttAdConfig = new TTAdConfig.Builder()
                        .appId(appId)
                        .appName("示例应用")
                        .openAdnTest(debugMode)
                        .isPanglePaid(false)
                        .setPublisherDid(publisherDid)
                        .openDebugLog(debugMode)
                        .usePangleTextureView(true)
                        .setPangleTitleBarTheme(1)
                        .allowPangleShowNotify(true)
                        .allowPangleShowPageWhenScreenLock(true)
                        .setPangleDirectDownloadNetworkType(4, 3)
                        .needPangleClearTaskReset()
                        .build();

                TTMediationAdSdk.initialize(context, ttAdConfig);
                mediationInitialized = true;
            }
        } else if (sdktype == 1) {
            if (!ttSdkInitialized) {
                com.bytedance.sdk.openadsdk.TTAdConfig config = new com.bytedance.sdk.openadsdk.TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(true)
                        .appName("示例应用")
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .debug(debugMode)
                        .directDownloadNetworkType(4)
                        .supportMultiProcess(true)
                        .needClearTaskReset()
                        .build();
                TTAdSdk.init(context, config);
                ttSdkInitialized = true;
            }
        }
    }

    /**
     * volatile makes the double-checked locking in getInstance see a fully built instance.
     */
    private volatile static AdManager instance = null;

    /**
     * The unsynchronized first check avoids locking once the instance exists; the second check
     * stops two threads that both saw null from each creating one.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Safe to call with no holder; afterwards loadAd must run again before any ad is available.
     */
    public void release() {
        if (holder != null) {
            holder.destroy();
        }
        holder = null;
    }

    public int getSdkType() {
        return sdkType;
    }

    /**
     * Any adType other than 1 or 2 keeps the previous holder and reloads it with the new ids. For
     * example, after a type 2 load, a call with adType 3 reuses the mediation holder. If no holder
     * exists, nothing loads.
     */
    public void loadAd(String userId, String adId, Activity activity, int adType) {
        activityRef = new WeakReference<Activity>(activity);
        // Only a null activity makes this true, since the reference was just created from it.
        if (activityRef.get() == null) {
            return;
        }
        if (adType == 2 || adType == 1) {
            // The old holder is destroyed first so its SDK objects and config callback are
            // released before being replaced.
            release();
        }
        if (adType == 2) {
            // Holders get manualShow true, so a cached ad waits for an explicit show call.
            holder = new MediationRewardAdHolder(activityRef.get(), true);
        } else if (adType == 1) {
            holder = new PangleRewardAdHolder(activityRef.get(), true);
        }
        if (holder != null) {
            holder.load(userId, adId);
        }
    }
}
