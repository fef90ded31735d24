package com.obdario.chat.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.live.entity.LiveGift;

import java.util.LinkedList;

/**
 * Plays the big gift animations of a chat room or a call one after another. Gifts wait in
 * giftQueue; each one is shown over the screen (its picture grows in, holds and fades out) and
 * the end of its animation calls finishGiftAnim and playNext, which takes the next gift. While a
 * call's gift countdown runs (isCountingDown) the queue waits.
 */
public class VideoChatGiftAnimView extends FrameLayout {

    /** The gifts waiting to be played, oldest first. */
    public LinkedList<LiveGift> giftQueue = new LinkedList<>();
    Context context;
    public boolean isCountingDown;
    private boolean playing;
    private boolean stopped;
    private FragmentManager mFragmentManager;
    private final ImageView giftImage;
    private final TextView giftText;

    public VideoChatGiftAnimView(Context context) {
        this(context, null);
    }

    public VideoChatGiftAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        giftImage = new ImageView(context);
        LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(giftImage, imageParams);
        giftText = new TextView(context);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        addView(giftText, textParams);
        hideGiftAnim();
    }

    /**
     * The fragment manager the full-screen gift effects are shown with.
     */
    public void setmFragmentManager(FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
    }

    /**
     * Starts playing the queue unless a gift is already playing.
     */
    public void start() {
        stopped = false;
        if (!playing) {
            playNext();
        }
    }

    public void startPlay() {
        start();
    }

    /**
     * Adds a combo (multi) gift to the waiting gifts and plays it in its turn.
     */
    public void addGiftToList(LiveGift gift) {
        giftQueue.add(gift);
        start();
    }

    /**
     * Stops playing and forgets the waiting gifts (the screen is closing).
     */
    public void stop() {
        stopped = true;
        giftQueue.clear();
        playing = false;
        giftImage.animate().cancel();
        hideGiftAnim();
    }

    /**
     * The current gift has ended: the view is free for the next one.
     */
    public static void finishGiftAnim(VideoChatGiftAnimView view) {
        view.playing = false;
        view.hideGiftAnim();
    }

    /**
     * Plays the next waiting gift, if the view is free and no countdown holds the queue.
     */
    public void playNext() {
        if (stopped || playing || isCountingDown || giftQueue.isEmpty()) {
            return;
        }
        playNextGiftFrame();
    }

    /**
     * Takes the oldest gift from the queue and animates it.
     */
    public void playNextGiftFrame() {
        LiveGift gift = giftQueue.poll();
        if (gift == null) {
            return;
        }
        playing = true;
        setVisibility(View.VISIBLE);
        giftImage.setVisibility(View.VISIBLE);
        giftImage.setScaleX(0.2f);
        giftImage.setScaleY(0.2f);
        giftImage.setAlpha(1f);
        if (!TextUtils.isEmpty(gift.getImage())) {
            ImageLoader.getInstance().displayImage(gift.getImage(), giftImage);
        }
        giftText.setVisibility(View.VISIBLE);
        giftText.setText(gift.getName());

        AnimatorSet grow = new AnimatorSet();
        grow.playTogether(ObjectAnimator.ofFloat(giftImage, "scaleX", 0.2f, 1f),
                ObjectAnimator.ofFloat(giftImage, "scaleY", 0.2f, 1f));
        grow.setDuration(600);
        ObjectAnimator fade = ObjectAnimator.ofFloat(giftImage, "alpha", 1f, 0f);
        fade.setStartDelay(1500);
        fade.setDuration(500);
        AnimatorSet all = new AnimatorSet();
        all.playSequentially(grow, fade);
        all.addListener(new GiftAnimEndListenerA(this));
        all.start();
    }

    /**
     * Hides the gift picture and its text.
     */
    public void hideGiftAnim() {
        giftImage.setVisibility(View.GONE);
        giftText.setVisibility(View.GONE);
    }
}
