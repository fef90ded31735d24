// Stand-in for the PLDroid media streaming SDK (a live-streaming host, native): microphone settings (kept, unused).
package com.qiniu.pili.droid.streaming;

public class MicrophoneStreamingSetting {
    private int audioSource;

    public MicrophoneStreamingSetting setAudioSource(int source) {
        audioSource = source;
        return this;
    }
}
