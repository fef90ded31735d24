// Stand-in for the ad mediation SDK's loaded ad (an ads host; none is ever loaded here). It is also
// the load callback of the bid it answered, as in the SDK.
package com.bytedance.msdk.base;

import ad.mediation.config.AdLoadCallback;

public abstract class TTBaseAd implements AdLoadCallback {
    private double cpm;
    private boolean bidingAd;
    private String adNetWorkName;
    private int loadSort;
    private int showSort;

    public double getCpm() {
        return cpm;
    }

    public boolean isBidingAd() {
        return bidingAd;
    }

    public String getAdNetWorkName() {
        return adNetWorkName;
    }

    public int getLoadSort() {
        return loadSort;
    }

    public int getShowSort() {
        return showSort;
    }
}
