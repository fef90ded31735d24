package com.obdario.videoad;

import android.app.Activity;

import com.rensavio.android.sdk.util.toast.ToastUtils;

/**
 * Loads and shows a rewarded video for a web page's "video_ad" link. The ad network is a host
 * this build does not carry: every request answers no fill, so no video plays and no reward
 * is given.
 */
public class VideoAdLoader {

    /** A request is under way; a second one is not started meanwhile. */
    public static boolean isLoading;

    private final Activity activity;
    private final boolean showLoading;
    private final String comeFrom;

    /**
     * @param showLoading whether a loading hint is shown while the video loads
     * @param comeFrom    the page that asked, reported with the reward
     */
    public VideoAdLoader(Activity activity, boolean showLoading, String comeFrom) {
        this.activity = activity;
        this.showLoading = showLoading;
        this.comeFrom = comeFrom;
    }

    /** Requests a video for the placement; the ad network has no fill. */
    public void load(String placement) {
        isLoading = true;
        try {
            onNoFill();
        } finally {
            isLoading = false;
        }
    }

    private void onNoFill() {
        if (showLoading && activity != null && !activity.isFinishing()) {
            ToastUtils.show("暂无视频");
        }
    }
}
