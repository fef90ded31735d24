/*
 * Binds one day cell of a sign-in grid from a DailySignItem, looking up the cell's views once per
 * holder. onBindViewHolder reads only the item's description and signed flag. It labels the cell
 * with the description, or with a label built from the day number (adapter position plus 1). A
 * signed day shows the signed mark, a dimmed reward image and the signed background.
 */
package com.obdario.common.view.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One day cell of the daily sign-in grid (the local preview screen): the day label, the reward
 * image and a "signed" mark. Type 0 is a normal day, type 1 a wide bonus day.
 */
public class DailySignBinder extends ItemViewBinder<DailySignBinder.DailySignItem, DailySignBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated without attaching, because the list attaches the row itself.
        return new ViewHolder(inflater.inflate(R.layout.item_me_sign_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DailySignItem item) {
        // Positions start at 0, so the first cell shows day 1.
        int day = getPosition(holder) + 1;
        holder.dayText.setText(item.getDesc() != null ? item.getDesc() : "第" + day + "天");
        holder.signedImage.setVisibility(item.isSigned() ? View.VISIBLE : View.GONE);
        // INVISIBLE, not GONE, keeps the tips text's space in the cell so its layout does not
        // shift.
        holder.tipsText.setVisibility(View.INVISIBLE);
        // A signed day's reward image is drawn at half opacity.
        holder.dayImage.setAlpha(item.isSigned() ? 0.5f : 1f);
        holder.background.setBackgroundResource(item.isSigned()
                ? R.drawable.shape_sign_signed_bg : R.drawable.shape_sign_unsign_bg);
    }

    /** A day of the grid. */
    public static class DailySignItem {
        /** 0 normal day, 1 wide bonus day. */
        private final int type;
        private String desc;
        private boolean signed;

        /**
         * Defaults to type 0, a normal day.
         */
        public DailySignItem() {
            this(0);
        }

        public DailySignItem(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public boolean isSigned() {
            return signed;
        }

        public void setSigned(boolean signed) {
            this.signed = signed;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final View background;
        final ImageView dayImage;
        final ImageView signedImage;
        final TextView tipsText;
        final TextView dayText;

        ViewHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.view_bg);
            dayImage = itemView.findViewById(R.id.iv_day);
            signedImage = itemView.findViewById(R.id.iv_signed);
            tipsText = itemView.findViewById(R.id.tv_tips);
            dayText = itemView.findViewById(R.id.tv_day);
        }
    }
}
