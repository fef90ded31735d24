/*
 * One adapter class serves two list shapes, chosen by constructor. The three-argument form fills
 * only the strip fields, and the five-argument form fills only the grouped fields, leaving the
 * other set null. The flat ListAdapter methods read the strip list. The expandable methods resolve
 * each group through roleKeys into memberMap, so group order follows roleKeys. Both shapes draw
 * avatars through one shared image-loader call.
 */
package com.obdario.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.iliaohl.R;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.family.entity.FamilyMember;

import java.util.List;
import java.util.Map;

/**
 * Family members, drawn two ways:
 * <ul>
 * <li>as a strip (the family page's members, type 0, or live hosts, type 1): one avatar and
 * nickname per member, a plain list adapter;</li>
 * <li>grouped by role (the member list): one group per role key, titled from the title map, with
 * each member's avatar, nickname and contribution. Tapping a member reports action 100 (member,
 * group position, child position) and tapping an avatar action 101 (member) to the callback.</li>
 * </ul>
 */
public class FamilyMemberAdapter extends BaseExpandableListAdapter implements ListAdapter {

    private final Context                         context;
    /**
     * Used in strip mode only. It is null in grouped mode, which is why getCount returns 0 there.
     */
    private final List<FamilyMember>              stripMembers;
    private final int                             stripType;
    /**
     * Used in grouped mode only. It maps each role key to its members, and a key not listed in
     * roleKeys is never shown.
     */
    private final Map<String, List<FamilyMember>> memberMap;
    private final List<String>                    roleKeys;
    /**
     * A raw map from role key to group title; a key without an entry is shown as its own title.
     */
    private final Map                             titleMap;
    private final ActionCallback                  callback;
    /**
     * This stays null until set, and while null the contribution text is hidden in every child
     * row.
     */
    private String                                sortType;
    private String                                role;
    private String                                familyId;

    /** A strip of members (type 0) or live hosts (type 1). */
    public FamilyMemberAdapter(Context context, List<FamilyMember> members, int type) {
        this.context = context;
        this.stripMembers = members;
        this.stripType = type;
        // The grouped fields are nulled, so the expandable methods report no groups in strip mode.
        this.memberMap = null;
        this.roleKeys = null;
        this.titleMap = null;
        this.callback = null;
    }

    /** The member list grouped by role; roleKeys gives the order of the groups. */
    public FamilyMemberAdapter(Context context, Map<String, List<FamilyMember>> memberMap, List<String> roleKeys,
                               Map titleMap, ActionCallback callback) {
        this.context = context;
        this.stripMembers = null;
        // The strip type is not read by the grouped views, so 0 here has no effect on them.
        this.stripType = 0;
        this.memberMap = memberMap;
        this.roleKeys = roleKeys;
        this.titleMap = titleMap;
        this.callback = callback;
    }

    public Map<String, List<FamilyMember>> getMemberMap() {
        return memberMap;
    }

    /** "day" shows today's contribution, "sum" the overall one. */
    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    /** The viewer's role in the family. */
    public void setRole(String role) {
        this.role = role;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    // ---- strip ----

    @Override
    public int getCount() {
        return stripMembers == null ? 0 : stripMembers.size();
    }

    @Override
    public Object getItem(int position) {
        return stripMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        // In strip mode emptiness follows the strip list. In grouped mode the adapter is empty
        // only when there are no role keys, even if every group has no members.
        return stripMembers != null ? stripMembers.isEmpty() : getGroupCount() == 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is given. Avatar, nickname and role label are all
        // rebound below, so nothing from the previous member remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_family_member_strip, parent, false);
        FamilyMember member = stripMembers.get(position);
        bindAvatar((ImageView) view.findViewById(R.id.iv_avatar), member);
        ((TextView) view.findViewById(R.id.tv_nickname)).setText(member.getNickname());
        TextView tagView = view.findViewById(R.id.tv_role);
        // Type 1 gives every cell a fixed host label, while type 0 shows each member's own role
        // name.
        tagView.setText(stripType == 1 ? "主播" : member.getRole_name());
        return view;
    }

    // ---- grouped by role ----

    @Override
    public int getGroupCount() {
        return roleKeys == null ? 0 : roleKeys.size();
    }

    private List<FamilyMember> group(int groupPosition) {
        // This returns null for a position past roleKeys or in strip mode, and getChildrenCount
        // turns that null into 0.
        if (memberMap == null || roleKeys == null || groupPosition >= roleKeys.size()) {
            return null;
        }
        // A role key with no map entry also gives null, so it appears as an empty group.
        return memberMap.get(roleKeys.get(groupPosition));
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<FamilyMember> members = group(groupPosition);
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // This returns the raw role key, not the display title that getGroupView resolves.
        return roleKeys.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return group(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_family_member_group, parent, false);
        String key = roleKeys.get(groupPosition);
        // The title falls back to the raw role key. With titleMap {"10": "A"}, key 10 shows A and
        // key 5 shows 5.
        Object title = titleMap == null ? null : titleMap.get(key);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title == null ? key : String.valueOf(title));
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_family_member_child, parent, false);
        // The member is captured as final for the two click listeners below. Both are set again on
        // every bind, so a recycled row reports the member it now shows.
        final FamilyMember member = group(groupPosition).get(childPosition);
        ImageView avatarView = view.findViewById(R.id.iv_avatar);
        bindAvatar(avatarView, member);
        ((TextView) view.findViewById(R.id.tv_nickname)).setText(member.getNickname());
        TextView dedicateView = view.findViewById(R.id.tv_dedicate);
        dedicateView.setText(member.getDedicate() == null ? "" : member.getDedicate());
        // Any non-null sort type shows the contribution. The text always comes from the member's
        // dedicate field, whether day or sum was chosen.
        dedicateView.setVisibility(sortType == null ? View.GONE : View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Action 100 carries the group and child positions with the member, so the
                    // receiver can locate the tapped row.
                    callback.onAction(100, member, groupPosition, childPosition);
                }
            }
        });
        // The avatar has its own listener and takes the tap itself, so a tap on the avatar reports
        // 101 instead of the row's 100.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAction(101, member);
                }
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private void bindAvatar(ImageView view, FamilyMember member) {
        // Avatars use the loader's default options, and the same call serves both strip cells and
        // grouped child rows.
        ImageLoader2.getInstance().displayImage(context, (Object) member.getAvatar(), view, ImageLoader2.defaultOptions);
    }
}
