/*
 * Binds a section title bean into a one-row title layout. It sets the title text, a tip chosen by
 * the section's name, and the row's activated state from the bean's twinkle flag. Every view is
 * reset on each bind, so recycled rows carry nothing over.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.obdario.common.util.StringUtils;
import com.obdario.me.model.bean.BaseInfoTitleBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A section title of the base-info editor ("基本资料", "更多资料") with the tip beside it.
 */
public class BaseInfoTitleBinder extends ItemViewBinder<BaseInfoTitleBean, BaseInfoTitleBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_base_info_title, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BaseInfoTitleBean item) {
        holder.titleView.setText(StringUtils.nullToEmpty(item.getName()));
        // Only the exact name "基本资料" takes the basic tips; any other name, null included, shows
        // the more-info tips.
        String tips = "基本资料".equals(item.getName()) ? item.getBasicInfoTips() : item.getMoreInfoTips();
        holder.tipsView.setText(StringUtils.nullToEmpty(tips));
        // Set on every bind, true or false, so a recycled row never keeps another item's activated
        // state.
        holder.itemView.setActivated(item.isBgTwinkle());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView tipsView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            tipsView = itemView.findViewById(R.id.tv_tips);
        }
    }
}
