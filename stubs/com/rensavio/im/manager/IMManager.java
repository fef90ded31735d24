// Stand-in for the RensaVio IM/RTC SDK (a messaging and call host that cannot be reached here).
// The IM client under another name; it forwards to RensaVioIMManager.
package com.rensavio.im.manager;

public class IMManager {

    private static final IMManager INSTANCE = new IMManager();

    private IMManager() {
    }

    public static IMManager getInstance() {
        return INSTANCE;
    }

    public boolean refreshYunxinEnabled() {
        return RensaVioIMManager.getInstance().refreshYunxinEnabled();
    }

    public boolean checkYunxinFallback() {
        return RensaVioIMManager.getInstance().checkYunxinFallback();
    }

    public void sendYunxinMessage(String roomId) {
        RensaVioIMManager.getInstance().sendYunxinMessage(roomId);
    }

    public void sendSipMessage(String roomId) {
        RensaVioIMManager.getInstance().sendSipMessage(roomId);
    }
}
