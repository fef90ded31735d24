/*
 * Binds a settings row from its bean: the label takes a colour resource when the bean gives one
 * and otherwise the layout's own colours, the arrow and switch are shown or hidden per row, and
 * the switch image follows the checked flag. A tap hands the bean to the ItemBinder's click
 * listener; the binder never changes checked itself, so a new switch state appears only after
 * setChecked and a rebind.
 */
package com.obdario.family.adapter.binder;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.iliaohl.R;

/**
 * A row of the family settings: its label (in the row's colour), an arrow for rows that open a
 * page and an on/off switch for rows that toggle. Tapping the row (or its switch) reports the
 * row to the item click listener.
 */
public class FamilySettingBinder extends ItemBinder {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_family_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final FamilySetBean bean = (FamilySetBean) item;
        viewHolder.nameView.setText(bean.getName());
        // A colour resource of 0 means the row has no colour of its own.
        if (bean.getTextColorRes() != 0) {
            viewHolder.nameView.setTextColor(viewHolder.itemView.getResources().getColor(bean.getTextColorRes()));
        } else {
            // Restoring the captured default matters when the holder was last used by a row with a
            // custom colour.
            viewHolder.nameView.setTextColor(viewHolder.defaultNameColors);
        }
        viewHolder.arrowView.setVisibility(bean.isShowArrow() ? View.VISIBLE : View.GONE);
        viewHolder.switchView.setVisibility(bean.isShowSwitch() ? View.VISIBLE : View.GONE);
        // The image is set even when the switch is hidden, so it is already correct if the row is
        // later shown with the switch.
        viewHolder.switchView.setImageResource(bean.isChecked() ? R.drawable.ms_dynamic_photo_choice : R.drawable.ms_dynamic_photo_choice_1);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up on each tap, not at bind time, so one set or replaced
                // afterwards still receives clicks.
                ItemClickListener listener = getOnItemClickListener();
                if (listener != null) {
                    listener.OnItemClick(v, bean);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView  nameView;
        final ImageView arrowView;
        final ImageView switchView;
        final ColorStateList defaultNameColors;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            arrowView = itemView.findViewById(R.id.iv_arrow);
            switchView = itemView.findViewById(R.id.iv_switch);
            // Captured once when the holder is created, before any bind changes the colour, so it
            // holds the layout's original colours.
            defaultNameColors = nameView.getTextColors();
        }
    }

    /** A settings row; the screen acts on its name. */
    public static class FamilySetBean {
        private String  name;
        private boolean showArrow;
        private boolean showSwitch;
        private int     textColorRes;
        private boolean checked;

        /**
         * Rows made this way have no switch, an unchecked state and colour 0, so they use the
         * default label colour.
         */
        public FamilySetBean(String name, boolean showArrow) {
            this.name = name;
            this.showArrow = showArrow;
        }

        public FamilySetBean(String name, boolean showArrow, boolean showSwitch, int textColorRes, boolean checked) {
            this.name = name;
            this.showArrow = showArrow;
            this.showSwitch = showSwitch;
            this.textColorRes = textColorRes;
            this.checked = checked;
        }

        public String getName() {
            return name;
        }

        public boolean isShowArrow() {
            return showArrow;
        }

        public boolean isShowSwitch() {
            return showSwitch;
        }

        public int getTextColorRes() {
            return textColorRes;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
