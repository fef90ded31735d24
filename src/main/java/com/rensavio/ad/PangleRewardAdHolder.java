/*
 * Loads and shows a rewarded video through the direct SDK, forwarding load and playback events to
 * an optional AdCallback. loadAd builds a slot, in template form when expressMode is set, and
 * passes it to adNative with loadListener. That listener keeps the returned ad and, once its video
 * is cached, either plays it at once or leaves it for show, depending on manualShow. show plays an
 * ad only after caching and then drops it, so each loaded ad plays at most once.
 */
package com.rensavio.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class PangleRewardAdHolder extends BaseAdHolder {

    /**
     * Set when a load returns an ad; cleared by show and destroy.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Created once in the constructor and reused for every load.
     */
    private TTAdNative adNative;

    private TTAdNative.RewardVideoAdListener loadListener = new TTAdNative.RewardVideoAdListener() {

        @Override
        public void onError(int i, String s) {
            if (callback != null) {
                callback.onError(i, s);
            }
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            rewardVideoAd = ttRewardVideoAd;
            // Here loading means an ad has arrived but its video is not cached yet; loadAd itself
            // never sets it.
            loading = true;
            if (callback != null) {
                callback.onRewardVideoAdLoad();
            }
        }

        @Override
        public void onRewardVideoCached() {
            // loaded is set before show runs, so show's check passes when manualShow is false.
            loaded = true;
            loading = false;
            if (callback != null) {
                callback.onVideoCached(manualShow);
            }
            if (!manualShow) {
                show();
            }
        }
    };

    /**
     * Show, close, video error and skip are forwarded; bar click, completion and reward
     * verification are ignored.
     */
    private TTRewardVideoAd.RewardAdInteractionListener interactionListener = new TTRewardVideoAd.RewardAdInteractionListener() {

        @Override
        public void onAdShow() {
            if (callback != null) {
                callback.onRewardedAdShow();
            }
        }

        @Override
        public void onAdVideoBarClick() {

        }

        @Override
        public void onAdClose() {
            if (callback != null) {
                callback.onRewardedAdClosed();
            }
        }

        @Override
        public void onVideoComplete() {

        }

        @Override
        public void onVideoError() {
            if (callback != null) {
                callback.onVideoError();
            }
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

        }

        @Override
        public void onSkippedVideo() {
            if (callback != null) {
                callback.onSkippedVideo();
            }
        }
    };


    public PangleRewardAdHolder(Activity activity, boolean manualShow) {
        super(activity, manualShow);
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
    }

    /**
     * Both an ad and a finished cache are required; clearing them afterwards makes a second call a
     * no-op until the next ad is cached.
     */
    public void show() {
        if (rewardVideoAd != null && loaded) {
            // The listener is attached before playing so onAdShow is not missed.
            rewardVideoAd.setRewardAdInteractionListener(interactionListener);
            rewardVideoAd.showRewardVideoAd(activity);
            rewardVideoAd = null;
            loaded = false;
            loading = false;
        }
    }

    /**
     * No in-flight guard and no stored ids: each call sends a new request, and the ids are stored
     * only by loadWithCallback.
     */
    public void loadAd(String userId, String codeId, int orientation) {
        AdSlot adSlot;
        if (!expressMode) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setRewardName("金币")
                    .setRewardAmount(3)
                    .setUserID(userId)//用户id
                    .setMediaExtra(codeId) //附加参数
                    .setOrientation(orientation)//期望视频的播放方向
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setRewardName("金币")
                    .setRewardAmount(3)
                    .setExpressViewAcceptedSize(500, 500)//期望模板渲染的view大小
                    .setUserID(userId)//用户id
                    .setMediaExtra(codeId) //附加参数
                    .setOrientation(orientation)//期望视频的播放方向
                    .build();
        }
        if (adNative != null) {
            adNative.loadRewardVideoAd(adSlot, loadListener);
        }
    }

    @Override
    public void load(String userId, String codeId) {
        // Starts a load with orientation 1 and does not set a callback.
        loadAd(userId, codeId, 1);
    }

    @Override
    public void loadWithCallback(String userId, String codeId, AdCallback callback) {
        this.callback = callback;
        this.userId = userId;
        this.codeId = codeId;
        // If an ad has arrived but is not cached, loaded is false, so show does nothing and no new
        // load starts either.
        if (manualShow && rewardVideoAd != null) {
            show();
        } else {
            loadAd(userId, codeId, 1);
        }
    }

    @Override
    public void destroy() {
        // Only local state is cleared; adNative and activity are kept, and no SDK call is made.
        rewardVideoAd = null;
        loaded = false;
        loading = false;
    }
}
