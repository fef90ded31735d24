/*
 * Shows one matching message on the shared search-row layout: the avatar through Universal Image
 * Loader, the display name as title and the message text as subtitle. A tap starts the chat screen
 * with the item's user id under "userid"; it does not jump to the message itself.
 */
package com.obdario.chat.model.binder;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.image.config.ImageOptions;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.model.bean.SearchMsgBean;

/**
 * One matching message of a user: who and what; a tap opens the chat with him.
 */
public class SearchMsgBinder extends SearchRowBinder<SearchMsgBean> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final SearchMsgBean item) {
        holder.avatar.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(item.getAvatar(), holder.avatar, ImageOptions.avatarOptions);
        holder.title.setText(item.getShowName());
        holder.subtitle.setVisibility(View.VISIBLE);
        // The message text is shown as stored, with no highlighting or shortening done here.
        holder.subtitle.setText(item.getMessage());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), NewChatActivity.class);
                intent.putExtra("userid", item.getUserid());
                v.getContext().startActivity(intent);
            }
        });
    }
}
