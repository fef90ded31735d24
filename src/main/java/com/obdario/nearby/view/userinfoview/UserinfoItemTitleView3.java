package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.common.util.StringUtils;

/**
 * The title row of a profile section (page style 3): the section title, an "unset" hint on the
 * right and the enter arrow.
 */
public class UserinfoItemTitleView3 extends FrameLayout {
    private TextView titleView;
    private TextView unsetView;
    private ImageView enterIcon;

    public UserinfoItemTitleView3(Context context) {
        this(context, null);
    }

    public UserinfoItemTitleView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserinfoItemTitleView3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.userinfo_item_title_view3, this);
        titleView = findViewById(R.id.tv_title);
        unsetView = findViewById(R.id.tv_unset);
        enterIcon = findViewById(R.id.iv_enter_icon);
    }

    /**
     * Shows the section title; null shows as empty.
     */
    public void setData(String title) {
        titleView.setText(StringUtils.nullToEmpty(title));
    }

    /**
     * Shows or hides the enter arrow.
     */
    public void setShowEnter(boolean show) {
        enterIcon.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * The hint on the right (for example "未设置"); an empty text hides it.
     */
    public void setUnset(String text) {
        unsetView.setText(StringUtils.nullToEmpty(text));
        unsetView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * The text on the right of the row (for example the verification state); an empty text hides
     * it.
     */
    public void setRightText(String text) {
        setUnset(text);
    }

    /**
     * Shows the title followed by a subtitle, e.g. "标签(ID:123)".
     */
    public void setTitleAndSubtitle(String title, String subtitle) {
        titleView.setText(StringUtils.nullToEmpty(title) + StringUtils.nullToEmpty(subtitle));
    }

    /**
     * A long press on the title reaches listener with the title view, whose tag is data.
     */
    public void setLongClickListener(View.OnLongClickListener listener, Object data) {
        titleView.setTag(data);
        titleView.setOnLongClickListener(listener);
    }
}
