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
import com.obdario.chat.activity.ChatSettingActivity;
import com.obdario.image.config.ImageOptions;
import com.obdario.nearby.view.UserInfoDetailActivity;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The head row of the chat settings: the partner's avatar and name (his remark when set); a tap
 * opens his profile.
 */
public class ChatSettingAvatarItemBinder extends ItemViewBinder<ChatSettingAvatarItemBinder.AvatarItem, ChatSettingAvatarItemBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_chat_search_row, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final AvatarItem item) {
        final ChatSettingActivity.IntentBean bean = item.getIntentBean();
        ImageLoader.getInstance().displayImage(bean.getAvatar(), holder.avatar, ImageOptions.avatarOptions);
        holder.title.setText(TextUtils.isEmpty(bean.getRemark()) ? bean.getNickname() : bean.getRemark());
        holder.subtitle.setVisibility(TextUtils.isEmpty(bean.getRemark()) ? View.GONE : View.VISIBLE);
        holder.subtitle.setText("昵称：" + bean.getNickname());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), UserInfoDetailActivity.class);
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
