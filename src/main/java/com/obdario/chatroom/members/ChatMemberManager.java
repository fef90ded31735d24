/*
 * Keeps chat-room members in three public collections: grouped lists, an index by userid, and a
 * pending map. addMembers stamps a group key on members and indexes them. restorePendingMembers
 * copies pending members into the groups whose type key matches their own. containsMember and
 * removeMember search the grouped lists, and callers may read and change all three collections
 * directly.
 */
package com.obdario.chatroom.members;

import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.ChatRoomMembers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群成员管理器
 *
 */
public class ChatMemberManager {

    /**
     * 分组成员列表
     */
    public List<ChatRoomMembers> groups;

    /**
     * 按userid索引的成员
     */
    public HashMap<String, ChatRoomMember> membersByUserId;

    /**
     * 等待加入分组的成员
     */
    public HashMap<String, ChatRoomMember> pendingMembers;

    public ChatMemberManager() {
        this.groups         = new ArrayList<ChatRoomMembers>();
        this.membersByUserId = new HashMap<String, ChatRoomMember>();
        this.pendingMembers = new HashMap<String, ChatRoomMember>();
    }


    /**
     * 添加成员：设置成员的分组key，并按userid保存
     * @param groupId 分组key
     * @param members 成员列表
     */
    public  void addMembers(String groupId, ArrayList<ChatRoomMember> members) {
        // Members are only indexed here, not added to any group list. A userid seen twice keeps
        // the later member object, and the key on each object is overwritten in place.
        for (int i = 0; i < members.size(); i++) {
            ChatRoomMember user = members.get(i);
            user.key = groupId;

            membersByUserId.put(user.userid, user);
        }
    }

    /**
     * 恢复需要等待的成员
     */
    public  int restorePendingMembers(int addCount) {
        // Each pending member is added to every group whose key equals its own, unless
        // containsMember already finds it there. Pending entries stay in the map. Example:
        // addCount 3 with two matching, absent members returns 5.
        for (Map.Entry<String, ChatRoomMember> entry : pendingMembers.entrySet()) {
            ChatRoomMember user = entry.getValue();

            for (int i = 0; i < groups.size(); i++) {
                ChatRoomMembers group = groups.get(i);

                if (group.type.key.equals(user.key)) {
                    if (!containsMember(user)) {
                        group.boyGirl.add(user);
                        addCount++;
                    }
                }
            }
        }
        return addCount;
    }

    /**
     * 检查该成员是否存在
     * @param user 成员对象
     * @return true：存在；false：不存在
     */
    public  boolean containsMember(ChatRoomMember user) {
        boolean found = false;
        for (int i = 0; i < groups.size(); i++) {
            ChatRoomMembers group = groups.get(i);

            // Only groups with the member's own key are searched, so the same userid filed under
            // another key reports false. The scan runs through every match without stopping early.
            if (group.type.key.equals(user.key)) {
                for (int j = 0; j < group.boyGirl.size(); j++) {
                    ChatRoomMember member = group.boyGirl.get(j);
                    if (user.userid.equals(member.userid)) {
                        found = true;
                    }
                }
            }
        }
        return found;
    }

    /**
     * 删除成员
     */
    public  void removeMember(ChatRoomMember user) {
        //如果存在于等待加入的集合中，先移除
        if (pendingMembers.containsKey(user.userid)) {
            pendingMembers.remove(user.userid);
        }


        // 在群删除
        for (int i = 0; i < groups.size(); i++) {
            // Unlike containsMember, removal ignores the key and looks for the userid in every
            // group. membersByUserId is left untouched.
            ChatRoomMembers group = groups.get(i);

            for (int j = 0; j < group.boyGirl.size(); j++) {
                ChatRoomMember iter = group.boyGirl.get(j);
                if (user.userid.equals(iter.userid)) {
                    group.boyGirl.remove(j);
                }
            }
        }
    }
}
