package com.obdario.dynamic.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.view.WindowManager;

/**
 * Base of the dynamics screens: the app's base activity, plus the tips they show after a request,
 * opening another screen, and the sound routing of the voice posts they play (speaker or
 * earpiece, the audio focus and the screen kept on while one plays).
 */
public class BaseActivity extends com.obdario.view.BaseActivity {

    private TipsToast toastBuilder;
    private TipsToast customToast;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    private StatusBarTint statusBarTint;

    /**
     * The colour laid over the status bar of a screen drawn under it: tinted (a dark veil) or
     * clear.
     */
    public static class StatusBarTint {

        private final BaseActivity activity;

        StatusBarTint(BaseActivity activity) {
            this.activity = activity;
        }

        public void setTintEnabled(boolean enabled) {
            activity.getWindow().setStatusBarColor(enabled ? 0x33000000 : Color.TRANSPARENT);
        }

        /** True when the content is drawn under the status bar (see StatusBarHelper). */
        public boolean isTranslucentStatus() {
            return activity.getStatusBarHelper().isImmersive();
        }
    }

    public StatusBarTint getStatusBarTint() {
        if (statusBarTint == null) {
            statusBarTint = new StatusBarTint(this);
        }
        return statusBarTint;
    }

    /** The failure tip of the screen (made on first use when create is true). */
    public TipsToast getToastBuilder(boolean create) {
        if (toastBuilder == null && create) {
            toastBuilder = new TipsToast(this);
        }
        return toastBuilder;
    }

    /** The success tip of the screen, shown as soon as it has its text. */
    public TipsToast getCustomToast(boolean create) {
        if (customToast == null && create) {
            customToast = new TipsToast(this).setVisible(true);
        }
        return customToast;
    }

    public void openActivity(Intent intent) {
        launchActivity(intent);
    }

    private AudioManager audioManager() {
        if (audioManager == null) {
            audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }

    /** Plays through the speaker (true) or the earpiece (false). */
    public void setSpeakerOn(boolean on) {
        AudioManager am = audioManager();
        if (am == null) {
            return;
        }
        if (on) {
            am.setMode(AudioManager.MODE_NORMAL);
            am.setSpeakerphoneOn(true);
        } else {
            am.setSpeakerphoneOn(false);
            am.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    /** Takes the audio focus before a voice post starts. */
    public void beforeAudioPlay() {
        AudioManager am = audioManager();
        if (am == null) {
            return;
        }
        if (focusListener == null) {
            focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                }
            };
        }
        am.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /** Keeps the screen on while a voice post plays. */
    public void onAudioPlay() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** The voice post stopped: focus given back, normal sound mode, the screen may sleep. */
    public void onAudioStop() {
        AudioManager am = audioManager();
        if (am != null) {
            if (focusListener != null) {
                am.abandonAudioFocus(focusListener);
            }
            am.setSpeakerphoneOn(false);
            am.setMode(AudioManager.MODE_NORMAL);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
