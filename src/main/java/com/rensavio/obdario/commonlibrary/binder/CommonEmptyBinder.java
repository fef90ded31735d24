/*
 * Shows the row of an empty list, built in code with no layout file: one centred grey TextView.
 * When a row is bound, the tip becomes its text and the icon becomes its top drawable. EmptyBean
 * is the same row with no icon.
 */
package com.rensavio.obdario.commonlibrary.binder;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.ItemBinder;

/**
 * The empty-list row: an optional icon above a tip text.
 */
public class CommonEmptyBinder extends ItemBinder<CommonEmptyBinder.EmptyItem, CommonEmptyBinder.ViewHolder> {

    /** An empty row with an icon (drawable resource, 0 = none) and a tip. */
    public static class EmptyItem {
        /**
         * 0 means no icon; the value goes straight to setCompoundDrawablesWithIntrinsicBounds,
         * where 0 clears the drawable.
         */
        private final int iconRes;
        private final String tip;

        public EmptyItem(int iconRes, String tip) {
            this.iconRes = iconRes;
            this.tip = tip;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getTip() {
            return tip;
        }
    }

    /** An empty row with a tip only. */
    public static class EmptyBean extends EmptyItem {
        public EmptyBean(String tip) {
            // Passes icon 0, so this row shows only its text.
            super(0, tip);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView text = new TextView(parent.getContext());
        // RecyclerView.LayoutParams with MATCH_PARENT width lets the row span the list, so the
        // centred text sits in the middle of the screen.
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.GRAY);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 60 dp turned into pixels for this screen: at a density of 2.0 that gives 120 px above
        // and below the text.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, parent.getResources().getDisplayMetrics());
        text.setPadding(0, pad, 0, pad);
        // A quarter of the padding, with integer division: 120 px padding leaves a 30 px gap
        // between the icon and the text.
        text.setCompoundDrawablePadding(pad / 4);
        return new ViewHolder(text);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull EmptyItem item) {
        holder.text.setText(item.getTip());
        // The icon goes in the top slot so it sits above the tip; 0 also clears an icon left over
        // from a recycled row.
        holder.text.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconRes(), 0, 0);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(TextView itemView) {
            super(itemView);
            // The item view itself is the TextView, so no findViewById is needed.
            text = itemView;
        }
    }
}
