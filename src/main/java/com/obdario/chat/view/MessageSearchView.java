/*
 * Provides a tappable search bar for the message list: a tap on its row starts
 * MessageSearchActivity from the view's own context.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iliaohl.R;
import com.obdario.chat.activity.MessageSearchActivity;

public class MessageSearchView extends FrameLayout implements View.OnClickListener {

    private LinearLayout searchLayout;

    public MessageSearchView(@NonNull Context context) {
        this(context, null);
    }

    public MessageSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.message_search_view, this);
        // The cast expects ll_message_search in the inflated layout to be a LinearLayout, and this
        // view is its only click listener.
        searchLayout = (LinearLayout) findViewById(R.id.ll_message_search);
        searchLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_message_search:
                // The activity is started with no extras, from the clicked row's context.
                Intent intent = new Intent(view.getContext(), MessageSearchActivity.class);
                view.getContext().startActivity(intent);
                break;
        }
    }
}
