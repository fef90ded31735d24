package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The gift button of a chat screen: a tap sends one gift, a long press starts sending gifts in a
 * row until the finger lifts. The press is reported to the OnLongPressListener.
 */
public class GiftLongPressView extends FrameLayout {

    /**
     * Told of a tap, and of the start and the end of a long press.
     */
    public interface OnLongPressListener {
        void onClick();

        void onLongPressStart();

        void onLongPressEnd();
    }

    /**
     * Told by a combo-gift panel when it sends on a press and when it hides.
     */
    public interface GiftPressListener {
        void onSendGiftPress();

        void onHide();
    }

    private OnLongPressListener longPressListener;
    private boolean longPressing;
    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            longPressing = true;
            if (longPressListener != null) {
                longPressListener.onLongPressStart();
            }
        }
    };

    public GiftLongPressView(Context context) {
        super(context);
    }

    public GiftLongPressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLongPressListener(OnLongPressListener listener) {
        this.longPressListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                longPressing = false;
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPressRunnable);
                if (longPressListener != null) {
                    if (longPressing) {
                        longPressListener.onLongPressEnd();
                    } else {
                        longPressListener.onClick();
                    }
                }
                longPressing = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressRunnable);
                if (longPressing && longPressListener != null) {
                    longPressListener.onLongPressEnd();
                }
                longPressing = false;
                return true;
            default:
                return true;
        }
    }
}
