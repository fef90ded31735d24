package com.obdario.live.streaming.view.record;

import android.media.MediaRecorder;

/**
 * The sound of a screen recording: the microphone.
 */
public class AudioSource {

    /** MediaRecorder audio source used while recording. */
    final int source;

    public AudioSource(int source) {
        this.source = source;
    }

    /** The device microphone. */
    public static AudioSource microphone() {
        return new AudioSource(MediaRecorder.AudioSource.MIC);
    }
}
