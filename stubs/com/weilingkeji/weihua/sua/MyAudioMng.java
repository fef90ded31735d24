// Stand-in for the SIP SDK's audio manager: routes call audio to the speaker or the earpiece
// through the platform AudioManager.
package com.weilingkeji.weihua.sua;

import android.content.Context;
import android.media.AudioManager;

import com.rensavio.android.sdk.app.base.AppContext;

public class MyAudioMng {

    private MyAudioMng() {
    }

    public static void setSpeakerOn(boolean on) {
        Context context = AppContext.context;
        if (context == null) {
            return;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.setSpeakerphoneOn(on);
        }
    }
}
