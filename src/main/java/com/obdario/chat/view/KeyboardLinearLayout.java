package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A root layout that tells when the soft keyboard opens or closes, seen as the layout's height
 * shrinking or growing by more than a quarter of its height.
 */
public class KeyboardLinearLayout extends LinearLayout {

    public static final int KEYBOARD_STATE_HIDE = -2;
    public static final int KEYBOARD_STATE_SHOW = -3;

    /**
     * Told KEYBOARD_STATE_SHOW or KEYBOARD_STATE_HIDE when the keyboard opens or closes.
     */
    public interface OnKeyboardStateListener {
        void onKeyboardStateChanged(int state);
    }

    private OnKeyboardStateListener listener;

    public KeyboardLinearLayout(Context context) {
        super(context);
    }

    public KeyboardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyboardStateListener(OnKeyboardStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener == null || oldh == 0 || w != oldw) {
            return;
        }
        int change = oldh - h;
        if (change > oldh / 4) {
            listener.onKeyboardStateChanged(KEYBOARD_STATE_SHOW);
        } else if (-change > h / 4) {
            listener.onKeyboardStateChanged(KEYBOARD_STATE_HIDE);
        }
    }
}
