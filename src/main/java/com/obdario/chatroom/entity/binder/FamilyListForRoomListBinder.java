/*
 * Binds a FamilyInfo row into the room-list row layout and opens the family's message room on a
 * tap. The row shows the logo through the image loader, the name, and a line with the level and
 * member count. The view holder finds its three views once, at creation, so each bind only sets
 * values. This binder keeps no update state, so the layout's new-message mark is hidden on every
 * bind.
 */
package com.obdario.chatroom.entity.binder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.image.config.ImageOptions;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A family of the chat room list: logo, name, level and member count; a tap enters the family's
 * message room.
 */
public class FamilyListForRoomListBinder extends ItemViewBinder<FamilyInfo, FamilyListForRoomListBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_room_list, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final FamilyInfo item) {
        ImageLoader.getInstance().displayImage(item.getLogo(), holder.avatar, ImageOptions.avatarOptions);
        holder.name.setText(item.getName());
        // A missing level shows as 0. For example, level 3 with 25 members gives "Lv.3  25名成员",
        // with two spaces between the parts.
        holder.count.setText("Lv." + (item.getLevel() == null ? "0" : item.getLevel()) + "  " + item.getMembercount() + "名成员");
        // The holder keeps no field for the mark, so it is looked up here by id. It is hidden on
        // every bind.
        holder.itemView.findViewById(R.id.iv_room_new).setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ChatRoomChatActivity.class);
                intent.putExtra("room_id", item.getMessageroomid());
                intent.putExtra("familyid", item.getId());
                // type 0 tells ChatRoomChatActivity that this is a family room, sent together with
                // familyid. RoomListBinder sends the same pair for its "myfamily" rooms.
                intent.putExtra("type", 0);
                v.getContext().startActivity(intent);
            }
        });
    }

    /**
     * Holds the views of item_room_list that family rows fill in. The mark and the bottom line of
     * that layout are not held here.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView count;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_room_avatar);
            name = itemView.findViewById(R.id.tv_room_name);
            count = itemView.findViewById(R.id.tv_room_count);
        }
    }
}
