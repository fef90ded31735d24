/*
 * Shows a family's members grouped by role (patriarch, vice_patriarch, elder, member), loads them
 * in pages, and lets higher-ranked members manage lower-ranked ones. loadMembers sends familyId,
 * offset, pageSize and sortType to FamilyMemberListTask, and onResult receives every response
 * through one switch on the listener id: 101 is the member list, 9 is a role or transfer action,
 * and 81 is a mute toggle. The list response either rebuilds membersByRole, roleKeys and the
 * adapter, or updates the adapter's lists in place. The flags reloading and loadingMore, and the
 * paging offset, are shared by the click handlers, the role-change receiver and onResult. The
 * KEY_INDEXFROM extra decides what tapping a member does: return that member to the caller, hand
 * over the patriarch role, or open a management dialog.
 */
package com.obdario.family.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import app.helper.CommonHelper;

import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.asynctask.RoomRequest;
import com.obdario.common.dialog.WaitDialog;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshExpandableListView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.callback.ResultCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastManager;
import com.obdario.family.adapter.FamilyMemberAdapter;
import com.obdario.family.asynctask.FamilyMedalListTask;
import com.obdario.family.asynctask.FamilyMemberListTask;
import com.obdario.family.entity.FamilyMember;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.parser.ServerDataParser;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.view.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家族成员列表页，按角色分组并分页加载。
 */
public class FamilyMemberActivity extends BaseActivity implements android.view.View.OnClickListener, ResultCallback {

    /**
     * Registered in onCreate and unregistered in onDestroy. It triggers a full reload when a
     * role-change broadcast arrives.
     */
    private RoleReceiver roleReceiver;
    /**
     * The refreshable view inside pullRefreshList. Each key in roleKeys is one group, and every
     * group is expanded after each load.
     */
    private ExpandableListView expandableListView; // 成员列表
    private PullToRefreshExpandableListView pullRefreshList;
    /**
     * Set to null when a reload starts. onResult reads a null adapter to mean the lists must be
     * built from scratch and setupAdapter called again.
     */
    private FamilyMemberAdapter adapter;
    /**
     * Created lazily in the case 9 branch and dismissed at the start of every onResult.
     */
    private WaitDialog loadingDialog;
    private CommonTitleView titleView;
    /**
     * When true, the next list response clears membersByRole and roleKeys and drops the adapter,
     * so the groups are rebuilt rather than merged. It is cleared again at the end of the case 101
     * branch.
     */
    private boolean reloading = false;
    private boolean reloadPending = false;
    /**
     * key - 角色（patriarch族长、vice_patriarch副族长、elder长老、member成员）
     * value - 该角色对应的成员集合
     */
    private Map<String, List<com.obdario.family.entity.FamilyMember>> membersByRole = new HashMap();
    /**
     * Order of the expandable groups. A key is removed and appended again each time it is rebuilt,
     * so the groups follow the order in which onResult processes the roles: patriarch,
     * vice_patriarch, elder, member.
     */
    private List<String> roleKeys = new ArrayList<>();
    /**
     * Raw map parsed by Gson from the response's "title" field. It is read only on a fresh build
     * and then passed to the adapter.
     */
    private HashMap titleMap;
    private String familyId; // 家族Id
    private String role; // 家族角色
    /**
     * Prefixes used to build firstKeys, secondKeys and thirdKeys in onCreate. For example,
     * sortOrders[1] + "-third" gives "second-third".
     */
    private String[] sortOrders = new String[]{"first", "second", "third"};
    private List<String> firstKeys = new ArrayList<>();
    private List<String> secondKeys = new ArrayList<>();
    private List<String> thirdKeys = new ArrayList<>();
    /**
     * Any value other than 1 or 2, including the default 0, puts the member tap into management
     * mode.
     */
    private int indexFrom = 0;// 请求来源（1-选择成员并返回结果；2-转让族长）
    /**
     * Paging cursor sent with every list request. It grows by pageSize after each successful list
     * response and is set back to 0 for a re-sort or a reload.
     */
    int offset = 0;
    /**
     * Page size. With the value 20, successive loads send offsets 0, 20 and 40.
     */
    private int pageSize = 20;
    /**
     * Guard that keeps a sort switch from starting while a list request is running. It is cleared
     * in the case 101 branch once the list response has been handled.
     */
    boolean loadingMore = false;

    /**
     * Member list of the group that was last tapped in management mode.
     */
    private List<FamilyMember> m_selectedRole;
    /**
     * Role key of the group that was last tapped. It maps to the numeric rank used by the
     * permission check.
     */
    private String selectedRole;

    /**
     * Room id read from the first list response.
     */
    String roomId;  // 家族聊天群聊RoomId

    /**
     * onResult compares this with "15" to tell a patriarch transfer result from other results with
     * listener id 9. It is set to "15" when the transfer is confirmed.
     */
    String operationCode = "0"; // 当前操作的目标角色值
    /**
     * 当前操作的成员
     */
    com.obdario.family.entity.FamilyMember selectedMember;
    /**
     * Server-supplied mute confirmation text. It may contain a "{nickname}" placeholder, which
     * showForbidConfirm fills in.
     */
    private String forbiddenWordsTips;
    /**
     * Sent with every list request and passed to the adapter, so the adapter always knows which
     * ranking is on display.
     */
    private String sortType = "day"; // 排序方式 day-日榜、sum-总榜
    /**
     * Dimmed overlay behind the sort menu (contributeLayout). Tapping it closes the menu.
     */
    View maskView;
    LinearLayout contributeLayout;
    private LinearLayout contributeTodayLayout;
    private LinearLayout contributeAllLayout;

    /**
     * The two sort entries close the menu, set sortType and restart paging at offset 0 without
     * setting reloading. The response therefore replaces the adapter's lists in place instead of
     * rebuilding them. The numbers 0 and 8 are View.VISIBLE and View.GONE.
     */
    @Override
    public void onClick(android.view.View v) {

        int id = v.getId();
        if (id == com.iliaohl.R.id.iv_back) {
            finish();
        } else if (id == com.iliaohl.R.id.iv_right) {
            maskView.setVisibility(View.VISIBLE);
            contributeLayout.setVisibility(View.VISIBLE);
        } else if (id == com.iliaohl.R.id.ll_contribute_all) {
            maskView.setVisibility(View.GONE);
            contributeLayout.setVisibility(View.GONE);
            // Ignored while a request is in flight, so a second tap cannot start a parallel load
            // with a reset offset.
            if (!loadingMore) {
                loadingMore = true;
                sortType = "sum";
                offset = 0;
                loadMembers();
            }
        } else if (id == com.iliaohl.R.id.ll_contribute_today) {
            maskView.setVisibility(View.GONE);
            contributeLayout.setVisibility(View.GONE);
            if (!loadingMore) {
                loadingMore = true;
                sortType = "day";
                offset = 0;
                loadMembers();
            }
        } else if (id == com.iliaohl.R.id.view_mask) {
            contributeLayout.setVisibility(View.GONE);
            maskView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads familyId, role and KEY_INDEXFROM from the intent, wires up the views and listeners,
     * fills the key lists, starts the first page load, and then registers the role-change
     * receiver.
     */
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {

        initActivity(savedInstanceState, false);
        this.setContentView(com.iliaohl.R.layout.activity_family_member); // 设置当前布局

        this.familyId = this.getIntent().getStringExtra("familyId");
        this.role = this.getIntent().getStringExtra("role");
        indexFrom = getIntent().getIntExtra("KEY_INDEXFROM", 0); // 请求来源

        this.titleView = (CommonTitleView) this.findViewById(com.iliaohl.R.id.commonTitleView);
        this.titleView.getTv_title().setVisibility(View.VISIBLE);
        this.titleView.getTv_title().setText("家族成员");
        this.titleView.getIv_left().setVisibility(View.VISIBLE);
        this.titleView.getIv_left().setOnClickListener(new TitleBackListener(this));
        // The sort button is added only when the user is viewing their own family. A null familyId
        // is compared as an empty string, so it matches no family id.
        if (ApplicationBase.getUserInfo().getFamily() != null &&
                StringUtils.nullToEmpty(this.familyId).equals(ApplicationBase.getUserInfo().getFamily().getId())) {
            this.titleView.getIv_right().setVisibility(View.VISIBLE);
            this.titleView.getIv_right().setImageResource(com.iliaohl.R.drawable.ms_top_sort_icon);
            this.titleView.getIv_right().setOnClickListener(new TitleSortClickListener(this));
        }
        this.pullRefreshList = (PullToRefreshExpandableListView) this.findViewById(com.iliaohl.R.id.pull_refresh_list);
        this.expandableListView = this.pullRefreshList.getRefreshableView();
        // The child divider takes its drawable from a color resource.
        this.expandableListView.setChildDivider(getResources().getDrawable(com.iliaohl.R.color.item_line_color));
        // 初始化
        maskView = this.findViewById(com.iliaohl.R.id.view_mask);
        maskView.setVisibility(View.GONE);
        maskView.setOnClickListener(this);
        contributeLayout = (LinearLayout) this.findViewById(com.iliaohl.R.id.ll_contribute);
        contributeLayout.setVisibility(View.GONE);
        contributeTodayLayout = (LinearLayout) this.findViewById(com.iliaohl.R.id.ll_contribute_today);
        contributeTodayLayout.setOnClickListener(this);
        contributeAllLayout = (LinearLayout) this.findViewById(com.iliaohl.R.id.ll_contribute_all);
        contributeAllLayout.setOnClickListener(this);

        // Removes the default expand/collapse arrow. Groups are expanded in code after every load
        // instead.
        this.pullRefreshList.getRefreshableView().setGroupIndicator(null);
        this.pullRefreshList.getRefreshableView().setOnGroupClickListener(new GroupClickListener(this));

        this.pullRefreshList.setOnRefreshListener(new RefreshListener(this));
        this.pullRefreshList.setOnLastItemVisibleListener(new LastItemVisibleListener(this)); // 上拉加载更多

        this.firstKeys.add(sortOrders[0] + "-first");
        this.firstKeys.add(sortOrders[0] + "-second");
        this.firstKeys.add(sortOrders[0] + "-third");
        this.secondKeys.add(sortOrders[1] + "-first");
        this.secondKeys.add(sortOrders[1] + "-second");
        this.secondKeys.add(sortOrders[1] + "-third");
        this.thirdKeys.add(sortOrders[2] + "-first");
        this.thirdKeys.add(sortOrders[2] + "-second");
        this.thirdKeys.add(sortOrders[2] + "-third");

        // At this point adapter is null, so the first response goes through the fresh-build path
        // and calls setupAdapter.
        this.loadMembers();

        // The constructor argument is ignored by RoleReceiver.
        this.roleReceiver = new RoleReceiver(null);
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(BroadcastActions.ACTION_FAMILY_ROLE_CHANGE);
        this.registerReceiver(this.roleReceiver, localIntentFilter);

    }

    /**
     * Unregisters the receiver and sets it to null so it is not unregistered twice, then dismisses
     * any wait dialog that is still showing.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (this.roleReceiver != null) {
            this.unregisterReceiver(this.roleReceiver);
            this.roleReceiver = null;
        }

        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }

    }

    /**
     * 家族成员排序或分页
     */
    final void loadMembers() {
        // Starts an asynchronous list request with familyId, offset and pageSize (both as strings)
        // and sortType. The result comes back through onResult, and the switch there handles it as
        // listener id 101. Callers set offset, sortType and the flags first.
        new FamilyMemberListTask(this)
                .start(new String[]{familyId, CommonHelper.newBuilderFrom("").append(offset).toString(),
                        CommonHelper.newBuilderFrom("").append(pageSize).toString(), sortType});
    }

    /**
     * 成员详情
     */
    final void openMemberDetail() {
        // Requires selectedMember to be non-null; both callers check this. A null avatar is sent
        // as an empty string.
        Intent localIntent = new Intent(this, UserInfoDetailActivity.class);
        localIntent.putExtra("userid", selectedMember.getUserid());
        localIntent.putExtra("KEY_USERINFODETAIL_AVATAR",
                StringUtils.nullToEmpty(selectedMember.getAvatar()));
        this.launchActivity(localIntent);

    }

    /**
     * Builds a new adapter over the live membersByRole and roleKeys collections, passing a
     * callback for item and avatar taps. It then pushes the current sortType, role and familyId
     * into the adapter and attaches it. onResult calls this only when adapter is null, which
     * happens on the first load and after each reload.
     */
    private void setupAdapter() {
        // 初始化适配器
        this.adapter =
                new FamilyMemberAdapter(this, this.membersByRole, this.roleKeys, this.titleMap, new ActionCallback() {
                    @Override
                    public void onAction(int paramInt, Object paramObject1, Object paramObject2, Object paramObject3) {
                        // Action 100 is an item tap. paramObject1 is the member, paramObject2 the
                        // group position and paramObject3 the child position.
                        if (paramInt == 100) {
                            // 点击成员条目
                            selectedMember = (FamilyMember) paramObject1;
                            // The tap is ignored when the adapter passes no member.
                            if (selectedMember != null) {
                                // Picker mode: the tapped member's nickname and userid go back to
                                // the caller with result code 100, and the screen closes.
                                if (indexFrom == 1) {
                                    // 选择成员后返回结果
                                    Intent intent = new Intent();
                                    intent.putExtra("KEY_NICKNAME",
                                            StringUtils.nullToEmpty(selectedMember.getNickname()));
                                    intent.putExtra("KEY_USERID",
                                            StringUtils.nullToEmpty(selectedMember.getUserid()));
                                    setResult(100, intent);
                                    finish();
                                } else if (indexFrom == 2) {
                                    // 转让族长（不能转让给自己）
                                    if (!StringUtils.nullToEmpty(UserSession.getInstance().getUserId())
                                            .equals(selectedMember.getUserid())) {
                                        // Transfer mode. A tap on your own entry does nothing; any
                                        // other member first needs confirmation in this dialog.
                                        CommonDialog transferDialog = new CommonDialog(FamilyMemberActivity.this);
                                        transferDialog.setTitle("确定转让族长？");
                                        transferDialog.setMessageText(selectedMember.getNickname()
                                                + "将成为新族长，确认后你将失去族长身份");
                                        transferDialog.setCancelable(true);
                                        transferDialog.setButtonText("确定", "取消", null);
                                        transferDialog.setDialogListener(DialogEnum.DialogType.ok_cancel,
                                                new CommonDialog.ConfirmDialogListener() {
                                                    @Override
                                                    public void EventActivated(DialogEnum.DialogPick result,
                                                                               CommonDialog paramConfirmDialog,
                                                                               Object extra, Object extra1) {
                                                        if (DialogEnum.DialogPick.ok.equals(result)) {
                                                            // Sends the transfer as a management request with
                                                            // target role value "15". The result is handled by
                                                            // case 9 in onResult.
                                                            kickMember("transfer", selectedMember.getUserid(), "15");
                                                            // Marks the pending request as a transfer, so case 9
                                                            // treats its result that way: a dialog on failure,
                                                            // and leaving the screen on success.
                                                            operationCode = "15";
                                                        }
                                                    }
                                                });
                                        transferDialog.show();
                                    }
                                } else {
                                    // Management mode: the group position selects the role key,
                                    // and the key gives the rank of the tapped member.
                                    int groupPosition = (Integer) paramObject2;
                                    ((Integer) paramObject3).intValue();
                                    // If the lookup throws, selectedRole and m_selectedRole keep
                                    // the values they had before.
                                    try {
                                        selectedRole = roleKeys.get(groupPosition).toString();
                                        m_selectedRole = membersByRole.get(selectedRole);
                                    } catch (Exception e) {
                                    }
                                    // 被操作成员的角色值
                                    int receiveRole = 0;
                                    // Maps the group key to a rank: patriarch 15, vice_patriarch
                                    // 10, elder 5. Any other key, including member, stays 0.
                                    if (StringUtils.isNotEmpty(selectedRole)) {
                                        if ("patriarch".equals(selectedRole)) {
                                            receiveRole = 15;
                                        } else if ("vice_patriarch".equals(selectedRole)) {
                                            receiveRole = 10;
                                        } else if ("elder".equals(selectedRole)) {
                                            receiveRole = 5;
                                        }
                                    }
                                    // The viewer's own rank comes from the role extra, so 15, 10
                                    // or 5 is expected. A missing or non-numeric value counts as
                                    // no rank.
                                    int selfRole = StringUtils.toInt(role);
                                    // Tapping your own entry always opens your profile, never the
                                    // management dialog.
                                    if (ApplicationBase.getUserInfo().getUserid().equals(selectedMember.getUserid())) {
                                        openMemberDetail();
                                    } else if (selfRole > 0 && selfRole > receiveRole) {
                                        // The dialog opens only for someone strictly below you.
                                        // For example, a vice patriarch (10) tapping an elder (5)
                                        // gets the dialog, but an elder (5) tapping a vice
                                        // patriarch (10) gets the profile. A plain member (0)
                                        // always gets the profile.
                                        showOperationDialog(selfRole, receiveRole, selectedMember.getNickname());
                                    } else {
                                        openMemberDetail();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onAction(int action, Object obj) {
                        // Action 101 is an avatar tap. It opens the profile whatever indexFrom is.
                        if (action == 101) {
                            // 点成员头像
                            selectedMember = (FamilyMember) obj;
                            if (selectedMember != null) {
                                openMemberDetail();
                            }
                        }
                    }
                });
        // These setters run after the constructor and before the adapter is attached, so the first
        // draw already has sortType, role and familyId.
        this.adapter.setSortType(sortType);
        this.adapter.setRole(this.role);
        this.adapter.setFamilyId(this.familyId);
        this.pullRefreshList.getRefreshableView().setAdapter((android.widget.ExpandableListAdapter) this.adapter);
    }

    /**
     * After 300 ms, on the Handler of the calling thread, it stamps the pull header with the
     * current time and ends the refresh. It then leaves the list in pull-from-start mode.
     */
    final void finishRefreshDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PullToRefreshListView.refreshState = 2;
                // Produces a month-day hour:minute label through formatUpdateTime.
                String str = formatUpdateTime(System.currentTimeMillis());
                pullRefreshList.getLoadingLayoutProxy().setLastUpdatedLabel(str);
                pullRefreshList.onRefreshComplete();
                pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }, 300L);
    }

    private void finishListRequest() {
        loadingMore = false;
        reloading = false;
        if (reloadPending) {
            reloadPending = false;
            reloading = true;
            offset = 0;
            loadingMore = true;
            loadMembers();
        }
    }

    /**
     * 广播接受者 - 家族身份刷新
     */
    private class RoleReceiver extends BroadcastReceiver {

        /**
         * Has no state of its own. It works on the enclosing activity's fields.
         */
        RoleReceiver(TitleBackListener ignored) {
        }

        /**
         * Only role-change broadcasts that carry a non-empty "role" extra trigger anything. The
         * reload starts from offset 0 and sets reloading, so the groups are rebuilt from scratch.
         */
        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            // 族长、副族长、长老增减
            if (BroadcastActions.ACTION_FAMILY_ROLE_CHANGE.equals(intent.getAction())
                    && StringUtils.isNotEmpty(intent.getStringExtra("role"))) {
                // loadingMore is set as well, so sort taps are ignored until this reload's
                // response is handled.
                if (loadingMore) {
                    reloadPending = true;
                    return;
                }
                reloading = true;
                offset = 0;
                loadingMore = true;
                loadMembers();
            }

        }

    }

    /**
     * Central handler for all three request types. It first dismisses any wait dialog. If the
     * response string is empty, only a list request's refresh and flags are finished; nothing
     * else happens.
     */
    @Override
    public void onResult(int listenerId, Map<String, Object> params) {

        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
        String str = (String) params.get("resultStr");
        if (StringUtils.isEmpty(str) && listenerId == 101) {
            pullRefreshList.onRefreshComplete();
            finishListRequest();
        }
        // 请求结果非空时
        if (!StringUtils.isEmpty(str)) {
            switch (listenerId) {
                case 9:
                    // 成员管理操作结果
                    try {
                        JSONObject receviedFamilyData = null;
                        // Parses leniently. A null result skips all handling in this case.
                        receviedFamilyData = AppHelper.parseJsonObject(str, false);

                        if (receviedFamilyData != null && receviedFamilyData.has("errno")) {
                            int errno = receviedFamilyData.getInt("errno");
                            // Failure path for listener 9. A transfer shows the server message in
                            // a dialog that only needs to be dismissed. Other actions show the
                            // message as a toast, or "操作失败(9)" when the message is missing or
                            // empty.
                            if (errno != 0) {
                                if (receviedFamilyData.has("content")) {
                                    String data_content = receviedFamilyData.optString("content");
                                    if ("15".equals(operationCode)) {
                                        CommonDialog confirmDialog = new CommonDialog(FamilyMemberActivity.this);
                                        confirmDialog.setTitle("温馨提示");
                                        confirmDialog.setMessageText(StringUtils.nullToEmpty(data_content));
                                        confirmDialog.setCancelable(true);
                                        confirmDialog.setButtonText("确定", null, null);
                                        confirmDialog.setDialogListener(DialogEnum.DialogType.ok,
                                                new CommonDialog.ConfirmDialogListener() {

                                                    @Override
                                                    public void EventActivated(DialogEnum.DialogPick result,
                                                                               CommonDialog dialog,
                                                                               Object extra, Object extra1) {
                                                        DialogEnum.DialogPick.ok.equals(result);
                                                    }
                                                });
                                        confirmDialog.show();
                                    } else if (StringUtils.isNotEmpty(data_content)) {
                                        ToastManager.getInstance().showToast(FamilyMemberActivity.this, data_content);
                                    } else {
                                        ToastManager.getInstance().showToast(FamilyMemberActivity.this, "操作失败(" + listenerId + ")");
                                    }
                                } else {
                                    ToastManager.getInstance().showToast(FamilyMemberActivity.this, "操作失败(" + listenerId + ")");
                                }
                            } else {
                                // A successful transfer posts the "chat_EVENT_CODE_003" bus event
                                // and shows the server message. It then sets the cached family
                                // role to "0", because the current user is no longer patriarch,
                                // opens the family detail screen and closes this one.
                                if ("15".equals(operationCode)) {
                                    EventBusHelper.getInstance().sendEvent(
                                            new EventMessage<Object>("chat_EVENT_CODE_003", null));
                                    // 转让族长
                                    if (receviedFamilyData.has("content")) {
                                        ToastUtils.showToast(receviedFamilyData.optString("content"));
                                    }
                                    if (ApplicationBase.getUserInfo().getFamily() != null) {
                                        ApplicationBase.getUserInfo().getFamily().setRole("0");
                                    }

                                    Intent intent = new Intent(FamilyMemberActivity.this, FamilyInfoDetailActivity.class);
                                    intent.putExtra("familyId", familyId);
                                    startActivity(intent);
                                    finish();


                                }
                            }

                            // After any successful action with a selected member, a wait dialog
                            // appears and a full reload follows after one second. The reload path
                            // sets reloading, so the new roles are regrouped from scratch.
                            if (errno == 0 && selectedMember != null) {
                                if (loadingDialog == null) {
                                    loadingDialog = new WaitDialog(FamilyMemberActivity.this);
                                }
                                loadingDialog.showMessageCancelable("正在刷新...", false);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        reloading = true;
                                        offset = 0;
                                        loadingMore = true;
                                        loadMembers();
                                    }
                                }, 1 * 1000); // 延迟1秒刷新
                            }
                        }
                    } catch (Exception e) {

                    }
                    break;

                // Mute or unmute result. errno starts at -1, so a response that cannot be parsed
                // or has no errno counts as a failure.
                case 81: {
                    // 禁言、解禁
                    String responseContent = (String) params.get("resultStr");
                    if (StringUtils.isNotEmpty(responseContent)) {
                        int errno = -1;
                        if (!StringUtils.isEmpty(responseContent)) {
                            JSONObject receviedFamilyData = null;
                            receviedFamilyData = AppHelper.parseJsonObject(responseContent, false);
                            if (receviedFamilyData != null && receviedFamilyData.has("errno")) {
                                try {
                                    errno = receviedFamilyData.optInt("errno");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // On success, the selected member's is_forbidden_words flag flips locally
                        // ("1" becomes "0", and anything else becomes "1"), and the list is
                        // redrawn without a new request.
                        if (errno == 0) {
                            // 成功
                            if (selectedMember != null) {
                                if ("1".equals(selectedMember.getIs_forbidden_words())) {
                                    selectedMember.setIs_forbidden_words("0");
                                } else {
                                    selectedMember.setIs_forbidden_words("1");
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // The server message is shown whether the request succeeded or failed.
                        String content = ServerDataParser.parseContent(responseContent);
                        if (StringUtils.isNotEmpty(content)) {
                            ToastUtils.showToast(content);
                        }
                    }
                    break;
                }
                // Member list response. Each role field is merged according to two things: whether
                // adapter is null (fresh build) and whether offset is 0 (first page of the current
                // sort).
                case 101: {
                    // 家族成员列表排序或分页加载
                    try {
                        JSONObject receviedData = new JSONObject(str);
                        if (receviedData.has("errno")) {
                            // errno is converted to a string only so it can be compared with "0".
                            String errno = receviedData.getInt("errno") + "";
                            if ("0".equals(errno)) {
                                // 请求成功
                                Gson gson = new Gson();
                                String data = receviedData.getString("data");
                                JSONObject receviedFamilyData = new JSONObject(data);

                                // Clearing here and then setting adapter to null sends this
                                // response down the fresh-build path below, which ends with a new
                                // setupAdapter call.
                                if (reloading) {
                                    // 重新加载，需要清理membersByRole、roleKeys、adapter
                                    membersByRole.clear();
                                    roleKeys.clear();
                                    adapter = null;
                                }

                                // Room id, mute tip text and titles are read only when the lists
                                // are being built from scratch. Later pages and re-sorts keep the
                                // values they had.
                                if (adapter == null) {
                                    // 首次加载时读取禁言提示、房间号和头衔
                                    if (receviedFamilyData.has("forbidden_words_tips")) {
                                        forbiddenWordsTips = receviedFamilyData.optString("forbidden_words_tips");
                                    }
                                    if (receviedFamilyData.has("roomid")) {
                                        roomId = receviedFamilyData.optString("roomid");
                                    }
                                    if (receviedFamilyData.has("title")) {
                                        titleMap = gson.fromJson(receviedFamilyData.getString("title"), HashMap.class);
                                    }
                                }

                                // The patriarch is a single object, not a list. It is wrapped in a
                                // one-element list so it can live in the same map as the other
                                // roles.
                                if (receviedFamilyData.has("patriarch")) {
                                    // 族长
                                    FamilyMember LeaderList = gson
                                            .fromJson(receviedFamilyData.getString("patriarch"), FamilyMember.class);
                                    List<FamilyMember> newLeaderList = new ArrayList<>();
                                    newLeaderList.add(LeaderList);
                                    // On a fresh build the role's list is stored and its key moved
                                    // to the end of roleKeys. On a later response the adapter's
                                    // list is replaced only when offset is 0, so a second or later
                                    // page leaves the patriarch unchanged.
                                    if (adapter == null) {
                                        membersByRole.put("patriarch", newLeaderList);
                                        if (roleKeys.contains("patriarch")) {
                                            roleKeys.remove("patriarch");
                                        }
                                        roleKeys.add("patriarch");
                                    } else {
                                        if (offset == 0 && adapter.getMemberMap() != null && adapter.getMemberMap().get("patriarch") != null) {
                                            List<FamilyMember> oldDonates = adapter.getMemberMap().get("patriarch");
                                            oldDonates.clear();
                                            oldDonates.addAll(newLeaderList);
                                        }
                                    }
                                }
                                // Same merge rule as the patriarch: the list is replaced on a
                                // fresh build or on the first page of a re-sort, and ignored on
                                // later pages.
                                if (receviedFamilyData.has("vice_patriarch")) {
                                    // 副族长
                                    List<FamilyMember> newLeaderList = gson.fromJson(
                                            receviedFamilyData.getString("vice_patriarch"),
                                            new TypeToken<ArrayList<FamilyMember>>() {
                                            }.getType());
                                    if (adapter == null) {
                                        membersByRole.put("vice_patriarch", newLeaderList);
                                        if (roleKeys.contains("vice_patriarch")) {
                                            roleKeys.remove("vice_patriarch");
                                        }
                                        roleKeys.add("vice_patriarch");
                                    } else {
                                        if (offset == 0 && adapter.getMemberMap() != null
                                                && adapter.getMemberMap().get("vice_patriarch") != null) {
                                            List<FamilyMember> oldDonates = adapter.getMemberMap().get("vice_patriarch");
                                            oldDonates.clear();
                                            oldDonates.addAll(newLeaderList);
                                        }
                                    }
                                }
                                // Elders follow the same replace-only-on-first-page rule as the
                                // vice patriarchs.
                                if (receviedFamilyData.has("elder")) {
                                    // 长老
                                    List<FamilyMember> newLeaderList = gson.fromJson(
                                            receviedFamilyData.getString("elder"),
                                            new TypeToken<ArrayList<FamilyMember>>() {
                                            }.getType());
                                    if (adapter == null) {
                                        membersByRole.put("elder", newLeaderList);
                                        if (roleKeys.contains("elder")) {
                                            roleKeys.remove("elder");
                                        }
                                        roleKeys.add("elder");
                                    } else {
                                        if (offset == 0 && adapter.getMemberMap() != null && adapter.getMemberMap().get("elder") != null) {
                                            List<FamilyMember> oldDonates = adapter.getMemberMap().get("elder");
                                            oldDonates.clear();
                                            oldDonates.addAll(newLeaderList);
                                        }
                                    }
                                }
                                // Ordinary members are the only paged group. Page 0 of a re-sort
                                // clears the adapter's list, and every non-empty page is then
                                // appended. For example, with pageSize 20, offsets 0 and 20 yield
                                // members 1 to 20 and then 21 to 40.
                                if (receviedFamilyData.has("member")) {
                                    // 成员
                                    List<FamilyMember> newMemberList = gson.fromJson(
                                            receviedFamilyData.getString("member"),
                                            new TypeToken<ArrayList<FamilyMember>>() {
                                            }.getType());
                                    if (adapter == null) {
                                        membersByRole.put("member", newMemberList);
                                        if (roleKeys.contains("member")) {
                                            roleKeys.remove("member");
                                        }
                                        roleKeys.add("member");
                                    } else {
                                        if (offset == 0 && adapter.getMemberMap() != null && adapter.getMemberMap().get("member") != null) {
                                            List<FamilyMember> oldDonates = adapter.getMemberMap().get("member");
                                            oldDonates.clear();
                                        }
                                        // An empty or missing page appends nothing, so the list as
                                        // loaded so far stays on screen.
                                        if (newMemberList != null && newMemberList.size() > 0 && adapter.getMemberMap() != null
                                                && adapter.getMemberMap().get("member") != null) {
                                            List<FamilyMember> oldDonates = adapter.getMemberMap().get("member");
                                            oldDonates.addAll(newMemberList);
                                        }
                                    }
                                }

                                // The cursor moves forward only after a successful parse. A failed
                                // or errno-nonzero response leaves it unchanged, so the same page
                                // is asked for again next time.
                                offset += pageSize;
                                // A fresh build creates and attaches a new adapter. Otherwise the
                                // existing adapter gets the current sortType and redraws.
                                if (adapter == null) {
                                    setupAdapter();
                                } else {
                                    adapter.setSortType(sortType);
                                    adapter.notifyDataSetChanged();
                                }
                                // Group indices follow roleKeys, so every role group is expanded
                                // after each load.
                                for (int i = 0; i < roleKeys.size(); i++) {
                                    pullRefreshList.getRefreshableView().expandGroup(i);
                                }
                            }
                        }
                    } catch (JSONException e) {
                    }
                    // Runs for every non-empty list response, including error or malformed ones,
                    // so the pull-to-refresh spinner always stops. The list ends in
                    // pull-from-start mode.
                    pullRefreshList.onRefreshComplete();
                    pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
                    pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                    // Both flags are cleared here, and a reload that arrived meanwhile is started.
                    finishListRequest();
                    break;
                }
            }
        }
    }

    /**
     * Builds the management menu for the viewer's rank and opens it. The call site passes ranks
     * with selfRole greater than receiveRole. The number given to each item is its action id, and
     * OperationDialogListener handles the tap. Nothing is shown when role is empty.
     */
    private void showOperationDialog(int selfRole, int receiveRole, String nickname) {
        if (StringUtils.isNotEmpty(role)) {
            ListDialog dialog = new ListDialog(this);

            List<ListDialogBinder.ListDialogBean> list = new ArrayList<ListDialogBinder.ListDialogBean>();
            switch (selfRole) {
                // A vice patriarch can toggle elder status, kick the member, view the profile and
                // mute or unmute.
                case 10:
                    ListDialogBinder.ListDialogBean setProBean = null;
                    if (receiveRole == 5) {
                        setProBean = new ListDialogBinder.ListDialogBean(3, "撤销长老");
                    } else {
                        setProBean = new ListDialogBinder.ListDialogBean(4, "设为长老");
                    }
                    ListDialogBinder.ListDialogBean quitFamilyBean =
                            new ListDialogBinder.ListDialogBean(5, "踢出该成员");
                    ListDialogBinder.ListDialogBean viewNationBean =
                            new ListDialogBinder.ListDialogBean(7, "查看资料");

                    ListDialogBinder.ListDialogBean cancelBean = new ListDialogBinder.ListDialogBean(0, "取消");
                    list.add(setProBean);
                    list.add(quitFamilyBean);
                    list.add(viewNationBean);
                    addMuteItem(selfRole, receiveRole, list);
                    list.add(cancelBean);
                    break;
                // A patriarch also gets the vice-patriarch toggle. For example, tapping a vice
                // patriarch (10) offers "撤销副族长" and "设为长老", because receiveRole 10 is not 5.
                case 15:
                    ListDialogBinder.ListDialogBean setViceProBean = null;
                    if (receiveRole == 10) {
                        setViceProBean = new ListDialogBinder.ListDialogBean(1, "撤销副族长");
                    } else {
                        setViceProBean = new ListDialogBinder.ListDialogBean(2, "设为副族长");
                    }
                    ListDialogBinder.ListDialogBean setProBean2 = null;
                    if (receiveRole == 5) {
                        setProBean2 = new ListDialogBinder.ListDialogBean(3, "撤销长老");
                    } else {
                        setProBean2 = new ListDialogBinder.ListDialogBean(4, "设为长老");
                    }
                    ListDialogBinder.ListDialogBean quitFamilyBean2 =
                            new ListDialogBinder.ListDialogBean(5, "踢出该成员");
                    ListDialogBinder.ListDialogBean cancelBean2 = new ListDialogBinder.ListDialogBean(0, "取消");
                    ListDialogBinder.ListDialogBean viewNationBean1 =
                            new ListDialogBinder.ListDialogBean(7, "查看资料");
                    list.add(setViceProBean);
                    list.add(setProBean2);
                    list.add(quitFamilyBean2);
                    list.add(viewNationBean1);
                    addMuteItem(selfRole, receiveRole, list);
                    list.add(cancelBean2);
                    break;
                // An elder can only kick the member or view the profile. The mute item is never
                // added for this rank.
                case 5:
                    ListDialogBinder.ListDialogBean quitFamilyBean3 =
                            new ListDialogBinder.ListDialogBean(5, "踢出该成员");
                    ListDialogBinder.ListDialogBean cancelBean3 = new ListDialogBinder.ListDialogBean(0, "取消");
                    ListDialogBinder.ListDialogBean viewNationBean2 =
                            new ListDialogBinder.ListDialogBean(7, "查看资料");
                    list.add(quitFamilyBean3);
                    list.add(viewNationBean2);
                    list.add(cancelBean3);
                    break;
                // Any other rank gets an empty item list, but the dialog is still shown.
                default:
                    break;
            }
            dialog.setItems(list);
            // The title falls back to just "管理" when the nickname is empty.
            dialog.setDialogTitle("管理" + (StringUtils.isNotEmpty(nickname) ? nickname : ""));
            dialog.setItemClickListener(new OperationDialogListener(this));
            dialog.show();
        }
    }

    /**
     * Adds a single item with id 8, labelled "解禁" when the selected member is already muted ("1")
     * and "禁言" otherwise. The only caller is showOperationDialog, which is reached only when
     * selfRole is greater than receiveRole, so the rank check always passes there.
     */
    private void addMuteItem(int selfRole, int receiveRole, List<ListDialogBinder.ListDialogBean> list) {
        if (selfRole > receiveRole && selectedMember != null) {
            if ("1".equals(selectedMember.getIs_forbidden_words())) {
                list.add(new ListDialogBinder.ListDialogBean(8, "解禁"));
            } else {
                list.add(new ListDialogBinder.ListDialogBean(8, "禁言"));
            }
        }
    }

    /**
     * 请求家族成员管理操作（如转让族长）
     *
     * @param key    操作类型，转让族长时为transfer
     * @param userId 被操作用户Id
     * @param num    目标角色值，转让族长时为15
     */
    void kickMember(String key, String userId, String num) {
        // Starts an asynchronous management request with listener id 9. The arguments are
        // familyId, action key, target user id and target role value, and onResult case 9 handles
        // the reply.
        new FamilyMedalListTask(this, 9).start(new String[]{familyId, key, userId, num});
    }

    /**
     * Note the order: the room id goes first, then the user id, then state, even though the
     * method's own parameters are listed differently. The reply goes to onResult case 81.
     */
    final void sendForbidRequest(String toUserId, String toRoomId, String state) {
        new RoomRequest(this, 81).start(new String[]{toRoomId, toUserId, state});
    }

    /**
     * Asks for confirmation before muting. The server-supplied tip is used when available, with
     * its {nickname} placeholder replaced; otherwise a built-in 24-hour message is shown. Only
     * confirmation sends the request, always with state "1".
     */
    final void showForbidConfirm(final String userId, final String roomId, String nickname) {
        CommonDialog confirmDialog = new CommonDialog(FamilyMemberActivity.this);
        confirmDialog.setTitle("温馨提醒");
        if (!StringUtils.isEmpty(forbiddenWordsTips)) {
            confirmDialog.setMessageText(forbiddenWordsTips.replace("{nickname}", nickname));
        } else {
            confirmDialog.setMessageText("你将对用户[" + nickname
                    + "]进行24小时的广场禁言操作。你确定要这么做吗？ ");
        }
        confirmDialog.setCancelable(true);
        confirmDialog.setButtonText("确认", "取消", null);
        confirmDialog.setDialogListener(DialogEnum.DialogType.ok_cancel, new CommonDialog.ConfirmDialogListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick result, CommonDialog dialog,
                                       Object extra, Object extra1) {
                if (DialogEnum.DialogPick.ok.equals(result)) {
                    sendForbidRequest(userId, roomId, "1");
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * 下拉刷新，格式化刷新时间
     */
    private String formatUpdateTime(long time) {
        // A timestamp of 0 gives an empty label. Any other value is formatted as month-day
        // hour:minute.
        return time == 0L ? ""
                : CommonHelper.formatDate(time,
                new SimpleDateFormat("MM-dd HH:mm"));
    }
}
