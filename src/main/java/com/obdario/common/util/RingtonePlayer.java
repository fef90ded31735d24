package com.obdario.common.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one of the app's sounds (a raw resource): the call ring in a loop, or a short message
 * tone. Starting a sound stops the one playing.
 */
public final class RingtonePlayer {

    private static MediaPlayer player;

    private RingtonePlayer() {
    }

    /** Plays the raw resource, looping until {@link #stop()} when loop is true. */
    public static synchronized void play(Context context, int rawRes, boolean loop) {
        stop();
        MediaPlayer mp = new MediaPlayer();
        try (AssetFileDescriptor afd = context.getResources().openRawResourceFd(rawRes)) {
            if (afd == null) {
                mp.release();
                return;
            }
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mp.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(loop ? AudioAttributes.USAGE_NOTIFICATION_RINGTONE : AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            mp.setLooping(loop);
            mp.setOnCompletionListener(done -> {
                synchronized (RingtonePlayer.class) {
                    if (player == done) {
                        player = null;
                    }
                }
                done.release();
            });
            mp.prepare();
            mp.start();
            player = mp;
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            mp.release();
        }
    }

    /** Stops the sound playing, if any. */
    public static synchronized void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // not started yet
            }
            player.release();
            player = null;
        }
    }
}
