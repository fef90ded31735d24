/*
 * Plays one video full screen in a black, code-built layout and closes itself when playback ends,
 * fails or the background is tapped. onPause pauses playback and onDestroy stops it, releasing the
 * player.
 */
package com.obdario.ranking.views.activitys;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays one video full screen: extra file_path is a local path or a URL (msgId, index and
 * cover_url name the chat message or blog it came from). A tap or the end of the video closes
 * the page; a path that cannot be played closes it at once.
 */
public class PlayVideoActiviy extends Activity {
    /**
     * Stays null when onCreate finishes early on an empty path, so the lifecycle methods check it.
     */
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String filePath = getIntent().getStringExtra("file_path");
        // Without a path there is nothing to play, so the page closes before any view is built.
        if (TextUtils.isEmpty(filePath)) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        // Full width with height wrapped and centred, so the video keeps its proportions inside
        // the black frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        root.addView(videoView, params);
        setContentView(root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finish();
                return true;
            }
        });
        // Only http and https prefixes count as network addresses; anything else is treated as a
        // local file path.
        if (filePath.startsWith("http://") || filePath.startsWith("https://")) {
            videoView.setVideoURI(Uri.parse(filePath));
        } else {
            videoView.setVideoPath(filePath);
        }
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only while playing; a video that has not started or has ended is left alone.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops playback before super.onDestroy(); this releases the media player along with the
        // page.
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
