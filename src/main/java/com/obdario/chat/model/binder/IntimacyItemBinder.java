/*
 * Binds intimacy rows on the shared search-row layout and owns one MediaPlayer plus the URL it
 * plays, both shared by all rows of this binder. togglePlay tears down the current player before
 * deciding anything, so at most one sign plays at a time. stopPlayAudio must run on the main
 * thread; sendStopPlayAudioMessage posts it there from anywhere.
 */
package com.obdario.chat.model.binder;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.model.bean.IntimacyBean;
import com.obdario.image.config.ImageOptions;

import java.io.IOException;

/**
 * A row of the intimacy list: avatar, nickname, intimacy value and follow state; a tap opens the
 * chat with the user, a tap on the subtitle plays the user's voice sign (a second tap, or
 * another row, stops it). One player serves all rows.
 */
public class IntimacyItemBinder extends SearchRowBinder<IntimacyBean.IntimacyDataBean> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private String playingUrl;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final IntimacyBean.IntimacyDataBean item) {
        ImageLoader.getInstance().displayImage(item.getAvatar(), holder.avatar, ImageOptions.avatarOptions);
        holder.title.setText(item.getNickname());
        // Follow suffix: "1" gives "  互相关注", "2" gives "  已关注", anything else nothing. For
        // example, intimacy "35", follow state "2" and a voice sign give "亲密度 35  已关注  ▶", and a
        // null intimacy shows 0.
        String follow = "1".equals(item.getIsfollowed()) ? "  互相关注" : "2".equals(item.getIsfollowed()) ? "  已关注" : "";
        holder.subtitle.setVisibility(View.VISIBLE);
        holder.subtitle.setText("亲密度 " + (item.getIntimacy() == null ? "0" : item.getIntimacy()) + follow
                + (TextUtils.isEmpty(item.getSignsound()) ? "" : "  ▶"));
        holder.subtitle.setOnClickListener(TextUtils.isEmpty(item.getSignsound()) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay(item.getSignsound());
            }
        });
        // Clickability is set explicitly after the listener, so a row without a sign ends with an
        // unclickable subtitle.
        holder.subtitle.setClickable(!TextUtils.isEmpty(item.getSignsound()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), NewChatActivity.class);
                intent.putExtra("userid", item.getUserid());
                v.getContext().startActivity(intent);
            }
        });
    }

    private void togglePlay(String url) {
        // The comparison runs before stopping because stopPlayAudio clears playingUrl. A tap on
        // the playing URL therefore only stops it, while any other URL stops the old sign and
        // starts the new one.
        boolean same = url.equals(playingUrl);
        stopPlayAudio();
        if (same) {
            return;
        }
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlayAudio();
            }
        });
        try {
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Preparation is asynchronous and playback starts in onPrepared. playingUrl is set
            // right away, so a second tap during preparation already counts as the same sign and
            // stops it.
            player.prepareAsync();
            playingUrl = url;
        } catch (IOException | RuntimeException e) {
            // A bad source or player state releases the half-built player and clears the URL, so
            // nothing plays and the next tap starts afresh.
            stopPlayAudio();
        }
    }

    /** Stops and frees the player now. */
    public void stopPlayAudio() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // Not started yet: nothing to stop.
            }
            // Release runs even when stop threw, and the field is nulled so the next toggle builds
            // a new player.
            player.release();
            player = null;
        }
        playingUrl = null;
    }

    /** Asks the main thread to stop the player (safe from any thread). */
    public void sendStopPlayAudioMessage() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                stopPlayAudio();
            }
        });
    }
}
