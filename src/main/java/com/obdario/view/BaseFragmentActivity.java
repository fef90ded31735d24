/*
 * Base of the screens that host fragments. Besides what BaseActivity offers, pages that play
 * audio (voice introductions in the nearby list) take and give back the audio focus here.
 */
package com.obdario.view;

import android.content.Context;
import android.media.AudioManager;

public class BaseFragmentActivity extends BaseActivity {

    private AudioManager.OnAudioFocusChangeListener focusListener;

    /** Takes (true) or gives back (false) the audio focus for media playback. */
    public void setAudioFocus(boolean focus) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        if (focusListener == null) {
            focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                }
            };
        }
        if (focus) {
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } else {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    @Override
    protected void onDestroy() {
        setAudioFocus(false);
        super.onDestroy();
    }
}
