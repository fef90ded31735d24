/*
 * Binds ChatRoomEntity rows into the room list and opens ChatRoomChatActivity on a tap. The list's
 * owner sets the updated room id and flag through the two setters. onBindViewHolder reads them on
 * each bind, so a change reaches only rows bound after it. The tap's extras must match what
 * ChatRoomChatActivity reads: room_id always; for family rooms also familyid with type 0; for
 * other rooms type 1.
 */
package com.obdario.chatroom.entity.binder;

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
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.image.config.ImageOptions;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A room of the chat room list: picture, name, how many are in it; a tap enters the room (a
 * family room with its family id). When a room_id broadcast asked for a row update (flag 1), the
 * row of that room shows the new-message mark until the list is replaced (flag 0).
 */
public class RoomListBinder extends ItemViewBinder<ChatRoomEntity, RoomListBinder.ViewHolder> {

    /**
     * Compared with each row's room_id. It only matters while updateFlag is 1.
     */
    private String updatedRoomId;
    /**
     * 1 shows the new-message mark on the row whose room_id equals updatedRoomId. Any other value
     * hides the mark on every row.
     */
    private int updateFlag;

    public void setUpdatedRoomId(String updatedRoomId) {
        this.updatedRoomId = updatedRoomId;
    }

    public void setUpdateFlag(int updateFlag) {
        this.updateFlag = updateFlag;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_room_list, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final ChatRoomEntity item) {
        ImageLoader.getInstance().displayImage(item.getAvatar(), holder.avatar, ImageOptions.avatarOptions);
        holder.name.setText(item.getName());
        // Either a null users object or an empty count gives an empty label instead of text built
        // around null. For example, a count of "12" shows "12人在聊".
        String count = item.getUsers() == null ? null : item.getUsers().getCount();
        holder.count.setText(TextUtils.isEmpty(count) ? "" : count + "人在聊");
        // The row's room id is null-checked first because equals is called on it. A null
        // updatedRoomId matches no row.
        holder.newMark.setVisibility(updateFlag == 1 && item.getRoom_id() != null
                && item.getRoom_id().equals(updatedRoomId) ? View.VISIBLE : View.GONE);
        // Both visible and gone are set on each bind, so a reused row never keeps the previous
        // item's line.
        holder.bottomLine.setVisibility(item.isShowBottomLine() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ChatRoomChatActivity.class);
                intent.putExtra("room_id", item.getRoom_id());
                // Only the exact type "myfamily" counts as a family room. A null or any other type
                // opens as type 1 with no familyid.
                if ("myfamily".equals(item.getType())) {
                    intent.putExtra("familyid", item.getFamilyid());
                    intent.putExtra("type", 0);
                } else {
                    intent.putExtra("type", 1);
                }
                v.getContext().startActivity(intent);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView count;
        final View newMark;
        final View bottomLine;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_room_avatar);
            name = itemView.findViewById(R.id.tv_room_name);
            count = itemView.findViewById(R.id.tv_room_count);
            newMark = itemView.findViewById(R.id.iv_room_new);
            bottomLine = itemView.findViewById(R.id.v_room_line);
        }
    }
}
