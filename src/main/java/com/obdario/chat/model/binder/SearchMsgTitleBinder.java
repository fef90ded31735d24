/*
 * Binds a per-user head row on the shared search-row layout from a SearchMsgTitleBean, whose
 * values are fixed when it is constructed.
 */
package com.obdario.chat.model.binder;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.image.config.ImageOptions;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.model.bean.SearchMsgTitleBean;

/**
 * The head of one user's matching messages: who, and how many match; a tap opens the chat with him.
 */
public class SearchMsgTitleBinder extends SearchRowBinder<SearchMsgTitleBean> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final SearchMsgTitleBean item) {
        holder.avatar.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(item.getAvatar(), holder.avatar, ImageOptions.avatarOptions);
        holder.title.setText(item.getShowName());
        holder.subtitle.setVisibility(View.VISIBLE);
        // The subtitle is the count followed by fixed text, so 4 gives "4条相关的聊天记录"; the count is
        // shown as given, even 0 or 1.
        holder.subtitle.setText(item.getCount() + "条相关的聊天记录");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chat with the user under the "userid" extra rather than listing his
                // matching messages.
                Intent intent = new Intent(v.getContext(), NewChatActivity.class);
                intent.putExtra("userid", item.getUserid());
                v.getContext().startActivity(intent);
            }
        });
    }
}
