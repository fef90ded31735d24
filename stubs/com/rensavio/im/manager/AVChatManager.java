// Stand-in for the RensaVio IM/RTC SDK (a messaging and call host that cannot be reached here).
// Receives the call state from the app; no call engine runs, so a call never connects: the last
// state, models and connected type are only recorded.
package com.rensavio.im.manager;

import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.im.data.avc.ObdarioAVCData;

public class AVChatManager {

    private static final AVChatManager INSTANCE = new AVChatManager();

    private ObdarioAVCData lastData;
    private int videoModel;
    private int audioModel;
    private CallTypeEnum connectedType;

    private AVChatManager() {
    }

    public static AVChatManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onCallStateData(boolean fromServer, ObdarioAVCData data) {
        lastData = data;
    }

    public synchronized void onCallConnected(CallTypeEnum type) {
        connectedType = type;
    }

    public void setVideoModel(int videoModel) {
        this.videoModel = videoModel;
    }

    public void setAudioModel(int audioModel) {
        this.audioModel = audioModel;
    }

    public synchronized ObdarioAVCData getLastData() {
        return lastData;
    }
}
