// Stand-in for the RensaVio IM/RTC SDK (a messaging and call host that cannot be reached here).
// Keeps the live mode the app sets; Yunxin initialisation has no server to reach.
package com.rensavio.im.manager;

public class ImManager {

    private static final ImManager INSTANCE = new ImManager();

    private volatile int liveMode;

    private ImManager() {
    }

    public static ImManager getInstance() {
        return INSTANCE;
    }

    public void initYunxin() {
    }

    public int getLiveMode() {
        return liveMode;
    }

    public void setLiveMode(int liveMode) {
        this.liveMode = liveMode;
    }
}
