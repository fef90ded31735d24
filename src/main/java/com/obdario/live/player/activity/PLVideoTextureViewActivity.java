/*
 * Builds its only view in code, a full-window looping texture player, then takes the video URL
 * from the intent. The lifecycle drives playback: start on resume, pause on pause, stop on
 * destroy. Without a usable URL the activity finishes inside onCreate.
 */
package com.obdario.live.player.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdario.dynamic.entity.BlogEntity;
import com.pili.pldroid.player.widget.PLVideoPlayerFrame;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.io.Serializable;
import java.util.List;

/**
 * Plays the video of a dynamic full screen, looping (extras "blogList", a list of BlogEntity, and
 * "position", the one to play). A tap closes it.
 */
@Route(path = "/app/PLVideoTextureViewActivity")
public class PLVideoTextureViewActivity extends AppCompatActivity {

    private PLVideoTextureView videoView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is created before the URL check, so onDestroy's stopPlayback always has a
        // player to act on.
        videoView = new PLVideoTextureView(this);
        videoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setDisplayAspectRatio(PLVideoPlayerFrame.ASPECT_RATIO_FIT_PARENT);
        videoView.setLooping(true);
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(videoView);
        String url = videoUrl();
        // Calling finish inside onCreate makes Android skip onStart and onResume and go to
        // onDestroy, so start is never called without a path.
        if (url == null || url.length() == 0) {
            finish();
            return;
        }
        videoView.setVideoPath(url);
    }

    /**
     * Returns null unless "blogList" is a List, position lies inside it and the item there is a
     * BlogEntity; for example a two-item list with position 2 gives null. Position defaults to 0
     * when absent.
     */
    private String videoUrl() {
        Serializable list = getIntent().getSerializableExtra("blogList");
        int position = getIntent().getIntExtra("position", 0);
        if (list instanceof List && position >= 0 && position < ((List<?>) list).size()) {
            Object item = ((List<?>) list).get(position);
            if (item instanceof BlogEntity) {
                return ((BlogEntity) item).getVideo_url();
            }
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }
}
