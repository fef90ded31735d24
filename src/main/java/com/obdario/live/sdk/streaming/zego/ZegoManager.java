package com.obdario.live.sdk.streaming.zego;

import im.zego.zegoexpress.ZegoExpressEngine;

/**
 * The one Zego engine of the app, shared by the ZegoStreaming instances, and the tag of the
 * latest camera preview, so an older instance does not stop a newer one's preview.
 */
public final class ZegoManager {

    private static long lastPreviewTag;

    private ZegoManager() {
    }

    public static ZegoExpressEngine getEngine() {
        return ZegoExpressEngine.getEngine();
    }

    public static synchronized void setLastPreviewTag(long tag) {
        lastPreviewTag = tag;
    }

    /** Whether the tag is the latest preview's. */
    public static synchronized boolean isLastPreview(long tag) {
        return lastPreviewTag == tag;
    }
}
