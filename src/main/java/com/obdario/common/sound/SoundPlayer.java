package com.obdario.common.sound;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays the short prompt tone before a voice recording starts and tells the screen when it
 * starts and ends, so the record button is enabled only after the tone.
 */
public final class SoundPlayer {

    /** Told when the prompt starts and ends. */
    public interface PlaybackCallback {
        void onPlaybackStart();

        void onPlaybackStop();
    }

    private static final int TONE_MS = 150;
    private static final SoundPlayer instance = new SoundPlayer();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlaybackCallback callback;
    private ToneGenerator tone;
    private boolean playing;

    private final Runnable finish = this::stop;

    private SoundPlayer() {
    }

    public static SoundPlayer getInstance() {
        return instance;
    }

    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    /** Plays the prompt tone. */
    public synchronized void play() {
        stop();
        playing = true;
        if (callback != null) {
            callback.onPlaybackStart();
        }
        try {
            tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, TONE_MS);
        } catch (RuntimeException e) {
            tone = null;
        }
        handler.postDelayed(finish, TONE_MS);
    }

    /** Ends the prompt; the callback hears the stop only when a prompt was playing. */
    public synchronized void stop() {
        handler.removeCallbacks(finish);
        if (tone != null) {
            tone.release();
            tone = null;
        }
        if (playing) {
            playing = false;
            if (callback != null) {
                callback.onPlaybackStop();
            }
        }
    }
}
