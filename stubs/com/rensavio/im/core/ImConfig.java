// Stand-in for the RensaVio IM/RTC SDK (a messaging and call host that cannot be reached here).
// IM settings: the beauty mode of video calls (0 none, 3 the beauty SDK; none here).
package com.rensavio.im.core;

public class ImConfig {

    private static final ImConfig INSTANCE = new ImConfig();

    private ImConfig() {
    }

    public static ImConfig getInstance() {
        return INSTANCE;
    }

    public int getBeautyMode() {
        return 0;
    }
}
