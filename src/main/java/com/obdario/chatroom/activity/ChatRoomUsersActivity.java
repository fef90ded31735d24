/*
 * Shows the chat room's members grouped by type, lets the user select members one by one, per
 * group or all at once, and opens the gift shop for the selection. onCreate fills the list from
 * the chat screen's cached groups, then starts a UserQueryTask for the room. Its reply arrives in
 * onResult and rebuilds the groups. Selection state lives in the adapter's per-group
 * MemberGroupAdapter map and CheckState map, both keyed by group index, and this activity resets
 * them the same way in three places. The adapter reports changes back through
 * onCheckedCountChanged and onMemberAction, and edit mode switches the header between browsing and
 * the select-all/send bar.
 */
package com.obdario.chatroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.helper.CommonHelper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iliaohl.R;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chatroom.adapter.ChatRoomUsersAdapter;
import com.obdario.chatroom.adapter.MemberGroupAdapter;
import com.obdario.asynctask.UserQueryTask;
import com.obdario.chatroom.entity.BaseEntity;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.ChatRoomMembers;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.util.StringUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastHelper;
import com.obdario.callback.ResultCallback;
import com.weihua.http.NetState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部成员
 */
public class ChatRoomUsersActivity extends Activity implements View.OnClickListener, ChatRoomUsersAdapter.CheckedCountListener, ResultCallback {
    private TextView  titleView;          //标题
    private ListView listView;
    private ChatRoomUsersAdapter adapter;
    private Button leftButton;
    private Button rightGiftButton;
    private ImageView checkedAllImage;
    private LinearLayout allCheckGiftLayout;  // 全选、送礼布局
    private TextView giftUserCountView;       // 礼物接收者数量
    /**
     * Sum of boyGirl sizes over all groups. It is counted in onCreate, rebuilt from zero in
     * onResult, and shown as the selected count when select-all is turned on.
     */
    private int totalMemberCount;             // 群成员数量

    /**
     * Read from the SHOW_WHAT extra. A value of 1 opens the screen directly in edit mode and makes
     * back leave the screen rather than only leaving edit mode.
     */
    private int showWhat;

    public SendBean sendBean;
    /**
     * Read from the indexFrom extra. A value of 1 replaces the title and hides the gift button.
     */
    public int indexFrom = 0;
    private String roomId;

    private boolean editMode = false;
    /**
     * Mirrors the select-all icon; it is flipped by the select-all click and by adapter callbacks
     * through onMemberAction.
     */
    private boolean checkedAll = false;
    /**
     * Group list handed to the adapter; onResult clears and refills this same list rather than
     * assigning a new one.
     */
    private List<ChatRoomMembers> members = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room_users);
        // Null when the intent carries no such extra; it is passed to the adapter unchanged.
        sendBean = (SendBean) getIntent().getSerializableExtra("sendBean");

        // Seeding from the chat screen's static instance happens only when that instance and its
        // cached groups exist; otherwise the list stays empty until the query reply arrives.
        if(ChatRoomChatActivity.instance != null && ChatRoomChatActivity.instance.messageCache != null && ChatRoomChatActivity.instance.messageCache.groups != null) {
            Gson gson = new Gson();
            // The groups are serialised and parsed back through ChatRoomMembersListToken, so this
            // screen works on its own ChatRoomMembers objects rather than the cached ones.
            String memberStr = gson.toJson(ChatRoomChatActivity.instance.messageCache.groups);
            if (!TextUtils.isEmpty(memberStr)) {
                members = gson.fromJson(memberStr, new ChatRoomMembersListToken(this).getType());
                // The fallback keeps members non-null for the counting loop and the adapter.
                if (members == null) {
                    members = new ArrayList<>();
                }
            }
        }


        indexFrom = getIntent().getIntExtra("indexFrom",0);
        roomId = getIntent().getStringExtra("ROOM_ID");
        showWhat = getIntent().getIntExtra("SHOW_WHAT", 0);
        titleView = (TextView) findViewById(R.id.tv_title_center);
        listView = (ListView) findViewById(R.id.lv_chatroom_users);
        leftButton = (Button) findViewById(R.id.button_left);
        rightGiftButton = (Button) findViewById(R.id.button_right_gift);
        checkedAllImage = (ImageView) findViewById(R.id.iv_checked_all);
        allCheckGiftLayout = (LinearLayout) findViewById(R.id.ll_all_check_gift);
        allCheckGiftLayout.setVisibility(View.GONE);

        giftUserCountView = (TextView) findViewById(R.id.tv_gift_user_count);

        // For example, groups holding 3 and 5 members give a total of 8.
        for (int i = 0; i < members.size(); i++) {
            totalMemberCount += members.get(i).boyGirl.size(); // 所有群成员数量
        }

        adapter = new ChatRoomUsersAdapter(this, members, sendBean);
        // Registers this activity for the adapter's checked-count and member-action callbacks.
        adapter.setListener(this);
        listView.setAdapter(adapter);
        if (showWhat == 1) {
            editMode = true;
        } else {
            editMode = false;
        }
        // Runs after the adapter is set, because updateEditMode pushes the mode into it.
        updateEditMode(editMode);

        // This comes after updateEditMode, which sets the title and gift button itself, so this
        // title and the hidden button are not overwritten.
        if (indexFrom == 1) {
            titleView.setText("选择要提醒的人");
            rightGiftButton.setVisibility(View.GONE);
        }

        // The query is started last, once the adapter exists, because onResult uses it.
        new UserQueryTask(this).execute(new String[]{roomId});
    }

    /**
     * Edit mode hides the gift button and shows the select-all/send bar, and the left button's
     * look depends on showWhat. Leaving edit mode restores the return icon and the gift button.
     * Both paths end by passing the flag to the adapter and redrawing the list.
     */
    private void updateEditMode(boolean edit){
        if (edit) {
            titleView.setText("");
            rightGiftButton.setVisibility(View.GONE);
            if (showWhat == 0) {
                leftButton.setBackgroundColor(Color.parseColor(""));
                leftButton.setText("");
            } else {
                leftButton.setText("");
                leftButton.setBackgroundResource(R.drawable.selector_return_icon);
            }
            allCheckGiftLayout.setVisibility(View.VISIBLE);
        }else {
            titleView.setText("");
            leftButton.setText("");
            leftButton.setBackgroundResource(R.drawable.selector_return_icon);
            rightGiftButton.setVisibility(View.VISIBLE);
            allCheckGiftLayout.setVisibility(View.GONE);
        }
        adapter.setEditMode(edit);
        adapter.notifyDataSetChanged();
    }

    /**
     * When the screen was opened straight into edit mode (showWhat 1), back always closes it.
     * Otherwise, a first back in edit mode only leaves edit mode, and the next back closes the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (showWhat == 1) {
            super.onBackPressed();
        } else {
            if (editMode) {
                editMode = false;
                updateEditMode(editMode);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.button_left:
                // The left button's current text decides between leaving edit mode with every
                // selection cleared and finishing the activity.
                if ("".equals(leftButton.getText().toString())) {
                    Map<Integer, MemberGroupAdapter> memberAdapters = adapter.getMemberAdapters();
                    Map<Integer, ChatRoomUsersAdapter.CheckState> itemStates = adapter.getItemStates();
                    // checkedAll is set false before the loop, so each CheckState gets 0 and each
                    // group adapter is unchecked. The null checks cover group indices for which
                    // the adapter has no entry.
                    checkedAll = false;
                    checkedAllImage.setImageResource(R.drawable.ms_round_wx);
                    giftUserCountView.setText("");
                    for (int i = 0; i < members.size(); i++) {
                        if (memberAdapters.get(i) != null) {
                            memberAdapters.get(i).setAllChecked(checkedAll);
                        }
                        ChatRoomUsersAdapter.CheckState checkState = itemStates.get(i);
                        if (checkState != null) {
                            checkState.checkedCount = checkedAll ? checkState.totalCount : 0;
                        }
                    }
                    
                    adapter.setAllChecked(checkedAll);
                    editMode = false;
                    updateEditMode(editMode);
                } else {
                    finish();
                }
                break;
            case R.id.button_right_gift:

                // The gift button only switches into edit mode; sending is done from the send bar.
                editMode = true;
                updateEditMode(editMode);
                break;
            // Toggles select-all. Turning it on shows totalMemberCount as the selected count;
            // turning it off clears the label.
            case R.id.iv_checked_all:
                Map<Integer, MemberGroupAdapter> memberAdapters = adapter.getMemberAdapters();
                Map<Integer, ChatRoomUsersAdapter.CheckState> itemStates = adapter.getItemStates();
                if (checkedAll) {
                    checkedAll = false;
                    checkedAllImage.setImageResource(R.drawable.ms_round_wx);
                    giftUserCountView.setText("");
                } else {
                    checkedAll = true;
                    checkedAllImage.setImageResource(R.drawable.ms_round_xz);
                    CommonHelper.setTextWithSeparator(CommonHelper.newBuilderFrom(""), totalMemberCount, "", giftUserCountView);
                }

                // Applies the new flag to each group index. For example, a group whose CheckState
                // totalCount is 4 gets checkedCount 4 on select-all and 0 otherwise.
                for (int i = 0; i < members.size(); i++) {
                    if (memberAdapters.get(i) != null) {
                        memberAdapters.get(i).setAllChecked(checkedAll);
                    }
                    ChatRoomUsersAdapter.CheckState checkState = itemStates.get(i);
                    if (checkState != null) {
                        checkState.checkedCount = checkedAll ? checkState.totalCount : 0;
                    }
                }
                adapter.setAllChecked(checkedAll);
                adapter.notifyDataSetChanged();
                break;

            // Builds the recipient string from each group adapter's selected values and notes
            // which groups are fully selected. These two results decide the extras passed to
            // GiftShopActivity.
            case R.id.ll_send_gift:
                String data = "";

                List<String> isCheckedAllList = new ArrayList<>();

                memberAdapters = adapter.getMemberAdapters();
                for (Map.Entry<Integer, MemberGroupAdapter> entry : memberAdapters.entrySet()) {
                    MemberGroupAdapter memberGroupAdapter = entry.getValue();
                    // A group counts as fully selected only if it has at least one value and none
                    // of its values is empty. Empty values are left out of the recipient string.
                    boolean isCheckedAll = true;
                    Map<Integer, String> valuesMap = memberGroupAdapter.getSelectedValues();
                    if (valuesMap.size() <= 0) {
                        isCheckedAll = false;
                    } else {
                        for (Map.Entry<Integer, String> valuesEntry : valuesMap.entrySet()) {
                            String checked = valuesEntry.getValue();
                            if (!"".equals(checked)) {
                                data = CommonHelper.concatThree(data, checked, ""); // 待发送gift的用户列表
                            } else {
                                isCheckedAll = false;
                            }
                        }
                    }
                    // For a fully selected group, finds the group in members whose type key equals
                    // the adapter's typeKey and records that type's name.
                    if (isCheckedAll) {
                        for (int i = 0; i < members.size(); i++) {
                            ChatRoomMembers.Type type = members.get(i).type;
                            if (type.key.equals(memberGroupAdapter.typeKey)) {
                                isCheckedAllList.add(CommonHelper.newBuilderFrom("").append(type.name).toString()); // 该分组中全部选中的用户分组
                            }
                        }
                    }
                }
                
                // Drops the last character of the accumulated string and closes it with "]".
                data = data.substring(0, data.length() - 1) + "]";
                AppLogs.log(5, "ChatRoomUsersActivity", "data "+data);
                // The network check comes before the empty-selection check, so with no connection
                // only the network toast appears.
                if(!NetState.checkNetConnection()){
                    ToastHelper.showToast(this, "", 1);
                    return;
                }
                // Opening the shop is refused when the built string holds no member.
                if ("]".equals(data)) {
                    ToastHelper.showToast(this, "至少选择一位成员", 1);
                    return;
                }
                Intent intent = new Intent(this,GiftShopActivity.class);
                intent.putExtra("userId", data);
                intent.putExtra("room_id", roomId);
                // Three cases: no fully selected group; at least one but fewer than the number of
                // groups; or every group fully selected.
                if (isCheckedAllList.size() <= 0) {
                    intent.putExtra("isCheckedAllType", "");
                } else if (isCheckedAllList.size() > 0 && isCheckedAllList.size() < members.size()) {
                    // Counts group adapters whose states map contains the value 1. With more than
                    // one such group, one fixed value is sent; otherwise the extra is the name of
                    // the first fully selected group. For example, if only group B is fully
                    // selected and it is the only one holding a state of 1, the extra is B's type
                    // name.
                    int num = 0;
                    for (Map.Entry<Integer, MemberGroupAdapter> entry : memberAdapters.entrySet()) {
                        MemberGroupAdapter memberGroupAdapter = entry.getValue();
                        if (memberGroupAdapter.getStates().containsValue(1)) {
                            num++;
                        }
                    }
                    CommonHelper.logIntMessage("ChatRoomUsersActivitynum:", num, 5, "ChatRoomUsersActivity");
                    if (num > 1) {
                        intent.putExtra("isCheckedAllType", ""); // 仅送所有分组
                        AppLogs.log(5, "ChatRoomUsersActivity", "ChatRoomUsersActivity isCheckedAllType：————");
                    } else {
                        intent.putExtra("isCheckedAllType", isCheckedAllList.get(0)); // 仅送该分组
                        CommonHelper.logStringInt(new StringBuilder().append("ChatRoomUsersActivity isCheckedAllType isCheckedAllList.get(0)："), isCheckedAllList.get(0), 5, "ChatRoomUsersActivity");
                    }
                } else {
                    intent.putExtra("isCheckedAllType", ""); // 仅送所有人
                    AppLogs.log(5, "ChatRoomUsersActivity", "ChatRoomUsersActivity isCheckedAllType：所有人：");
                }
                AppLogs.log(5, "ChatRoomUsersActivity", CommonHelper.newBuilderFrom("ChatRoomUsersActivity" +
                        "isCheckedAllList.size():").append(isCheckedAllList.size()).append("  userIdStr:").append(data).append(" room_id:").append(roomId).toString());
                startActivity(intent);
                break;
        }
    }

    /**
     * A state of 2000 clears the select-all flag and icon; any other state sets both.
     */
    @Override
    public void onMemberAction(int state) {
        if (2000 == state) {
            checkedAll = false;
            checkedAllImage.setImageResource(R.drawable.ms_round_wx);
        } else {
            checkedAll = true;
            checkedAllImage.setImageResource(R.drawable.ms_round_xz);
        }
    }

    /**
     * Shows the selected count reported by the adapter.
     */
    @Override
    public void onCheckedCountChanged(int count) {
        giftUserCountView.setText(""+count + "");
    }

    @Override
    public void onResult(final int eventType, final Map<String, Object> params) {
        Gson gson = new Gson();
        switch (eventType) {
            // Event 1000 carries the member query reply under the key resultStr; other event types
            // are ignored.
            case 1000:
                final String resultStr = (String) params.get("resultStr");
                if (!StringUtils.isNullOrEmpty(resultStr)) {
                    // The list and the total are reset before parsing, so both are rebuilt from
                    // scratch.
                    members.clear();
                    totalMemberCount = 0;
                    try {
                        BaseEntity baseEntity = gson.fromJson(resultStr, BaseEntity.class);
                        // With errno 0, data is re-read as a JSON object holding one member array
                        // per type key, and type is read as the ordered list of group types.
                        if (baseEntity.errno == 0) {
                            String mapStr = gson.toJson(baseEntity.data);
                            JSONObject obj = new JSONObject(mapStr);
                            String key = null;
                            String str = gson.toJson(baseEntity.type);
                            ArrayList<ChatRoomMembers.Type> typeList = gson.fromJson(str, new TypeToken<ArrayList<ChatRoomMembers.Type>>(){}.getType());
                            for (int i = 0; i < typeList.size(); i++) {
                                ChatRoomMembers item = new ChatRoomMembers();
                                ChatRoomMembers.Type member_type = typeList.get(i);
                                item.type = member_type;
                                key = typeList.get(i).key;
                                // Each type gets a group even if data has no array for its key;
                                // only then is boyGirl filled.
                                if (obj.has(key)) {
                                    String data = obj.getJSONArray(key).toString();
                                    ArrayList<ChatRoomMember> boyGirl = gson.fromJson(data, new TypeToken<ArrayList<ChatRoomMember>>(){}.getType());
                                    // The same array is also parsed as raw JSON so the field named
                                    // xingguang.level can be read directly and set through
                                    // setXingguang_level. Index j lines up in both lists because
                                    // both come from one array.
                                    JSONArray jsonArray = new JSONArray(data);
                                    for (int j = 0; j < boyGirl.size(); j++) {
                                        JSONObject json = (JSONObject) jsonArray.get(j);
                                        if (json.has("xingguang.level")) {
                                            boyGirl.get(j).setXingguang_level(json.getString("xingguang.level"));
                                        }
                                    }
                                    item.boyGirl = boyGirl;

                                    // Pushes the new members into the existing group adapter at
                                    // the same index, if there is one.
                                    if (adapter.getMemberAdapters() != null && adapter.getMemberAdapters().get(i) != null && item.boyGirl != null) {
                                        adapter.getMemberAdapters().get(i).setMembers(item.boyGirl);
                                    }
                                }
                                members.add(item);
                                totalMemberCount += item.boyGirl.size();
                            }
                            checkedAll = false;
                            // initItems runs before the state maps are read, so the reset below
                            // applies to the rebuilt groups.
                            adapter.initItems();
                            
                            Map<Integer, MemberGroupAdapter> memberAdapters = adapter.getMemberAdapters();
                            Map<Integer, ChatRoomUsersAdapter.CheckState> itemStates = adapter.getItemStates();

                            // Clears every selection after a reload, in the same way as the
                            // left-button and select-all paths.
                            for (int i = 0; i < members.size(); i++) {
                                if (memberAdapters.get(i) != null) {
                                    memberAdapters.get(i).setAllChecked(checkedAll);
                                }
                                ChatRoomUsersAdapter.CheckState checkState = itemStates.get(i);
                                if (checkState != null) {
                                    checkState.checkedCount = checkedAll ? checkState.totalCount : 0;
                                }
                            }

                            adapter.setAllChecked(false);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException | JsonSyntaxException e) {
                        AppLogs.log(5, "Avery", e.getLocalizedMessage());
                    }
                    // members was cleared above, also when the reply is refused or unreadable.
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
