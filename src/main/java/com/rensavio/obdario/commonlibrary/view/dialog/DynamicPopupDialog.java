/*
 * Builds its view in code and hands the post button's click to an optional listener, then
 * dismisses itself. The listener must be set with setOnDynamicClickListener before the user taps;
 * a tap with no listener still closes the dialog.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Invites the user to post a first dynamic: a text and a "post" button that tells the listener
 * and closes the dialog.
 */
public class DynamicPopupDialog extends Dialog {

    /** Told the post button was pressed. */
    public interface OnDynamicClickListener {
        void OnDynamicClick(View v, Object obj);
    }

    private OnDynamicClickListener listener;

    public DynamicPopupDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // 16dp turned into pixels by the screen density, e.g. 32px at density 2.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText("发布一条动态，让更多人认识你");
        root.addView(text);
        TextView post = new TextView(context);
        post.setGravity(Gravity.CENTER);
        // These 24 are raw pixels, not scaled by density like the root padding.
        post.setPadding(0, 24, 0, 24);
        post.setText("去发布");
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it can still read the dialog's state; the
                // object it gets is always null.
                if (listener != null) {
                    listener.OnDynamicClick(v, null);
                }
                dismiss();
            }
        });
        root.addView(post);
        // Full width, height fitted to the text and button.
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnDynamicClickListener(OnDynamicClickListener listener) {
        this.listener = listener;
    }
}
