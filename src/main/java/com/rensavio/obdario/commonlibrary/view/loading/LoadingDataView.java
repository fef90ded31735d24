package com.rensavio.obdario.commonlibrary.view.loading;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The state view over a list: loading (1), load failed with a reload action (2), or no data (3).
 */
public class LoadingDataView extends LinearLayout {

    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_EMPTY = 3;

    private final ProgressBar progress;
    private final TextView message;
    private final TextView reload;

    public LoadingDataView(Context context) {
        this(context, null);
    }

    public LoadingDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        message = new TextView(context);
        message.setTextColor(Color.GRAY);
        message.setGravity(Gravity.CENTER);
        reload = new TextView(context);
        reload.setText("重新加载");
        reload.setGravity(Gravity.CENTER);
        addView(progress);
        addView(message);
        addView(reload);
        showState(STATE_LOADING);
    }

    public void showState(int state) {
        progress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        message.setVisibility(state == STATE_LOADING ? GONE : VISIBLE);
        message.setText(state == STATE_ERROR ? "网络异常，请检查网络" : "暂无数据");
        reload.setVisibility(state == STATE_ERROR ? VISIBLE : GONE);
    }

    /** Shows the loading state. */
    public void showLoading() {
        setVisibility(VISIBLE);
        showState(STATE_LOADING);
    }

    /** Hides the view once the data is there. */
    public void hideLoading() {
        setVisibility(GONE);
    }

    /** The view that reloads the data when tapped (shown in the error state). */
    public View getReloadAction() {
        return reload;
    }
}
