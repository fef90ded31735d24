/*
 * Binds a setting row of a multitype list and routes its check box events to the listeners the
 * screen supplies. One pair of listeners is shared by every row, and each listener finds its own
 * row's ConfigData through the check box tag.
 */
package com.obdario.more.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.obdario.common.model.bean.CommonSettingBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One switch row of the server-driven settings list: name, hint and a check box carrying its
 * ConfigData as tag. Touches and check changes go to the listeners the screen sets; the check
 * listener is detached while the row is bound, so binding fires no change.
 */
public class MoreSettingBinder extends ItemViewBinder<CommonSettingBean.ConfigData, MoreSettingBinder.ViewHolder> {

    /**
     * Shared by all rows and read at bind time; set both before the list binds, since a row bound
     * earlier keeps the listener that was current then.
     */
    private View.OnTouchListener onTouchListener;
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_more_setting, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CommonSettingBean.ConfigData item) {
        holder.nameView.setText(item.getName() == null ? "" : item.getName());
        String msg = item.getMsg();
        holder.msgView.setText(msg == null ? "" : msg);
        // The hint line is hidden when null or empty; for example msg "" collapses the row to the
        // name and the check box.
        holder.msgView.setVisibility(msg == null || msg.isEmpty() ? View.GONE : View.VISIBLE);
        // Remove the listener before setChecked: otherwise a recycled box changing state would
        // report the bound value as a user toggle.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Tag before checking, so a listener reads this row's item and not the item the recycled
        // view held before.
        holder.checkBox.setTag(item);
        holder.checkBox.setChecked(item.isChecked());
        holder.checkBox.setOnTouchListener(onTouchListener);
        holder.checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView msgView;
        final CheckBox checkBox;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_setting_name);
            msgView = itemView.findViewById(R.id.tv_setting_msg);
            checkBox = itemView.findViewById(R.id.cb_setting);
        }
    }
}
