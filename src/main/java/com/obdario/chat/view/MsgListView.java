package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A message list that asks for older messages when it is pulled down at its top: a pull of more
 * than PULL_DISTANCE pixels while the first row is shown calls the OnRefreshListener. A spinner
 * shown as the list's header stays visible while setRefreshing(true).
 */
public class MsgListView extends ListView {

    /** How far (px) the list must be pulled at its top before it asks for more. */
    private static final int PULL_DISTANCE = 120;

    /**
     * Told when the user pulled the list at its top.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener refreshListener;
    private final ProgressBar headerView;
    private float downY = -1;
    private boolean refreshing;

    public MsgListView(Context context) {
        this(context, null);
    }

    public MsgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerView = new ProgressBar(context);
        headerView.setVisibility(GONE);
        addHeaderView(headerView, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Shows or hides the spinner at the top of the list.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        headerView.setVisibility(refreshing ? VISIBLE : GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (downY >= 0 && !refreshing && ev.getY() - downY > PULL_DISTANCE
                        && getFirstVisiblePosition() == 0 && refreshListener != null) {
                    refreshListener.onRefresh();
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
