/*
 * Opens the screen for a tapped conversation row. The row's viewType chooses the target, some
 * cases first reset state on the fragment, and the Intent built in the switch is started at the
 * end. It reads the fragment's messageList, chatRoomList and hallRoomId.
 */
package com.obdario.chat.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.activity.ChatRoomListActivity;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.view.activity.FriendsActivity;

/**
 * A tap on a conversation row: the hall entry opens the hall (or the room list when there are
 * several halls), the intimacy entry the intimacy list, the family entry the room list, the match
 * entry the match search, a room row its chat room and any other row the private chat.
 */
class BackClickListener implements BaseQuickAdapter.OnItemClickListener {
    private final RecentMsgFragment fragment;

    BackClickListener(RecentMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap while detached from the activity, or at a position outside messageList (for
        // example a stale position after the list shrank), is ignored.
        if (fragment.getActivity() == null || position < 0 || position >= fragment.messageList.size()) {
            return;
        }
        RecentMessage item = fragment.messageList.get(position);
        Intent intent;
        switch (item.viewType) {
            case 2:
                fragment.clearHallAtMe(true);
                // && binds tighter than ||, so the room list opens when a room list exists with
                // more than one hall room, or whenever hallRoomId is empty. Only a single hall
                // with a known id opens that room directly.
                if (fragment.chatRoomList != null && fragment.countHallRooms() > 1 || StringUtils.isEmpty(fragment.hallRoomId)) {
                    intent = new Intent(fragment.getActivity(), ChatRoomListActivity.class);
                } else {
                    intent = new Intent(fragment.getActivity(), ChatRoomChatActivity.class);
                    intent.putExtra("room_id", fragment.hallRoomId);
                    // Every room chat opened from this list gets type 1.
                    intent.putExtra("type", 1);
                }
                break;
            case 3:
                intent = new Intent(fragment.getActivity(), FriendsActivity.class);
                intent.putExtra("name", "intimacy");
                intent.putExtra("fromPage", "recent");
                break;
            case 4:
                intent = new Intent(fragment.getActivity(), ChatRoomListActivity.class);
                break;
            case 6:
                // Here the tap becomes fragment event 2 with no data, and the method returns
                // without starting an intent.
                fragment.onItemEvent(2, null);
                return;
            default:
                // A row with a room id opens its room; any other row is a private chat keyed by
                // the row's user id.
                if (StringUtils.isNotEmpty(item.getRoomID())) {
                    intent = new Intent(fragment.getActivity(), ChatRoomChatActivity.class);
                    intent.putExtra("room_id", item.getRoomID());
                    intent.putExtra("type", 1);
                    // The family id is added only when the login user has a family.
                    if (ApplicationBase.getUserInfo().getFamily() != null) {
                        intent.putExtra("familyid", ApplicationBase.getUserInfo().getFamily().getId());
                    }
                    // clearChatData runs before the room chat is started.
                    fragment.clearChatData();
                } else {
                    intent = new Intent(fragment.getActivity(), NewChatActivity.class);
                    intent.putExtra("userid", item.getUserid());
                    // The distance is sent as a string and only when positive; zero or a negative
                    // value leaves the extra out.
                    if (item.getDistance() > 0) {
                        intent.putExtra("distance", String.valueOf(item.getDistance()));
                    }
                }
                break;
        }
        // Every case except 6 reaches this point with intent assigned.
        fragment.startActivity(intent);
    }
}
