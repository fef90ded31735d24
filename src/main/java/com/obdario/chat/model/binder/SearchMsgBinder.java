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
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.model.bean.SearchMsgBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One matching message of a user: who and what; a tap opens the chat with him.
 */
public class SearchMsgBinder extends ItemViewBinder<SearchMsgBean, SearchMsgBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_chat_search_row, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final SearchMsgBean item) {
        holder.avatar.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(item.getAvatar(), holder.avatar, ImageOptions.avatarOptions);
        holder.title.setText(item.getShowName());
        holder.subtitle.setVisibility(View.VISIBLE);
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
