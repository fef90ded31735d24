/*
 * A row of the university list: the university's name; a tap reports the university to the
 * click listener.
 */
package com.obdario.view.model.binder;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.entity.UniversityBean;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;

/**
 * Each row is a single TextView, which also serves as the holder's itemView.
 */
public class UniversityBinder extends ItemBinder<UniversityBean, UniversityBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView text = new TextView(parent.getContext());
        // MATCH_PARENT width makes the whole row width tappable, not just the text.
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Converts 15dp to pixels, truncated by the cast, and uses it as padding on all four
        // sides.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, parent.getResources().getDisplayMetrics());
        text.setPadding(pad, pad, pad, pad);
        return new ViewHolder(text);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final UniversityBean item) {
        holder.nameView.setText(item.getName());
        // A new listener is attached on each bind and captures this bind's item, so a recycled row
        // reports the university it shows now. The listener field is read at tap time, so a
        // listener set after binding still receives the tap, and a null one ignores it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, item);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        /**
         * nameView is the same object as itemView.
         */
        ViewHolder(TextView itemView) {
            super(itemView);
            nameView = itemView;
        }
    }
}
