// Stand-in for the RensaVio IM/RTC SDK (a messaging and call host that cannot be reached here).
// The tokens and rooms of an audio/video call as the server grants them.
package com.rensavio.im.data.avc;

public class AVChatExtData {

    private String token;
    private String toToken;
    private long timeOut;
    private String roomId;
    private String msgRoomId;
    private int state;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToToken() {
        return toToken;
    }

    public void setToToken(String toToken) {
        this.toToken = toToken;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getMsgRoomId() {
        return msgRoomId;
    }

    public void setMsgRoomId(String msgRoomId) {
        this.msgRoomId = msgRoomId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
