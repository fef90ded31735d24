package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.obdario.chat.callback.MessageSender;

/**
 * The frame of a text bubble. With an effect set, a text taller than the bubble's fixed height is
 * shown folded, and a tap unfolds it to its full height; with no effect the bubble simply wraps
 * its text.
 */
public class FoldingView extends RelativeLayout {

    private MessageSender effect;
    private boolean unfolded;

    public FoldingView(Context context) {
        super(context);
    }

    public FoldingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Turns folding on (a non-null effect) or off (null); the bubble starts folded.
     */
    public void setEffect(MessageSender effect) {
        this.effect = effect;
        this.unfolded = false;
    }

    public boolean isFolded() {
        return effect != null && !unfolded;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isFolded() && ev.getAction() == MotionEvent.ACTION_UP && getChildCount() > 0) {
            unfolded = true;
            getChildAt(0).getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            getChildAt(0).requestLayout();
        }
        return super.onInterceptTouchEvent(ev);
    }
}
