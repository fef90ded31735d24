package com.rensavio.obdario.commonlibrary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import androidx.core.content.ContextCompat;

import com.iliaohl.R;

/**
 * Base of the app's custom dialogs: no title, a window background colour, a width (the screen
 * minus 60dp unless set), size helpers, show/dismiss animations, and the listeners the dialogs
 * report to. Subclasses build their view in initView (called from the constructor; a rootView set
 * there becomes the content) or in onCreate.
 */
public class BaseDialog extends Dialog implements View.OnClickListener {

    /** Told how a dialog closed: cancelled, or a result with data. */
    public interface DialogCallback {
        void onCancel(int dialogId);

        void onResult(int dialogId, Object data);
    }

    /** Told how a tips dialog closed: cancelled, or confirmed with data. */
    public interface OnDialogListener {
        void onCancel(int tag);

        void onConfirm(int tag, Object params);
    }

    /** Told which button (position) of the dialog was pressed, with a value. */
    public interface OnItemClickListener {
        void onItemClick(int position, int value);
    }

    /** Animation kinds of showWithAnim/dismissWithAnim: 1 fade, 2 scale, 3 slide from the bottom. */
    public static final int ANIM_FADE = 1;
    public static final int ANIM_SCALE = 2;
    public static final int ANIM_SLIDE = 3;

    protected Context mContext;
    protected Window m_window;
    protected View rootView;
    protected int backgroundColorRes = android.R.color.transparent;
    protected OnItemClickListener clickListener;
    protected OnDialogListener dialogListener;
    public DialogCallback callback;

    private int dialogWidth;

    public BaseDialog(Context context) {
        this(context, R.style.commonMyDialog2);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_window = getWindow();
        initView(context);
        // A subclass that builds its view into rootView (e.g. the register exit tips) gets it as
        // the dialog's content, at the width it set.
        if (rootView != null) {
            setContentView(rootView, new android.view.ViewGroup.LayoutParams(getDialogWidth(), android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        applyBackground();
    }

    /** Builds the dialog's view; subclasses override it (calling super). */
    protected void initView(Context context) {
    }

    private void applyBackground() {
        if (m_window != null) {
            m_window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), backgroundColorRes)));
        }
    }

    @Override
    public void show() {
        applyBackground();
        super.show();
    }

    /** Subclasses handle their clicks; the base does nothing. */
    @Override
    public void onClick(View v) {
    }

    // ---- listeners ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /** Sets the listener told how the dialog closed, as setOnDialogListener. */
    public void getCallback(OnDialogListener listener) {
        setOnDialogListener(listener);
    }

    /**
     * Sets the listener told how the dialog closed. A dialog that reports its buttons through
     * onItemClick (e.g. the register exit tips) then confirms with the button's position and value.
     */
    public void setOnDialogListener(final OnDialogListener listener) {
        this.dialogListener = listener;
        this.clickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(int position, int value) {
                if (listener != null) {
                    listener.onConfirm(position, value);
                }
            }
        };
    }

    public void setDialogCallback(DialogCallback callback) {
        this.callback = callback;
    }

    // ---- sizes ----

    public void setDialogWidth(int width) {
        this.dialogWidth = width;
    }

    /** The width set with setDialogWidth, else the default width. */
    protected int getDialogWidth() {
        return dialogWidth > 0 ? dialogWidth : getDefaultWidth();
    }

    /** The screen width minus 60dp. */
    protected int getDefaultWidth() {
        return getScreenWidth() - dp2px(60);
    }

    protected int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    protected int dp2px(int dp) {
        return dp2px(getContext(), dp);
    }

    protected int dp2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    protected int dpToPx(int dp) {
        return dp2px(getContext(), dp);
    }

    // ---- animations ----

    /** Shows the dialog with its view animated in (kind: ANIM_FADE, ANIM_SCALE or ANIM_SLIDE). */
    public void showWithAnim(int kind, View view) {
        super.show();
        if (view != null) {
            view.startAnimation(animation(kind, true));
        }
    }

    /** Animates the view out, then dismisses the dialog. */
    public void dismissWithAnim(int kind, View view) {
        if (view == null || !isShowing()) {
            super.dismiss();
            return;
        }
        Animation out = animation(kind, false);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                BaseDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(out);
    }

    private Animation animation(int kind, boolean in) {
        Animation a;
        if (kind == ANIM_SCALE) {
            a = in ? new ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                    : new ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else if (kind == ANIM_SLIDE) {
            a = in ? new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0)
                    : new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        } else {
            a = in ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
        }
        a.setDuration(200);
        return a;
    }
}
