package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.obdario.view.custom.scrollview.MyScrollViewForPath;

/**
 * A ScrollView that reports its scrolling and when its bottom is reached, and can keep its
 * position when children are added.
 */
public class XScrollView extends ScrollView {

    /** Told whether the view is scrolled to its bottom. */
    public interface OnScrollToBottomListener {
        void onScrollBottomListener(boolean isBottom);
    }

    private OnScrollToBottomListener onScrollToBottomListener;
    private MyScrollViewForPath.ScrollCallback scrollCallback;
    private boolean scrollEnableWhenChildAdded = true;

    public XScrollView(Context context) {
        super(context);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        this.onScrollToBottomListener = listener;
    }

    public void setScrollChangeCallback(MyScrollViewForPath.ScrollCallback callback) {
        this.scrollCallback = callback;
    }

    /** Whether adding a child may scroll to it (ScrollView's default) or the position stays. */
    public void setScrollEnableWhenChildAdded(boolean enable) {
        this.scrollEnableWhenChildAdded = enable;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        if (scrollEnableWhenChildAdded) {
            super.requestChildFocus(child, focused);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollCallback != null) {
            scrollCallback.onScrollChanged(l, t, oldl, oldt);
        }
        if (onScrollToBottomListener != null && getChildCount() > 0) {
            View child = getChildAt(0);
            onScrollToBottomListener.onScrollBottomListener(t + getHeight() >= child.getBottom());
        }
    }
}
