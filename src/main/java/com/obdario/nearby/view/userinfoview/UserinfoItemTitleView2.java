/*
 * Shows a profile section title with an optional parenthesized value, a right-side text and an
 * enter icon. setTitleAndValue and setData both hide the icon, so setEnterIconVisible must be
 * called after them to show it. The right-side text is set only by setRightData and is never
 * cleared by the other calls.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.common.util.StringUtils;

/*
 * 个人资料item定义名称的tv
 */
public class UserinfoItemTitleView2 extends FrameLayout {
    private TextView titleView, valueView;
    private ImageView enterIcon;
    private TextView rightValueView;
    public UserinfoItemTitleView2(Context context) {
        this(context, null);
    }

    public UserinfoItemTitleView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserinfoItemTitleView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.userinfo_item_title_view2,this);
        titleView = findViewById(R.id.tv_title);
        enterIcon = findViewById(R.id.iv_enter_icon);
        valueView = findViewById(R.id.tv_title_value);
        rightValueView = findViewById(R.id.tv_right_value);
    }

    public void setTitleAndValue(String title, String value) {
        // Hidden on every call, so a later setEnterIconVisible decides whether it shows.
        enterIcon.setVisibility(GONE);
        titleView.setText(StringUtils.nullToEmpty(title));
        if (!TextUtils.isEmpty(value)) {
            valueView.setVisibility(VISIBLE);
            // A value of "12" is shown as "(12)".
            valueView.setText(new StringBuilder("(").append(StringUtils.nullToEmpty(value)).append(")").toString());
        } else {
            // A null or empty value hides the value view and clears its text.
            valueView.setVisibility(GONE);
            valueView.setText("");
        }
    }

    public void setData(String title) {
        // The empty value takes the hidden branch, leaving only the title.
        setTitleAndValue(title,"");
    }

    public void setRightData(String strings) {
        // A null argument becomes empty text; the title, value and icon are untouched.
        rightValueView.setText(StringUtils.nullToEmpty(strings));
    }


    public void setEnterIconVisible(boolean isVisible) {
        enterIcon.setVisibility(isVisible ? VISIBLE : GONE);
    }
}
