package com.obdario.common.media;

import android.content.Context;
import android.media.AudioManager;

import com.obdario.control.init.ApplicationBase;

/**
 * Holds the audio side of a voice call screen: while started, the app has transient audio focus
 * (other players pause) and the audio mode is "in communication"; stop gives both back. Calls
 * nest safely: a second start or a stop without start does nothing.
 */
public final class CallStateHelper {

    private static final CallStateHelper INSTANCE = new CallStateHelper();

    private final AudioManager.OnAudioFocusChangeListener focusListener = new FocusListener();
    private boolean started;
    private int previousMode = AudioManager.MODE_NORMAL;

    private CallStateHelper() {
    }

    public static CallStateHelper getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        AudioManager audioManager = audioManager();
        if (audioManager == null) {
            return;
        }
        started = true;
        previousMode = audioManager.getMode();
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    public synchronized void stop() {
        if (!started) {
            return;
        }
        started = false;
        AudioManager audioManager = audioManager();
        if (audioManager == null) {
            return;
        }
        audioManager.setMode(previousMode);
        audioManager.abandonAudioFocus(focusListener);
    }

    private static AudioManager audioManager() {
        Context context = ApplicationBase.instance;
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** The call keeps going whatever happens to focus; nothing to do on changes. */
    private static final class FocusListener implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    }
}
