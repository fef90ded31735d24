/*
 * Plays a one-shot full-screen SVGA effect and, 1.5 seconds later, a three-stage heart animation
 * over it, each stage started from the previous stage's end callback. In the first stage the heart
 * pulses and spins in the center. In the fly stage it moves up to the big-heart position given by
 * setBigHeartY and setBigHeartHeight, so those setters must be called before that stage runs. The
 * light stage pops a ring there and fades both out. running stays true from startAnimation until
 * the last stage ends or is cancelled; on a normal end the listener is told and the layout hides
 * itself.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import core.core.core.core.utils.AppUtils;

import com.rensavio.android.sdk.utils.log.LogUtils;
import com.iliaohl.R;
import com.obdario.common.util.SvgaLoader;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * 描述：SVGA + 自定义动画
 */
public class AnimationFrameLayout extends FrameLayout {

    /**
     * 亲密度变化提示的 svga 视图
     */
    SVGAImageView svgView = null;

    /**
     * 心 view
     */
    private ImageView heartView = null;

    // heart height
    private int heartHeight = 0;
    // 心高度的 0.4 倍
    private int heartOffset = 0;

    // 大心的Y坐标
    private int bigHeartY = 0;

    // 大心的height
    private int bigHeartHeight = 0;

    private Context context;

    /**
     * 第一部分，心的动画
     */
    private AnimatorSet heartAnimator;

    /**
     * 心飞动画
     */
    private AnimatorSet flyAnimator;

    /**
     * 光圈动画
     */
    private AnimatorSet lightAnimator;

    /**
     * 动画结束回调
     */
    private AnimationEndListener listener;

    /**
     * 是否在运行中
     */
    boolean running;

    public AnimationFrameLayout(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public AnimationFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setBigHeartY(int bigHeartY) {
        this.bigHeartY = bigHeartY;
    }

    public void setBigHeartHeight(int bigHeartHeight) {
        this.bigHeartHeight = bigHeartHeight;
    }

    public AnimationFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 心 动画接口
     */
    public interface AnimationEndListener {

        /**
         * 动画结束回调
         */
        void onAnimationEnd();
    }


    /**
     * 加载心的 view
     */
    private void addHeartView() {
        heartView = new ImageView(context);
        // 89 dp tall and 100 dp wide. The params object is changed after being set, which still
        // takes effect because the view is added afterwards.
        heartHeight = AppUtils.dpToPx(context, 89);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(AppUtils.dpToPx(context, 100), heartHeight);
        heartView.setLayoutParams(lp);
        heartView.setImageResource(R.drawable.chat_intimacy_heart);
        lp.gravity = Gravity.CENTER;
        // With center gravity this lifts the heart 200 raw pixels above the center.
        lp.bottomMargin = 200;
        // Height of the heart at the 0.4 scale it holds after the first stage: 267 px gives 106.
        heartOffset = (int) (heartHeight * 0.4);
        heartView.setVisibility(View.GONE);
        addView(heartView);
    }

    /**
     * 第一部分，心跳动画
     */
    private void playHeartAnimation() {

        heartAnimator = new AnimatorSet();
        // Scale goes 0 → 0.4 → 0.5 → 0.4 over 700 ms while rotation turns 0 → 120°. The fly stage
        // resumes rotation from 120°.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(heartView, "scaleX", 0, 0.4f, 0.5f, 0.4f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(heartView, "scaleY", 0, 0.4f, 0.5f, 0.4f);
        ObjectAnimator rotationXAnim = ObjectAnimator.ofFloat(heartView, "rotation", 0f, 120f);
        heartAnimator.setDuration(700);
        heartAnimator.setInterpolator(new LinearInterpolator());
        heartAnimator.play(scaleXAnim).with(scaleYAnim).with(rotationXAnim);
        heartView.setVisibility(View.VISIBLE);
        heartAnimator.start();
        heartAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                heartView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtils.logWithTag("AnimationFrameLayout", "第一个动画 结束");
                playFlyAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


    }

    /**
     * 第三部分，光圈动画
     */
    private void playLightAnimation() {

        lightAnimator = new AnimatorSet();

        final ImageView lightView = new ImageView(context);
        lightView.setImageResource(R.drawable.chat_intimacy_light);
        int lightHeight = AppUtils.dpToPx(context, 32);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(lightHeight, lightHeight);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // Centers the ring vertically on the big heart, 10 px higher. bigHeartY 300,
        // bigHeartHeight 150 and a 96 px ring give 300 + 27 − 10 = 317.
        lp.topMargin = bigHeartY + (bigHeartHeight - lightHeight) / 2 - 10;
        lightView.setLayoutParams(lp);
        addView(lightView);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(lightView, "scaleX", 0, 1.3f, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(lightView, "scaleY", 0, 1.3f, 1);

        // The heart starts this stage at 0.25 rather than the 0.4 it ended flying at, so it
        // shrinks as the stage begins while it fades out.
        ObjectAnimator scaleXHeart = ObjectAnimator.ofFloat(heartView, "scaleX", 0.25f, 0.4f, 0.3f);
        ObjectAnimator scaleYHeart = ObjectAnimator.ofFloat(heartView, "scaleY", 0.25f, 0.4f, 0.3f);
        ObjectAnimator alphaHeart = ObjectAnimator.ofFloat(heartView, "alpha", 1f, 0f);

        ObjectAnimator alphaXLight = ObjectAnimator.ofFloat(lightView, "alpha", 1f, 0f);
        ObjectAnimator scaleXLight = ObjectAnimator.ofFloat(lightView, "scaleX", 1, 0.5f);
        ObjectAnimator scaleYLight = ObjectAnimator.ofFloat(lightView, "scaleY", 1, 0.5f);

        AnimatorSet alphaSet = new AnimatorSet();
        alphaSet.playTogether(alphaXLight, scaleXLight, scaleYLight);

        // The 300 ms applies to every child, including the nested fade set. The ring pops and the
        // heart fades in 300 ms, then the ring fades and shrinks to half in another 300 ms.
        lightAnimator.setDuration(300);
        lightAnimator.setInterpolator(new LinearInterpolator());
        lightAnimator.play(scaleX).with(scaleY).with(scaleXHeart).with(scaleYHeart).with(alphaHeart).before(alphaSet);
        lightAnimator.start();

        lightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Views are only hidden, not removed. running is cleared before the listener runs,
                // so isRunning reports false inside the callback.
                lightView.setVisibility(View.GONE);
                heartView.setVisibility(View.GONE);
                running = false;
                if (listener != null) {
                    listener.onAnimationEnd();
                }
                // startAnimation never sets visibility, so the caller must show this layout again
                // before another run.
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancel clears running but neither notifies the listener nor hides anything.
                running = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }

    /**
     * 第二部分，心 向上飞的动画
     */
    private void playFlyAnimation() {

        flyAnimator = new AnimatorSet();

        heartView.post(new Runnable() {
            @Override
            public void run() {

                int[] location = new int[2];
                heartView.getLocationInWindow(location);
                // Distance from the heart's window top to the big heart, minus half the scaled
                // height. Top 900, bigHeartY 300 and offset 106 give 900 − 300 − 53 = 547, so the
                // heart moves 547 px up.
                int y = location[1] - bigHeartY - heartOffset / 2;

                ObjectAnimator move = ObjectAnimator.ofFloat(heartView, "translationY", 0, -y);
                ObjectAnimator rotationXAnim = ObjectAnimator.ofFloat(heartView, "rotation", 120f, 360f);

                flyAnimator.setDuration(700);
                flyAnimator.setInterpolator(new LinearInterpolator());
                flyAnimator.play(move).with(rotationXAnim);
                flyAnimator.start();

                flyAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        playLightAnimation();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

            }
        });


    }

    /**
     * 播放全屏 svga 动画，随后播放心的动画
     */
    public void startAnimation(AnimationEndListener listener) {
        // Set before anything loads, so isRunning is already true during the 1.5 s wait.
        running = true;
        this.listener = listener;
        svgView = new SVGAImageView(context);
        svgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        svgView.setLayoutParams(lp);
        addView(svgView);
        svgView.setLoops(1);

        SvgaLoader.getInstance().load(context, "chat_intimacy", new AnimationLoadCallback(this));

        // 延迟 1.5 秒后，在中间加载心的 ImageView
        Handler handler = new Handler();
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one, normally the main thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addHeartView();
                playHeartAnimation();
            }
        }, 1500);

    }

    public boolean isRunning() {
        return running;
    }
}
