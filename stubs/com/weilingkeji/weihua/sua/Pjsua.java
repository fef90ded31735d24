// Stand-in for the maker's SIP user agent (a PJSIP wrapper, native). No SIP server is reachable
// here: the agent never registers and is never in a call.
package com.weilingkeji.weihua.sua;

public class Pjsua {

    private int voiceMode;

    /** False: the stand-in never registers with a SIP server. */
    public boolean isUserRegistered() {
        return false;
    }

    /** False: the stand-in is never in a call. */
    public boolean isEngagedInCall() {
        return false;
    }

    /** Selects the voice changer mode (0 = normal voice) for the next call. */
    public void changeVoice(int mode) {
        voiceMode = mode;
    }

    public int getVoiceMode() {
        return voiceMode;
    }
}
