package com.obdario.chat.model.binder;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A section title (plain String item), such as "联系人" or "聊天记录".
 */
public class SearchTitleBinder extends SearchRowBinder<String> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final String item) {
        holder.avatar.setVisibility(View.GONE);
        holder.title.setText(item);
        holder.subtitle.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A section title does nothing when tapped.
            }
        });
    }
}
