package com.obdario.common.view.shanmeng;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The sticker store panel of the chat input. The sticker SDK it shows is a host this build does
 * not have, so the panel only says that no stickers are available.
 */
public class ShanmengView extends FrameLayout {

    public ShanmengView(Context context) {
        this(context, null);
    }

    public ShanmengView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView empty = new TextView(context);
        empty.setGravity(Gravity.CENTER);
        empty.setText("暂无表情");
        addView(empty, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
