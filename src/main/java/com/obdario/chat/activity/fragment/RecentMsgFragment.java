/*
 * Shows the user's recent-conversation list as a RecyclerView with one header view. messageList
 * holds a block of pinned entry rows (intimacy, family list, hall, match) built by
 * buildPinnedItems, followed by conversation rows read from RecentMessageDao. The list changes
 * through several channels: the chatReceiver broadcasts, EventBus events in onMessageEvent,
 * NotifyManager new-message callbacks, and async results in onResult (ad and chat-room list) and
 * doAfterAscTask (user info). Most of these changes end in sortAndNotify, which re-sorts the list
 * and redraws the adapter. onCreateView resolves the DAOs, fills the list and registers the
 * receiver, and onDestroyView unregisters it. Bulk deletions run on a shared single-thread
 * executor and post their list changes back to the UI thread.
 */
package com.obdario.chat.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import core.core.core.core.utils.AppUtils;

import com.rensavio.android.data.db.cache.ext.CacheStore;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.module.match.manager.MatchManager;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.airdrop.state.AirDropTimeState;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.chat.adapter.RecentMessageNewAdapter;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.RecentmessageUpdate;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.presenter.ChatPresenter;
import com.obdario.chat.presenter.DeletedUsersView;
import com.obdario.chat.presenter.GiftPresenter;
import com.obdario.chat.utils.VisibleListener;
import com.obdario.chat.view.RecentMsgHeaderView;
import com.obdario.chat.view.RecentmessageAdView;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.activity.ChatRoomListActivity;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.chatroom.entity.RoomListBean;
import com.obdario.common.database.DatabaseProvider;
import com.obdario.common.entity.AtMeBean;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.common.interfaces.ChatPanelCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.notification.NotifyManager;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.util.ChatListenerManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.NotificationUtil;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.Analytics;
import com.obdario.control.tools.AppLogs;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.usersettings.UserSetDao;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient2;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.obdario.parser.ServerDataParser;
import com.obdario.family.activity.FamilySettingActivity;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.asynctask.SaveUserInfoTask;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.me.asynctask.FilterClearMessageListAsyncTask;
import com.obdario.model.entity.UserSet;
import com.obdario.nearby.asynctask.AdInfoTask;
import com.obdario.nearby.asynctask.NearbyUserInfoTask;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.user.model.UserBehavior;
import com.obdario.user.model.UserInfo;
import com.obdario.storage.dao.FollowDao;
import com.obdario.usercache.db.UserBehaviorDao;
import com.obdario.account.biz.FollowCache;
import com.weihua.tools.SharePreferenceHelp;

import app.helper.CommonHelper;
import app.helper.GiftCheckHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment registers itself as listener for NotifyManager messages, async task results, clicks
 * and presenter callbacks. Because of this, every callback path changes the same messageList and
 * adapter on this one instance.
 */
@BindEventMsg
public class RecentMsgFragment extends BaseRecentMsgFragment implements NotifyManager.MessageListener, ChatPanelCallback, ResultCallback, AfterAscTaskListener, View.OnClickListener, DeletedUsersView {
    /**
     * Set in onCreate and cleared in onDestroyView. Code that reads it must handle null before the
     * view exists and after it is destroyed.
     */
    public static RecentMsgFragment currentInstance = null;
    RecentMessageNewAdapter adapter;
    /**
     * Changed in place with clear/addAll/add/remove. The instance handed to the adapter in
     * initView is kept unless reloadMessages finds it null. New conversation rows are inserted at
     * index pinnedList.size(), directly after the pinned block, before sorting.
     */
    public LinkedList<RecentMessage> messageList = new LinkedList<>();
    private RelativeLayout emptyView;
    private RecentmessageAdView adView;
    /**
     * Pinned hall entry. Its text, name and logo are rewritten by updateHallRoom, onResult,
     * onResume and onClick, so it keeps its identity in pinnedList while its content changes.
     */
    RecentMessage hallMessage = new RecentMessage();
    /**
     * Room id of the single hall room, set in updateHallRoom. onClick opens this room directly
     * when there is no more than one hall.
     */
    String hallRoomId;

    private RecentMessage familyMessage = new RecentMessage();

    private RecentMessage intimacyMessage = new RecentMessage();
    String hallUserCount;
    private RecentMessage matchMessage = new RecentMessage();

    FollowCache userInfoService;

    private LinearLayout topBox = null;
    private AdInfo adInfo = null;
    /**
     * Sent as the only string argument of every AdInfoTask request.
     */
    private Integer pageSize = 3;

    ChatMessageDao chatMessageDao = null;
    RecentMessageDao recentMessageDao = null;

    private String currentUserId = "";

    private SharePreferenceHelp preferenceHelper = SharePreferenceHelp.getInstance(ApplicationBase.instance);
    private UserSet userSet = null;

    boolean audioCallTipOn = false;
    boolean visibleToUser = false;

    /**
     * Cleared only after a room-list response parses with data. Until then, onResume requests the
     * room list from the network instead of replaying the cached response.
     */
    private boolean firstLoad = true;
    /**
     * Makes onResume request missing user info for every row only once, on the first resume that
     * finds a non-empty list.
     */
    private boolean needSortOnResume = true;
    /**
     * Sender id of the last user-info request made from onNewMessage or a retry. It stops repeated
     * requests for the same sender and is reset to "" after a successful or finally-failed lookup.
     */
    private String lastRetryUserId = "";
    /**
     * Set by requestAdInfo and cleared when the taskID 2 result arrives, so only one ad request is
     * in flight from requestAdInfo.
     */
    private boolean adLoading;
    /**
     * Guards requestChatRooms in the same way. It is cleared at the start of the taskID 4 result
     * handling, before any early return.
     */
    private boolean roomListLoading;
    private RecentMsgHeaderView headerView = null;

    /**
     * Rebuilt from scratch by buildPinnedItems. The same objects are removed from and re-added to
     * messageList when the pinned block is refreshed.
     */
    LinkedList<RecentMessage> pinnedList = new LinkedList<>();

    /**
     * Records users already retried once in doAfterAscTask. A second empty result for the same id
     * is logged and not retried again.
     */
    private Map<String, Boolean> retriedUserIds = new HashMap<>();
    /**
     * Set when EVENT_CODE_0066 forces an ad request. The next ad result then skips setLastSyncTime
     * and resets the flag.
     */
    private boolean adRequestFromStart = false;
    /**
     * Set when a read-state change happens while the list is hidden. The visibleListener performs
     * the deferred full redraw and clears it.
     */
    private boolean pendingUnreadRefresh = false;
    RecyclerView recyclerView;

    List<ChatRoomEntity> chatRoomList;

    private RoomListBean roomListBean;

    /**
     * scrollPending and scrollTarget are set by smoothMoveToPosition when the target lies below
     * the visible rows.
     */
    boolean scrollPending;
    int scrollTarget;
    /**
     * Index in messageList of the last unread row that chat_EVENT_CODE_002 jumped to. Repeated
     * events continue after it instead of finding the same row again.
     */
    int unreadScanIndex;

    private Gson gson = new Gson();
    private io.reactivex.Observable<EventMsg> messageSubscription;

    private GiftPresenter presenter;

    /**
     * Static, so all instances of the fragment share one worker thread. Queued deletions run one
     * at a time in submission order.
     */
    private static final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();

    /**
     * Copy of messageList taken on the UI thread before handleClearIntimacy is queued. The
     * background work iterates this copy, not the live list.
     */
    private List<RecentMessage> clearSnapshotList = new ArrayList<>();

    /**
     * Dispatches on the broadcast action. Each branch either reloads and re-sorts the list,
     * changes a header tip, or changes the family row.
     */
    BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastActions.ACTION_REFRESH_RECENT.equals(intent.getAction())) {
                intent.getStringExtra("userid");
                AppLogs.log(5, "Morgan", "RecentMsgFragment_onReceive");
                RecentMsgFragment.this.reloadMessages();
                RecentMsgFragment.this.sortAndNotify();
            } else if (BroadcastActions.ACTION_CLEAR_ALL_MSG.equals(intent.getAction())) {
                RecentMsgFragment.this.showClearAllDialog();
            } else if (BroadcastActions.ACTION_RECENT_RELOAD.equals(intent.getAction())) {
                // The reload and sync actions only rebuild the list once the DAO has been
                // resolved. ACTION_REFRESH_RECENT calls reloadMessages unconditionally, and
                // reloadMessages resolves the DAOs itself when they are missing.
                if (RecentMsgFragment.this.recentMessageDao != null) {
                    RecentMsgFragment.this.reloadMessages();
                    RecentMsgFragment.this.sortAndNotify();
                }
            } else if (BroadcastActions.ACTION_RECENT_SYNC.equals(intent.getAction())) {
                if (RecentMsgFragment.this.recentMessageDao != null) {
                    RecentMsgFragment.this.reloadMessages();
                    RecentMsgFragment.this.sortAndNotify();
                }
            } else if (BroadcastActions.ACTION_UPDATE_DISTANCE.equals(intent.getAction())) {
                String userid = intent.getStringExtra("userid");
                intent.getStringExtra("avatar");
                intent.getStringExtra("nickname");
                String distance = intent.getStringExtra("distance");
                // Only the stored row is updated. The in-memory row keeps its old distance until
                // the next reloadMessages.
                if (!StringUtils.isEmpty(distance)) {
                    RecentMsgFragment.this.recentMessageDao.updateDistance(userid, distance);
                }

            } else if (BroadcastActions.SETTING_DISTURB_ACTION.equals(intent.getAction())) {
                // isopen 1 shows the audio-call tip in the header. Any other value hides it.
                int isopen = intent.getIntExtra("isopen", 0);
                LogUtils.info("RecentMsgFragment", "SETTING_DISTURB_ACTION,isopen:" + isopen);
                if (isopen == 1) {
                    RecentMsgFragment.this.audioCallTipOn = true;
                    RecentMsgFragment.this.refreshAudioCallTip();
                } else {
                    RecentMsgFragment.this.audioCallTipOn = false;
                    RecentMsgFragment.this.refreshAudioCallTip();
                }
            } else if (BroadcastActions.ACTION_NOTIFICATION_SWITCH.equals(intent.getAction())) {
                // isopen 1 hides the system-notice view; 0 asks to show it, subject to the 24-hour
                // rule in initSystemNoticeTips. Other values do nothing. onResume sends this
                // broadcast itself with the current notification permission.
                int isopen = intent.getIntExtra("isopen", 0);
                if (isopen == 1) {
                    RecentMsgFragment.this.initSystemNoticeTips(false);
                } else if (isopen == 0) {
                    RecentMsgFragment.this.initSystemNoticeTips(true);
                }
            } else if (BroadcastActions.ACTION_FAMILY_JOIN_APPLY.equals(intent.getAction())) {
                RecentMsgFragment.this.updateJoinQuitNum();
            } else if (BroadcastActions.ACTION_FAMILY_QUIT_APPLY.equals(intent.getAction())) {
                RecentMsgFragment.this.updateJoinQuitNum();
            } else if (BroadcastActions.ACTION_UNREAD_CHANGED.equals(intent.getAction())) {
                // Only broadcasts that carry a room_msg extra reach addFamilyMessage. This
                // fragment sends ACTION_UNREAD_CHANGED without extras, so its own broadcasts skip
                // this branch.
                RecentMessage msg = (RecentMessage) intent.getSerializableExtra("room_msg");
                if (RecentMsgFragment.this.messageList != null && msg != null) {
                    RecentMsgFragment.this.addFamilyMessage(msg);
                }
            } else if (BroadcastActions.ACTION_FAMILY_EXIT.equals(intent.getAction())) {
                // Unread reset and row deletion run while the user still has a family, before
                // setFamily(null). Both steps look up the family room id.
                RecentMsgFragment.this.clearChatData();
                RecentMsgFragment.this.removeFamilyMessage();
                ApplicationBase.getUserInfo().setFamily(null);
                // Rebuilds the pinned block with the family-list flag set to "1".
                RecentMsgFragment.this.updateFamilyListShow("1");
            } else if (BroadcastActions.ACTION_FAMILY_DISMISS.equals(intent.getAction())) {
                RecentMsgFragment.this.clearChatData();
                RecentMsgFragment.this.removeFamilyMessage();
                ApplicationBase.getUserInfo().setFamily(null);
                RecentMsgFragment.this.updateFamilyListShow("1");
            } else {
                BroadcastActions.ACTION_RECENT_EXTRA.equals(intent.getAction());
            }

        }
    };
    /**
     * Called from onResume/onPause and the lazy-load hooks. It only redraws when a read-state
     * change was deferred while the list was hidden.
     */
    private VisibleListener visibleListener = new VisibleListener() {
        public void onVisibleChanged(boolean visible) {
            // refresh the read state that changed while the list was hidden
            if (visible && RecentMsgFragment.this.adapter != null && RecentMsgFragment.this.pendingUnreadRefresh) {
                RecentMsgFragment.this.adapter.notifyDataSetChanged();
                RecentMsgFragment.this.pendingUnreadRefresh = false;
                LogUtils.debug("已读:真正更新列表UI，刷新adapter（RecentMsgFragmentVisibleListener）");
            }

        }
    };

    /**
     * Puts the current family room on the list. It uses the stored row for that room when one
     * exists. Otherwise it creates a minimal row from FamilyInfo (name, room id, current time),
     * saves it and adds it. Nothing happens when the user has no family id.
     */
    final void updateFamilyItem() {
        LogUtils.info("RecentMsgFragment", "updateFamilyItem");
        if (ApplicationBase.getUserInfo().getFamily() != null && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getId())) {
            RecentMessage msg = null;
            if (StringUtils.isNotEmpty(ApplicationBase.getFamilyRoomId())) {
                msg = this.recentMessageDao.getByRoomId(ApplicationBase.getFamilyRoomId());
            }

            if (msg != null) {
                LogUtils.info("RecentMsgFragment", "updateFamilyItem 缓存获取数据RecentMessage");
                addFamilyMessage(msg);
            } else {
                FamilyInfo family = ApplicationBase.getUserInfo().getFamily();
                RecentMessage recentMessage = new RecentMessage();
                recentMessage.setShowName(StringUtils.nullToEmpty(family.getName()));
                recentMessage.setRoomID(family.getMessageroomid());
                recentMessage.setCreateTime(System.currentTimeMillis());
                this.recentMessageDao.save(recentMessage);
                // Removing by room id before adding keeps a single row per room.
                this.removeRoomMessage(recentMessage.getRoomID());
                this.messageList.add(recentMessage);
                this.sortAndNotify();
            }
        }
    }

    /**
     * Adds msg only when its room id equals the current family room. It then sets the room's
     * unread count and an at-me flag. The flag is "2" when the per-user config key says so.
     * Otherwise it is "1" when the stored at-me list holds an entry for the family room, and "0"
     * when it does not.
     */
    private void addFamilyMessage(RecentMessage msg) {
        LogUtils.write(0, "RecentMsgFragment", "ChatModuleManager", "setFamily,roomId:" + msg.getRoomID());
        if (StringUtils.isNotEmpty(msg.getRoomID()) && msg.getRoomID().equals(ApplicationBase.getFamilyRoomId())) {
            msg.setNewNum(ChatModuleManager.getInstance().getMessageCount(ApplicationBase.getFamilyRoomId()));
            String isAtme = ConfigManager.getInstance().getString("family_key_recentmsg_atme_receivegift_" + UserSession.getInstance().getUserId(), "0");
            if ("2".equals(isAtme)) {
                msg.setIsatme("2");
            } else {
                boolean b = false;
                String stringPref = AppHelper.getStringPref("atme" + ApplicationBase.getLoginUser().getUserid(), "");
                ArrayList atMeBeans = null;
                if (!TextUtils.isEmpty(stringPref)) {
                    // The stored at-me JSON is parsed with Gson using the AtMeListType type token.
                    // An empty preference skips parsing, which gives "0".
                    atMeBeans = (ArrayList) this.gson.fromJson(stringPref, new AtMeListType(this).getType());
                }

                if (atMeBeans != null && atMeBeans.size() > 0) {
                    for (int i = 0; i < atMeBeans.size(); ++i) {
                        AtMeBean bean = (AtMeBean) atMeBeans.get(i);
                        if (!TextUtils.isEmpty(bean.getMessageroomid()) && bean.getMessageroomid().equals(ApplicationBase.getFamilyRoomId())) {
                            b = true;
                            break;
                        }
                    }
                }

                msg.setIsatme(b ? "1" : "0");
            }

            // The old row for this room is removed before the updated one is added, so only one
            // family row remains.
            this.removeRoomMessage(StringUtils.nullToEmpty(msg.getRoomID()));
            this.messageList.add(msg);
            LogUtils.info("RecentMsgFragment", "添加家族 item," + msg.getRoomID());
            this.sortAndNotify();
        } else {
            this.sortAndNotify();
        }

    }

    /**
     * Zeroes the family room's unread state in the chat manager and in both DAOs. Each DAO call is
     * skipped while that DAO is unresolved.
     */
    final void clearChatData() {
        ChatModuleManager.getInstance().resetCount(ApplicationBase.getFamilyRoomId());
        if (this.recentMessageDao != null) {
            this.recentMessageDao.resetRoomUnread(ApplicationBase.getFamilyRoomId());
        }

        if (this.chatMessageDao != null) {
            this.chatMessageDao.updateRoomMessageState(ApplicationBase.getFamilyRoomId(), 1);
        }

    }

    /**
     * The adapter is built over messageList before the header is added. refreshAudioCallTip runs
     * last because it needs headerView.
     */
    public void initView(View view) {
        this.initEmptyView(view);
        this.initTopView(view);
        this.recyclerView = this.getRecyclerView();
        // Turning off change animations on the default animator makes notifyItemChanged redraw a
        // row without a cross-fade.
        if (this.recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        this.recyclerView.setVisibility(View.VISIBLE);
        this.adapter = new RecentMessageNewAdapter(this.messageList, this.mContext);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
        this.recyclerView.setAdapter(this.adapter);
        // The scroll, click and long-click handlers are helper objects that receive this fragment.
        this.recyclerView.addOnScrollListener(new CarGridAdapter(this));
        this.adapter.setOnItemClickListener(new BackClickListener(this));
        this.adapter.setOnItemLongClickListener(new RecentMsgLongClickListener(this));
        this.headerView = new RecentMsgHeaderView(this.getActivity());
        this.adapter.addHeaderView(this.headerView);
        this.refreshAudioCallTip();
    }

    private void initEmptyView(View view) {
        this.emptyView = (RelativeLayout) view.findViewById(R.id.rel_live_list_empty);
        this.emptyView.setVisibility(View.GONE);
    }

    private void initTopView(View view) {
        this.topBox = (LinearLayout) view.findViewById(R.id.topBox);
        this.adView = new RecentmessageAdView(this.getActivity());
        this.adView.setVisibility(View.GONE);
        this.topBox.addView(this.adView);
    }

    /**
     * Runs the confirmed clear-all action. It sets every row's unread count to 0, updates message
     * state through a fresh DAO instance per row, clears per-user unread in the chat DAO and all
     * unread in the recent DAO, then re-sorts. With an empty list only the family reset, broadcast
     * and notification cancel run.
     */
    private void refreshRecentList() {
        this.clearChatData();
        if (this.messageList != null && this.messageList.size() > 0) {
            for (int i = 0; i < this.messageList.size(); ++i) {
                RecentMessage recentMessage = this.messageList.get(i);
                if (recentMessage != null) {
                    recentMessage.setNewNum(0);
                    ChatMessageDao.getInstance(this.currentUserId).updateMessageState(recentMessage.getMsgID(), 3);
                    if (this.chatMessageDao != null) {
                        this.chatMessageDao.clearUnread(recentMessage.getUserid());
                    }
                }
            }

            if (this.recentMessageDao != null) {
                this.recentMessageDao.clearAllUnread();
            }

            this.sortAndNotify();
        }

        // Sent even when the list was empty, so other listeners recount unread totals. Every
        // notification is cancelled after that.
        this.getActivity().sendBroadcast(new Intent(BroadcastActions.ACTION_UNREAD_CHANGED));
        NotifyManager.getInstance().cancelAllNotifications();
    }

    /**
     * Deletes the recent rows of every user with a stored behavior record. The behavior DAO is
     * closed afterwards. It does nothing once the fragment is detached.
     */
    private void clearBehaviorMessages() {
        if (this.getActivity() != null) {
            UserBehaviorDao userBehaviorDao = new UserBehaviorDao(DatabaseProvider.getInstance().getDatabase(this.currentUserId), this.getActivity());
            List<UserBehavior> behaviors = userBehaviorDao.getAll();
            for (int i = 0; i < behaviors.size(); ++i) {
                UserBehavior behavior = behaviors.get(i);
                this.recentMessageDao.deleteByUserId(behavior.getToUserId());
            }
            userBehaviorDao.close();
        }
    }

    private void removeFamilyMessage() {
        // Deletes the family room row from storage and from the list. It is skipped when there is
        // no family room id.
        if (this.recentMessageDao != null && !TextUtils.isEmpty(ApplicationBase.getFamilyRoomId())) {
            this.recentMessageDao.deleteByRoomId(ApplicationBase.getFamilyRoomId());
            this.removeRoomMessage(ApplicationBase.getFamilyRoomId());
            this.sortAndNotify();
        }
    }

    /**
     * Adds the pending join and quit counts for the user. For example, 2 join and 1 quit requests
     * give 3. A positive sum writes a tips text with that number into the stored family row and
     * the adapter, bumps the row's time and re-adds it. Nothing changes when no family row is
     * stored.
     */
    private void updateJoinQuitNum() {
        int joinNum = AppHelper.getIntPref(UserSession.getInstance().getUserId() + "_joinHandleFamilyNum", 0);
        int num = AppHelper.getIntPref(UserSession.getInstance().getUserId() + "_quitHandleFamilyNum", 0) + joinNum;
        if (num > 0) {
            RecentMessage msg = null;
            if (StringUtils.isNotEmpty(ApplicationBase.getFamilyRoomId())) {
                msg = this.recentMessageDao.getByRoomId(ApplicationBase.getFamilyRoomId());
            }

            if (msg != null) {
                msg.setCreateTime(System.currentTimeMillis());
                String tips = "有" + num + "条新的申请";
                if (this.adapter != null) {
                    this.adapter.applyTips = tips;
                }

                msg.setMessage(tips);
                this.recentMessageDao.save(msg);
                this.addFamilyMessage(msg);
            }
        }

    }

    /**
     * taskID 2 is the AdInfoTask result and taskID 4 is the SaveUserInfoTask room-list result,
     * matching the ids used in requestAdInfo and requestChatRooms. Results arriving after detach
     * are dropped.
     */
    @Override
    public void onResult(int taskID, Map<String, Object> resultMap) {
        LogUtils.info("RecentMsgFragment", "doAfterAscTask,taskID:" + taskID);
        if (this.getActivity() == null) {
            return;
        }
        if (taskID == 2) {
            LogUtils.info("RecentMsgFragment", "doAfterAscTask,ASYNCTASK_TYPE_GET_AD_INFO 回调");
            if (this.getRecyclerView() == null) {
                return;
            }

            this.adLoading = false;
            this.adInfo = (AdInfo) resultMap.get("adInfo");
            if (this.adInfo == null) {
                return;
            }
            // The last sync time is only stamped for ad requests started by requestAdInfo, not for
            // the forced request from EVENT_CODE_0066.
            if (!adRequestFromStart) {
                UserSession.getInstance().setLastSyncTime(System.currentTimeMillis());
            }

            // An empty ad id hides the ad view. Otherwise the ad is shown only when its id differs
            // from the one stored under "chat_ad_id" when the user closed an ad, and its URL is
            // non-empty. The view is made visible only inside RecentChatActivityNew, but the URL
            // is loaded in either case.
            if (StringUtils.isEmpty(this.adInfo.getAid()) && this.adView != null) {
                this.adView.setVisibility(View.GONE);
                LogUtils.info("RecentMsgFragment", "doAfterAscTask,ASYNCTASK_TYPE_GET_AD_INFO 回调 无广告");
            } else if (this.preferenceHelper != null && !this.preferenceHelper.getStringValue("chat_ad_id").equals(this.adInfo.getAid()) && !StringUtils.isEmpty(this.adInfo.getUrl())) {
                LogUtils.info("RecentMsgFragment", "doAfterAscTask,ASYNCTASK_TYPE_GET_AD_INFO 回调 有广告,:" + this.adInfo.getUrl());
                if (this.adInfo != null && !StringUtils.isEmpty(this.adInfo.getUrl()) && this.adView != null && this.recyclerView != null && this.getActivity() instanceof RecentChatActivityNew) {
                    this.adView.setVisibility(View.VISIBLE);
                }

                if (this.adView != null) {
                    this.adView.loadUrl(this.adInfo.getUrl());
                }
            }

            // Reset after every non-null ad result, so only the next result is affected by a
            // forced request.
            this.adRequestFromStart = false;
        } else if (taskID == 4) {
            String result = (String) resultMap.get("resultStr");
            this.roomListLoading = false;
            if (StringUtils.isEmpty(result)) {
                return;
            }

            this.roomListBean = (new ServerDataParser()).parseRoomList(result);
            if (this.roomListBean == null) {
                return;
            }

            // Set only after a successful parse, so a failed or empty response keeps onResume
            // requesting from the network.
            this.firstLoad = false;
            this.chatRoomList = this.roomListBean.getData();
            if (!AppUtils.isNotEmpty(this.chatRoomList)) {
                return;
            }

            // The raw response is cached per user id. onCreateView and later onResume calls replay
            // it without a network call.
            AppHelper.putStringPref("chatroomListReq" + ApplicationBase.getUserInfo().getUserid(), result);

            String familyRoomId = "";
            int hallRoomCount = 0;
            int userCount = 0;

            // The loop counts hall rooms and copies each myfamily room into the user's FamilyInfo
            // when the config's message_list_show is "1". It also adds every room's user count,
            // halls and non-halls alike, to userCount. For example, halls with 10 and 20 users
            // plus a family room with 5 give 35.
            for (int i = 0; i < this.chatRoomList.size(); ++i) {
                ChatRoomEntity roomEntity = this.chatRoomList.get(i);
                if (roomEntity != null) {
                    if ("hall".equals(roomEntity.getType())) {
                        ++hallRoomCount;
                    } else if ("myfamily".equals(roomEntity.getType()) && this.roomListBean.getConfig().getShow_myfamily() != null && "1".equals(this.roomListBean.getConfig().getShow_myfamily().getMessage_list_show())) {
                        // A missing FamilyInfo is created first, so the following null check
                        // passes and the room's fields are copied into it.
                        if (ApplicationBase.getUserInfo().getFamily() == null) {
                            ApplicationBase.getUserInfo().setFamily(new FamilyInfo());
                        }

                        if (ApplicationBase.getUserInfo().getFamily() != null) {
                            // familyRoomId is only set for rooms that carry a family id. Without
                            // one, the family row is removed after the loop even though FamilyInfo
                            // was filled.
                            if (!TextUtils.isEmpty(roomEntity.getFamilyid())) {
                                familyRoomId = roomEntity.getRoom_id();
                                ApplicationBase.getUserInfo().getFamily().setId(roomEntity.getFamilyid());
                            }

                            ApplicationBase.getUserInfo().getFamily().setMessageroomid(roomEntity.getRoom_id());
                            ApplicationBase.getUserInfo().getFamily().setName(roomEntity.getName());
                            ApplicationBase.getUserInfo().getFamily().setLogo(roomEntity.getAvatar());
                            ApplicationBase.getUserInfo().getFamily().setMembercount(StringUtils.toIntSafe(roomEntity.getUsers().getCount()));
                            AirDropTimeState.memberCount = roomEntity.getUsers().getCount();
                            long dropExpire = StringUtils.toLong(roomEntity.getAirdrop_expire());
                            // The airdrop expiry only moves forward. An older expiry from the
                            // server leaves the stored one unchanged.
                            if (dropExpire > AirDropTimeState.expireTime) {
                                AirDropTimeState.expireTime = dropExpire;
                            }

                            AppLogs.log(5, "RecentMsgFragment", "ASYNC_GET_ChATROOM_INFO_DETAIL");
                            this.updateFamilyItem();
                        }
                    }
                    if (!StringUtils.isEmpty(roomEntity.getUsers().getCount())) {
                        userCount += Integer.parseInt(roomEntity.getUsers().getCount());
                    }
                } else {
                    LogUtils.write(0, "RecentMsgFragment", "聊天室日志", "roomEntity 为 null");
                }
            }

            // No myfamily room with a family id in this response means the family row is dropped
            // from storage and the list.
            if (TextUtils.isEmpty(familyRoomId)) {
                this.removeFamilyMessage();
            }

            // With zero or one hall, the first hall room found fills the hall entry through
            // updateHallRoom. With no hall at all, the hall text stays unchanged. With more than
            // one hall, the summed count and the parsed hall name are used instead.
            if (hallRoomCount <= 1) {
                for (int i = 0; i < this.chatRoomList.size(); ++i) {
                    ChatRoomEntity roomEntity = this.chatRoomList.get(i);
                    if (roomEntity != null && "hall".equals(roomEntity.getType())) {
                        this.updateHallRoom(roomEntity);
                        return;
                    }
                }
                return;
            }

            if (this.hallMessage != null) {
                this.hallMessage.setMessage("已有" + userCount + "人在这里嗨~");
            }

            if (this.hallMessage != null) {
                this.hallMessage.setShowName((new ServerDataParser()).parseHallName(result));
                // The multi-hall entry uses a fixed drawable logo reference instead of a room
                // avatar.
                this.hallMessage.setLogoUrl("drawable：//2131234198");
            }

            this.updateHallMessageView();
        }
    }

    /**
     * Copies the room's user count, avatar and name into the hall entry and clears its at-me flag.
     * It is skipped entirely when the room has no users object. hallRoomId is stored after the
     * redraw.
     */
    private void updateHallRoom(ChatRoomEntity chatRoom) {
        if (chatRoom.getUsers() != null) {
            this.hallUserCount = chatRoom.getUsers().getCount();
            if (this.hallMessage != null) {
                this.hallMessage.setMessage("已有" + this.hallUserCount + "人在这里嗨~");
                this.hallMessage.setLogoUrl(chatRoom.getAvatar());
                this.hallMessage.setIsatme("0");
                this.hallMessage.setShowName(chatRoom.getName());
            }

            this.updateHallMessageView();
            this.hallRoomId = chatRoom.getRoom_id();
        }
    }

    /**
     * Stops counting at the second hall, so it returns 0, 1 or 2. Callers only test whether the
     * result is greater than 1.
     */
    final int countHallRooms() {
        int nCount = 0;

        int i;
        for (i = 0; i < this.chatRoomList.size(); ++i) {
            ChatRoomEntity crm = this.chatRoomList.get(i);
            if ("hall".equals(crm.getType()) && ++nCount > 1) {
                return nCount;
            }
        }

        return nCount;
    }

    /**
     * Rebuilds the pinned entries in a fixed order: intimacy, family list, hall, then match
     * through updateMatchItem. Each entry uses a synthetic user id ("2", "3", "1", "4"), has
     * enableSort off and a distinct viewType, and is included only when its manager or config
     * switch allows it.
     */
    final void buildPinnedItems() {
        this.pinnedList.clear();
        // The intimacy entry is hidden when the tab-type config value is "2", even if the manager
        // would show it.
        if (!"2".equals(ConfigManager.getInstance().getValue("login_KEY_BUTTON_TAB_MESSAGE_TYPE")) && ChatModuleManager.getInstance().isShowIntimacy()) {
            if (this.intimacyMessage == null) {
                this.intimacyMessage = new RecentMessage();
            }

            LogUtils.info("RecentMsgFragment", "显示亲密的人入口");
            this.intimacyMessage.setUserid("2");
            this.intimacyMessage.enableSort = false;
            this.intimacyMessage.topSortNumber = 1;
            this.intimacyMessage.viewType = 3;
            this.intimacyMessage.setShowName(StringUtils.nullToEmpty(ApplicationBase.getAppConfig().getIntimacy_list().getTitle()));
            this.intimacyMessage.setMessage(StringUtils.nullToEmpty(ApplicationBase.getAppConfig().getIntimacy_list().getSlogan()));
            if (AppUtils.isNotEmpty(ApplicationBase.getAppConfig().getIntimacy_list())) {
                this.intimacyMessage.setLogoUrl(StringUtils.nullToEmpty(ApplicationBase.getAppConfig().getIntimacy_list().getIcon()));
            }

            if (AppUtils.isNotEmpty(this.pinnedList) && this.pinnedList.contains(this.intimacyMessage)) {
                LogUtils.info("RecentMsgFragment", "contains recentMessageintimacy");
            } else {
                this.pinnedList.add(this.intimacyMessage);
            }
        }


        // The family-list entry always gets the fixed display name. Description and image come
        // from config only when the family-list config is present.
        if (ChatModuleManager.getInstance().isShowFamily()) {
            if (this.familyMessage == null) {
                this.familyMessage = new RecentMessage();
            }

            LogUtils.info("RecentMsgFragment", "显示家族列表入口");
            this.familyMessage.setUserid("3");
            this.familyMessage.topSortNumber = 0;
            this.familyMessage.enableSort = false;
            this.familyMessage.viewType = 4;
            this.familyMessage.setShowName("家族");
            if (AppUtils.isNotEmpty(ApplicationBase.getAppConfig().getFamily_list())) {
                this.familyMessage.setMessage(StringUtils.nullToEmpty(ApplicationBase.getAppConfig().getFamily_list().getDesc()));
                this.familyMessage.setLogoUrl(StringUtils.nullToEmpty(ApplicationBase.getAppConfig().getFamily_list().getImg_url()));
            }

            if (!AppUtils.isNotEmpty(this.pinnedList) || !this.pinnedList.contains(this.familyMessage)) {
                this.pinnedList.add(this.familyMessage);
            }
        }

        // The hall entry keeps any name already set by a room-list response and falls back to the
        // default name only when it is empty.
        if (ChatModuleManager.getInstance().isShowHall()) {
            if (this.hallMessage == null) {
                this.hallMessage = new RecentMessage();
            }

            LogUtils.info("RecentMsgFragment", "显示聊天广场入口");
            this.hallMessage.setUserid("1");
            this.hallMessage.topSortNumber = 0;
            this.hallMessage.enableSort = false;
            this.hallMessage.viewType = 2;
            if (StringUtils.isEmpty(this.hallMessage.getShowName())) {
                this.hallMessage.setShowName("聊天广场");
            }

            if (!AppUtils.isNotEmpty(this.pinnedList) || !this.pinnedList.contains(this.hallMessage)) {
                this.pinnedList.add(this.hallMessage);
            }
        }


        // false means the match entry does not trigger reloadMessages while the pinned block is
        // being rebuilt.
        this.updateMatchItem(false);
    }

    /**
     * Rebuilds messageList from storage: the pinned entries first, then every stored row. The
     * stored family row is then merged through addFamilyMessage, which sets its unread and at-me
     * state and sorts. Without a family row the list is only sorted. DAOs missing at this point
     * are resolved from the stored user id.
     */
    private void reloadMessages() {
        if (this.recentMessageDao == null) {
            this.currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            this.chatMessageDao = ChatMessageDao.getInstance(this.currentUserId);
            this.recentMessageDao = RecentMessageDao.getInstance(this.currentUserId);
        }

        if (this.recentMessageDao != null) {
            LinkedList<RecentMessage> recentMessages = this.recentMessageDao.getRecentMessages();
            if (AppUtils.isNotEmpty(recentMessages)) {
                if (this.messageList != null) {
                    this.messageList.clear();
                } else {
                    this.messageList = new LinkedList<>();
                }

                this.messageList.addAll(this.pinnedList);
                this.messageList.addAll(recentMessages);
            } else {
                this.messageList.clear();
                this.messageList.addAll(this.pinnedList);
            }

            RecentMessage msg = null;
            if (StringUtils.isNotEmpty(ApplicationBase.getFamilyRoomId())) {
                msg = this.recentMessageDao.getByRoomId(ApplicationBase.getFamilyRoomId());
            }

            if (msg != null) {
                this.addFamilyMessage(msg);
            } else {
                this.sortAndNotify();
            }
        }

    }

    /**
     * Shows the header's audio-call tip only when the do-not-disturb flag is on and the host is
     * RecentChatActivityNew. It does nothing before initView creates the header.
     */
    private void refreshAudioCallTip() {
        if (this.headerView != null) {
            if (this.audioCallTipOn && this.getActivity() instanceof RecentChatActivityNew) {
                this.headerView.getAudioCallTipView().setVisibility(View.VISIBLE);
            } else {
                this.headerView.getAudioCallTipView().setVisibility(View.GONE);
            }
        }

    }

    /**
     * Registers the fragment with NotifyManager and ChatListenerManager; onDestroy removes both.
     * The presenter field is filled only through setPresenter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentInstance = this;
        this.userInfoService = new FollowCache();
        this.currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        NotifyManager.chatListeners.add(this);
        new ChatPresenter(this);
        ChatListenerManager.getInstance().register(this);
    }

    /**
     * The order matters. The DAOs and the do-not-disturb flag are resolved before initView. Pinned
     * entries are built before the stored rows are added after them. The cached room list is then
     * replayed, and finally the receiver and the user-event subscription are registered.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        this.currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        if (!StringUtils.isEmpty(this.currentUserId)) {
            this.chatMessageDao = ChatMessageDao.getInstance(this.currentUserId);
            this.recentMessageDao = RecentMessageDao.getInstance(this.currentUserId);
        }

        // A stored Not_Disturb_Start_Boolean of 1 turns the audio-call tip on before initView
        // draws the header.
        this.userSet = UserSetDao.getUserSet(this.currentUserId);
        if (this.userSet == null) {
            this.userSet = new UserSet();
        } else if (this.userSet.Not_Disturb_Start_Boolean == 1) {
            this.audioCallTipOn = true;
        }

        this.initView(v);
        this.buildPinnedItems();
        // When the user id was empty earlier, the DAOs are still resolved here with whatever id is
        // now stored.
        if (this.recentMessageDao == null) {
            this.currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            this.chatMessageDao = ChatMessageDao.getInstance(this.currentUserId);
            this.recentMessageDao = RecentMessageDao.getInstance(this.currentUserId);
        }

        if (this.recentMessageDao != null) {
            LinkedList<RecentMessage> recentMessages = this.recentMessageDao.getRecentMessages();
            if (AppUtils.isNotEmpty(recentMessages)) {
                if (this.messageList != null) {
                    this.messageList.clear();
                } else {
                    this.messageList = new LinkedList<>();
                }

                this.messageList.addAll(this.pinnedList);
                // With the config switch "1", old unanswered accost rows are dropped from the list
                // and deleted in the background. Rows marked top are skipped. A row is removed
                // when its age exceeds the configured seconds times 1000 ms (for example "86400"
                // gives 86,400,000 ms) and the accost-reply flags match the current user's gender.
                if ("1".equals(ApplicationBase.getAppConfig().getAccost_timeout_del_status())) {
                    // drop accost conversations that timed out without a reply
                    List removeMessageList = new ArrayList<>();

                    for (int i = 0; i < recentMessages.size(); ++i) {
                        RecentMessage recentMessage = recentMessages.get(i);
                        if (recentMessage.getFlag_top() != 1) {
                            long deleteTime = StringUtils.toInt(ApplicationBase.getAppConfig().getAccost_timeout_del_time()) * 1000L;
                            if (System.currentTimeMillis() - recentMessage.getCreateTime() > deleteTime) {
                                if (CommonHelper.isGender(UserInfo.MAN)) {
                                    if ("1".equals(recentMessage.getSaccost_girl_replay()) && !"1".equals(recentMessage.getSaccost_boy_replay())) {
                                        removeMessageList.add(recentMessage);
                                    }
                                } else if ("1".equals(recentMessage.getSystem_accost_tag()) && !"1".equals(recentMessage.getSaccost_boy_replay())) {
                                    removeMessageList.add(recentMessage);
                                }
                            }
                        }
                    }

                    recentMessages.removeAll(removeMessageList);
                    if (AppUtils.isNotEmpty(removeMessageList)) {
                        // Deletion runs on the shared executor so database work does not block
                        // view creation. The rows are already gone from the in-memory list.
                        backgroundExecutor.execute(new DeleteTimeoutAccostTask(this, removeMessageList));
                    }
                }

                this.messageList.addAll(recentMessages);
            } else {
                this.messageList.clear();
                this.messageList.addAll(this.pinnedList);
            }

            RecentMessage msg = null;
            if (StringUtils.isNotEmpty(ApplicationBase.getFamilyRoomId())) {
                msg = this.recentMessageDao.getByRoomId(ApplicationBase.getFamilyRoomId());
            }

            if (msg != null) {
                this.addFamilyMessage(msg);
            } else {
                this.sortAndNotify();
            }
        }

        // Replays the cached room-list response. A single room fills the hall entry when it is a
        // hall. With several rooms, each myfamily room that matches the current family id updates
        // FamilyInfo and the family row. A non-matching one requests the user's info over HTTP,
        // handled by FamilyUserInfoCallback.
        String chatRoomListReq = AppHelper.getStringPref("chatroomListReq" + ApplicationBase.getUserInfo().getUserid(), "");
        if (!StringUtils.isEmpty(chatRoomListReq)) {
            this.roomListBean = (new ServerDataParser()).parseRoomList(chatRoomListReq);
            if (this.roomListBean != null) {
                this.chatRoomList = this.roomListBean.getData();
                if (this.chatRoomList != null && this.chatRoomList.size() > 0) {
                    if (this.chatRoomList.size() == 1) {
                        for (int i = 0; i < this.chatRoomList.size(); ++i) {
                            ChatRoomEntity roomEntity = this.chatRoomList.get(i);
                            if (roomEntity != null && "hall".equals(roomEntity.getType())) {
                                this.updateHallRoom(roomEntity);
                                break;
                            }
                        }
                    } else {
                        for (int i = 0; i < this.chatRoomList.size(); ++i) {
                            ChatRoomEntity roomEntity = this.chatRoomList.get(i);
                            if (roomEntity != null) {
                                if ("hall".equals(roomEntity.getType())) {
                                    if (!StringUtils.isEmpty(roomEntity.getUsers().getCount())) {
                                        Integer.parseInt(roomEntity.getUsers().getCount());
                                    }
                                } else if ("myfamily".equals(roomEntity.getType()) && this.roomListBean.getConfig().getShow_myfamily() != null && "1".equals(this.roomListBean.getConfig().getShow_myfamily().getMessage_list_show())) {
                                    if (ApplicationBase.getUserInfo().getFamily() != null && AppHelper.isNotEmpty(ApplicationBase.getUserInfo().getFamily().getId()) && ApplicationBase.getUserInfo().getFamily().getId().equals(roomEntity.getFamilyid())) {
                                        ApplicationBase.getUserInfo().getFamily().setMessageroomid(roomEntity.getRoom_id());
                                        ApplicationBase.getUserInfo().getFamily().setName(roomEntity.getName());
                                        ApplicationBase.getUserInfo().getFamily().setMembercount(StringUtils.toIntSafe(roomEntity.getUsers().getCount()));
                                        AirDropTimeState.memberCount = roomEntity.getUsers().getCount();
                                        AppLogs.log(5, "RecentMsgFragment", "updateFamilyItem_initCacheChatromList");
                                        this.updateFamilyItem();
                                    } else {
                                        HttpClient2.request("https://user." + ApiRequestFactory.getDomain() + "/userinfo.php?userid=" + ApplicationBase.getLoginUser().getUserid(), new FamilyUserInfoCallback(this));
                                    }
                                }
                            }
                        }

                        // With several rooms, the hall entry takes its name from the parsed
                        // response and a fixed drawable logo.
                        if (this.hallMessage != null) {
                            this.hallMessage.setShowName((new ServerDataParser()).parseHallName(chatRoomListReq));
                            this.hallMessage.setLogoUrl("drawable：//2131234198");
                            this.updateHallMessageView();
                        }
                    }
                }
            }
        }

        // Registered on every view creation and unregistered in onDestroyView, so the two must
        // stay paired.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_REFRESH_RECENT);
        filter.addAction(BroadcastActions.ACTION_RECENT_EXTRA);
        filter.addAction(BroadcastActions.ACTION_UNREAD_CHANGED);
        filter.addAction(BroadcastActions.ACTION_CLEAR_ALL_MSG);
        filter.addAction(BroadcastActions.ACTION_RECENT_RELOAD);
        filter.addAction(BroadcastActions.ACTION_RECENT_SYNC);
        filter.addAction(BroadcastActions.ACTION_UPDATE_DISTANCE);
        filter.addAction(BroadcastActions.SETTING_DISTURB_ACTION);
        filter.addAction(BroadcastActions.ACTION_NOTIFICATION_SWITCH);
        filter.addAction(BroadcastActions.ACTION_FAMILY_JOIN_APPLY);
        filter.addAction(BroadcastActions.ACTION_FAMILY_QUIT_APPLY);
        filter.addAction(BroadcastActions.ACTION_FAMILY_EXIT);
        filter.addAction(BroadcastActions.ACTION_FAMILY_DISMISS);
        this.getActivity().registerReceiver(this.chatReceiver, filter);
        // The subscription is keyed by the class name. onDestroy unregisters it with the same key
        // and the same observable.
        this.messageSubscription = CurrentUserProvider.getInstance().register(RecentMsgFragment.class.getName());
        this.messageSubscription.subscribe(new EventMsgConsumer(this));
        return v;
    }

    /**
     * Undoes the onCreate registrations and detaches the presenter when one was set. The broadcast
     * receiver is handled separately in onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.messageSubscription != null) {
            CurrentUserProvider.getInstance().unregister(RecentMsgFragment.class.getName(), this.messageSubscription);
        }

        NotifyManager.chatListeners.remove(this);
        if (this.presenter != null) {
            this.presenter.detach();
        }

        ChatListenerManager.getInstance().unregister();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        currentInstance = null;
        this.getActivity().unregisterReceiver(this.chatReceiver);
    }

    /**
     * Both lazy-load hooks update visibleToUser, which the read-state event uses to choose between
     * a single-row redraw and a deferred full redraw.
     */
    @Override
    public void onLazyLoadInvisible() {
        this.visibleToUser = false;
        this.visibleListener.onVisibleChanged(false);
    }

    @Override
    public void onLazyLoadVisible() {
        this.visibleToUser = true;
        this.visibleListener.onVisibleChanged(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.write(0, "RecentMsgFragment", "聊天室日志", "onPause");
        this.visibleToUser = false;
        this.visibleListener.onVisibleChanged(false);
    }

    /**
     * Sends the current notification permission as a broadcast, which this fragment's own receiver
     * turns into showing or hiding the system-notice view.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.visibleToUser = true;
        this.visibleListener.onVisibleChanged(true);
        LogUtils.write(0, "RecentMsgFragment", "聊天室日志", "onResume");
        Intent sIntent = new Intent(BroadcastActions.ACTION_NOTIFICATION_SWITCH);
        sIntent.putExtra("isopen", NotificationUtil.isNotificationEnabled() ? 1 : 0);
        ApplicationBase.instance.sendBroadcast(sIntent);
        // The first resume requests the room list from the network. Later resumes replay the
        // cached response and only refresh the hall count. They fall back to a network request
        // when nothing is cached.
        if (this.firstLoad) {
            this.requestChatRooms(false);
        } else {
            String chatRoomListReq = AppHelper.getStringPref("chatroomListReq" + ApplicationBase.getUserInfo().getUserid(), "");
            if (!StringUtils.isEmpty(chatRoomListReq)) {
                this.roomListBean = (new ServerDataParser()).parseRoomList(chatRoomListReq);
                if (this.roomListBean == null) {
                    return;
                }

                this.chatRoomList = this.roomListBean.getData();
                if (AppUtils.isNotEmpty(this.chatRoomList)) {
                    int userCount = 0;
                    for (int i = 0; i < this.chatRoomList.size(); ++i) {
                        ChatRoomEntity roomEntity = this.chatRoomList.get(i);
                        if (roomEntity != null && "hall".equals(roomEntity.getType()) && !StringUtils.isEmpty(roomEntity.getUsers().getCount())) {
                            userCount += Integer.parseInt(roomEntity.getUsers().getCount());
                        }
                    }

                    if (this.hallMessage != null) {
                        // show the hall user count with a small random jitter
                        Random random = new Random();
                        int percent = (int) (userCount * 0.02D);
                        int next = 0;
                        if (percent > 0) {
                            next = random.nextInt(percent) + 1 - percent / 2;
                        }

                        LogUtils.info("RecentMsgFragment", "percent:" + percent + ",next:" + next);
                        LogUtils.info("RecentMsgFragment", "userCount 之前:" + userCount);
                        userCount += next;
                        if (userCount < 0) {
                            userCount = 0;
                        }

                        LogUtils.info("RecentMsgFragment", "userCount 之后:" + userCount);
                        // An at-me flag of "1" keeps the current hall text instead of replacing it
                        // with the count.
                        if (!"1".equals(this.hallMessage.getIsatme())) {
                            this.hallMessage.setMessage("已有" + userCount + "人在这里嗨~");
                            this.updateHallMessageView();
                        }
                    }
                }
            } else {
                this.requestChatRooms(false);
            }
        }

        // Requests user info for rows with no cached avatar, once per fragment, on the first
        // resume that finds a non-empty list.
        if (this.needSortOnResume && this.messageList != null && this.messageList.size() > 0) {
            for (RecentMessage msg : this.messageList) {
                this.requestMissingUserInfo(msg);
            }

            this.needSortOnResume = false;
        }

        // Called on every resume; requestAdInfo decides whether a request is actually sent.
        this.requestAdInfo();
    }

    /**
     * Showing is allowed only when more than 86,400,000 ms (24 hours) have passed since the stored
     * timestamp. Hiding resets that timestamp to 0, so the next show request after a hide passes
     * at once. This method never stores a non-zero timestamp.
     */
    private void initSystemNoticeTips(boolean isShow) {
        LogUtils.info("RecentMsgFragment", "initSystemNoticeTips==" + isShow);
        if (this.systemNoticeView != null) {
            if (isShow) {
                if (System.currentTimeMillis() - AppHelper.getLongPref("notificatin_timestamp", 0L) > 86400000L) {
                    this.systemNoticeView.setVisibility(View.VISIBLE);
                }
            } else {
                AppHelper.putLongPref("notificatin_timestamp", 0L);
                this.systemNoticeView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Redraws the whole adapter, because the hall entry's position is not tracked. Nothing happens
     * while hallMessage is null.
     */
    final void updateHallMessageView() {
        if (this.hallMessage != null) {
            this.adapter.notifyDataSetChanged();
        }

    }

    /**
     * Clears the hall at-me flag and the main-tab room tip counter together, so the two stay in
     * step.
     */
    final void clearHallAtMe(boolean clearHallAtMe) {
        if (clearHallAtMe) {
            if (this.hallMessage != null) {
                this.hallMessage.setIsatme("0");
            }
            AppHelper.putIntPref("room_tip_otherroom_maintab", 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closing the ad stores its id under "chat_ad_id". onResult then keeps an ad with that
            // id hidden on later loads.
            case R.id.iv_close_ad_tip:
                Analytics.onEvent(12);
                if (this.adView != null) {
                    this.adView.setVisibility(View.GONE);
                }

                this.preferenceHelper.setStringValue("chat_ad_id", this.adInfo.getAid());
                break;
            case R.id.ll_head_chatroom:
                // More than one hall opens the room list. Otherwise the single known hall room
                // opens directly, its text is reset to the last known user count and its at-me
                // state is cleared. Nothing happens when no hall room id is known.
                if (this.chatRoomList != null && this.countHallRooms() > 1) {
                    this.startActivity(new Intent(this.getActivity(), ChatRoomListActivity.class));
                } else if (!StringUtils.isBlank(this.hallRoomId)) {
                    Intent i = new Intent(this.getActivity(), ChatRoomChatActivity.class);
                    i.putExtra("room_id", this.hallRoomId);
                    i.putExtra("type", 1);
                    this.startActivity(i);
                    if (StringUtils.isNotEmpty(this.hallUserCount) && this.hallMessage != null) {
                        this.hallMessage.setMessage("已有" + this.hallUserCount + "人在这里嗨~");
                    }

                    if (this.hallMessage != null) {
                        this.hallMessage.setIsatme("0");
                    }

                    AppHelper.putIntPref("room_tip_otherroom_maintab", 0);

                    this.updateHallMessageView();
                }
                break;
            case R.id.tv_reload:
                this.requestAdInfo();
                break;
            case R.id.webView_ad:
                Analytics.onEvent(11);
                // Opens the ad URL with a generic VIEW intent.
                Uri uri = Uri.parse(this.adInfo.getUrl());
                this.startActivity(new Intent("android.intent.action.VIEW", uri));
                break;
            default:
                break;
        }

    }

    /**
     * Sends at most one ad request at a time, and only when CommonUtils allows an ad refresh. The
     * flag is cleared in onResult.
     */
    private void requestAdInfo() {
        if (!CommonUtils.shouldRefreshMessageAd() || this.adLoading) {
            return;
        }

        this.adLoading = true;
        (new AdInfoTask(this, 2)).executeTask(new String[]{String.valueOf(this.pageSize)});
    }

    /**
     * The third task argument is "1" for a refresh and "0" otherwise. Calls made while a request
     * is in flight are ignored until the taskID 4 result clears the flag.
     */
    private void requestChatRooms(boolean refresh) {
        if (!this.roomListLoading) {
            this.roomListLoading = true;
            if (refresh) {
                new SaveUserInfoTask(this, 4).executeTask(new String[]{"0", "20", "1"});
            } else {
                new SaveUserInfoTask(this, 4).executeTask(new String[]{"0", "20", "0"});
            }
        }
    }

    /**
     * State 2 opens the search screen in a new task. Other states are ignored.
     */
    @Override
    public void onItemEvent(int state, Map resultObject) {
        if (state == 2) {
            Intent intent = new Intent(this.getActivity().getApplicationContext(), BoySearchingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
        }

    }

    /**
     * Comm types 8 and 20 are ignored, and so are messages sent by the current user once a user id
     * is known. Others become a type 2 update. User info is requested separately when the sender
     * has no cached avatar, was not the last retried id, and updateRecentMessage did not already
     * request it.
     */
    @Override
    public void onNewMessage(ChatMessage chatMessage) {
        AppLogs.log(5, "RecentMsgFragment", "RecentMsgFragment_onMessage");
        if (chatMessage.getCommType() != 8 && chatMessage.getCommType() != 20) {
            if (TextUtils.isEmpty(ApplicationBase.getUserInfo().getUserid()) || !CommonHelper.isSelf(StringUtils.nullToEmpty(chatMessage.getFromUserid()))) {
                RecentMessage message = CommonUtils.toRecentMessage(chatMessage, true);
                boolean isRequestInfo = this.updateRecentMessage(new RecentmessageUpdate(message.getUserid(), 2, message));
                MsUserInfoBean mUserInfo = this.userInfoService.getUserInfo(chatMessage.getFromUserid());
                if ((mUserInfo == null || StringUtils.isEmpty(mUserInfo.getAvatar())) && !TextUtils.isEmpty(chatMessage.getFromUserid()) && !chatMessage.getFromUserid().equals(this.lastRetryUserId) && !isRequestInfo) {
                    this.requestUserInfo(chatMessage.getFromUserid());
                    this.lastRetryUserId = chatMessage.getFromUserid();
                }
            }

        }
    }

    /**
     * Copies the family room's current unread count into the first matching row, then re-sorts.
     * Without a family room it only re-sorts.
     */
    public void updateFamilyUnread() {
        LogUtils.info("RecentMsgFragment", "refreshFamilyMsgUnRead");
        int messageCount = ChatModuleManager.getInstance().getMessageCount(ApplicationBase.getFamilyRoomId());
        if (AppHelper.isEmpty(ApplicationBase.getFamilyRoomId())) {
            this.sortAndNotify();
        } else {
            for (RecentMessage recentMessage : this.messageList) {
                if (ApplicationBase.getFamilyRoomId().equals(recentMessage.getRoomID())) {
                    recentMessage.setNewNum(messageCount);
                    break;
                }
            }

            this.sortAndNotify();
        }
    }

    /**
     * Applies an update to the first row with the same user id. Type 1 sets state, 2 replaces the
     * row, 3 sets state and text, 4 sets the unread count, 5 sets the text. With no matching row,
     * the update's message, or else the stored row, is inserted after the pinned block. It returns
     * true only when that insertion triggered a user-info request.
     */
    private boolean updateRecentMessage(RecentmessageUpdate update) {
        boolean flag = false;
        if (TextUtils.isEmpty(update.getUserid())) {
            return false;
        } else {
            boolean isNewType = false;

            for (int i = 0; i < this.messageList.size(); ++i) {
                RecentMessage recentMessage = this.messageList.get(i);
                if (update.getUserid().equals(recentMessage.getUserid())) {
                    isNewType = true;
                    AppLogs.log(5, "RecentMsgFragment", "type==" + update.getType() + " name==" + recentMessage.getShowName());
                    switch (update.getType()) {
                        case 1:
                            recentMessage.setState(update.getState());
                            this.sortAndNotify();
                            break;
                        case 2:
                            // A replacement happens only when the existing row has a message id
                            // and the incoming message is not comm type 20. Otherwise type 2
                            // changes nothing.
                            if (update.getRecentMessage() != null && !TextUtils.isEmpty(recentMessage.getMsgID()) && update.getRecentMessage().getCommType() != 20) {
                                AppLogs.log(5, "Morgan", "getState==" + update.getRecentMessage().getState() + " update.getRecentMessage().getCreateTime()==" + update.getRecentMessage().getCreateTime() + " recentMessage.getCreateTime()==" + recentMessage.getCreateTime());
                                // A stored state of 22 moves to 23 when the update carries 23, and
                                // it takes the sender id if it had none.
                                if (update.getRecentMessage().getState() == 23 && recentMessage.getState() == 22) {
                                    recentMessage.setState(23);
                                    if (AppHelper.isEmpty(recentMessage.getFromUserid())) {
                                        recentMessage.setFromUserid(update.getRecentMessage().getFromUserid());
                                    }
                                }

                                // An incoming state-23 message older than the stored row only
                                // updates the unread count. For example, stored time 1000 and
                                // incoming 900 keeps the stored row. Return false says no
                                // user-info request was made.
                                if (update.getRecentMessage().getState() == 23 && update.getRecentMessage().getCreateTime() < recentMessage.getCreateTime()) {
                                    recentMessage.setNewNum(update.getRecentMessage().getNewNum());
                                    this.sortAndNotify();
                                    return false;
                                }

                                // The replacement keeps the old row's mwStatus and top flag. It
                                // also takes user info and remark from the cache, or falls back to
                                // the old row's user info.
                                update.getRecentMessage().setMwStatus(recentMessage.getMwStatus());
                                this.messageList.remove(recentMessage);
                                update.getRecentMessage().setFlag_top(recentMessage.getFlag_top());
                                UserInfo userInfo = this.userInfoService.getUserInfo(StringUtils.nullToEmpty(recentMessage.getUserid()));
                                if (userInfo != null) {
                                    update.getRecentMessage().setUserInfo(userInfo);
                                    update.getRecentMessage().setRemark(StringUtils.nullToEmpty(userInfo.getRemark()));
                                } else {
                                    update.getRecentMessage().setUserInfo(recentMessage.getUserInfo());
                                }

                                // Inserted right after the pinned block; the sort then decides its
                                // final place.
                                this.messageList.add(this.pinnedList.size(), update.getRecentMessage());
                                this.sortAndNotify();
                            }
                            break;
                        case 3:
                            recentMessage.setState(update.getState());
                            recentMessage.setMessage(update.getMessage());
                            this.sortAndNotify();
                            break;
                        case 4:
                            recentMessage.setNewNum(update.getNewNum());
                            this.sortAndNotify();
                            break;
                        case 5:
                            recentMessage.setMessage(update.getMessage());
                            this.sortAndNotify();
                    }
                    break;
                }
            }

            if (!isNewType) {
                if (update.getRecentMessage() != null) {
                    this.messageList.add(this.pinnedList.size(), update.getRecentMessage());
                    flag = this.requestMissingUserInfo(update.getRecentMessage());
                } else {
                    // Falls back to the stored row. When none exists, nothing is inserted, but the
                    // list is still re-sorted.
                    RecentMessage message = this.recentMessageDao.getByUserId(update.getUserid());
                    if (message != null) {
                        this.messageList.add(this.pinnedList.size(), message);
                        flag = this.requestMissingUserInfo(message);
                    }
                }

                this.sortAndNotify();
            }

            return flag;
        }
    }

    /**
     * Requests user info when the cache has no avatar for the row's user. Ids starting with
     * "roomchat_" or "-" and pinned rows (enableSort false) are skipped. It returns whether a
     * request was sent.
     */
    private boolean requestMissingUserInfo(RecentMessage recentMessage) {
        boolean flag = false;
        if (recentMessage != null && !TextUtils.isEmpty(recentMessage.getUserid())) {
            MsUserInfoBean mUserInfo = this.userInfoService.getUserInfo(recentMessage.getUserid());
            if ((mUserInfo == null || StringUtils.isEmpty(mUserInfo.getAvatar())) && !recentMessage.getUserid().startsWith("roomchat_") && !recentMessage.getUserid().startsWith("-") && recentMessage.enableSort) {
                this.requestUserInfo(recentMessage.getUserid());
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Sends the user id and the first two location values as strings; the result returns through
     * doAfterAscTask.
     */
    public void requestUserInfo(String uid) {
        Double[] position = ApplicationBase.getLocation();
        (new NearbyUserInfoTask(this, "recent")).executeTask(new String[]{uid, String.valueOf(position[0]), String.valueOf(position[1])});
    }

    /**
     * A result with a user id but no nickname and no avatar, and a positive API retry count,
     * counts as a failed lookup. The first failure per id retries once; a second only logs. Any
     * other user-info result reloads the whole list from storage, since the DAO rows now carry the
     * new info.
     */
    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (this.getActivity() == null) {
            return;
        }
        if (baseBean instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) baseBean;
            if (AppHelper.isNotEmpty(userInfo.getUserid()) && AppHelper.isEmpty(userInfo.getNickname()) && AppHelper.isEmpty(userInfo.getAvatar()) && userInfo.getApiRetryCount() > 0) {
                // retry each user only once
                if (!this.retriedUserIds.containsKey(userInfo.getUserid())) {
                    this.lastRetryUserId = userInfo.getUserid();
                    AppHelper.printLog("UserInfoBase重试", "重试用户ID:" + userInfo.getUserid());
                    this.requestUserInfo(userInfo.getUserid());
                    this.retriedUserIds.put(userInfo.getUserid(), true);
                } else {
                    this.lastRetryUserId = "";
                    AppHelper.printLog("UserInfoBase重试", "重试继续失败，重试用户ID:" + userInfo.getUserid());
                }

                return;
            }

            this.reloadMessages();
            this.sortAndNotify();
            this.lastRetryUserId = "";
            // The nearby floater event is sent only when the config enables it.
            if ("1".equals(ApplicationBase.getAppConfig().getNearlist_floater_enable())) {
                EventBusHelper.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_012", userInfo.getUserid()));
            }
        }

    }

    @Override
    public void onTaskError(NetError error) {
        this.handleErrorAction(error);
    }

    @Override
    public void onReadMessage(String toUserId) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }

    /**
     * Handles events by event code. Several branches return early from the whole method instead of
     * breaking.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        String mType = message.getEventCode();
        int i = 0;
        boolean notifyStatu = true;

        switch (mType) {
            case "EVENT_CODE_0060":
                if (message.getData() instanceof RecentmessageUpdate) {
                    this.updateRecentMessage((RecentmessageUpdate) message.getData());
                }
                break;
            // Ignored while the list is hidden, because scrolling an invisible list gives the user
            // nothing.
            case "chat_EVENT_CODE_002":
                if (!this.visibleToUser) {
                    return;
                }

                // scroll to the next conversation with unread messages
                RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // The first visible adapter position minus one for the header, plus one, gives
                    // the scan start. It starts after the row at the top. For example, adapter
                    // position 3 with a header gives list index 3. When unreadScanIndex is 5, the
                    // scan instead starts at 6.
                    int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    LogUtils.info("RecentMsgFragment", "i=====firstItemPosition=====" + firstVisibleItemPosition);
                    if (this.adapter.getHeaderLayout() != null) {
                        --firstVisibleItemPosition;
                    }

                    if (firstVisibleItemPosition < 0) {
                        firstVisibleItemPosition = 0;
                    }

                    ++firstVisibleItemPosition;
                    if (this.unreadScanIndex >= firstVisibleItemPosition) {
                        firstVisibleItemPosition = this.unreadScanIndex + 1;
                    }

                    // A start index at or beyond the list size does nothing: no scroll and no
                    // reset.
                    if (firstVisibleItemPosition >= 0 && this.messageList.size() > firstVisibleItemPosition) {
                        for (i = firstVisibleItemPosition; i < this.messageList.size(); ++i) {
                            RecentMessage recentMessage = this.messageList.get(i);
                            if (recentMessage.getNewNum() > 0) {
                                // The adapter position is the list index plus one when the header
                                // exists.
                                this.smoothMoveToPosition(this.recyclerView, this.adapter.getHeaderLayout() != null ? i + 1 : i);
                                this.unreadScanIndex = i;
                                LogUtils.info("RecentMsgFragment", "i=====" + i);
                                // When no unread row is found, or the one found is the last row,
                                // notifyStatu stays true. The scan index is reset and the list
                                // scrolls back to the top, so the next event starts over.
                                if (i < this.messageList.size() - 1) {
                                    notifyStatu = false;
                                }
                                break;
                            }
                        }

                        if (notifyStatu) {
                            this.unreadScanIndex = 0;
                            this.smoothMoveToPosition(this.recyclerView, 0);
                        }
                    }
                }
                break;
            case "chat_EVENT_CODE_004":
                this.updateFamilyItem();
                break;
            case "chat_EVENT_CODE_018":
                if (!AppUtils.hasUserId()) {
                    return;
                }

                if (message.getData() instanceof String) {
                    String toUserId = (String) message.getData();
                    if (AppHelper.isEmpty(toUserId)) {
                        return;
                    }

                    if (AppUtils.isEmpty(this.messageList)) {
                        return;
                    }

                    for (int index = 0; index < this.messageList.size(); ++index) {
                        RecentMessage recentMessage = this.messageList.get(index);
                        // Marks the first row of the given user as read (state 3). Rows in states
                        // 4, 22 or 23, comm types 3 and 16, and gift messages or gift receipts are
                        // left out. The method returns after that row whether or not it changed.
                        if (AppHelper.nullToEmpty(toUserId).equals(recentMessage.getUserid()) && recentMessage.getState() != 4
                                && recentMessage.getState() != 22 && recentMessage.getState() != 23
                                && recentMessage.getCommType() != 3 && recentMessage.getCommType() != 16
                                && !GiftCheckHelper.isGiftMessage(recentMessage) && !GiftCheckHelper.isGiftReceipt(recentMessage)) {
                            if (recentMessage.getState() == 3) {
                                LogUtils.info("RecentMsgFragment", "已读:已经是已读，不需要更新");
                                return;
                            }

                            LogUtils.info("RecentMsgFragment", "已读:不是已读，需要更新");
                            recentMessage.setState(3);
                            // While hidden, the row state is still changed, but the redraw waits
                            // for visibleListener.
                            if (!this.visibleToUser) {
                                LogUtils.info("RecentMsgFragment", "已读:不可见，不需要更新");
                                this.pendingUnreadRefresh = true;
                            }

                            if (this.adapter != null && this.visibleToUser) {
                                // the header takes the first adapter position
                                int adapterPosition = index + 1;
                                if (this.messageList.size() > index) {
                                    try {
                                        this.adapter.notifyItemChanged(adapterPosition);
                                        LogUtils.info("RecentMsgFragment", "已读:真正更新列表ui");
                                    } catch (Exception e) {
                                        CommonHelper.logExceptionMessageTag(e, new StringBuilder().append(" 异常："), "消息列表");
                                    }
                                }
                            }
                            return;
                        }
                    }
                }
                break;
            case "chat_EVENT_CODE_022":
                if (message.getData() instanceof String) {
                    String toUserId = (String) message.getData();
                    if (AppHelper.isEmpty(toUserId)) {
                        return;
                    }

                    if (AppUtils.isEmpty(this.messageList)) {
                        return;
                    }

                    RecentMessage recentMessage = null;

                    // Reuses the method-level counter i, which is still 0 here.
                    for (; i < this.messageList.size(); ++i) {
                        if (toUserId.equals(this.messageList.get(i).getUserid())) {
                            recentMessage = this.messageList.get(i);
                            break;
                        }
                    }

                    if (recentMessage != null) {
                        // The "chat" type removes only the list row, behavior record and
                        // notification. The stored conversation rows are kept.
                        this.deleteMessage(recentMessage, "chat");
                    }
                }
                break;
            case "EVENT_CODE_0004":
                // Replaces the pinned block at the head of the list without sorting. Only the
                // adapter is redrawn.
                this.messageList.removeAll(this.pinnedList);
                this.buildPinnedItems();
                this.messageList.addAll(0, this.pinnedList);
                if (this.adapter != null) {
                    this.adapter.notifyDataSetChanged();
                }
                break;
            case "EVENT_CODE_0038":
                // After the family unread refresh, the broadcast tells other listeners to recount;
                // this fragment's receiver ignores it because it has no room_msg extra.
                this.updateFamilyUnread();
                this.getActivity().sendBroadcast(new Intent(BroadcastActions.ACTION_UNREAD_CHANGED));
                break;
            case "EVENT_CODE_0070":
                if (message.getData() instanceof String) {
                    String toUserIdX = (String) message.getData();
                    // Re-reads the user's row from storage and applies it as a type 2 replacement,
                    // which carries over the top flag and user info.
                    RecentMessage messageRet = RecentMessageDao.getInstance(UserSession.getInstance().getUserId()).getByUserId(toUserIdX);
                    if (messageRet != null) {
                        this.updateRecentMessage(new RecentmessageUpdate(messageRet.getUserid(), 2, messageRet));
                    }
                }

                break;
            case "EVENT_CODE_0066":
                if (message.getData() instanceof String && "news_list".equals((String) message.getData())) {
                    // Forced ad request from the news list. It bypasses both the refresh check and
                    // adLoading, and adRequestFromStart makes the result skip the sync-time stamp.
                    this.adRequestFromStart = true;
                    (new AdInfoTask(this, 2)).executeTask(new String[]{String.valueOf(this.pageSize)});
                }
                break;
            case "EVENT_CODE_0059":
                if (message.getData() instanceof String) {
                    String string = (String) message.getData();
                    if (AppUtils.isNotEmpty(this.messageList)) {
                        Iterator<RecentMessage> iterator = this.messageList.iterator();

                        // The loop breaks right after removing from the list, so the iterator is
                        // not used after the list has changed.
                        while (iterator.hasNext()) {
                            RecentMessage m = iterator.next();
                            if (AppHelper.nullToEmpty(string).equals(m.getUserid())) {
                                this.messageList.remove(m);
                                if (this.adapter != null) {
                                    this.adapter.notifyDataSetChanged();
                                }
                                break;
                            }
                        }
                    }
                }
                break;
            case "EVENT_CODE_0043":
                // A room's top state is written to the preference, the DAO and the row before
                // re-sorting, so all three agree.
                if (message.getData() instanceof FamilySettingActivity.TopEvent) {
                    FamilySettingActivity.TopEvent topEvent = (FamilySettingActivity.TopEvent) message.getData();
                    if (StringUtils.isNotEmpty(topEvent.getRoomId())) {
                        Iterator<RecentMessage> iterator = this.messageList.iterator();

                        while (iterator.hasNext()) {
                            RecentMessage m = iterator.next();
                            if (topEvent.getRoomId().equals(m.getRoomID())) {
                                if (topEvent.isTop()) {
                                    this.saveTopState(m, true);
                                    this.recentMessageDao.updateTopByRoomId(m.getRoomID(), 1);
                                    m.setFlag_top(1);
                                    this.sortAndNotify();
                                } else {
                                    this.saveTopState(m, false);
                                    this.recentMessageDao.updateTopByRoomId(m.getRoomID(), 0);
                                    m.setFlag_top(0);
                                    this.sortAndNotify();
                                }
                                break;
                            }
                        }
                    }
                }
                break;
            case "EVENT_CODE_0079":
                this.sortAndNotify();
                break;
            case "match_EVENT_CODE_001":
                // A match event updates the match entry. For type "3" it also builds a comm type 7
                // chat message from the matched user, with a message id of user id plus current
                // time. Its recent row is saved with mwStatus "3", a cache entry stores the time
                // under "6" plus user id, and the message goes through onNewMessage like a
                // received one.
                if (MatchManager.getInstance().getMatchInfo() == null) {
                    return;
                }

                this.updateMatchItem(true);
                if ("3".equals(MatchManager.getInstance().getMatchInfo().getType())) {
                    ChatMessage message1 = new ChatMessage();
                    message1.setFromUserid(MatchManager.getInstance().getMatchInfo().getUserid());
                    message1.setMsgID(MatchManager.getInstance().getMatchInfo().getUserid() + System.currentTimeMillis());
                    message1.setCreateTime(System.currentTimeMillis());
                    message1.setBody("");
                    message1.setShowName("");
                    message1.setCommType(7);
                    RecentMessage recentMessage = CommonUtils.toRecentMessage(message1, false);
                    recentMessage.setMwStatus("3");
                    this.recentMessageDao.save(recentMessage);
                    CacheStore.getInstance().put("6" + MatchManager.getInstance().getMatchInfo().getUserid(), String.valueOf(System.currentTimeMillis()));
                    this.onNewMessage(message1);
                }
                break;
            case "EVENT_CODE_0037":
            default:
                break;
        }
    }

    /**
     * Removes only the first row with the given room id; empty ids are ignored.
     */
    private void removeRoomMessage(String roomID) {
        int i;
        if (!TextUtils.isEmpty(roomID) && AppUtils.isNotEmpty(this.messageList)) {
            for (i = 0; i < this.messageList.size(); ++i) {
                RecentMessage recentMessage = this.messageList.get(i);
                if (recentMessage != null && StringUtils.isNotEmpty(recentMessage.getRoomID()) && recentMessage.getRoomID().equals(roomID)) {
                    this.messageList.remove(i);
                    break;
                }
            }

        }
    }

    /**
     * Builds the long-press menu. Menu ids are 0 delete one, 1 delete all, 2 unpin, 3 pin. Pin
     * options appear for room rows, and for user ids of at least six characters other than
     * "100000". Delete options appear only for non-room rows, and delete-all also needs the config
     * switch "1".
     */
    public void showItemMenu(final RecentMessage msg, final int position) {
        if (msg != null && this.getActivity() != null) {
            ArrayList<ListDialogBinder.ListDialogBean> lists = new ArrayList<>();
            if (msg.getUserid().length() >= 6 && !"100000".equals(msg.getUserid()) || !TextUtils.isEmpty(msg.getRoomID())) {
                if (CommonUtils.isChatTop(msg)) {
                    lists.add(new ListDialogBinder.ListDialogBean(2, "取消置顶"));
                } else {
                    lists.add(new ListDialogBinder.ListDialogBean(3, "消息置顶"));
                }
            }

            if (TextUtils.isEmpty(msg.getRoomID())) {
                lists.add(new ListDialogBinder.ListDialogBean(0, "删除本条消息"));
                if ("1".equals(ConfigManager.getInstance().getString("common_key_delete_all_msg", "0"))) {
                    lists.add(new ListDialogBinder.ListDialogBean(1, "删除全部消息"));
                }
            }

            final ListDialog listDialog = new ListDialog(this.getActivity());
            // Room rows show the family name as the title while the user has a family. Other rows
            // show their own name, or a default prompt when the name is empty.
            if (!TextUtils.isEmpty(msg.getRoomID()) && ApplicationBase.getUserInfo().getFamily() != null) {
                listDialog.setDialogTitle(StringUtils.nullToEmpty(ApplicationBase.getUserInfo().getFamily().getName()));
            } else {
                listDialog.setDialogTitle(StringUtils.isNotEmpty(msg.getShowName()) ? msg.getShowName() : "请选择");
            }

            listDialog.setCanceledOnTouchOutside(true);
            listDialog.setData(lists);
            listDialog.setExtraData(msg);
            listDialog.setExtraPosition(Integer.valueOf(position));
            listDialog.setOnItemClickListener(new ItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
                @Override
                public void OnItemClick(View view, ListDialogBinder.ListDialogBean itemBean) {
                    listDialog.getExtraPosition().intValue();
                    RecentMessage selectedMessage = (RecentMessage) listDialog.getExtraData();
                    switch (itemBean.getMenuId()) {
                        case 0:
                            RecentMsgFragment.this.deleteMessage(selectedMessage, "recent");
                            break;
                        case 1:
                            CommonDialog dialog = new CommonDialog(RecentMsgFragment.this.getActivity());
                            dialog.setTitle("温馨提示");
                            dialog.setContent(ResourceUtil.getString(R.string.chat_msg_top_tips2));
                            dialog.setCancelable(true);
                            dialog.setButtonText("确认", "取消", null);
                            dialog.setDialogListener(DialogEnum.DialogType.ok_cancel, new CommonDialog.ConfirmDialogListener() {
                                @Override
                                public void EventActivated(DialogEnum.DialogPick pick, CommonDialog pickedDialog, Object o1, Object o2) {
                                    if (DialogEnum.DialogPick.ok.equals(pick)) {
                                        // The copy is iterated while rows are removed from
                                        // messageList, so the loop is not disturbed. Room rows are
                                        // skipped, so the family row stays.
                                        List<RecentMessage> dList = new ArrayList<>();
                                        dList.addAll(RecentMsgFragment.this.messageList);
                                        for (RecentMessage deleteMessage : dList) {
                                            if (TextUtils.isEmpty(deleteMessage.getRoomID())) {
                                                int viewType = deleteMessage.viewType;
                                                // keep the pinned entry rows
                                                if (viewType != 2 && viewType != 3 && viewType != 4) {
                                                    RecentMsgFragment.this.recentMessageDao.deleteByUserId(deleteMessage.getUserid());
                                                    CommonUtils.deleteChatMessage(RecentMsgFragment.this.chatMessageDao, deleteMessage.getUserid());
                                                    RecentMsgFragment.this.messageList.remove(deleteMessage);
                                                }
                                            }
                                        }
                                        RecentMsgFragment.this.sortAndNotify();
                                        dList.clear();
                                        // After the list rows go, stored rows of users with
                                        // behavior records are deleted too, then listeners recount
                                        // unread.
                                        RecentMsgFragment.this.clearBehaviorMessages();
                                        RecentMsgFragment.this.getActivity().sendBroadcast(new Intent(BroadcastActions.ACTION_UNREAD_CHANGED));
                                    }

                                }
                            });
                            dialog.show();
                            break;
                        case 2:
                            // Unpin and pin first write the preference, then the DAO (by room id
                            // for room rows, otherwise by user id), then the row flag, and re-sort
                            // last.
                            if (!TextUtils.isEmpty(msg.getRoomID())) {
                                RecentMsgFragment.this.saveTopState(msg, false);
                                RecentMsgFragment.this.recentMessageDao.updateTopByRoomId(selectedMessage.getRoomID(), 0);
                                msg.setFlag_top(0);
                                RecentMsgFragment.this.sortAndNotify();
                            } else {
                                RecentMsgFragment.this.saveTopState(msg, false);
                                RecentMsgFragment.this.recentMessageDao.updateTopByUserId(selectedMessage.getUserid(), 0);
                                msg.setFlag_top(0);
                                RecentMsgFragment.this.sortAndNotify();
                            }
                            break;
                        case 3:
                            if (!TextUtils.isEmpty(msg.getRoomID())) {
                                RecentMsgFragment.this.saveTopState(msg, true);
                                RecentMsgFragment.this.recentMessageDao.updateTopByRoomId(selectedMessage.getRoomID(), 1);
                                msg.setFlag_top(1);
                                RecentMsgFragment.this.sortAndNotify();
                            } else {
                                RecentMsgFragment.this.saveTopState(msg, true);
                                RecentMsgFragment.this.recentMessageDao.updateTopByUserId(selectedMessage.getUserid(), 1);
                                msg.setFlag_top(1);
                                RecentMsgFragment.this.sortAndNotify();
                            }
                            break;
                        default:
                            break;
                    }

                }
            });
            listDialog.show();
        }
    }

    /**
     * For any type except "chat", the stored conversation, its chat messages and the cached user
     * info are deleted. Every type then removes the behavior record, the list row and the user's
     * notification, and sends the unread broadcast.
     */
    private void deleteMessage(RecentMessage message, String fragmentType) {
        if (message != null) {
            if (!"chat".equals(fragmentType)) {
                this.recentMessageDao.deleteByUserId(message.getUserid());
                CommonUtils.deleteChatMessage(this.chatMessageDao, message.getUserid());
                this.userInfoService.remove(message.getUserid());
            }

            this.deleteUserBehavior(message.getUserid());
            this.messageList.remove(message);
            this.sortAndNotify();
            this.getActivity().sendBroadcast(new Intent(BroadcastActions.ACTION_UNREAD_CHANGED));
            NotifyManager.getInstance().cancelNotificationById(message.getUserid());
        }
    }

    /**
     * Sorts by RecentMessage's natural order. A sort exception is logged, and the adapter is still
     * redrawn with the list in whatever order it holds.
     */
    public void sortAndNotify() {
        AppLogs.log(5, "Morgan", "noticeAdapter");

        try {
            Collections.sort(this.messageList);
        } catch (Exception e) {
            CommonHelper.logExceptionMessageTag(e, new StringBuilder().append("noticeAdapter:"), "mItemList异常");
        }

        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }

    }

    /**
     * Three cases. A target above the first visible child scrolls there directly. A visible target
     * scrolls by its top so it lands at the top; for example, children 4..9 with target 7 scroll
     * by child 3's top. A target below scrolls to it and records scrollTarget and scrollPending.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, int pos) {
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (pos < firstItem) {
            mRecyclerView.smoothScrollToPosition(pos);
        } else if (pos <= lastItem) {
            int movePosition = pos - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            mRecyclerView.smoothScrollToPosition(pos);
            this.scrollTarget = pos;
            this.scrollPending = true;
        }

    }

    /**
     * Confirmation for clear-all unread; only the ok choice runs refreshRecentList.
     */
    public void showClearAllDialog() {
        CommonDialog dialog = new CommonDialog(this.getActivity());
        dialog.setTitle("温馨提示");
        dialog.setContent(ResourceUtil.getString(R.string.chat_msg_top_tips));
        dialog.setCancelable(true);
        dialog.setButtonText("确认", "取消", null);
        dialog.setDialogListener(DialogEnum.DialogType.ok_cancel, new CommonDialog.ConfirmDialogListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CommonDialog pickedDialog, Object o1, Object o2) {
                if (DialogEnum.DialogPick.ok.equals(pick)) {
                    RecentMsgFragment.this.refreshRecentList();
                }

            }
        });
        dialog.show();
    }

    /**
     * Shown only when the delete-list config has button settings. With two non-null buttons, the
     * confirm text comes from index 1 and the cancel text from index 0; otherwise the dialog keeps
     * its default texts. On ok, with a non-empty list, the filter task runs, and a zero errno
     * snapshots the list and queues handleClearIntimacy.
     */
    public void showAccostDialog() {
        MsgListCfg.DeleteMessageListConf delete_message_list_conf = ApplicationBase.getMsgListCfg().getDelete_message_list_conf();
        if (delete_message_list_conf != null && delete_message_list_conf.getButton_conf() != null) {
            CommonDialog dialog = new CommonDialog(this.getActivity());
            dialog.setTitle(AppHelper.nullToEmpty(delete_message_list_conf.getButton_conf().getTitle()));
            dialog.setContent(AppHelper.nullToEmpty(delete_message_list_conf.getButton_conf().getDesc()));
            dialog.setCancelable(true);
            if (AppUtils.isNotEmpty(delete_message_list_conf.getButton_conf().getButton()) && delete_message_list_conf.getButton_conf().getButton().size() >= 2 && delete_message_list_conf.getButton_conf().getButton().get(0) != null && delete_message_list_conf.getButton_conf().getButton().get(1) != null) {
                dialog.setButtonText(delete_message_list_conf.getButton_conf().getButton().get(1).getText(), delete_message_list_conf.getButton_conf().getButton().get(0).getText(), null);
            }

            dialog.setDialogListener(DialogEnum.DialogType.ok_cancel, new CommonDialog.ConfirmDialogListener() {
                @Override
                public void EventActivated(DialogEnum.DialogPick pick, CommonDialog pickedDialog, Object o1, Object o2) {
                    if (DialogEnum.DialogPick.ok.equals(pick) && AppUtils.isNotEmpty(RecentMsgFragment.this.messageList)) {
                        (new FilterClearMessageListAsyncTask(new AsyncCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                FilterClearMessageListAsyncTask.FilterClearMessageBean bean = (FilterClearMessageListAsyncTask.FilterClearMessageBean) result;
                                if (bean.getErrno() == 0) {
                                    // The snapshot is taken here, before queuing, so the
                                    // background pass sees the list as it was when the server
                                    // answered.
                                    RecentMsgFragment.this.clearSnapshotList = new ArrayList<>(RecentMsgFragment.this.messageList);
                                    backgroundExecutor.execute(new ClearIntimacyRunnable(RecentMsgFragment.this, bean));
                                }

                            }

                            @Override
                            public void onFailure(NetError error) {
                            }
                        })).executeTask(new String[0]);
                    }

                }
            });
            dialog.show();
        }
    }

    /**
     * Checks the snapshot for normal-user rows that are not on top, have no conversationStates
     * entry, and have user info from the row or FollowDao. A row older than the configured
     * before_time in seconds (for example "604800" is 7 days) goes to the local-delete list when
     * its friendliness is below the configured intimacy. Otherwise it goes to the server-report
     * list. Ids in the server's bean.getUserid() are skipped in both.
     */
    void handleClearIntimacy(final FilterClearMessageListAsyncTask.FilterClearMessageBean bean) {
        try {
            final ArrayList<RecentMessage> intimacyLowList = new ArrayList<>();
            ArrayList<RecentMessage> clearForeverList = new ArrayList<>();

            for (RecentMessage recentMessage : this.clearSnapshotList) {
                Boolean status = NotifyManager.getInstance().conversationStates.get(AppHelper.nullToEmpty(recentMessage.getUserid()));
                if (CommonUtils.isNormalUser(recentMessage.getUserid()) && recentMessage.getFlag_top() != 1 && status == null && ApplicationBase.getMsgListCfg().getDelete_message_list_conf() != null) {
                    UserInfo userInfo = recentMessage.getUserInfo();
                    if (userInfo == null) {
                        String ownerId = recentMessage.getUserid();
                        if (FollowDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")) == null) {
                            userInfo = null;
                        } else {
                            userInfo = FollowDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).getUserInfo(ownerId);
                        }
                    }

                    if (userInfo != null) {
                        long lowIntimacyTime;
                        if (StringUtils.toDouble(userInfo.getFriendly()) < StringUtils.toDouble(ApplicationBase.getMsgListCfg().getDelete_message_list_conf().getIntimacy())) {
                            lowIntimacyTime = StringUtils.toInt(ApplicationBase.getMsgListCfg().getDelete_message_list_conf().getBefore_time()) * 1000L;
                            if (System.currentTimeMillis() - recentMessage.getCreateTime() > lowIntimacyTime) {
                                intimacyLowList.add(recentMessage);
                            }
                        } else {
                            lowIntimacyTime = StringUtils.toInt(ApplicationBase.getMsgListCfg().getDelete_message_list_conf().getBefore_time()) * 1000L;
                            if (System.currentTimeMillis() - recentMessage.getCreateTime() > lowIntimacyTime) {
                                clearForeverList.add(recentMessage);
                            }
                        }
                    }
                }
            }

            // Only rows from the report list are sent to the server; low-intimacy rows are deleted
            // locally.
            final ArrayList<String> userIdList = new ArrayList<>();
            if (AppUtils.isNotEmpty(clearForeverList)) {
                for (RecentMessage recentMessage : clearForeverList) {
                    if (AppUtils.isNotEmpty(bean.getUserid()) && bean.getUserid().contains(AppHelper.nullToEmpty(recentMessage.getUserid()))) {
                        continue;
                    }
                    userIdList.add(recentMessage.getUserid());
                }
            }

            if (AppUtils.isNotEmpty(intimacyLowList)) {
                for (RecentMessage recentMessage : intimacyLowList) {
                    if (AppUtils.isNotEmpty(bean.getUserid()) && bean.getUserid().contains(AppHelper.nullToEmpty(recentMessage.getUserid()))) {
                        continue;
                    }
                    // Storage deletions run on the calling thread. List changes are posted to the
                    // UI thread below, since messageList backs the adapter.
                    this.recentMessageDao.deleteByUserId(recentMessage.getUserid());
                    CommonUtils.deleteChatMessage(this.chatMessageDao, recentMessage.getUserid());
                    this.userInfoService.remove(recentMessage.getUserid());
                    this.deleteUserBehavior(recentMessage.getUserid());
                }

                if (this.getActivity() != null) {
                    this.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NotifyManager.getInstance().cancelNotificationsForMessages(intimacyLowList);
                            for (RecentMessage recentMessage : intimacyLowList) {
                                if (AppUtils.isNotEmpty(bean.getUserid()) && bean.getUserid().contains(AppHelper.nullToEmpty(recentMessage.getUserid()))) {
                                    continue;
                                }
                                RecentMsgFragment.this.messageList.remove(recentMessage);
                            }

                            intimacyLowList.clear();
                            RecentMsgFragment.this.sortAndNotify();
                            if (RecentMsgFragment.this.getActivity() != null) {
                                RecentMsgFragment.this.getActivity().sendBroadcast(new Intent(BroadcastActions.ACTION_UNREAD_CHANGED));
                            }

                            // The report is sent after the local list update, on the UI thread.
                            RecentMsgFragment.this.reportDeletedUsers(userIdList);
                        }
                    });
                }
            } else if (AppUtils.isNotEmpty(clearForeverList)) {
                if (this.getActivity() == null) {
                    return;
                }

                this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RecentMsgFragment.this.reportDeletedUsers(userIdList);
                    }
                });
            }

        } catch (Exception e) {
            CommonHelper.logExceptionMessageTag(e, new StringBuilder().append("handleClearIntimacy:"), "mItemList异常");
        }
    }

    /**
     * An empty list sends nothing. Otherwise the ids go to the presenter, whose answer arrives in
     * showDeletedUsers.
     */
    private void reportDeletedUsers(List<String> userIdList) {
        if (AppUtils.isEmpty(userIdList)) {
            LogUtils.info("RecentMsgFragment", "没有需要服务器上报的用户id");
            return;
        }
        ((ChatPresenter) this.presenter).deleteUsers(userIdList);
    }

    /**
     * Server-confirmed ids are deleted from storage, the chat messages, the user cache and
     * behavior records on the shared executor. Notifications and list rows are then removed on the
     * UI thread. Each row is removed with a probe carrying only the user id, so removal depends on
     * RecentMessage.equals treating that probe as equal to the row.
     */
    @Override
    public void showDeletedUsers(final List<String> userIds) {
        if (AppUtils.isEmpty(userIds)) {
            LogUtils.info("RecentMsgFragment", "服务器返回没有需要删除的用户id");
            return;
        }
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (String uid : userIds) {
                    LogUtils.write(0, "RecentMsgFragment", "", "uid:" + uid);
                    RecentMsgFragment.this.recentMessageDao.deleteByUserId(uid);
                    CommonUtils.deleteChatMessage(RecentMsgFragment.this.chatMessageDao, uid);
                    RecentMsgFragment.this.userInfoService.remove(uid);
                    RecentMsgFragment.this.deleteUserBehavior(uid);
                }

                if (RecentMsgFragment.this.getActivity() == null) {
                    return;
                }

                RecentMsgFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NotifyManager.getInstance().cancelNotificationsByIds(userIds);
                        for (String uid : userIds) {
                            RecentMessage message = new RecentMessage();
                            message.setUserid(uid);
                            RecentMsgFragment.this.messageList.remove(message);
                        }

                        RecentMsgFragment.this.sortAndNotify();
                        RecentMsgFragment.this.getActivity().sendBroadcast(new Intent(BroadcastActions.ACTION_UNREAD_CHANGED));
                    }
                });
            }
        });
    }

    /**
     * Opens a behavior DAO on the current user's database for one delete. It does nothing once the
     * fragment is detached.
     */
    private void deleteUserBehavior(String userId) {
        if (this.getActivity() != null) {
            new UserBehaviorDao(DatabaseProvider.getInstance().getDatabase(this.currentUserId), this.getActivity()).deleteByUserId(userId);
        }

    }

    /**
     * Removes the old pinned block, sets the family-list is_show flag in config, rebuilds the
     * pinned entries and puts them back at the head. The adapter is redrawn without sorting.
     */
    private void updateFamilyListShow(String isShow) {
        this.messageList.removeAll(this.pinnedList);
        if (ApplicationBase.getAppConfig().getFamily_list() != null) {
            ApplicationBase.getAppConfig().getFamily_list().setIs_show(isShow);
        }

        this.buildPinnedItems();
        this.messageList.addAll(0, this.pinnedList);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Stored per room id for room rows and per user id otherwise, so a room and a user never share
     * a key.
     */
    private void saveTopState(RecentMessage recentMessage, boolean flagTop) {
        AppHelper.putBooleanPref("chat_msg_top" + (!TextUtils.isEmpty(recentMessage.getRoomID()) ? recentMessage.getRoomID() : recentMessage.getUserid()), flagTop);
    }

    /**
     * Refreshes the match entry when matching is enabled. Type "3" takes it out of the pinned
     * block and reloads. An entry already present only re-sorts. Otherwise it is added, with a
     * reload only when isUpdate is set. Without match info, only the fixed fields are set and the
     * list is re-sorted.
     */
    private void updateMatchItem(boolean isUpdate) {
        if (!MatchManager.getInstance().isEnabled()) {
            return;
        }

        if (this.matchMessage == null) {
            this.matchMessage = new RecentMessage();
        }

        LogUtils.info("RecentMsgFragment", "显示夫妻相匹配入口");
        this.matchMessage.setUserid("4");
        this.matchMessage.enableSort = false;
        this.matchMessage.topSortNumber = 1;
        this.matchMessage.viewType = 6;
        if (MatchManager.getInstance().getMatchInfo() != null) {
            this.matchMessage.setShowName(StringUtils.nullToEmpty(MatchManager.getInstance().getMatchInfo().getTitle()));
            this.matchMessage.setMessage(StringUtils.nullToEmpty(MatchManager.getInstance().getMatchInfo().getSubtitle()));
            this.matchMessage.setLogoUrl(StringUtils.nullToEmpty(MatchManager.getInstance().getMatchInfo().getAvatar()));
            if ("3".equals(MatchManager.getInstance().getMatchInfo().getType())) {
                this.pinnedList.remove(this.matchMessage);
                this.reloadMessages();
            } else if (AppUtils.isNotEmpty(this.pinnedList) && this.pinnedList.contains(this.matchMessage)) {
                LogUtils.info("RecentMsgFragment", "contains recentMessageMatch");
                this.sortAndNotify();
                return;
            } else {
                this.pinnedList.add(this.matchMessage);
                if (isUpdate) {
                    this.reloadMessages();
                }
            }
        }

        this.sortAndNotify();
    }

    /**
     * The only place the presenter field is set; onDestroy detaches it when present.
     */
    @Override
    public void setPresenter(GiftPresenter presenter) {
        this.presenter = presenter;
    }
}
