/*
 * Plays the app's short sounds by number (0 the game-match tune, 35 the gold-coin sound, ...)
 * and answers questions about the audio route. Sound n is the raw resource "sound_n"; a number
 * without a resource plays nothing. One sound plays at a time.
 */
package com.obdario.control.util;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.obdario.control.init.ApplicationBase;

public class AudioManager2 {

    private static final AudioManager2 INSTANCE = new AudioManager2();
    private MediaPlayer player;

    public static AudioManager2 getInstance() {
        return INSTANCE;
    }

    /** Plays sound soundId; loops below 1 repeat it without end. */
    public synchronized void play(int soundId, int loops) {
        stop();
        Context context = ApplicationBase.appContext;
        if (context == null) {
            return;
        }
        int resId = context.getResources().getIdentifier("sound_" + soundId, "raw", context.getPackageName());
        if (resId == 0) {
            return;
        }
        final MediaPlayer mediaPlayer = MediaPlayer.create(context, resId);
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setLooping(loops < 1);
        final int[] left = {loops};
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                left[0]--;
                if (left[0] > 0) {
                    mp.seekTo(0);
                    mp.start();
                } else {
                    stop();
                }
            }
        });
        player = mediaPlayer;
        mediaPlayer.start();
    }

    public synchronized void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            player.release();
            player = null;
        }
    }

    public synchronized boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** True while any app (this one included) plays music. */
    public boolean isActive() {
        AudioManager audioManager = systemAudio();
        return audioManager != null && audioManager.isMusicActive();
    }

    public boolean isHeadsetPlugged() {
        AudioManager audioManager = systemAudio();
        if (audioManager == null) {
            return false;
        }
        for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            int type = device.getType();
            if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                    || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || type == AudioDeviceInfo.TYPE_USB_HEADSET) {
                return true;
            }
        }
        return false;
    }

    private AudioManager systemAudio() {
        Context context = ApplicationBase.appContext;
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
