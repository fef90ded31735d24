/*
 * Header of the login and registration screens: a back arrow on the left (hidden until asked for;
 * it closes the screen), a large title and a smaller line under it (the slogan or a hint).
 */
package com.obdario.view.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iliaohl.R;

/**
 * The three children are built here rather than inflated from a layout. Because the layout is
 * vertical, the order of the addView calls (arrow, title, subtitle) is their order on screen from
 * top to bottom.
 */
public class LoginRegisterTitleView extends LinearLayout {

    /**
     * The three child views are final and assigned exactly once, in the two-argument constructor.
     */
    private final ImageView leftView;
    private final TextView titleView;
    private final TextView logoView;

    /**
     * Passes null attributes so that code-created and inflated instances build the same children.
     */
    public LoginRegisterTitleView(Context context) {
        this(context, null);
    }

    public LoginRegisterTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Padding is 16dp on every side. dp() reads getResources(), which works here because super
        // has already run.
        int padding = dp(16);
        setPadding(padding, padding, padding, padding);

        leftView = new ImageView(context);
        leftView.setId(R.id.iv_left);
        leftView.setImageResource(R.drawable.selector_return_icon);
        // GONE takes no space, so the title sits just under the top padding plus its own margin
        // until setIv_leftVisible shows the arrow.
        leftView.setVisibility(GONE);
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the view's context is not itself an Activity, for example a wrapper around
                // one, the tap does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        // The arrow is a fixed 32dp square.
        addView(leftView, new LayoutParams(dp(32), dp(32)));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // This 24dp gap separates the title from the arrow, or from the top padding when the arrow
        // is GONE.
        titleParams.topMargin = dp(24);
        addView(titleView, titleParams);

        logoView = new TextView(context);
        logoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams logoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        logoParams.topMargin = dp(8);
        addView(logoView, logoParams);
    }

    private int dp(float value) {
        // Converts dp to pixels and rounds to the nearest pixel. For example, at density 1.33,
        // dp(16) is 21.28, which becomes 21 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** The line under the title. */
    public void setLogo(CharSequence logo) {
        logoView.setText(logo);
    }

    /** View.VISIBLE, INVISIBLE or GONE for the back arrow. */
    public void setIv_leftVisible(int visibility) {
        // INVISIBLE keeps the arrow's 32dp slot, so the title stays where it is. GONE removes the
        // slot, so the title moves up by 32dp.
        leftView.setVisibility(visibility);
    }
}
