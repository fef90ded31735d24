// Stand-in for the ad mediation SDK (an ads host): a rewarded ad: every load answers no fill, so there is never one to show.
package com.bytedance.msdk.api.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;

public class TTRewardAd {

    public TTRewardAd(Activity activity, String adUnitId) {
    }

    public void loadRewardAd(AdSlot adSlot, final TTRewardedAdLoadCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    callback.onRewardVideoLoadFail(new AdError(AdError.ERROR_CODE_NO_AD, "no fill")));
        }
    }

    /** Nothing was loaded, so nothing is shown. */
    public void showRewardAd(Activity activity, TTRewardedAdListener listener) {
    }

    public void destroy() {
    }
}
