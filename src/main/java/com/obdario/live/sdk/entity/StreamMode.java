package com.obdario.live.sdk.entity;

/**
 * Where a stream is played from: the real-time network, the low-latency live network, or a CDN.
 */
public enum StreamMode {
    RTC,
    L3,
    CDN
}
