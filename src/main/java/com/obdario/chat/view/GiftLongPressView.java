package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The gift button of a chat screen: a tap sends one gift, a long press starts sending gifts in a
 * row until the finger lifts. The press is reported to the OnLongPressListener; the long press
 * itself is detected by a GiftLongPressRunnable posted when the finger goes down.
 */
public class GiftLongPressView extends FrameLayout {

    /**
     * Told of a tap, of the start of a long press and of the finger lifting after it.
     */
    public interface OnLongPressListener {
        void onClick();

        void onLongPress();

        void onPressRelease();
    }

    /**
     * Told by a combo-gift panel when it sends on a press and when it hides.
     */
    public interface GiftPressListener {
        void onSendGiftPress();

        void onHide();
    }

    OnLongPressListener onLongPressListener;
    /** The finger has lifted since the press began. */
    boolean released;
    /** The press was cancelled (moved away or taken by a parent). */
    boolean canceled;
    /** The press lasted long enough to count as a long press. */
    boolean longPressTriggered;
    private final GiftLongPressRunnable longPressRunnable = new GiftLongPressRunnable(this);

    public GiftLongPressView(Context context) {
        super(context);
    }

    public GiftLongPressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLongPressListener(OnLongPressListener listener) {
        this.onLongPressListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                released = false;
                canceled = false;
                longPressTriggered = false;
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_UP:
                released = true;
                removeCallbacks(longPressRunnable);
                if (onLongPressListener != null) {
                    if (longPressTriggered) {
                        onLongPressListener.onPressRelease();
                    } else {
                        onLongPressListener.onClick();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                canceled = true;
                removeCallbacks(longPressRunnable);
                if (longPressTriggered && onLongPressListener != null) {
                    onLongPressListener.onPressRelease();
                }
                return true;
            default:
                return true;
        }
    }
}
