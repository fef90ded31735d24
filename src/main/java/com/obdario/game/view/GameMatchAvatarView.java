/*
 * Cycles a RoundImageView through a list of avatar URLs on a main-thread Handler. setAvatarList
 * copies the list and shows the first URL; when there are two or more, it schedules
 * switchRunnable, which steps index, loads that URL and reschedules itself every 300 ms. Replacing
 * the list or detaching the view removes the pending step. Each load goes through the image loader
 * with a GameAvatarLoadListener bound to this view.
 */
package com.obdario.game.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The opponent's avatar while a quick game match is searched: it shows the avatars the server
 * sent one after another until the view leaves the window.
 */
public class GameMatchAvatarView extends FrameLayout {
    private static final long SWITCH_INTERVAL = 300L;
    private final List<String> avatarList = new ArrayList<>();
    /**
     * Bound to the main looper, so switchRunnable, which touches the image view, runs on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RoundImageView avatarView;
    private int index;

    private final Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            if (avatarList.isEmpty()) {
                return;
            }
            // With four avatars and index 3, (3 + 1) % 4 is 0, so the cycle wraps to the first.
            index = (index + 1) % avatarList.size();
            showAvatar(avatarList.get(index));
            handler.postDelayed(this, SWITCH_INTERVAL);
        }
    };

    public GameMatchAvatarView(Context context) {
        this(context, null);
    }

    public GameMatchAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameMatchAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        avatarView = new RoundImageView(context);
        addView(avatarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Replaces the avatars to cycle through and starts with the first one.
     */
    public void setAvatarList(List<String> avatars) {
        // Removing first keeps a single chain of steps; without it, a second call would run two
        // chains and double the switch rate.
        handler.removeCallbacks(switchRunnable);
        avatarList.clear();
        if (avatars != null) {
            avatarList.addAll(avatars);
        }
        index = 0;
        if (!avatarList.isEmpty()) {
            showAvatar(avatarList.get(0));
            if (avatarList.size() > 1) {
                handler.postDelayed(switchRunnable, SWITCH_INTERVAL);
            }
        }
    }

    private void showAvatar(String url) {
        ImageLoader2.getInstance().displayImageWithListener(getContext(), url, avatarView, ImageLoader2.AVATAR_OPTIONS, false,
                new GameAvatarLoadListener(this, avatarView));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(switchRunnable);
    }
}
