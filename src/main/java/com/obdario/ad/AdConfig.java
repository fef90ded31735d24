package com.obdario.ad;

/**
 * Rewarded-video state of the help pages: whether a video was already requested for the page
 * and whether the page must reload when it comes back.
 */
public final class AdConfig {

    /** A video was requested for the current page. */
    public static boolean videoAdLoaded;

    /** The page reloads when it resumes. */
    public static boolean resumeFlag;

    private AdConfig() {
    }

    /** Videos are offered only while the server keeps the ad network on. */
    public static boolean isVideoAdEnabled() {
        return AdPangolinManager.isEnabled();
    }
}
