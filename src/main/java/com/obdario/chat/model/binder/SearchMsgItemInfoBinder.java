package com.obdario.chat.model.binder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iliaohl.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.image.config.ImageOptions;
import com.obdario.chat.activity.MessageMoreSearchActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.model.bean.SearchMsgItemInfoBean;

/**
 * A conversation with matching messages: who, and the one message or how many match; a tap opens the chat (one hit) or the list of that user's hits.
 */
public class SearchMsgItemInfoBinder extends SearchRowBinder<SearchMsgItemInfoBean> {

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
                    // Several hits: list them all on the user's own search page, for the keyword in the search box.
                    intent = new Intent(v.getContext(), MessageMoreSearchActivity.class);
                    intent.putExtra("userid", item.getUserid());
                    intent.putExtra("searchField", ((TextView) v.getRootView().findViewById(R.id.et_search)).getText().toString());
                    intent.putExtra("searchType", 2);
                } else {
                    intent = new Intent(v.getContext(), NewChatActivity.class);
                    intent.putExtra("userid", item.getUserid());
                }
                v.getContext().startActivity(intent);
            }
        });
    }
}
