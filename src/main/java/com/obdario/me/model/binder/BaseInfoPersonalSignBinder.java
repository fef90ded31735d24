/*
 * Binds a BaseInfoBean to a name-and-value row and shows empty text where either is null. Unlike
 * BaseInfoBinder, every row gets the click handler, whatever its isSelf or getBtnEnable. The tap
 * goes to the inherited onItemClickListener along with the tapped view and the bean read from its
 * tag.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.iliaohl.R;
import com.obdario.common.util.StringUtils;
import com.obdario.me.model.bean.BaseInfoBean;

/**
 * The signature row (type 17) of the base-info editor: the title and the signature text; a tap
 * goes to the item click listener.
 */
public class BaseInfoPersonalSignBinder extends ItemBinder<BaseInfoBean, BaseInfoPersonalSignBinder.ViewHolder> implements View.OnClickListener {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_base_info_sign, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BaseInfoBean item) {
        // The tag carries the bean to onClick; it is reset on each bind because views are
        // recycled.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(this);
        holder.nameView.setText(StringUtils.nullToEmpty(item.getName()));
        holder.valueView.setText(StringUtils.nullToEmpty(item.getValue()));
    }

    @Override
    public void onClick(View v) {
        // With no listener, or a tag of another type, the tap does nothing.
        if (onItemClickListener != null && v.getTag() instanceof BaseInfoBean) {
            onItemClickListener.OnItemClick(v, (BaseInfoBean) v.getTag());
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView valueView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            valueView = itemView.findViewById(R.id.tv_value);
        }
    }
}
