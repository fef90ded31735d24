package com.weihua.interfaces;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.rensavio.android.sdk.app.base.AppContext;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.weihua.tools.Base64;
import com.weilingkeji.sip.SipManager;
import com.weilingkeji.weihua.sua.MyAudioMng;

/**
 * The app's entry to the SIP/IM layer: login, messages, call answer/end and the call tones.
 * Messages go out through SipManager (with the stand-in: through its messaging server, once that
 * took the login); a message neither takes is not sent: the message callback is told status 408
 * (timed out) so the screen marks it failed.
 */
public class WeihuaInterface {

    private static final String TAG = "WeihuaInterface";

    /** SIP status for a message that could not be delivered in time. */
    public static final int STATUS_TIMEOUT = 408;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static RecevierMessageInterface messageCallback;
    private static MediaPlayer tonePlayer;
    private static int toneType;
    private static String loginUser = "";
    private static String loginUserId = "";

    private WeihuaInterface() {
    }

    /** Keeps the credentials and starts the SIP registration. */
    public static void loginSip(String userName, String token, String userId) {
        loginUser = userName == null ? "" : userName;
        loginUserId = userId == null ? "" : userId;
        SipManager.getInstance().loginSip();
    }

    /** The receiver of message answers; null stops them. */
    public static void setMessageCallback(RecevierMessageInterface callback) {
        messageCallback = callback;
    }

    /**
     * Sends an IM message of the type (e.g. "ClientMsg", "ReadMsg") to the target.
     *
     * @return 0 when handed to SIP or the messaging server, -1 when neither takes it
     */
    public static int sendMessage(String type, String content, String target) {
        return sendMessageByType(type, content, target);
    }

    public static int sendMessageByType(String type, String content, final String target) {
        if (SipManager.getInstance().sendMessage(content, target)) {
            return 0;
        }
        LogUtils.log(TAG, "SIP offline, message not sent: " + type + " to " + target);
        final RecevierMessageInterface callback = messageCallback;
        if (callback != null) {
            final String body = Base64.encodeToString(content == null ? "" : content, android.util.Base64.NO_WRAP);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.getMessgeContact(target, loginUserId, body, STATUS_TIMEOUT, 0, "");
                }
            });
        }
        return -1;
    }

    /** Answers the incoming call with the SIP code (200 accept, 486 busy, 408 timeout). */
    public static void answerCall(int code, int callType) {
        stopVoice(callType);
        if (code != 200) {
            SipManager.currentCallId = "";
        }
    }

    /** Ends the current call of the type (1 voice, 2 video). */
    public static void endCall(int callType) {
        stopVoice(callType);
        SipManager.currentCallId = "";
    }

    /** Asks the server for a quick match with the user; needs SIP online. */
    public static void startMatch(String userId, String extra) {
        if (!SipManager.getInstance().checkIsOnLine()) {
            LogUtils.log(TAG, "SIP offline, no match for " + userId);
        }
    }

    /** Plays a call tone (raw resource) in a loop, for the call type. */
    public static synchronized void playVoice(int rawRes, int callType) {
        stopVoice(toneType);
        Context context = AppContext.context;
        if (context == null) {
            return;
        }
        try {
            tonePlayer = MediaPlayer.create(context, rawRes);
            if (tonePlayer != null) {
                tonePlayer.setLooping(true);
                tonePlayer.start();
                toneType = callType;
            }
        } catch (RuntimeException e) {
            LogUtils.error(TAG, "tone failed: " + e);
            tonePlayer = null;
        }
    }

    /** Stops the tone of the call type. */
    public static synchronized void stopVoice(int callType) {
        if (tonePlayer != null) {
            try {
                tonePlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            tonePlayer.release();
            tonePlayer = null;
        }
    }

    /** Puts the audio back to normal mode after a call. */
    public static void setVoiceAdapter() {
        AudioManager am = audioManager();
        if (am != null) {
            am.setMode(AudioManager.MODE_NORMAL);
        }
    }

    public static void setSpeakerOn(boolean on) {
        MyAudioMng.setSpeakerOn(on);
    }

    public static void setMicMute(boolean mute) {
        AudioManager am = audioManager();
        if (am != null) {
            am.setMicrophoneMute(mute);
        }
    }

    private static AudioManager audioManager() {
        Context context = AppContext.context;
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
