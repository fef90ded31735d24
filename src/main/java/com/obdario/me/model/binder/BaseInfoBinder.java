package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.obdario.common.util.StringUtils;
import com.obdario.me.model.bean.BaseInfoBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One field row of the base-info editor (nickname, birthday, height, job...): its name and value,
 * and the avatar tip on the avatar row. A tap on one's own row goes to the listener, which opens
 * the field's editor; a row that should draw attention blinks its background.
 */
public class BaseInfoBinder extends ItemViewBinder<BaseInfoBean, BaseInfoBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Receives taps on the rows.
     */
    public interface OnItemClickListener {
        void OnItemClick(BaseInfoBean baseInfoBean);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_base_info, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BaseInfoBean item) {
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(item.isSelf() && item.getBtnEnable() != 0 ? this : null);
        holder.nameView.setText(StringUtils.nullToEmpty(item.getName()));
        String value = StringUtils.nullToEmpty(item.getValue());
        if (StringUtils.isEmpty(value) && StringUtils.isNotEmpty(item.getAvatarTips())) {
            value = item.getAvatarTips();
        }
        holder.valueView.setText(value);
        holder.itemView.setActivated(item.isBgTwinkle());
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null && v.getTag() instanceof BaseInfoBean) {
            onItemClickListener.OnItemClick((BaseInfoBean) v.getTag());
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
