package com.obdario.chatroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iliaohl.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.chatroom.entity.ChatRoomMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The members of one group of a chat room's member list. In edit mode each row has a check mark;
 * the check state of each row (1 checked, 0 not) is kept by position, and the owner is told of
 * each single change through its CheckActionListener (1000 one fewer, 1001 one more).
 */
public class MemberGroupAdapter extends BaseAdapter {

    /**
     * Told when a single member of the group was checked or unchecked.
     */
    public interface CheckActionListener {
        void onCheckAction(int action);
    }

    /** The key of the member group this adapter shows. */
    public String typeKey;
    private final Context context;
    private List<ChatRoomMember> members = new ArrayList<>();
    private final Map<Integer, Integer> checkStates = new HashMap<>();
    private CheckActionListener checkActionListener;
    private boolean editMode;

    public MemberGroupAdapter(Context context) {
        this.context = context;
    }

    public void setMembers(List<ChatRoomMember> members) {
        this.members = members == null ? new ArrayList<ChatRoomMember>() : members;
        checkStates.clear();
        for (int i = 0; i < this.members.size(); i++) {
            checkStates.put(i, 0);
        }
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /** Checks or unchecks every member of the group. */
    public void setAllChecked(boolean checked) {
        for (int i = 0; i < members.size(); i++) {
            checkStates.put(i, checked ? 1 : 0);
        }
        notifyDataSetChanged();
    }

    /** The check state of each row by position (1 checked). */
    public Map<Integer, Integer> getCheckStates() {
        return checkStates;
    }

    public Map<Integer, Integer> getStates() {
        return checkStates;
    }

    /**
     * For each row, "userid," when it is checked and "" when not.
     */
    public Map<Integer, String> getSelectedValues() {
        Map<Integer, String> values = new HashMap<>();
        for (int i = 0; i < members.size(); i++) {
            Integer state = checkStates.get(i);
            values.put(i, state != null && state == 1 ? members.get(i).userid + "," : "");
        }
        return values;
    }

    public void setCheckActionListener(CheckActionListener listener) {
        this.checkActionListener = listener;
    }

    public CheckActionListener getCheckActionListener() {
        return checkActionListener;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chatroom_member, parent, false);
        }
        ChatRoomMember member = members.get(position);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_member_avatar);
        TextView name = (TextView) convertView.findViewById(R.id.tv_member_name);
        ImageView check = (ImageView) convertView.findViewById(R.id.iv_member_check);
        ImageLoader.getInstance().displayImage(member.avatar, avatar);
        name.setText(member.nickname);
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        Integer state = checkStates.get(position);
        check.setSelected(state != null && state == 1);
        return convertView;
    }
}
