package com.obdario.live.sdk.entity;

/**
 * How an audience pulls a stream: straight from the RTC servers, over the low-latency L3 network,
 * or from the CDN. The server sends it as "pull_method".
 */
public enum StreamMode {
    CDN("1"),
    L3("2"),
    RTC("3");

    private final String value;

    StreamMode(String value) {
        this.value = value;
    }

    /**
     * @param pullMethod the server's "pull_method"
     * @return the mode, or null for an unknown or empty value (the engine then uses its default)
     */
    public static StreamMode getMode(String pullMethod) {
        if (pullMethod == null) {
            return null;
        }
        for (StreamMode mode : values()) {
            if (mode.value.equals(pullMethod.trim()) || mode.name().equalsIgnoreCase(pullMethod.trim())) {
                return mode;
            }
        }
        return null;
    }
}
