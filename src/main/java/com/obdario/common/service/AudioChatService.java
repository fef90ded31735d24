package com.obdario.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.obdario.chat.activity.AudioChatActivity;

import java.io.Serializable;

/**
 * Keeps a voice call alive while its screen is open or hidden: AudioChatActivity starts it with
 * the call's "intentBean" and binds to it to report how the call ended.
 */
public class AudioChatService extends Service {

    /** True from the service's start until it stops. */
    public static boolean isRunning;
    /** True while the running call is connected. */
    public static boolean isCalling;
    /** Coins a connected call costs per started minute; empty when the call is free. */
    public static String goldcoin = "";
    /** The per-minute price the gift panel checks; the same value as goldcoin. */
    public static String i = "";

    private final AudioChatBinder binder = new AudioChatBinder();
    private final CallTimer callManager = new CallTimer();
    private CallController callController;

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AudioChatActivity.IntentBean bean = intent == null ? null
                : (AudioChatActivity.IntentBean) intent.getSerializableExtra("intentBean");
        if (bean != null) {
            callController = new CallController(bean.getUserid(), bean.getCallId());
            callController.msgId = bean.getMsgID();
            isCalling = bean.isCalling();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        isCalling = false;
        goldcoin = "";
        i = "";
        super.onDestroy();
    }

    /** The running call, or null before the service got its call. */
    public CallController getCallController() {
        return callController;
    }

    public CallTimer getCallManager() {
        return callManager;
    }

    /** The call's timer, its {@code time} brought up to now. */
    public CallTimer getCallTimer() {
        callManager.update();
        return callManager;
    }

    /** Same as {@link #getCallController()}. */
    public CallController getCurrentCall() {
        return callController;
    }

    /** Hands the service to the bound call screen. */
    public class AudioChatBinder extends Binder {
        public AudioChatService getService() {
            return AudioChatService.this;
        }
    }

    /** When a matched call started; set once per call. */
    public static class CallTimer {
        private long startTime;
        /** When this service first saw the call connected; 0 before. */
        private long connectedAt;
        /** Seconds the call has lasted: the matched call's start time plus the time connected here. */
        public int time;

        void update() {
            if (isCalling && connectedAt == 0) {
                connectedAt = System.currentTimeMillis();
            }
            long connected = connectedAt == 0 ? 0 : (System.currentTimeMillis() - connectedAt) / 1000;
            time = (int) (startTime + connected);
        }

        public boolean hasStartTime() {
            return startTime > 0;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }

    /** Records how the call ended: hung up after talking, cancelled while ringing out, or rejected. */
    public static class CallController {
        private final String userid;
        private final String callId;
        private String msgId;
        private CallInfo callInfo;

        CallController(String userid, String callId) {
            this.userid = userid;
            this.callId = callId;
        }

        /** The id of the call's message in the chat. */
        public String getMsgId() {
            return msgId;
        }

        /** How the call ended, or null while it has not ended. */
        public CallInfo getCallInfo() {
            return callInfo;
        }

        public void onHangUp(String timeStr) {
            end(CallInfo.STATE_HANG_UP, timeStr);
        }

        public void onCancel() {
            end(CallInfo.STATE_CANCEL, "");
        }

        public void onReject() {
            end(CallInfo.STATE_REJECT, "");
        }

        private void end(int state, String timeStr) {
            isCalling = false;
            callInfo = new CallInfo(userid, callId, state, timeStr, System.currentTimeMillis());
        }
    }

    /** The end of one call: the other user, the call id, how it ended and how long it lasted. */
    public static class CallInfo implements Serializable {
        public static final int STATE_HANG_UP = 1;
        public static final int STATE_CANCEL = 2;
        public static final int STATE_REJECT = 3;

        private final String userid;
        private final String callId;
        private final int state;
        private final String timeStr;
        private final long endTime;

        CallInfo(String userid, String callId, int state, String timeStr, long endTime) {
            this.userid = userid;
            this.callId = callId;
            this.state = state;
            this.timeStr = timeStr;
            this.endTime = endTime;
        }

        public String getUserid() {
            return userid;
        }

        public String getCallId() {
            return callId;
        }

        public int getState() {
            return state;
        }

        public String getTimeStr() {
            return timeStr;
        }

        public long getEndTime() {
            return endTime;
        }
    }
}
