// Stand-in for the RensaVio IM/RTC SDK (a messaging and call host that cannot be reached here).
// Call settings: the ring timeout, the speaker, and the type of the current call (none here).
package com.rensavio.im.call;

import android.content.Context;
import android.media.AudioManager;

import com.rensavio.android.sdk.app.base.AppContext;

public class CallManager {

    /** Seconds an unanswered call rings. */
    public static final int DEFAULT_TIMEOUT = 60;

    private static final CallManager INSTANCE = new CallManager();

    private CallManager() {
    }

    public static CallManager getInstance() {
        return INSTANCE;
    }

    public int getTimeout() {
        return DEFAULT_TIMEOUT;
    }

    /** False: no call is running. */
    public boolean isCallType(int type) {
        return false;
    }

    public void setSpeakerOn(boolean on) {
        Context context = AppContext.context;
        if (context != null) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                am.setSpeakerphoneOn(on);
            }
        }
    }

    public void setLoudSpeaker(boolean on) {
        setSpeakerOn(on);
    }
}
