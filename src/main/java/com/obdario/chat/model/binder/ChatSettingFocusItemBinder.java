package com.obdario.chat.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.obdario.chat.activity.ChatSettingActivity;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The last row of the chat settings: the follow state with the partner ("1" mutual, "2"
 * followed, "0"/"3" not followed). The screen refreshes it when the follow state changes.
 */
public class ChatSettingFocusItemBinder extends ItemViewBinder<ChatSettingFocusItemBinder.FocusItem, ChatSettingFocusItemBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_chat_search_row, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull FocusItem item) {
        String isfollowed = item.getIntentBean().getIsfollowed();
        holder.itemView.findViewById(R.id.iv_search_avatar).setVisibility(View.GONE);
        holder.subtitle.setVisibility(View.GONE);
        if ("1".equals(isfollowed)) {
            holder.title.setText("已互相关注");
        } else if ("2".equals(isfollowed)) {
            holder.title.setText("已关注");
        } else {
            holder.title.setText("未关注");
        }
    }

    /** The follow row's item: the chat partner. */
    public static class FocusItem {
        private final ChatSettingActivity.IntentBean intentBean;

        public FocusItem(ChatSettingActivity.IntentBean intentBean) {
            this.intentBean = intentBean;
        }

        public ChatSettingActivity.IntentBean getIntentBean() {
            return intentBean;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_search_title);
            subtitle = itemView.findViewById(R.id.tv_search_subtitle);
        }
    }
}
