// Stand-in for the PLDroid player SDK's video views (playback host, native): a frame that keeps
// the path and options and tracks the player state; no media is decoded, so start() leaves it
// preparing and nothing is ever reported as playing.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnAudioFrameListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.PlayerState;

public class PLVideoPlayerFrame extends FrameLayout {

    public static final int ASPECT_RATIO_ORIGIN = 0;
    public static final int ASPECT_RATIO_FIT_PARENT = 1;
    public static final int ASPECT_RATIO_PAVED_PARENT = 2;

    private String videoPath;
    private PlayerState playerState = PlayerState.IDLE;
    private View coverView;
    private View bufferingIndicator;

    public PLVideoPlayerFrame(Context context) {
        super(context);
    }

    public PLVideoPlayerFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        videoPath = path;
        playerState = PlayerState.IDLE;
    }

    public void setAVOptions(AVOptions options) {
    }

    public void setDisplayAspectRatio(int ratio) {
    }

    public void setLooping(boolean looping) {
    }

    public void setVolume(float left, float right) {
    }

    public void setCoverView(View view) {
        coverView = view;
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
    }

    public void setOnAudioFrameListener(PLOnAudioFrameListener listener) {
    }

    public void start() {
        if (videoPath != null && !videoPath.isEmpty()) {
            playerState = PlayerState.PREPARING;
        }
    }

    public void pause() {
        if (playerState != PlayerState.IDLE) {
            playerState = PlayerState.PAUSED;
        }
    }

    public void stopPlayback() {
        playerState = PlayerState.IDLE;
    }

    public boolean isPlaying() {
        return playerState == PlayerState.PLAYING;
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    /** Playback position in ms: the stand-in renders no frames, so it stays at the start. */
    public long getCurrentPosition() {
        return 0L;
    }
}
