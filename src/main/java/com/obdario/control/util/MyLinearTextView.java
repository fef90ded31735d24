/*
 * A block of text cut to a few lines. When the text does not fit, a "more" link is shown under
 * it; tapping it reports action 1001 with the whole text to the callback (the family page opens
 * the full introduction then).
 */
package com.obdario.control.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.interfaces.ActionCallback;

public class MyLinearTextView extends LinearLayout {

    private static final int MAX_LINES = 3;

    private final TextView contentView;
    private final TextView moreView;
    private String content = "";
    private ActionCallback callback;

    public MyLinearTextView(Context context) {
        this(context, null);
    }

    public MyLinearTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        contentView.setMaxLines(MAX_LINES);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        moreView = new TextView(context);
        moreView.setText("更多");
        moreView.setGravity(Gravity.END);
        moreView.setVisibility(GONE);
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAction(1001, content);
                }
            }
        });
        addView(moreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setContentText(String text, ActionCallback callback) {
        this.content = text == null ? "" : text;
        this.callback = callback;
        contentView.setText(content);
        contentView.post(new Runnable() {
            @Override
            public void run() {
                android.text.Layout layout = contentView.getLayout();
                boolean cut = layout != null && layout.getLineCount() > 0
                        && layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
                moreView.setVisibility(cut ? VISIBLE : GONE);
            }
        });
    }
}
