/*
 * Builds a title-less dialog in code: a white vertical column with a centred text and two centred
 * text buttons whose ids are tv_comment and tv_complaints. Each text argument that is null or
 * empty falls back to a built-in text. Either button passes itself to the listener's OnItemClick
 * with a null item, so the listener tells praise from complaint by the view's id.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iliaohl.R;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;

/**
 * Asks the user to rate the app: an encouraging text and two buttons, praise (tv_comment) and
 * complain (tv_complaints); the listener is told which was pressed.
 */
public class AppEvaluateDialog extends Dialog implements View.OnClickListener {

    private ItemBinder.ItemClickListener listener;

    public AppEvaluateDialog(Context context, String encourage, String good, String bad) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // 16dp of padding around the column, e.g. 48px at density 3. The buttons' vertical padding
        // of 24 is in raw pixels.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText(TextUtils.isEmpty(encourage) ? "喜欢我们就给个好评吧" : encourage);
        root.addView(text);
        root.addView(button(context, R.id.tv_comment, TextUtils.isEmpty(good) ? "好评鼓励" : good));
        root.addView(button(context, R.id.tv_complaints, TextUtils.isEmpty(bad) ? "我要吐槽" : bad));
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView button(Context context, int id, String label) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        view.setText(label);
        view.setOnClickListener(this);
        return view;
    }

    public void setOnItemClickListener(ItemBinder.ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View v) {
        if (listener != null) {
            // The item is always null, so a listener that reads it must handle null. Nothing here
            // dismisses the dialog; the listener must close it if it should close.
            listener.OnItemClick(v, null);
        }
    }
}
