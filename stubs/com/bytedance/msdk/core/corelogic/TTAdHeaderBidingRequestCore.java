// Stand-in for the ad mediation SDK's header-bidding request core (an ads host). Obfuscated
// members as its subclass uses them: d the slot's waterfall config, m the layer ids in load order,
// e_3 the ad sources of each layer, f the slot id, i the request count, h_3 the ad slot, B the
// result; w() starts a load. No ad network is present: every load ends with no fill (a(AdError)).
package com.bytedance.msdk.core.corelogic;

import android.content.Context;
import android.os.Message;

import ad.mediation.config.AdLoadCallback;
import ad.mediation.config.BidAdItem;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.base.TTBaseAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TTAdHeaderBidingRequestCore {

    protected final Context context;
    protected final WaterfallConfig d = new WaterfallConfig();
    protected final List<Integer> m = new ArrayList<>();
    protected final Map<Integer, List<BidAdItem>> e_3 = new HashMap<>();
    protected final String f;
    protected int i;
    protected AdSlot h_3;
    protected Object B;

    protected TTAdHeaderBidingRequestCore(Context context, String slotId) {
        this.context = context;
        this.f = slotId;
    }

    /** Whether the slot uses client bidding (no config here: false). */
    protected boolean g() {
        return false;
    }

    /** Whether the slot is a banner waterfall (no config here: false). */
    protected boolean i() {
        return false;
    }

    protected boolean h() {
        return false;
    }

    protected void t() {
    }

    protected void u() {
    }

    /** Starts a load: the layers are tried in order. */
    protected void w() {
        i++;
        if (m.isEmpty()) {
            a(new AdError(AdError.ERROR_CODE_NO_AD, "no fill"));
            return;
        }
        a(0, g());
    }

    /** Loads one layer; no network answers, so the slot ends with no fill. */
    protected void a(int index, boolean needBidding) {
        a(new AdError(AdError.ERROR_CODE_NO_AD, "no fill"));
    }

    /** Handles the core's messages. */
    protected void a(Message msg) {
    }

    public void onAdFailed(AdError adError, AdLoadCallback adLoadCallback) {
    }

    public void a(List<TTBaseAd> ads, AdLoadCallback adLoadCallback) {
    }

    /** Enters cached ads into this request's bidding; no ad network bids here, so nothing is sent. */
    protected void a(List<TTBaseAd> ads, TTBaseAd ad) {
    }

    /** Keeps the lowest-price bid as the floor. */
    protected void a(TTBaseAd lowestCpmAd) {
        B = lowestCpmAd;
    }

    /** The whole slot failed. */
    protected void a(AdError error) {
    }

    /** The slot's waterfall config: its ad sources by layer. */
    public static final class WaterfallConfig {
        private final Map<Integer, List<BidAdItem>> layerSortMap = new HashMap<>();

        public Map<Integer, List<BidAdItem>> getLayerSortMap() {
            return layerSortMap;
        }
    }
}
