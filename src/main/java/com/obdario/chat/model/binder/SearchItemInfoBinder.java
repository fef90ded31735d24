/*
 * Binds a found contact onto the shared search-row layout, loading the avatar through Universal
 * Image Loader. A tap starts the chat screen with the contact's id under the "userid" extra.
 */
package com.obdario.chat.model.binder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.image.config.ImageOptions;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.model.bean.SearchItemInfoBean;

/**
 * A found contact (friend or followed user): avatar, remark or nickname; a tap opens the chat with him.
 */
public class SearchItemInfoBinder extends SearchRowBinder<SearchItemInfoBean> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final SearchItemInfoBean item) {
        holder.avatar.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(item.getAvatar(), holder.avatar, ImageOptions.avatarOptions);
        // The remark wins when set: remark "Bo" and nickname "b7" show "Bo" above "昵称：b7"; with no
        // remark the title is "b7" and the subtitle is hidden.
        holder.title.setText(TextUtils.isEmpty(item.getRemark()) ? item.getNickname() : item.getRemark());
        holder.subtitle.setVisibility(TextUtils.isEmpty(item.getRemark()) ? View.GONE : View.VISIBLE);
        holder.subtitle.setText("昵称：" + item.getNickname());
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
