/*
 * Loads a rewarded video and either shows it as soon as it is cached or waits for show, forwarding
 * events to an optional AdCallback. A request made before the config is ready stores its ids, and
 * configCallback later runs loadOrShow with them. loading blocks a second request while one is in
 * flight; each of the three load outcomes clears it.
 */
package com.rensavio.ad;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads through the mediation SDK, which needs its remote config first. load and loadWithCallback
 * wait for that config before loading.
 */
public class MediationRewardAdHolder extends BaseAdHolder {

    private TTRewardAd rewardAd;
    /**
     * Muted video settings shared by every slot this holder builds.
     */
    private TTVideoOption videoOption = new TTVideoOption.Builder()
            .setMuted(true)
            .setAdmobAppVolume(0)
            .build();
    /**
     * Orientation value used for every load started by load or loadOrShow.
     */
    private int orientation = 2;
    /**
     * Copied from AdManager.debugMode once, at construction.
     */
    private boolean debug = false;

    /**
     * Runs when the config arrives and relies on userId and codeId having been stored before
     * registration.
     */
    private TTSettingConfigCallback configCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            if (debug) {
                Log.d("RewardAdHolder", "load ad 在config 回调中加载广告");
            }
            loadOrShow();
        }
    };
    /**
     * Only skip, video error and close reach the AdCallback; show, click, completion and reward
     * verification are only logged.
     */
    private TTRewardedAdListener rewardListener = new TTRewardedAdListener() {
        @Override
        public void onRewardVerify(RewardItem rewardItem) {
            rewardItem.getCustomData();
            if (debug) {
                Log.d("RewardAdHolder", "onRewardVerify");
            }
        }

        @Override
        public void onSkippedVideo() {
            if (callback != null) {
                callback.onSkippedVideo();
            }
        }

        @Override
        public void onVideoComplete() {
            if (debug) {
                Log.d("RewardAdHolder", "onVideoComplete");
            }
        }

        @Override
        public void onVideoError() {
            if (debug) {
                Log.d("RewardAdHolder", "onVideoError");
            }
            if (callback != null) {
                callback.onVideoError();
            }
        }

        @Override
        public void onRewardedAdShow() {
            if (debug) {
                Log.d("RewardAdHolder", "onRewardedAdShow");
            }
        }

        @Override
        public void onRewardClick() {
            if (debug) {
                Log.d("RewardAdHolder", "onRewardClick");
            }

        }

        @Override
        public void onRewardedAdClosed() {
            if (debug) {
                Log.d("RewardAdHolder", "onRewardedAdClosed");
            }
            if (callback != null) {
                callback.onRewardedAdClosed();
            }
        }

    };

    public MediationRewardAdHolder(Activity activity, boolean manualShow) {
        super(activity, manualShow);
        debug = AdManager.debugMode;
    }

    /**
     * rewardAd is assigned as soon as a load starts, not when it is cached, so with manualShow any
     * earlier load attempt leads here to show rather than to a new load.
     */
    private void loadOrShow() {
        if (manualShow && rewardAd != null) {
            show();
        } else {
            loadAd(this.userId, this.codeId, orientation);
        }
    }

    /**
     * The ids are stored even when the call returns early because a load is already running.
     */
    public void loadAd(String userId, String codeId, int orientation) {
        this.userId = userId;
        this.codeId = codeId;

        if(loading) {
            return;
        }
        rewardAd = new TTRewardAd(activity, codeId);
        //额外设置的自定义字段
        Map<String, String> customData = new HashMap<String, String>();
        // Both keys carry the same codeId.
        customData.put("gdt", codeId);
        customData.put("pangle", codeId);
        AdSlot adSlot =
                new AdSlot.Builder()
                        .setTTVideoOption(videoOption)
                        .setAdStyleType(1)
                        .setRewardName("金币") //激励名称
                        .setRewardAmount(3)  //激励数量
                        .setUserID(userId)//用户id
                        .setOrientation(orientation)//期望视频的播放方向
                        .setCustomData(customData)
                        .setMediaExtra(codeId) //用户透传的信息
                        .build();
        // Set before the request; onRewardVideoCached, onRewardVideoLoadFail and
        // onRewardVideoAdLoad each clear it, so a failed load does not block the next one.
        loading = true;
        rewardAd.loadRewardAd(adSlot, new TTRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoCached() {
                loaded = true;
                loading = false;
                if (callback != null) {
                    callback.onVideoCached(manualShow);
                }
                if (debug) {
                    Log.d("RewardAdHolder", "onRewardVideoCached");
                }
                // With manualShow false the ad plays right after caching; otherwise the caller
                // must call show.
                if (!manualShow) {
                    show();
                }
            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                loaded = false;
                loading = false;
                if (callback != null) {
                    // A null error is replaced with code 0 so the callback always gets a code and
                    // message.
                    adError = adError == null ? new AdError(0, "error") : adError;
                    callback.onError(adError.code, adError.message);
                }
            }

            @Override
            public void onRewardVideoAdLoad() {
                loaded = true;
                loading = false;
                if (callback != null) {
                    callback.onRewardVideoAdLoad();
                }
            }

        });
    }

    /**
     * No loaded check here; it only needs a rewardAd object, so it can run before caching
     * finishes.
     */
    public void show() {
        if (rewardAd != null) {
            rewardAd.showRewardAd(activity, rewardListener);
        }
    }

    @Override
    public void load(String userId, String codeId) {
        // No callback is set on this path. With the config ready it goes straight to loadAd and
        // never to show, unlike loadWithCallback.
        if (TTMediationAdSdk.configLoadSuccess()) {
            loadAd(userId, codeId, orientation);
        } else {
            this.userId = userId;
            this.codeId = codeId;
            TTMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    @Override
    public void loadWithCallback(String userId, String codeId, AdCallback callback) {
        // Assigned first so a load started later from configCallback still reports to it.
        this.callback = callback;
        this.userId = userId;
        this.codeId = codeId;
        //当前config配置存在，直接加载广告
        if (TTMediationAdSdk.configLoadSuccess()) {
            if (debug) {
                Log.e("RewardAdHolder", "load ad 当前config配置存在，直接加载广告");
            }
            loadOrShow();
        } else {
            //当前config配置不存在，正在请求config配置，请求完成后会回调configCallback
            if (debug) {
                Log.e("RewardAdHolder", "load ad 当前config配置不存在，正在请求config配置....");
            }
            TTMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    @Override
    public void destroy() {
        // Unregistering stops a config that arrives later from starting a load on this destroyed
        // holder. Once activity is null, a later load would hand a null activity to the SDK.
        TTMediationAdSdk.unregisterConfigCallback(configCallback);
        if (rewardAd != null) {
            rewardAd.destroy();
        }
        rewardAd = null;
        activity = null;
    }
}
