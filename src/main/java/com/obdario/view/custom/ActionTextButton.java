package com.obdario.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A wide action button whose label is a TextView of its own, so a screen can read and change the
 * label (e.g. to "retake") apart from the button.
 */
public class ActionTextButton extends FrameLayout {

    private final TextView textView;

    public ActionTextButton(Context context) {
        this(context, null);
    }

    public ActionTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getTextView() {
        return textView;
    }
}
