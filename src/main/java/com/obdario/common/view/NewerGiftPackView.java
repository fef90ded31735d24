/*
 * Shows the new-user gift pack offer: three images, a purchase button and a secondary text line,
 * all filled from a NewerbagBean by bindNewerbag. Tapping the button or any image opens
 * NewerGiftPackPaytypeDialog with the bag's button, second popup and pay-mode info, then reports
 * dismissal through DismissListener. The purchase button starts a scale pulse during construction.
 * Detaching stops the emoji text loader and sets the dismissed flag.
 */
package com.obdario.common.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.util.AppHelper;
import com.iliaohl.R;
import com.obdario.chat.view.face.EmojiHelper;
import com.obdario.common.dialog.NewerGiftPackPaytypeDialog;
import com.obdario.common.entity.NewerbagBean;

/**
 * 新手礼包视图
 */

public class NewerGiftPackView extends FrameLayout implements View.OnClickListener {

    private ImageView leftImage;
    private ImageView rightOneImage;
    private ImageView rightTwoImage;
    private RelativeLayout purchaseLayout;
    private TextView purchaseText;
    private TextView otherMoneyText;
    /**
     * Renders the secondary line with emoji support. It is set up once in the constructor and
     * released on detach.
     */
    private EmojiHelper faceLoader;
    private NewerbagBean newerbag;
    private DismissListener listener;

    public NewerGiftPackView(@NonNull Context context) {
        this(context, null);
    }

    public NewerGiftPackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated before any findViewById. The views are found before the animation
     * starts, because the animators target purchaseLayout.
     */
    public NewerGiftPackView(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_newer_giftpack, this);

        // The helper gets its text colour and no-underline setting before init, and is then used
        // by showText in bindNewerbag.
        faceLoader = new EmojiHelper(getContext());
        faceLoader.setColorRes(R.color.translucent_white_70);
        faceLoader.setUnderline(false);
        faceLoader.init();

        purchaseText = findViewById(R.id.tv_purchase);
        otherMoneyText = findViewById(R.id.tv_other_money);
        // A transparent highlight means tapping spans in this text shows no coloured background.
        otherMoneyText.setHighlightColor(Color.TRANSPARENT);
        leftImage = findViewById(R.id.iv_left);
        leftImage.setOnClickListener(this);
        rightOneImage = findViewById(R.id.iv_right_one);
        rightOneImage.setOnClickListener(this);
        rightTwoImage = findViewById(R.id.iv_right_two);
        rightTwoImage.setOnClickListener(this);
        purchaseLayout = findViewById(R.id.rel_purchase);
        purchaseLayout.setOnClickListener(this);
        // animatorSet is initialised at its declaration, and field initialisers run before the
        // constructor body, so it is already non-null here.
        playPressAnimation();
        // The listener receives the events of the pulse that was just started.
        animatorSet.addListener(new PurchaseAnimatorListener(this));

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Set to true on detach and never reset in this class.
        dismissed = true;
        if (faceLoader != null) {
            faceLoader.stop();
            faceLoader.release();
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.rel_purchase:
            case R.id.iv_left:
            case R.id.iv_right_one:
            case R.id.iv_right_two:
                if (newerbag != null && newerbag.getPopup_info() != null) {
                    NewerGiftPackPaytypeDialog dialog = new NewerGiftPackPaytypeDialog(view.getContext());
                    dialog.setPayButton(newerbag.getPopup_info().getButton());
                    dialog.setSecondPopup(newerbag.getSecond_popup());
                    dialog.setPaymodInfo(newerbag.getPaymod_info());
                    dialog.show();
                }
                if (listener != null)
                    listener.onDismiss();
                break;
        }
    }

    public void setOnNewerGiftPackListener(DismissListener listener) {
        this.listener = listener;
    }

    /**
     * A null bag or a null popup_info leaves the views as inflated. Null texts and image URLs are
     * passed on as empty strings.
     */
    public void bindNewerbag(NewerbagBean newerbag) {
        this.newerbag = newerbag;
        if (newerbag != null && newerbag.getPopup_info() != null) {
            if (newerbag.getPopup_info().getButton() != null) {
                purchaseText.setText(AppHelper.nullToEmpty(newerbag.getPopup_info().getButton().getText()));
            }
            ImageLoader2.getInstance().loadImage(getContext(), AppHelper.nullToEmpty(newerbag.getPopup_info().getImage_left()), leftImage, ImageLoader2.DEFAULT_OPTIONS);
            ImageLoader2.getInstance().loadImage(getContext(), AppHelper.nullToEmpty(newerbag.getPopup_info().getImage_right_1()), rightOneImage, ImageLoader2.DEFAULT_OPTIONS);
            ImageLoader2.getInstance().loadImage(getContext(), AppHelper.nullToEmpty(newerbag.getPopup_info().getImage_right_2()), rightTwoImage, ImageLoader2.DEFAULT_OPTIONS);
            // Shows sub_button in otherMoneyText through the emoji helper, with emoji rendering
            // applied.
            faceLoader.showText( null, otherMoneyText, AppHelper.nullToEmpty(newerbag.getPopup_info().getSub_button()), null, true);
        }
    }

    /**
     * Holds the whole pulse timeline built by playPressAnimation.
     */
    AnimatorSet animatorSet = new AnimatorSet();
    boolean dismissed = false;

    /**
     * 购买按钮缩放动画
     */
    final void playPressAnimation() {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(purchaseLayout, "scaleX", 1.f, 0.94f);
        anim1.setDuration(80);

        ObjectAnimator anim2 = ObjectAnimator.ofFloat(purchaseLayout, "scaleY", 1.f, 0.94f);
        anim2.setDuration(80);

        ObjectAnimator anim3 = ObjectAnimator.ofFloat(purchaseLayout, "scaleX", 0.94f, 1.f);
        anim3.setDuration(120);

        ObjectAnimator anim4 = ObjectAnimator.ofFloat(purchaseLayout, "scaleY", 0.94f, 1.f);
        anim4.setDuration(120);

        ObjectAnimator anim5 = ObjectAnimator.ofFloat(purchaseLayout, "scaleX", 1.f, 0.95f);
        anim5.setDuration(120);

        ObjectAnimator anim6 = ObjectAnimator.ofFloat(purchaseLayout, "scaleY", 1.f, 0.95f);
        anim6.setDuration(120);

        ObjectAnimator anim7 = ObjectAnimator.ofFloat(purchaseLayout, "scaleX", 0.95f, 1.f);
        anim7.setDuration(280);

        ObjectAnimator anim8 = ObjectAnimator.ofFloat(purchaseLayout, "scaleY", 0.95f, 1.f);
        anim8.setDuration(280);

        // These two change nothing; from 1 to 1 they only add a 280ms rest at the end of the
        // sequence.
        ObjectAnimator anim9 = ObjectAnimator.ofFloat(purchaseLayout, "scaleX", 1.f, 1.f);
        anim9.setDuration(280);

        ObjectAnimator anim10 = ObjectAnimator.ofFloat(purchaseLayout, "scaleY", 1.f, 1.f);
        anim10.setDuration(280);

        // Each play(...).with(...) pairs the X and Y animators of one step. Each after(...) chains
        // a step to the end of the one before it.
        animatorSet.play(anim1).with(anim2);
        animatorSet.play(anim3).after(anim1);
        animatorSet.play(anim3).with(anim4);
        animatorSet.play(anim5).after(anim3);
        animatorSet.play(anim5).with(anim6);
        animatorSet.play(anim7).after(anim5);
        animatorSet.play(anim7).with(anim8);
        animatorSet.play(anim9).after(anim7);
        animatorSet.play(anim9).with(anim10);

        animatorSet.start();
    }


    public interface DismissListener {
        void onDismiss();
    }


}
