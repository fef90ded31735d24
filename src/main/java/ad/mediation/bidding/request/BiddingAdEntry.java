package ad.mediation.bidding.request;

import ad.mediation.config.AdLoadCallback;

import com.bytedance.msdk.base.TTBaseAd;

/**
 * An ad loaded by a bidding request: the ad, the source callback that loaded it, when the request
 * started and when the ad arrived (elapsed real time).
 */
class BiddingAdEntry {

    final TTBaseAd ad;
    final AdLoadCallback callback;
    final long requestStart;
    final long loadedAt;

    BiddingAdEntry(TTBaseAd ad, AdLoadCallback callback, long requestStart, long loadedAt) {
        this.ad = ad;
        this.callback = callback;
        this.requestStart = requestStart;
        this.loadedAt = loadedAt;
    }
}
