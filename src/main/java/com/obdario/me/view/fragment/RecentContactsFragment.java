/*
 * The "recent_contacts" tab of the friends page: the users the signed-in user has one-to-one
 * conversations with, newest first (pinned ones first), read from the local conversation store.
 * Group and room conversations are left out (a forwarding page keeps the family room's). With
 * none, an empty row is shown. The list is read
 * again each time the tab becomes visible and on pull-to-refresh; tapping a contact opens the
 * chat with that user (on a family-share friends page, with the family's invitation text), or, on
 * a forwarding friends page, asks to forward the message to them.
 */
package com.obdario.me.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.view.ForwardMessageDialog;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.image.config.ImageOptions;
import com.obdario.user.model.UserInfo;
import com.obdario.me.model.binder.RecentContactsEmptyBinder;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.b.d_2;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class RecentContactsFragment extends BaseFriendsFragment {
    private final Items items = new Items();
    private MultiTypeAdapter adapter;

    @Override
    protected int getContentLayoutId() {
        return 0;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new MultiTypeAdapter(items);
        adapter.register(RecentMessage.class, new ContactBinder());
        adapter.register(RecentContactsEmptyBinder.RecentContactsEmptyBean.class, new RecentContactsEmptyBinder());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        refreshLayout.h(false);
        refreshLayout.a(new d_2() {
            @Override
            public void b(@NonNull i layout) {
                loadContacts();
                layout.d();
            }
        });
        loadContacts();
    }

    @Override
    public void onLazyLoadVisible() {
        if (adapter != null) {
            loadContacts();
        }
    }

    @Override
    public void onLazyLoadInvisible() {
    }

    /** Reads the one-to-one conversations (forwarding, the family room's too) from the local store into the list. */
    private void loadContacts() {
        if (ApplicationBase.getUserInfo() == null) {
            return;
        }
        List<RecentMessage> contacts = new ArrayList<>();
        for (RecentMessage message : RecentMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).getRecentMessages()) {
            if (message != null && (StringUtils.isEmpty(message.getRoomID()) ? !StringUtils.isEmpty(message.getUserid())
                    : getActivity() instanceof FriendsActivity && ((FriendsActivity) getActivity()).isForwardMode()
                    && message.getRoomID().equals(ApplicationBase.getFamilyRoomId()))) {
                contacts.add(message);
            }
        }
        items.clear();
        if (contacts.isEmpty()) {
            items.add(new RecentContactsEmptyBinder.RecentContactsEmptyBean());
        } else {
            items.addAll(contacts);
        }
        adapter.notifyDataSetChanged();
    }

    /** One contact: avatar, name (the remark when set) and the last message. */
    private class ContactBinder extends ItemViewBinder<RecentMessage, ContactHolder> {

        @NonNull
        @Override
        protected ContactHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new ContactHolder(inflater.inflate(R.layout.item_recent_contact, parent, false));
        }

        @Override
        protected void onBindViewHolder(@NonNull ContactHolder holder, @NonNull final RecentMessage item) {
            String name = StringUtils.isEmpty(item.getRemark()) ? item.getShowName() : item.getRemark();
            holder.nameView.setText(StringUtils.nullToEmpty(name));
            holder.messageView.setText(StringUtils.nullToEmpty(item.getMessage()));
            ImageLoader.getInstance().displayImage(StringUtils.nullToEmpty(item.getLogoUrl()), holder.avatarView, ImageOptions.avatarOptions);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof FriendsActivity && ((FriendsActivity) getActivity()).isForwardMode()) {
                        // A stored row has no profile: the dialog names and sends to the row's partner.
                        if (item.getUserInfo() == null) {
                            UserInfo partner = new UserInfo();
                            partner.setUserid(item.getUserid());
                            partner.setNickname(item.getShowName());
                            partner.setAvatar(item.getLogoUrl());
                            partner.setRemark(item.getRemark());
                            item.setUserInfo(partner);
                        }
                        new ForwardMessageDialog(getActivity(), item, null, ((FriendsActivity) getActivity()).getForwardMessage()).show();
                        return;
                    }
                    Intent intent = new Intent(v.getContext(), NewChatActivity.class);
                    intent.putExtra("userid", item.getUserid());
                    if (getActivity() instanceof FriendsActivity) {
                        // Family-share mode: the chat sends the family's text and the invite.
                        intent.putExtra("shareBody", ((FriendsActivity) getActivity()).getShareBody());
                    }
                    v.getContext().startActivity(intent);
                }
            });
        }
    }

    private static class ContactHolder extends RecyclerView.ViewHolder {
        final ImageView avatarView;
        final TextView nameView;
        final TextView messageView;

        ContactHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            messageView = itemView.findViewById(R.id.tv_message);
        }
    }
}
