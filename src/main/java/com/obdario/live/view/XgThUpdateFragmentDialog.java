/*
 * Level-up dialog built in code: a title-less window with the level in large orange text above its
 * description, both taken from the entity given before show. Each time its view is created, a 3000
 * ms timer is posted on a main-thread handler to dismiss it. A tap on the content dismisses it
 * sooner, and destroying the view drops the pending timer.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obdario.find.entity.XGTHMLAnimEntity;

/**
 * Announces a level-up in a live room ({@link #setEntity(XGTHMLAnimEntity)} before show): the new
 * level and its description; it closes by itself after a few seconds or on a tap.
 */
public class XgThUpdateFragmentDialog extends DialogFragment {

    private static final long SHOW_TIME = 3000;

    /**
     * Bound to the main looper, so the timed dismiss runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private XGTHMLAnimEntity entity;

    public void setEntity(XGTHMLAnimEntity entity) {
        this.entity = entity;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must run before the dialog gets its content, because a window feature cannot be
        // requested after that.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // 24 dp in pixels, truncated: a density of 2.75 gives 66 px.
        int padding = (int) (getResources().getDisplayMetrics().density * 24);
        root.setPadding(padding, padding, padding, padding);
        TextView levelView = new TextView(inflater.getContext());
        levelView.setTextSize(28);
        levelView.setTextColor(Color.parseColor("#FF6418"));
        levelView.setGravity(Gravity.CENTER);
        TextView descView = new TextView(inflater.getContext());
        descView.setTextSize(15);
        descView.setGravity(Gravity.CENTER);
        // Without an entity, both texts stay empty.
        if (entity != null) {
            levelView.setText(entity.getLevel());
            descView.setText(entity.getDescription());
        }
        root.addView(levelView);
        root.addView(descView);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the dismiss when the fragment is no longer added.
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }
        }, SHOW_TIME);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Drops the pending dismiss so it cannot fire after the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
