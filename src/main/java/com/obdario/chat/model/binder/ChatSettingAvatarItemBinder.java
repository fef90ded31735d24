/*
 * Fills the shared search-row layout from SearchRowBinder with the chat partner wrapped by
 * AvatarItem, loading the avatar through Universal Image Loader. The item only wraps the settings
 * screen's IntentBean, so the row shows whatever remark and nickname that bean holds when it is
 * bound, and a rebind after the remark changes shows the new one.
 */
package com.obdario.chat.model.binder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.chat.activity.ChatSettingActivity;
import com.obdario.image.config.ImageOptions;
import com.obdario.nearby.view.UserInfoDetailActivity;

/**
 * The head row of the chat settings: the partner's avatar and name (his remark when set); a tap
 * opens his profile.
 */
public class ChatSettingAvatarItemBinder extends SearchRowBinder<ChatSettingAvatarItemBinder.AvatarItem> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final AvatarItem item) {
        final ChatSettingActivity.IntentBean bean = item.getIntentBean();
        ImageLoader.getInstance().displayImage(bean.getAvatar(), holder.avatar, ImageOptions.avatarOptions);
        // The remark wins when set: remark "Ann" and nickname "a01" give the title "Ann" and a
        // visible subtitle "昵称：a01"; an empty or null remark gives the title "a01" and hides the
        // subtitle.
        holder.title.setText(TextUtils.isEmpty(bean.getRemark()) ? bean.getNickname() : bean.getRemark());
        holder.subtitle.setVisibility(TextUtils.isEmpty(bean.getRemark()) ? View.GONE : View.VISIBLE);
        holder.subtitle.setText("昵称：" + bean.getNickname());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), UserInfoDetailActivity.class);
                // The profile page receives the partner's id under the "userid" extra.
                intent.putExtra("userid", bean.getUserid());
                v.getContext().startActivity(intent);
            }
        });
    }

    /** The head row's item: the chat partner. */
    public static class AvatarItem {
        private final ChatSettingActivity.IntentBean intentBean;

        public AvatarItem(ChatSettingActivity.IntentBean intentBean) {
            this.intentBean = intentBean;
        }

        public ChatSettingActivity.IntentBean getIntentBean() {
            return intentBean;
        }
    }
}
