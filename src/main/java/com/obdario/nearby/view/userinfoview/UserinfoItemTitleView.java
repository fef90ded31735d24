/*
 * Shows a profile section title with an optional value beside it: setTitleAndValue shows the value
 * only when it is non-empty, and setData shows the title alone.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.common.util.StringUtils;

/*
 * 个人资料item定义名称的tv
 */
public class UserinfoItemTitleView extends FrameLayout {
    private TextView titleView, valueView;

    public UserinfoItemTitleView(Context context) {
        this(context, null);
    }

    public UserinfoItemTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserinfoItemTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflates into this FrameLayout itself, so both lookups resolve inside the inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.userinfo_item_title_view,this);
        titleView = findViewById(R.id.tv_title);
        valueView = findViewById(R.id.tv_title_value);
    }

    public void setTitleAndValue(String title, String value) {
        titleView.setText(StringUtils.nullToEmpty(title));
        // A null or empty value hides the value view, which still holds "0" while hidden.
        if (!TextUtils.isEmpty(value)) {
            valueView.setText(StringUtils.nullToEmpty(value));
            valueView.setVisibility(VISIBLE);
        } else {
            valueView.setText("0");
            valueView.setVisibility(GONE);
        }
    }

    public void setData(String title) {
        titleView.setText(StringUtils.nullToEmpty(title));
        // Clears and hides the value so only the new title shows.
        valueView.setText("");
        valueView.setVisibility(GONE);
    }
}
