package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.live.entity.LiveGift;

/**
 * Base of the live-room gift layouts: keeps the context and the gift that is being shown.
 */
public class BaseGiftFramelayout extends FrameLayout {

    protected Context context;
    /** The gift shown now, null when the layout is free. */
    protected LiveGift mGift;

    public BaseGiftFramelayout(@NonNull Context context) {
        this(context, null);
    }

    public BaseGiftFramelayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseGiftFramelayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Binds the views of the inflated layout; the layouts that have views to bind override it.
     */
    protected void initView(View view) {
    }

    public LiveGift getmGift() {
        return mGift;
    }

    public void setmGift(LiveGift mGift) {
        this.mGift = mGift;
    }

    public void setModel(LiveGift gift) {
        this.mGift = gift;
    }
}
