/*
 * Shows a notice that cannot be dismissed by back or an outside tap and has two buttons, each
 * built with a fixed id. A click on either goes to the listener as the clicked view and a null
 * item; the listener tells the buttons apart by view id. The dialog never dismisses itself, so the
 * listener has to close it, and release should be called afterwards to drop the listener.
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

import com.iliaohl.R;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;

/**
 * The youth-mode notice shown to users who may be under age: "I know" (tv_know) or "youth mode"
 * (tv_youth_model); the listener is told which was pressed.
 */
public class YouthModeDialog extends Dialog implements View.OnClickListener {

    private ItemBinder.ItemClickListener listener;

    public YouthModeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancel off, only a dismiss from code closes it.
        setCancelable(false);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setText("青少年模式");
        root.addView(title);
        TextView text = new TextView(context);
        text.setText("为呵护未成年人健康成长，本产品仅面向成年人提供服务。");
        root.addView(text);
        root.addView(button(context, R.id.tv_youth_model, "进入青少年模式"));
        root.addView(button(context, R.id.tv_know, "我知道了"));
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView button(Context context, int id, String label) {
        TextView view = new TextView(context);
        // The id is what the listener switches on, since both buttons share this class as click
        // handler.
        view.setId(id);
        view.setGravity(Gravity.CENTER);
        // Raw pixel padding, not scaled by density.
        view.setPadding(0, 24, 0, 24);
        view.setText(label);
        view.setOnClickListener(this);
        return view;
    }

    public void setOnItemClickListener(ItemBinder.ItemClickListener listener) {
        this.listener = listener;
    }

    /** Lets go of the listener (and what it holds) once the dialog is dismissed. */
    public void release() {
        // After this, a click does nothing and the dialog stays on screen.
        listener = null;
    }

    /**
     * The listener is a raw ItemClickListener, hence the unchecked call.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View v) {
        // With no listener a click is ignored; the view passed on is the pressed button.
        if (listener != null) {
            listener.OnItemClick(v, null);
        }
    }
}
