/*
 * Reuses the search-row layout with a fixed "no results" title and nothing else shown.
 */
package com.obdario.chat.model.binder;

import android.view.View;

import androidx.annotation.NonNull;

import com.obdario.chat.model.bean.SearchEmptyBean;

/**
 * The placeholder shown when a search found nothing.
 */
public class SearchEmptyBinder extends SearchRowBinder<SearchEmptyBean> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final SearchEmptyBean item) {
        // The avatar and subtitle stay in the layout but take no space, leaving only the title.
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
}
