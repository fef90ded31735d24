package com.obdario.chat.model.binder;

import android.view.View;

import androidx.annotation.NonNull;

import com.iliaohl.R;
import com.obdario.chat.activity.ChatSettingActivity;

/**
 * The last row of the chat settings: the follow state with the partner ("1" mutual, "2"
 * followed, "0"/"3" not followed). The screen refreshes it when the follow state changes.
 */
public class ChatSettingFocusItemBinder extends SearchRowBinder<ChatSettingFocusItemBinder.FocusItem> {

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
}
