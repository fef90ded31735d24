/*
 * Binds a BaseInfoIntroduceSelfBean to a two-line row. The title comes from the bean's name, and
 * the content comes from the about-me description in the bean's UserAboutMeInfo. When that text is
 * null or empty, the bean's tip is shown instead. The bean is stored as the view's tag so one
 * shared click handler can tell which item was tapped. onItemClickListener is inherited from
 * ItemBinder.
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
import com.obdario.me.asynctask.UserAboutMeInfoAsyncTask;
import com.obdario.me.model.bean.BaseInfoIntroduceSelfBean;

/**
 * The "introduce yourself" row of the base-info editor: its title and the about-me text (or the
 * tip while it is empty); a tap goes to the item click listener, which opens the editor.
 */
public class BaseInfoIntroduceSelfBinder extends ItemBinder<BaseInfoIntroduceSelfBean, BaseInfoIntroduceSelfBinder.ViewHolder> implements View.OnClickListener {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_base_info_introduce, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BaseInfoIntroduceSelfBean item) {
        // The tag is rewritten on every bind because a recycled view now shows a new item; onClick
        // reads it back.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(this);
        holder.titleView.setText(StringUtils.nullToEmpty(item.getName()));
        UserAboutMeInfoAsyncTask.UserAboutMeInfo info = item.getUserAboutMeInfo();
        // If info or its data is missing this gives null, which counts as empty below. For
        // example, a description of "" shows the tip.
        String text = info != null && info.getData() != null ? info.getData().getDescription() : null;
        holder.contentView.setText(StringUtils.isEmpty(text) ? StringUtils.nullToEmpty(item.getIntroduceMyselfTips()) : text);
    }

    @Override
    public void onClick(View v) {
        // The instanceof check ignores views whose tag is not this row's bean, and with a null
        // listener the tap does nothing.
        if (onItemClickListener != null && v.getTag() instanceof BaseInfoIntroduceSelfBean) {
            onItemClickListener.OnItemClick(v, (BaseInfoIntroduceSelfBean) v.getTag());
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView contentView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
        }
    }
}
