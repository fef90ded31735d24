/*
 * A ScrollView that reports its scroll offset and whether a finger is moving it (state 1) or not
 * (state 0) to a ScrollCallback.
 */
package com.obdario.view.custom.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollViewForPath extends ScrollView {

    /** Hears the scroll offset (as View.onScrollChanged gives it) and the touch state. */
    public interface ScrollCallback {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onScrollStateChanged(int scrollState);
    }

    private ScrollCallback callback;

    public MyScrollViewForPath(Context context) {
        super(context);
    }

    public MyScrollViewForPath(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollCallback(ScrollCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callback != null) {
            callback.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (callback != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                callback.onScrollStateChanged(1);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                callback.onScrollStateChanged(0);
            }
        }
        return super.onTouchEvent(ev);
    }
}
