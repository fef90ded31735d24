// Stand-in for the RensaVio IM/RTC SDK (a messaging and call host that cannot be reached here).
// The call types and the values the server sends for them.
package com.rensavio.im.data.avc;

public enum CallTypeEnum {
    AUDIO("1"),
    VIDEO("2"),
    AUDIO_MATCH("3"),
    VIDEO_MATCH("4");

    private final String value;

    CallTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The type of the server value; AUDIO for an unknown value. */
    public static CallTypeEnum getCallTypeEnum(String value) {
        for (CallTypeEnum type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return AUDIO;
    }
}
