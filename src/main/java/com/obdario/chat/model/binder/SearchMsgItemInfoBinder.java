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
import com.obdario.chat.activity.MessageMoreSearchActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.model.bean.SearchMsgItemInfoBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A conversation with matching messages: who, and the one message or how many match; a tap opens the chat (one hit) or the list of that user's hits.
 */
public class SearchMsgItemInfoBinder extends ItemViewBinder<SearchMsgItemInfoBean, SearchMsgItemInfoBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_chat_search_row, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final SearchMsgItemInfoBean item) {
        holder.avatar.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(item.getAvatar(), holder.avatar, ImageOptions.avatarOptions);
        holder.title.setText(item.getShowName());
        holder.subtitle.setVisibility(View.VISIBLE);
        holder.subtitle.setText(item.getMatchCount() > 1 ? item.getMatchCount() + "条相关的聊天记录" : item.getMessage());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (item.getMatchCount() > 1) {
                    // Several hits: list them all on the user's own search page.
                    intent = new Intent(v.getContext(), MessageMoreSearchActivity.class);
                    intent.putExtra("userid", item.getUserid());
                    intent.putExtra("searchType", 2);
                } else {
                    intent = new Intent(v.getContext(), NewChatActivity.class);
                    intent.putExtra("userid", item.getUserid());
                }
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
