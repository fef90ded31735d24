package com.obdario.me.view.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.iliaohl.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.util.StringUtils;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;

import java.util.List;

/**
 * The friend list, grouped by first letter: avatar, name (the remark when there is one) and
 * signature; a tap opens the friend's profile (on a family-share friends page, the chat that sends
 * the family's invitation).
 */
public class AZItemAdapter extends AZBaseAdapter<UserBaseInfo, AZItemAdapter.ViewHolder> {
    private Fragment fragment;

    public AZItemAdapter(List<UserBaseInfo> list) {
        super(list);
    }

    /**
     * The fragment the profile is opened from.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The fragment went away: taps no longer open profiles from it.
     */
    public void onFragmentDestroy() {
        this.fragment = null;
    }

    /**
     * The fragment was hidden. The rows show only text and avatars, so nothing needs stopping.
     */
    public void onFragmentInvisible() {
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_az_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final UserBaseInfo user = userInfos.get(position);
        ImageLoader2.getInstance().displayImage(holder.itemView.getContext(), user.getAvatar(), holder.avatarView, ImageLoader2.AVATAR_OPTIONS);
        holder.nameView.setText(!TextUtils.isEmpty(user.getRemark()) ? user.getRemark() : StringUtils.nullToEmpty(user.getNickname()));
        holder.signView.setText(StringUtils.nullToEmpty(user.getSigntext()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a family-share friends page the friend's chat opens with the family's text.
                String shareBody = fragment != null && fragment.getActivity() instanceof FriendsActivity
                        ? ((FriendsActivity) fragment.getActivity()).getShareBody() : null;
                Intent intent = new Intent(v.getContext(), shareBody != null ? NewChatActivity.class : UserInfoDetailActivity.class);
                intent.putExtra("userid", user.getUserid());
                intent.putExtra("shareBody", shareBody);
                if (fragment != null && fragment.getActivity() != null) {
                    fragment.startActivity(intent);
                } else {
                    v.getContext().startActivity(intent);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatarView;
        final TextView nameView;
        final TextView signView;

        ViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            signView = itemView.findViewById(R.id.tv_signtext);
        }
    }
}
