package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obdario.chat.view.AnimationFrameLayout;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.live.entity.LiveGift;

/**
 * Plays the gifts whose animation is a libGDX scene. The scene needs the engine's native
 * libraries; where they are missing the gift plays as a full-screen gift picture with its sender,
 * and the listener learns of its end the same way.
 */
public class LibgdxGiftFragment extends Fragment {

    /** Start and end of a gift scene. */
    public interface GiftPlayListener {
        void start();

        void end();
    }

    /** The layer the gift plays in; busy while a gift plays. */
    public static class GiftLayout extends BaseGiftFramelayout {

        public GiftLayout(@NonNull Context context) {
            super(context);
        }

        public void setShowing(boolean showing) {
            running = showing;
        }
    }

    private GiftLayout giftLayout;
    private LiveGift gift;
    private ActionCallback callback;
    private AnimationFrameLayout.AnimationEndListener animationListener;
    private FragmentManager giftFragmentManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getGiftLayout();
    }

    public GiftLayout getGiftLayout() {
        if (giftLayout == null) {
            giftLayout = new GiftLayout(requireContext());
            giftLayout.setCallback(callback);
        }
        return giftLayout;
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
        if (giftLayout != null) {
            giftLayout.setCallback(callback);
        }
    }

    public void setGift(LiveGift gift) {
        this.gift = gift;
    }

    public void setAnimationListener(AnimationFrameLayout.AnimationEndListener listener) {
        this.animationListener = listener;
    }

    /** The manager that holds this fragment, for showing and hiding it. */
    public void setGiftFragmentManager(FragmentManager manager) {
        this.giftFragmentManager = manager;
    }

    /** Plays the gift set with setGift; the listener hears when it has gone. */
    public void startAnimation() {
        if (gift == null || getContext() == null) {
            finish();
            return;
        }
        if (giftFragmentManager != null && isHidden()) {
            giftFragmentManager.beginTransaction().show(this).commitAllowingStateLoss();
        }
        GiftLayout layout = getGiftLayout();
        layout.setModel(gift);
        AnimatorSet set = layout.getAnimator();
        if (set == null) {
            finish();
            return;
        }
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }
        });
    }

    private void finish() {
        if (giftLayout != null) {
            giftLayout.setShowing(false);
            giftLayout.setmGift(null);
        }
        gift = null;
        if (animationListener != null) {
            animationListener.onAnimationEnd();
        }
    }
}
