package com.obdario.me.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The empty state of "my visits": shown while the user has visited nobody yet.
 */
public class MyVisitNoUser extends LinearLayout {

    public MyVisitNoUser(Context context) {
        this(context, null);
    }

    public MyVisitNoUser(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyVisitNoUser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView textView = new TextView(context);
        textView.setText("还没有访问过别人哦");
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
