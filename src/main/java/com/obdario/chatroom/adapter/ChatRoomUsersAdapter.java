/*
 * Shows chat room members as a list of groups: one row per ChatRoomMembers entry, each row holding
 * a nested member list. Each nested list is backed by its own MemberGroupAdapter, built once in
 * initItems. Per-group state lives in maps keyed by row position: expanded or collapsed, a group
 * checked flag of 1 or 0, and a CheckState with checked and total counts. In edit mode, tapping a
 * member toggles it through CheckChangeHandler and the group check button selects or clears the
 * whole group; both paths recompute checkedTotal over all groups and pass it to the
 * CheckedCountListener. Outside edit mode, a member tap either hands the member back to
 * ChatRoomUsersActivity as a result or opens the user detail screen.
 */
package com.obdario.chatroom.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iliaohl.R;
import app.helper.CommonHelper;
import com.obdario.chatroom.activity.ChatRoomUsersActivity;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.ChatRoomMembers;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.customView.AdapterListView;
import com.obdario.nearby.view.UserInfoDetailActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The type Chat room users adapter.
 */
public class ChatRoomUsersAdapter extends BaseAdapter
{
	private Context context;
	private List<ChatRoomMembers>  members;
	public SendBean sendBean;
	// 每个分组用户展示的状态
	private Map<Integer, Integer> expandedStates = new HashMap<Integer, Integer>();
	// 分组的选中状态
	private Map<Integer, Integer> checkedStates = new HashMap<Integer, Integer>();
	// 每个分组的选中数量、全部数量
	private Map<Integer, CheckState> itemStates = new HashMap<Integer, CheckState>();
	private Map<Integer, Integer> positions = new HashMap<Integer, Integer>();
	/**
	 * Read on every getView and member click; setEditMode does not redraw, so the caller must call
	 * notifyDataSetChanged before the new mode shows.
	 */
	private boolean editMode = false;
	/**
	 * One nested adapter per group position, created in initItems and reused across getView calls,
	 * so a group's member check states survive row recycling.
	 */
	private Map<Integer, MemberGroupAdapter> memberAdapters = new HashMap<Integer, MemberGroupAdapter>();
	/**
	 * Sum of checkedCount across every group, rebuilt from scratch after each check change rather
	 * than adjusted step by step.
	 */
	private int checkedTotal;
	private CheckedCountListener listener;

	/**
	 * The interface Checked count listener.
	 */
	public interface CheckedCountListener {

		/**
		 * On checked count changed.
		 *
		 * @param checkedTotal  the checked total
		 */
		void onCheckedCountChanged(int checkedTotal);

		/**
		 * On member action.
		 *
		 * @param action  the action
		 */
		void onMemberAction(int action);
	}

	/**
	 * The type Check state.
	 */
	public class CheckState{

		/**
		 * The Checked count.
		 */
		public int checkedCount;

		/**
		 * The Total count.
		 */
		public int totalCount;
	}

	/**
	 * Instantiates a new Chat room users adapter.
	 *
	 * @param context  the context
	 * @param members  the members
	 * @param sendBean the send bean
	 */
	public ChatRoomUsersAdapter(Context context, List<ChatRoomMembers> members, SendBean sendBean)
	{
		this.context = context;
		this.sendBean = sendBean;
		this.members = members;
		// Must run before any getView, because getView unboxes checkedStates and looks up
		// memberAdapters by position; initItems also walks members, so a null list fails here even
		// though getCount tolerates null.
		initItems();
	}

	@Override
	public int getCount()
	{
		return members == null ? 0 : members.size();
	}

	@Override
	public Object getItem(int position)
	{
		return members.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Groups start expanded: the first time a position is drawn it is given state 1.
		if (expandedStates.get(position) == null)
		{
			expandedStates.put(position, 1);
		}
		final ViewHolder holder;
		if (convertView == null)
		{
			convertView = View.inflate(context, R.layout.item_chatroom_users_list, null);
			holder = new ViewHolder();
			holder.sexText = (TextView)convertView.findViewById(R.id.tv_chatroom_user_list_sex);
			holder.countText = (TextView)convertView.findViewById(R.id.tv_chatroom_user_list_count);
			holder.checkButton = (ImageView)convertView.findViewById(R.id.iv_chatroom_user_list_check);
			// The check and expand buttons share one listener, which tells them apart by view id
			// and reads the group position from the tag set in the binding code below.
			holder.checkButton.setOnClickListener(checkClickListener);
			holder.membersList = (AdapterListView)convertView.findViewById(R.id.lv_chatroom_user_list_list);
			holder.membersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The adapter is fetched from the list at click time rather than captured,
					// because a recycled row may now show a different group.
					MemberGroupAdapter adapter = (MemberGroupAdapter) holder.membersList.getAdapter();
					if (editMode)
					{
						Map<Integer, Integer> states = adapter.getCheckStates();
						states.get(position);
						// Flip the tapped member; the handler runs first so the group's counts and
						// check icon are updated before the nested list redraws.
						if (1 == states.get(position)) {
							if (adapter.getCheckActionListener() != null) {
								// 选中项数量减少
								((CheckChangeHandler) adapter.getCheckActionListener()).onCheckAction(1000);
							}
							states.put(position, 0);
							adapter.notifyDataSetChanged();
						} else {
							if (adapter.getCheckActionListener() != null) {
								// 选中项数量增加
								((CheckChangeHandler) adapter.getCheckActionListener()).onCheckAction(1001);
							}
							states.put(position, 1);
							adapter.notifyDataSetChanged();
						}
					} else
					{
						ChatRoomMember member = (ChatRoomMember)adapter.getItem(position);
						// With indexFrom 1 the screen acts as a picker: the tapped member's
						// nickname and user id go back to the caller and the screen closes, and a
						// member missing either value is ignored.
						if (context instanceof ChatRoomUsersActivity && 1 == ((ChatRoomUsersActivity)context).indexFrom) {
							if (member != null && !TextUtils.isEmpty(member.nickname) && !TextUtils.isEmpty(member.userid)) {
								Intent intent = new Intent();
								intent.putExtra("KEY_NICKNAME", member.nickname);
								intent.putExtra("KEY_USERID", member.userid);
								((ChatRoomUsersActivity)context).setResult(100, intent);
								((ChatRoomUsersActivity)context).finish();
							}
						} else {
							openUserDetail(member);
						}
					}
				}
			});
			holder.expandButton = (ImageView)convertView.findViewById(R.id.iv_chatroom_user_list_down_up);
			holder.expandButton.setOnClickListener(checkClickListener);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}

		// Rebind only when the recycled row's list shows another group's adapter; the new handler
		// is tied to this row's check button, whose tag always holds the row's current position.
		MemberGroupAdapter adapter = memberAdapters.get(position);
		// 为listview设置adapter
		if (holder.membersList.getAdapter() != adapter)
		{
			CheckChangeHandler handler = new CheckChangeHandler(holder.checkButton);
			if (adapter != null)
			{
				adapter.setCheckActionListener(handler);
				holder.membersList.setAdapter(adapter);
			}
		}

		// These tags let the shared click listener and CheckChangeHandler find the group position
		// and its adapter without keeping references to this row.
		holder.checkButton.setTag(position);
		holder.checkButton.setTag(R.id.iv_chatroom_user_list_check, adapter);
		holder.expandButton.setTag(position);
		ChatRoomMembers userList = members.get(position);
		if (adapter != null)
		{
			adapter.typeKey = userList.type.key;
		}

		// Shows the group's member count, e.g. "(12)" for 12 members.
		holder.countText.setText(CommonHelper.newBuilderFrom("(").append(userList.boyGirl.size()).append(")").toString());
		holder.sexText.setText(userList.type.name);
		if (editMode)
		{
			holder.checkButton.setVisibility(View.VISIBLE);
			// initItems filled checkedStates for every position, so this unboxing finds a value; 1
			// draws the selected icon.
			if (1 == checkedStates.get(position))
			{
				holder.checkButton.setImageResource(R.drawable.ms_round_xz);
			} else
			{
				holder.checkButton.setImageResource(R.drawable.ms_round_wx);
			}
		} else
		{
			holder.checkButton.setVisibility(View.GONE);
		}
		// Edit mode is pushed into the nested adapter only while the group is expanded; a
		// collapsed group picks it up when it is reopened.
		if (1 == expandedStates.get(position)) 
		{
			holder.membersList.setVisibility(View.VISIBLE);
			holder.expandButton.setImageResource(R.drawable.chat_room_down_icon);
			if (adapter != null)
			{
				adapter.setEditMode(editMode);
				adapter.notifyDataSetChanged();
			}
		} else {
			holder.membersList.setVisibility(View.GONE);
			holder.expandButton.setImageResource(R.drawable.chat_room_up_icon);
		}

		positions.put(position, position);
		return convertView;
	}

	/**
	 * Sets edit mode 设置编辑模式.
	 *
	 * @param editMode the edit mode
	 */
	public void setEditMode(boolean editMode)
	{
		this.editMode = editMode;
	}

	private View.OnClickListener checkClickListener = new View.OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			// Both buttons carry their group position as the default tag, set in getView.
			int position = (Integer) v.getTag();
			switch (v.getId())
			{
				case R.id.iv_chatroom_user_list_check:

					ImageView imageView = (ImageView)v;
					MemberGroupAdapter groupAdapter = (MemberGroupAdapter)imageView.getTag(R.id.iv_chatroom_user_list_check);
					CheckState state = itemStates.get(position);
					// Unchecking a group clears all its members, reports action 2000, then re-sums
					// the total. For example, with groups of 3 and 5 checked members, clearing the
					// first leaves checkedTotal at 5.
					if (1 == checkedStates.get(position))
					{
						checkedStates.put(position, 0);
						state.checkedCount = 0;
						if (groupAdapter != null)
						{
							groupAdapter.setAllChecked(false);
						}
						imageView.setImageResource(R.drawable.ms_round_wx);
						notifyAction(2000);
						checkedTotal = 0;
						Iterator<Map.Entry<Integer, CheckState>> itemStateIterator = itemStates.entrySet().iterator();
						while (itemStateIterator.hasNext())
						{
							Map.Entry<Integer, CheckState> stateEntry = itemStateIterator.next();
							CheckState checkState = stateEntry.getValue();
							checkedTotal += checkState.checkedCount;
						}
						if (listener != null)
						{
							listener.onCheckedCountChanged(checkedTotal);
						}
					} else
					{
						checkedStates.put(position, 1);
						// Checking a group marks every member, so a group of 7 gets checkedCount
						// 7.
						state.checkedCount = state.totalCount;
						if (groupAdapter != null)
						{
							groupAdapter.setAllChecked(true);
						}
						imageView.setImageResource(R.drawable.ms_round_xz);
						boolean allChecked = true;
						// Action 2001 is reported only when no group is left at state 0 after this
						// one is set.
						Iterator<Map.Entry<Integer, Integer>> itemIterator = checkedStates.entrySet().iterator();
						while (itemIterator.hasNext())
						{
							Map.Entry<Integer, Integer> stateEntry = itemIterator.next();
							Integer check = checkedStates.get(stateEntry.getKey());
							if (check == 0)
							{
								allChecked = false;
								break;
							}
						}
						if (allChecked)
						{
							notifyAction(2001);
						}
						checkedTotal = 0;
						Iterator<Map.Entry<Integer, CheckState>> itemStateIterator = itemStates.entrySet().iterator();
						while (itemStateIterator.hasNext())
						{
							Map.Entry<Integer, CheckState> stateEntry = itemStateIterator.next();
							CheckState checkState = stateEntry.getValue();
							checkedTotal += checkState.checkedCount;
						}
						if (listener != null)
						{
							listener.onCheckedCountChanged(checkedTotal);
						}
					}
					// Redraw so every row's icons and nested lists reflect the new states.
					notifyDataSetChanged();
					
					break;
				
				case R.id.iv_chatroom_user_list_down_up:

					// Toggles only this group's visibility; collapsing leaves its check states as
					// they are.
					if (1 == expandedStates.get(position))
					{
						expandedStates.put(position, 0);
					} else
					{
						expandedStates.put(position, 1);
					}
					
					notifyDataSetChanged();
					break;

				default:
					break;
			}
		}
	};

	class ViewHolder
	{
		TextView sexText;
		TextView countText;
		ImageView checkButton;
		ImageView expandButton;
		AdapterListView membersList;
	}
	
	/**
	 * Init items.
	 */
	public void initItems()
	{
		// Builds a fresh CheckState and nested adapter for each group; existing group flags are
		// kept, but checked counts restart at 0 and the member adapters are replaced.
		for (int i = 0; i < members.size(); i++)
		{
			CheckState state = new CheckState();
			state.totalCount = members.get(i).boyGirl.size();
			itemStates.put(i, state);
			if (checkedStates.get(i) == null)
			{
				checkedStates.put(i, 0);
			}
			
			MemberGroupAdapter adapter = new MemberGroupAdapter(context);
			memberAdapters.put(i, adapter);
			adapter.setMembers(members.get(i).boyGirl);
		}
	}

	/**
	 * Sets all checked 设置所有项全选 True 所有项全选 False 所有项全不选.
	 *
	 * @param check the check
	 */
	public void setAllChecked(boolean check)
	{
		// Sets only the group flags: checkedCount values and the nested adapters' member states
		// stay as they were, and no redraw or listener call follows.
		Integer checkState = check ? 1 : 0;
		for (int i = 0; i < members.size(); i++) {
			checkedStates.put(i, checkState);
		}
	}

	/**
	 * Gets item states.
	 *
	 * @return the item states
	 */
	public Map<Integer, CheckState> getItemStates()
	{
		// Returns the adapter's own map, so changes made by callers affect this adapter directly.
		return itemStates;
	}

	/**
	 * Gets member adapters.
	 *
	 * @return the member adapters
	 */
	public Map<Integer, MemberGroupAdapter> getMemberAdapters()
	{
		return memberAdapters;
	}

	/**
	 * Open user detail.
	 *
	 * @param member the member
	 */
	private void openUserDetail(ChatRoomMember member) {
		// The member must be non-null, since its userid and avatar are read directly.
		Intent intent = new Intent(context, UserInfoDetailActivity.class);
		intent.putExtra("comefrom", "room");
		intent.putExtra("userid", member.userid);
		intent.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtils.toSafeString(member.avatar));
		context.startActivity(intent);

	}
	
	/**
	 * Links one nested member list to its group's state; it reads the group position from the
	 * check button's tag on each call, so after recycling it follows whichever group that row now
	 * shows.
	 */
	class CheckChangeHandler implements MemberGroupAdapter.CheckActionListener
	{
		private ImageView checkImage;

		/**
		 * Instantiates a new Check change handler.
		 *
		 * @param checkImage the check image
		 */
		public CheckChangeHandler(ImageView checkImage)
		{
			this.checkImage = checkImage;
		}

		@Override
		public void onCheckAction(int action)
		{
			int checkPosition = (Integer)checkImage.getTag();
			CheckState checkState = itemStates.get(checkPosition);
			// 选中项数量减少
			if (1000 == action)
			{
				// Removing any one member clears the group flag and reports 2000, even if other
				// members stay checked.
				checkState.checkedCount -= 1;
				checkedStates.put(checkPosition, 0);
				checkImage.setImageResource(R.drawable.ms_round_wx);
				notifyAction(2000);
			} else if (1001 == action)// 选中项数量增加
			{
				checkState.checkedCount += 1;
				// 当前组列表项是否全选
				if (checkState.checkedCount < checkState.totalCount)
				{
					// A group counts as checked only once every member is: with 5 members, 4
					// checked keeps it unchecked and the fifth sets it.
					checkedStates.put(checkPosition, 0);
					checkImage.setImageResource(R.drawable.ms_round_wx);
					
				} else
				{
					checkedStates.put(checkPosition, 1);
					checkImage.setImageResource(R.drawable.ms_round_xz);
					boolean allChecked = true;
					Iterator<Map.Entry<Integer, Integer>> itemIterator = checkedStates.entrySet().iterator();
					while (itemIterator.hasNext())
					{
						Map.Entry<Integer, Integer> stateEntry = itemIterator.next();
						Integer check = checkedStates.get(stateEntry.getKey());
						if (check == 0)
						{
							allChecked = false;
							break;
						}
					}
					
					if (allChecked)
					{
						notifyAction(2001);
					}
				}
			}
			
			// Summed over every group; for example, 2 + 0 + 5 gives 7, which goes to the listener.
			checkedTotal = 0;
			Iterator<Map.Entry<Integer, CheckState>> itemStateIterator = itemStates.entrySet().iterator();
			while (itemStateIterator.hasNext()) {
				Map.Entry<Integer, CheckState> stateEntry = itemStateIterator.next();
				CheckState state = stateEntry.getValue();
				checkedTotal += state.checkedCount;
			}

			if (listener != null)
			{
				listener.onCheckedCountChanged(checkedTotal);
			}
		}

	}

	/**
	 * Sets the checked count listener.
	 *
	 * @param listener the listener
	 */
	public void setListener(CheckedCountListener listener)
	{
		
		this.listener = listener;
	}

	/**
	 * Forwards group-level events to the listener if one is set: 2000 on an uncheck and 2001 once
	 * every group is checked.
	 */
	private void notifyAction(int action)
	{
		if (listener != null)
			listener.onMemberAction(action);
	}
}
