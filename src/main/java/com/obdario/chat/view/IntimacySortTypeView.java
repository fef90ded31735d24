package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.util.AppHelper;

/**
 * The drop-down of the intimacy list's sort order: "亲密度排序" (1) or "最近聊天排序" (2). A choice
 * is stored as the "intimacy_sort_type" preference, the panel closes and the listener reloads;
 * a tap beside the choices only closes the panel.
 */
public class IntimacySortTypeView extends LinearLayout {

    /** Told when the panel closes, with or without a new choice. */
    public interface OnIntimacySortTypeClickListener {
        void OnIntimacyPanelClick();

        void OnIntimacySortTypeClick();
    }

    private OnIntimacySortTypeClickListener listener;

    public IntimacySortTypeView(Context context) {
        this(context, null);
    }

    public IntimacySortTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0x66000000);
        addChoice("亲密度排序", 1);
        addChoice("最近聊天排序", 2);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if (listener != null) {
                    listener.OnIntimacyPanelClick();
                }
            }
        });
    }

    private void addChoice(String text, final int sortType) {
        TextView choice = new TextView(getContext());
        int padding = (int) (getResources().getDisplayMetrics().density * 14);
        choice.setPadding(padding, padding, padding, padding);
        choice.setBackgroundColor(Color.WHITE);
        choice.setText(text);
        choice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.putInt("intimacy_sort_type", sortType);
                setVisibility(GONE);
                if (listener != null) {
                    listener.OnIntimacySortTypeClick();
                }
            }
        });
        addView(choice, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnIntimacySortTypeClickListener(OnIntimacySortTypeClickListener listener) {
        this.listener = listener;
    }
}
