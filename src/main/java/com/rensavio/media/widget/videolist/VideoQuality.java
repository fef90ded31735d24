package com.rensavio.media.widget.videolist;

/**
 * The definitions (quality tracks) of a hosted video, by the player's definition names; PLAY is
 * the one the video lists play (fluent, "FD").
 */
public enum VideoQuality {
    PLAY("FD"),
    LOW("LD"),
    STANDARD("SD"),
    HIGH("HD"),
    ORIGINAL("OD");

    private final String value;

    VideoQuality(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
