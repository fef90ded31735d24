/*
 * Shows each join-condition option as a row with its title and a check mark, and keeps the choice
 * single: the selected flag lives on the beans in the adapter's item list, so tapping a row
 * rewrites that flag on every option bean, redraws the list and then reports the tapped bean. The
 * listener is optional and, if set through setItemSelectListener, is read at tap time, so it can
 * be attached after rows are bound.
 */
package com.obdario.family.adapter.binder;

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
 * One option of who may join a family ("anyone may apply", "custom"): its title and a check
 * mark. Tapping an option selects it alone and tells the select listener.
 */
public class ApplyLimit4FamilyBinder extends ItemViewBinder<ApplyLimit4FamilyBinder.ApplyLimit4FamilyBean, ApplyLimit4FamilyBinder.ViewHolder> {

    /**
     * Stays null until setItemSelectListener is called; taps still change the selection without
     * it.
     */
    private ItemSelectListener itemSelectListener;

    public void setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_apply_limit4_family, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final ApplyLimit4FamilyBean item) {
        holder.titleView.setText(item.getTitle());
        // Both images are set explicitly so a recycled row never keeps the check mark of the
        // option it showed before.
        holder.checkView.setImageResource(item.isSelected() ? R.drawable.ms_dynamic_photo_choice : R.drawable.ms_dynamic_photo_choice_1);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks every adapter item but touches only option beans, comparing by identity:
                // with options A and B, tapping B sets A false and B true even if both hold equal
                // fields.
                for (Object other : getAdapter().getItems()) {
                    if (other instanceof ApplyLimit4FamilyBean) {
                        ((ApplyLimit4FamilyBean) other).setSelected(other == item);
                    }
                }
                // The whole list is redrawn because the previously checked row also changed;
                // rebinding only the tapped row would leave two check marks showing.
                getAdapter().notifyDataSetChanged();
                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelect(item);
                }
            }
        });
    }

    /** Told which option the user picked. */
    public interface ItemSelectListener {
        void onItemSelect(ApplyLimit4FamilyBean bean);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView  titleView;
        final ImageView checkView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            checkView = itemView.findViewById(R.id.iv_check);
        }
    }

    /**
     * A join condition: status "0" anyone may apply, "1" custom (more = the level fields apply),
     * with the wealth and charm levels required.
     */
    public static class ApplyLimit4FamilyBean {
        /**
         * The wealth and charm levels are not set by the four-argument constructor, so they stay 0
         * until their setters are called.
         */
        private boolean selected;
        private boolean more;
        private String  title;
        private String  status;
        private int     wealthValue;
        private int     charmValue;

        public ApplyLimit4FamilyBean() {
        }

        public ApplyLimit4FamilyBean(boolean selected, boolean more, String title, String status) {
            this.selected = selected;
            this.more = more;
            this.title = title;
            this.status = status;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isMore() {
            return more;
        }

        public void setMore(boolean more) {
            this.more = more;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getWealthValue() {
            return wealthValue;
        }

        public void setWealthValue(int wealthValue) {
            this.wealthValue = wealthValue;
        }

        public int getCharmValue() {
            return charmValue;
        }

        public void setCharmValue(int charmValue) {
            this.charmValue = charmValue;
        }
    }
}
