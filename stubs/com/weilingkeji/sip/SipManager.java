// Stand-in for the maker's SIP manager (registration, calls and messages over a SIP server).
// No SIP server is reachable here: login never comes online, calls never connect, and the call
// state notifications are only recorded.
package com.weilingkeji.sip;

import com.weilingkeji.weihua.sua.Pjsua;

public class SipManager {

    /** The id of the current SIP call, "" when there is none. */
    public static String currentCallId = "";

    private static final SipManager INSTANCE = new SipManager();

    private Pjsua pjSipHelper;
    private boolean initialised;
    private int lastCallState;

    private SipManager() {
    }

    public static SipManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initSip(Pjsua helper) {
        pjSipHelper = helper;
        initialised = true;
    }

    public synchronized void unInit() {
        initialised = false;
        currentCallId = "";
    }

    /** Starts a registration; without a SIP server it never completes. */
    public void loginSip() {
    }

    public void logoutSip() {
        currentCallId = "";
    }

    /** False: never online without a SIP server. */
    public boolean checkIsOnLine() {
        return false;
    }

    public Pjsua getPjSipHelper() {
        if (pjSipHelper == null) {
            pjSipHelper = new Pjsua();
        }
        return pjSipHelper;
    }

    /** Records the app's call state (busy, idle...) that the SIP layer would report. */
    public void onCallNotifyState(int state, String callId) {
        lastCallState = state;
    }

    public void onIncomingCallNotifyState(boolean accepted, String from, String fromName, String callType,
                                          String extra, String callId) {
        lastCallState = accepted ? 1 : 0;
    }

    /**
     * Dials a video call to userid. Without a SIP server the call is not placed: no call id is
     * given and no state follows, so the caller's own timeout ends the wait.
     */
    public void makeCallVideo(String userid, String callType, int mediaType) {
        currentCallId = "";
    }

    public boolean isInitialised() {
        return initialised;
    }

    public int getLastCallState() {
        return lastCallState;
    }
}
