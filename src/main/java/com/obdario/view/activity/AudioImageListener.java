/*
 * Sound button of a full-screen game page: mutes or unmutes the media sound, and shows the state
 * as the button's selected look.
 */
package com.obdario.view.activity;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

class AudioImageListener implements View.OnClickListener {
    final SetHelpActivity activity;

    AudioImageListener(SetHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        boolean mute = !view.isSelected();
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                mute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
        view.setSelected(mute);
    }
}
