package com.obdario.chat.model.binder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.image.config.ImageOptions;
import com.obdario.chat.model.bean.SearchEmptyBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The placeholder shown when a search found nothing.
 */
public class SearchEmptyBinder extends ItemViewBinder<SearchEmptyBean, SearchEmptyBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_chat_search_row, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final SearchEmptyBean item) {
        holder.avatar.setVisibility(View.GONE);
        holder.title.setText("没有找到相关结果");
        holder.subtitle.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder does nothing when tapped.
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView title;
        final TextView subtitle;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_search_avatar);
            title = itemView.findViewById(R.id.tv_search_title);
            subtitle = itemView.findViewById(R.id.tv_search_subtitle);
        }
    }
}
