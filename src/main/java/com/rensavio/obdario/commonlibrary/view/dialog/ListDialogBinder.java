package com.rensavio.obdario.commonlibrary.view.dialog;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.ItemBinder;

/**
 * One row of a {@link ListDialog}: the text of a {@link ListDialogBean}, clickable.
 */
public class ListDialogBinder extends ItemBinder<ListDialogBinder.ListDialogBean, ListDialogBinder.ViewHolder> {

    /** A menu entry: the id the listener switches on, and its text. */
    public static class ListDialogBean {
        private int menuId;
        private String name;
        /** Colour resource of the text; 0 keeps the default. */
        private int colorRes;
        /** Text size in sp; 0 keeps the default. */
        private int textSizeSp;

        /** An entry picked by its text (menu id 0). */
        public ListDialogBean(String name) {
            this(0, name);
        }

        public ListDialogBean(int menuId, String name) {
            this.menuId = menuId;
            this.name = name;
        }

        /** An entry drawn in its own colour and text size (a heading row, the selected mode). */
        public ListDialogBean(int menuId, String name, int colorRes, int textSizeSp) {
            this(menuId, name);
            this.colorRes = colorRes;
            this.textSizeSp = textSizeSp;
        }

        public int getMenuId() {
            return menuId;
        }

        public String getName() {
            return name;
        }
    }

    /** Told which entry (and its position) was clicked. */
    public interface OnItemListener {
        void onclick(ListDialogBean bean, int position);
    }

    private OnItemListener itemListener;

    public void setItemListener(OnItemListener listener) {
        this.itemListener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView text = new TextView(parent.getContext());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, parent.getResources().getDisplayMetrics());
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setTextColor(Color.parseColor("#333333"));
        return new ViewHolder(text);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final ListDialogBean item) {
        holder.text.setText(item.getName());
        holder.text.setTextColor(item.colorRes != 0
                ? holder.text.getResources().getColor(item.colorRes) : Color.parseColor("#333333"));
        holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSizeSp > 0 ? item.textSizeSp : 16);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, item);
                }
                if (itemListener != null) {
                    itemListener.onclick(item, getPosition(holder));
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
