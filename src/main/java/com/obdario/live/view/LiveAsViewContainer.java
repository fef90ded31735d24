package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.find.entity.AdLiveEntity;

/**
 * An activity/ad slot of the live room: shows the entry's picture (act_img) at the size given,
 * and a tap reports the slot's action code with the entry to the callback, which opens act_url.
 */
public class LiveAsViewContainer extends FrameLayout {

    private final ImageView imageView;
    private ActionCallback callback;
    private int actionCode;
    private AdLiveEntity entity;

    public LiveAsViewContainer(@NonNull Context context) {
        this(context, null);
    }

    public LiveAsViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null && entity != null) {
                    callback.onAction(actionCode, entity, null, null);
                }
            }
        });
    }

    /** Sets the size of the slot's picture, in pixels. */
    public void setViewSize(int width, int height) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = width;
        params.height = height;
        imageView.setLayoutParams(params);
    }

    /** Same as {@link #setViewSize(int, int)}. */
    public void setItemSize(int width, int height) {
        setViewSize(width, height);
    }

    /**
     * @param callback   told of a tap
     * @param actionCode the code reported (206 to 210, one for each slot)
     * @param entity     the entry reported
     */
    public void setAdInfo(ActionCallback callback, int actionCode, AdLiveEntity entity) {
        this.callback = callback;
        this.actionCode = actionCode;
        this.entity = entity;
    }

    /** Same as {@link #setAdInfo(ActionCallback, int, AdLiveEntity)}. */
    public void setCallback(ActionCallback callback, int actionCode, AdLiveEntity entity) {
        setAdInfo(callback, actionCode, entity);
    }

    /** Shows the entry's picture; an entry without one hides the slot. */
    public void loadAd(AdLiveEntity entity) {
        this.entity = entity;
        if (entity == null || entity.act_img == null || entity.act_img.length() == 0) {
            setVisibility(INVISIBLE);
            return;
        }
        setVisibility(VISIBLE);
        try {
            Glide.with(getContext()).load(entity.act_img).into(imageView);
        } catch (RuntimeException e) {
            // a destroyed activity: nothing to show
        }
    }

    /** Same as {@link #loadAd(AdLiveEntity)}. */
    public void bindData(AdLiveEntity entity) {
        loadAd(entity);
    }
}
