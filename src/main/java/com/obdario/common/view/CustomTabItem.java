package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The custom view of one title-bar tab: a centred title whose colour and scale mark the
 * selected tab (see CommonUtils.setTabItemStyle).
 */
public class CustomTabItem extends LinearLayout {

    private final TextView tv_title;

    public CustomTabItem(Context context) {
        this(context, null);
    }

    public CustomTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        tv_title = new TextView(context);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setTextSize(16);
        tv_title.setSingleLine(true);
        addView(tv_title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getTv_title() {
        return tv_title;
    }
}
