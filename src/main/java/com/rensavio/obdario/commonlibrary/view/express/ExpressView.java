package com.rensavio.obdario.commonlibrary.view.express;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The expression panel under a comment input; the screen shows it in place of the keyboard and
 * puts the emoji page into it.
 */
public class ExpressView extends FrameLayout {

    public ExpressView(Context context) {
        super(context);
    }

    public ExpressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
