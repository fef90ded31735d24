// Stand-in for the RensaVio IM/RTC SDK (a messaging and call host that cannot be reached here).
// Call data handed to the call manager: a code, the talk status, the SIP message and the ext data.
package com.rensavio.im.data.avc;

import com.rensavio.im.data.msg.ObdaRioSipMessage;

public class ObdarioAVCData {

    private int code;
    private String talkStatus;
    private ObdaRioSipMessage obdaRioSipMessage;
    private AVChatExtData avChatExtData;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getTalkStatus() {
        return talkStatus;
    }

    public void setTalkStatus(int talkStatus) {
        this.talkStatus = String.valueOf(talkStatus);
    }

    public void setTalkStatus(String talkStatus) {
        this.talkStatus = talkStatus;
    }

    public ObdaRioSipMessage getObdaRioSipMessage() {
        return obdaRioSipMessage;
    }

    public void setObdaRioSipMessage(ObdaRioSipMessage obdaRioSipMessage) {
        this.obdaRioSipMessage = obdaRioSipMessage;
    }

    public AVChatExtData getAvChatExtData() {
        return avChatExtData;
    }

    public void setAvChatExtData(AVChatExtData avChatExtData) {
        this.avChatExtData = avChatExtData;
    }
}
