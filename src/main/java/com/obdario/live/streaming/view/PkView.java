package com.obdario.live.streaming.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.chat.entity.Gift;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.find.entity.PKDataEntity;

/**
 * The PK bar of a live room: the anchor's score against the linked anchor's, as two parts of one
 * bar, and the PK time left. Gifts to either side add their price to that side. When the time is
 * up the room is told with action 1010 (show the result).
 */
public class PkView extends FrameLayout {

    private ActionCallback mCallBack;
    private PKDataEntity mPKDataEntity;
    private String liveRoomid;
    private long pkingTime;
    private float anchorPkvalue;
    private float vicePkValue;
    private int clickHeight;
    private CountDownTimer timer;

    private View anchorPart;
    private View vicePart;
    private TextView anchorText;
    private TextView viceText;
    private TextView timeText;

    public PkView(@NonNull Context context) {
        this(context, null);
    }

    public PkView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the bar; called once the room view exists. */
    public void initView() {
        if (anchorPart != null) {
            return;
        }
        Context context = getContext();
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        anchorPart = new View(context);
        anchorPart.setBackgroundColor(Color.parseColor("#FF4E7D"));
        vicePart = new View(context);
        vicePart.setBackgroundColor(Color.parseColor("#4E8BFF"));
        int height = (int) (getResources().getDisplayMetrics().density * 18);
        bar.addView(anchorPart, new LinearLayout.LayoutParams(0, height, 1f));
        bar.addView(vicePart, new LinearLayout.LayoutParams(0, height, 1f));
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        anchorText = label(Gravity.TOP | Gravity.START);
        viceText = label(Gravity.TOP | Gravity.END);
        timeText = label(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        refreshPkProgress();
    }

    private TextView label(int gravity) {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setTextSize(11);
        int pad = (int) (getResources().getDisplayMetrics().density * 4);
        text.setPadding(pad, 0, pad, 0);
        addView(text, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return text;
    }

    public void setmCallBack(ActionCallback callBack) {
        this.mCallBack = callBack;
    }

    /** Height of the two video windows above the bar, so the bar sits under them. */
    public void setPKClickHeight(int height) {
        this.clickHeight = height;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof MarginLayoutParams && height > 0) {
            ((MarginLayoutParams) params).topMargin = height;
            setLayoutParams(params);
        }
    }

    public void setmPKDataEntity(PKDataEntity entity) {
        this.mPKDataEntity = entity;
    }

    public void setLiveRoomid(String liveRoomid) {
        this.liveRoomid = liveRoomid;
    }

    /** Seconds of PK left. */
    public void setPkingTime(long seconds) {
        this.pkingTime = seconds;
    }

    public void setAnchorPkvalue(float value) {
        this.anchorPkvalue = value;
    }

    public void setVicePkValue(float value) {
        this.vicePkValue = value;
    }

    /** Counts the PK time down; at zero the room shows the result. */
    public void startCountDown() {
        stop(false);
        if (pkingTime <= 0) {
            return;
        }
        timer = new CountDownTimer(pkingTime * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                pkingTime = millisUntilFinished / 1000L;
                if (timeText != null) {
                    timeText.setText(String.format("%02d:%02d", pkingTime / 60, pkingTime % 60));
                }
            }

            @Override
            public void onFinish() {
                pkingTime = 0;
                if (timeText != null) {
                    timeText.setText("00:00");
                }
                if (mCallBack != null) {
                    mCallBack.onAction(1010, liveRoomid);
                }
            }
        };
        timer.start();
    }

    /** Stops the countdown; with reset the scores go back to zero too. */
    public void stop(boolean reset) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (reset) {
            anchorPkvalue = 0;
            vicePkValue = 0;
            mPKDataEntity = null;
            refreshPkProgress();
        }
    }

    /** A gift to one side during PK adds its price times the count to that side. */
    public void addGift(String receiverId, int num, Gift gift) {
        if (gift == null || mPKDataEntity == null || StringUtils.isEmpty(receiverId)) {
            return;
        }
        float value = StringUtils.toInt(gift.getPrice()) * (float) num;
        if (mPKDataEntity.getMicinguser() != null && receiverId.equals(mPKDataEntity.getMicinguser().getUserid())) {
            vicePkValue += value;
        } else if (mPKDataEntity.getLiveuser() != null && receiverId.equals(mPKDataEntity.getLiveuser().getUserid())) {
            anchorPkvalue += value;
        } else {
            return;
        }
        refreshPkProgress();
    }

    /** A gift forwarded from the other room counts the same way. */
    public void addForwardGift(String forward, int num, Gift gift) {
        addGift(forward, num, gift);
    }

    /** Splits the bar between the two scores (half each while both are zero). */
    public void refreshPkProgress() {
        if (anchorPart == null) {
            return;
        }
        float total = anchorPkvalue + vicePkValue;
        float anchorWeight = total <= 0 ? 1f : Math.max(anchorPkvalue / total, 0.1f);
        float viceWeight = total <= 0 ? 1f : Math.max(vicePkValue / total, 0.1f);
        ((LinearLayout.LayoutParams) anchorPart.getLayoutParams()).weight = anchorWeight;
        ((LinearLayout.LayoutParams) vicePart.getLayoutParams()).weight = viceWeight;
        anchorPart.requestLayout();
        anchorText.setText(String.valueOf((int) anchorPkvalue));
        viceText.setText(String.valueOf((int) vicePkValue));
    }
}
