package com.obdario.live.streaming.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdario.live.entity.GetRedPacketBean;

/**
 * The red packet entry at the side of a live room: its picture with the time left until it can
 * be grabbed. A tap opens the red packet's page.
 */
public class RedShowCountDownView extends FrameLayout {

    /** A tap on the entry, with the page to open. */
    public interface CountDownCallback {
        void onClick(String url);
    }

    private final ImageView iconView;
    private final TextView timeView;
    private CountDownTimer timer;
    private CountDownCallback listener;
    private String url;

    public RedShowCountDownView(Context context) {
        super(context);
        iconView = new ImageView(context);
        int size = (int) (getResources().getDisplayMetrics().density * 50);
        addView(iconView, new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL));
        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        timeView.setTextSize(11);
        addView(timeView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(url);
                }
            }
        });
    }

    public void setRedShowCountDownListener(CountDownCallback listener) {
        this.listener = listener;
    }

    /** Shows the red packet and counts down to the moment it opens. */
    public void setData(GetRedPacketBean bean) {
        cancel();
        GetRedPacketBean.RedPacketData data = bean == null ? null : bean.getData();
        if (data == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        url = data.getUrl();
        try {
            Glide.with(getContext()).load(data.getIcon()).into(iconView);
        } catch (RuntimeException e) {
            // a destroyed activity: the entry shows without its picture
        }
        if (data.getCountdown() <= 0) {
            timeView.setText("");
            return;
        }
        timer = new CountDownTimer(data.getCountdown() * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000L;
                timeView.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
            }

            @Override
            public void onFinish() {
                timeView.setText("");
            }
        };
        timer.start();
    }

    /** Stops the countdown. */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
