// Stand-in for the RensaVio IM/RTC SDK (a messaging and call host that cannot be reached here).
// No IM server is reachable: login never completes, so the app never counts as logged in to IM,
// the Yunxin channel is off, and room joins and room messages are only recorded.
package com.rensavio.im.manager;

import java.util.LinkedHashSet;
import java.util.Set;

public class RensaVioIMManager {

    private static final RensaVioIMManager INSTANCE = new RensaVioIMManager();

    private final Set<String> joinedRooms = new LinkedHashSet<>();

    private RensaVioIMManager() {
    }

    public static RensaVioIMManager getInstance() {
        return INSTANCE;
    }

    /** Starts an IM login; without a server it never completes. */
    public void loginIM() {
    }

    public boolean isLogin() {
        return false;
    }

    public boolean isLoggedIn() {
        return false;
    }

    public boolean isReady() {
        return false;
    }

    public boolean isOpenYunxin() {
        return false;
    }

    /** False: the Yunxin channel stays off. */
    public boolean refreshYunxinEnabled() {
        return false;
    }

    /** True: with Yunxin off the app falls back to SIP. */
    public boolean checkYunxinFallback() {
        return true;
    }

    /** False: SIP is offline too, so there is nothing to fall back to. */
    public boolean checkSipFallback() {
        return false;
    }

    public void correctImTypeState() {
    }

    public synchronized void joinRoom(String roomId) {
        joinedRooms.add(roomId);
    }

    public synchronized void leaveRoom(String roomId) {
        joinedRooms.remove(roomId);
    }

    /** Announces the room on the Yunxin channel; not sent while offline. */
    public void sendYunxinMessage(String roomId) {
    }

    /** Announces the room on the SIP channel; not sent while offline. */
    public void sendSipMessage(String roomId) {
    }

    /** A line describing the IM state, for logs. */
    public synchronized String getImInfo() {
        return "im=offline, yunxin=off, rooms=" + joinedRooms;
    }
}
