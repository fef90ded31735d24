/*
 * Each playback gets its own MediaPlayer, held in player from the tap until it completes, fails,
 * the data changes or the view leaves its window. stop() releases it and clears the field, so a
 * non-null player is what marks playback as running.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.nearby.model.bean.userinfo.UserinfoHeaderBean;

/**
 * The voice signature on a profile header: its length in seconds; a tap plays it, a second tap
 * stops it. Without a voice signature the view is hidden.
 */
public class UserinfoSignSoundView extends LinearLayout implements View.OnClickListener {
    private final TextView timeView;
    private UserinfoHeaderBean.SignSoundBean data;
    private MediaPlayer player;

    public UserinfoSignSoundView(Context context) {
        this(context, null);
    }

    public UserinfoSignSoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserinfoSignSoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        timeView = new TextView(context);
        addView(timeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
        setVisibility(GONE);
    }

    /**
     * Shows the voice signature of the header, or hides the view when there is none.
     */
    public void setData(UserinfoHeaderBean.SignSoundBean signSoundBean) {
        // Stops any playback of the previous data before the header changes, so the old audio
        // never outlives it.
        stop();
        this.data = signSoundBean;
        if (signSoundBean == null || TextUtils.isEmpty(signSoundBean.getSignsound())) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        String time = signSoundBean.getSignsoundtime();
        // A time of "12" shows as 12"; an empty time leaves the label blank while the view stays
        // visible.
        timeView.setText(TextUtils.isEmpty(time) ? "" : time + "\"");
    }

    @Override
    public void onClick(View v) {
        // A tap while the player is preparing or playing ends playback instead of starting
        // another.
        if (player != null) {
            stop();
            return;
        }
        if (data == null || TextUtils.isEmpty(data.getSignsound())) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            player.setDataSource(data.getSignsound());
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            // Returns at once and playback starts in onPrepared, so player is already set while
            // preparing and a tap in that window stops it.
            player.prepareAsync();
        } catch (Exception e) {
            // A failed setup releases the half-built player and leaves the view ready for a new
            // tap.
            stop();
        }
    }

    private void stop() {
        if (player != null) {
            try {
                player.release();
            } catch (Exception ignore) {
            }
            // Cleared even when release throws, so the next tap can start a fresh player.
            player = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the player so audio does not go on after the view is gone.
        stop();
    }
}
