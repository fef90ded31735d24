/*
 * Builds the placeholder row in code rather than from a layout file: a centred, full-width
 * TextView with a fixed message. Binding has nothing to do, because EmptyItem carries no data and
 * the text is set once at creation.
 */
package com.obdario.chat.model.binder;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The placeholder row of an empty intimacy list.
 */
public class IntimacyEmptyBinder extends ItemViewBinder<IntimacyEmptyBinder.EmptyItem, IntimacyEmptyBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        // Top and bottom padding of 80 dp each, converted to pixels by the screen density; at
        // density 3.0 that is 240 px on each side.
        int padding = (int) (parent.getResources().getDisplayMetrics().density * 80);
        view.setPadding(0, padding, 0, padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        view.setText("还没有亲密的人，多和喜欢的人聊聊吧");
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull EmptyItem item) {
    }

    /** The item that stands for "no rows". */
    public static class EmptyItem {
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
