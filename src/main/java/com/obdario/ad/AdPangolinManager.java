package com.obdario.ad;

import com.obdario.view.model.bean.AdVideoBean;

/**
 * The app's side of the rewarded-video ad network: whether the server enabled it, the reward
 * offer waiting to be shown, and whether a video is playing. The ad network itself is a host
 * this build does not carry: no video is ever loaded, so nothing plays.
 */
public final class AdPangolinManager {

    /** A video was asked for from a web page and its answer is awaited. */
    public static boolean videoAdPending;

    /** A rewarded video is on screen. */
    public static boolean isPlaying;

    private static boolean enabled;
    private static AdVideoBean videoBean;

    private AdPangolinManager() {
    }

    /** Whether the server turned the ad network on for this user (login config). */
    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /** The reward offer the server pushed, shown by the reward dialog. */
    public static void setVideoBean(AdVideoBean bean) {
        videoBean = bean;
    }
}
