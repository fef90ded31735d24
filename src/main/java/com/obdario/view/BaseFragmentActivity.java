/*
 * Base of the screens that host fragments. Besides what BaseActivity offers, pages that play
 * audio (voice introductions in the nearby list) take and give back the audio focus here.
 */
package com.obdario.view;

import android.content.Context;
import android.media.AudioManager;
import android.view.WindowManager;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.iliaohl.R;

import java.util.List;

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

    /** Plays a voice post through the speaker (true) or the earpiece (false). */
    public void setRecordingUi(boolean speakerOn) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        if (speakerOn) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    /** Takes the audio focus before a voice post starts. */
    public void refreshRecordState() {
        setAudioFocus(true);
    }

    /** Keeps the screen on while a voice post plays. */
    public void showRecordDialog() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** The voice post stopped: focus given back, normal sound mode, the screen may sleep. */
    public void resetRecordingState() {
        setAudioFocus(false);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Opens the album picker; the picked images come back to onActivityResult with request code
     * 188. selectionMode is a PictureConfig mode (SINGLE or MULTIPLE), selected the images already
     * chosen (or null), spanCount the number of images per grid row.
     */
    public void performPickImageFromAlbum(int selectionMode, int maxSelectNum, int minSelectNum, List<LocalMedia> selected, int spanCount) {
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).theme(R.style.picture_white_style)
                .selectionMode(selectionMode).maxSelectNum(maxSelectNum).minSelectNum(minSelectNum)
                .imageSpanCount(spanCount).selectionMedia(selected).previewImage(true).isCamera(true)
                .isZoomAnim(true).compress(true).synOrAsy(true).glideOverride(160, 160).minimumCompressSize(100)
                .fromActivity(getClass().getName()).forResult(188);
    }

    @Override
    protected void onDestroy() {
        setAudioFocus(false);
        super.onDestroy();
    }
}
