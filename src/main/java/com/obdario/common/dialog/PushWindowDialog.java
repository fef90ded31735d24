/*
 * Builds its whole layout in code in onCreate: a title, the message and a tappable "turn on" text
 * stacked vertically on white with 20dp padding. Tapping that text opens the settings and closes
 * the popup.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.common.util.DensityUtil;

/**
 * Asks the user, who has turned the app's notifications off, to turn them on; "turn on" opens
 * the system's notification settings of the app.
 */
public class PushWindowDialog extends BaseDialog {

    public PushWindowDialog(Context context) {
        super(context, R.style.commonMyDialog2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context c = getContext();
        int pad = DensityUtil.dip2px(c, 20);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(c);
        title.setText(R.string.push_window_title);
        title.setTextSize(17);
        title.setGravity(Gravity.CENTER);
        TextView content = new TextView(c);
        content.setText(R.string.push_window_content);
        // Half the padding above the message and the full padding below it set it apart from the
        // title and the button text.
        content.setPadding(0, pad / 2, 0, pad);
        TextView open = new TextView(c);
        open.setText(R.string.push_window_open);
        open.setGravity(Gravity.CENTER);
        // Only this text has a click listener, so onClick always comes from it.
        open.setOnClickListener(this);
        root.addView(title);
        root.addView(content);
        root.addView(open);
        // Width is the screen width less 60dp; height wraps the content.
        setContentView(root, new LinearLayout.LayoutParams(getScreenWidth() - DensityUtil.dip2px(c, 60),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Touching outside closes the popup without opening the settings.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(android.view.View v) {
        // The settings screen is opened first, then the popup closes.
        DensityUtil.openNotificationSettings(getContext());
        dismiss();
    }
}
