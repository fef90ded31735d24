package com.obdario.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.im.manager.RensaVioIMManager;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.view.ClickListeners.ItemClickListener;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.iliaohl.R;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.chat.activity.fragment.RecentMsgFragment;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.asynctask.PermissionsReportAsyncTask;
import com.obdario.common.asynctask.PreloadTask;
import com.obdario.common.dialog.AccostDialog;
import com.obdario.common.dialog.PushWindowDialog;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.NotificationUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.Analytics;
import com.obdario.control.tools.DialogHelper;
import com.obdario.control.tools.VersionUtil;
import com.obdario.me.view.activity.FriendsFragment;
import com.obdario.nearby.asynctask.BatchAccostSendAsyncTaskNew;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.BaseFragmentActivity;
import com.rensavio.obdario.commonlibrary.view.viewpager.BaseFragmentPagerAdapter;
import com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment;
import com.weihua.tools.AppTool;
import com.weilingkeji.sip.SipManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventMsg
public class RecentChatActivityNew extends BaseFragmentActivity implements View.OnClickListener, AfterAscTaskListener {
    private RelativeLayout titleLayout;
    private ImageView titleIcon;
    private ImageView batchImage;
    private ImageView cleanImage;
    private TextView titleText;
    private CommonTitleView commonTitleView;

    private ViewPager viewPager;
    private Handler handler = new Handler();
    private FriendsFragment friendsFragment = new FriendsFragment();
    private RecentMsgFragment recentMsgFragment;
    private int unreadCount = 0;
    private TabPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private List<RankingListType> rankingTypes = new ArrayList<>();

    int reloginVisibility = View.GONE; // 重新登录按钮的显示

    LinearLayout rightLayout;
    private ImageView moreImage;
    LinearLayout reloginLayout;
    private TextView reloginText;
    String messageTabType = "";

    int currentTab;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initFullStatusBar = false;
        super.initActivity(savedInstanceState, false);

        setContentView(R.layout.chat_recent_message_new_layout);
        messageTabType = ConfigManager.getInstance().getString("login_KEY_BUTTON_TAB_MESSAGE_TYPE");

        //设置状态栏图标颜色
        StatusBarUtil.setStatusBarColor(this, R.color.statusbar_bg, true);

        // The tint view grows by the status bar height only in immersive mode; otherwise it keeps
        // its layout height.
        final View statusBarTintView = findViewById(R.id.statusBarTintView);
        ViewGroup.LayoutParams params = statusBarTintView.getLayoutParams();
        params.height += getStatusBarHelper().isImmersive() ? getStatusBarHeight(this) : 0;
        statusBarTintView.setLayoutParams(params);

        titleIcon = (ImageView) findViewById(R.id.iv_title);
         titleLayout = (RelativeLayout) findViewById(R.id.rel_title);
         RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleIcon.getLayoutParams();
         // Tab type "2" shows tabs. The left inset moves from the title row padding to the icon
         // margin.
         if ("2".equals(messageTabType)) {
             titleLayout.setPadding(0, 0, 0, 0);
             layoutParams.leftMargin = AppTool.dip2px(ApplicationBase.appContext, 15.0F);
         }else {
             titleLayout.setPadding(AppTool.dip2px(ApplicationBase.appContext, 15.0F), 0, 0, 0);
             layoutParams.leftMargin = 0;
         }
        titleIcon.setLayoutParams(layoutParams);
        batchImage = (ImageView) findViewById(R.id.iv_batch);
        cleanImage = (ImageView) findViewById(R.id.image_view_clean);
        titleText = (TextView) findViewById(R.id.tv_title);
        if ("1".equals(ApplicationBase.getMsgListCfg().getMessage_list_accost())) {
            batchImage.setVisibility(View.VISIBLE);
        }else{
            batchImage.setVisibility(View.GONE);
        }
        batchImage.setOnClickListener(new AccostClickListener(this));
        cleanImage.setImageResource(R.drawable.select_ignore_unred);
        cleanImage.setVisibility(View.GONE);
        cleanImage.setOnClickListener(new CleanClickListener(this));
        commonTitleView = findViewById(R.id.commonTitleView);
        commonTitleView.getTab_layout().setVisibility(View.VISIBLE);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        rightLayout = (LinearLayout) findViewById(R.id.ll_right);
        moreImage = (ImageView) findViewById(R.id.iv_vertical_top_more);
        moreImage.setOnClickListener(this);
        // 点击“重新连接”之后立即重新连接
        reloginLayout = (LinearLayout) findViewById(R.id.ll_relogin);
        reloginLayout.setOnClickListener(this);
        reloginText = (TextView) findViewById(R.id.tv_relogin);
        reloginText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        reloginText.getPaint().setAntiAlias(true);
        Bundle bundle = new Bundle();
        bundle.putString("findTypeName", "message");
        // The order of fragments must match the tab order: position 0 is messages and position 1
        // is friends. The adapter looks fragments up by position only.
        recentMsgFragment = (RecentMsgFragment) BasePagerFragment.newInstance(this, RecentMsgFragment.class, bundle, true);
        fragments.add(recentMsgFragment);
        fragments.add(friendsFragment);

        rankingTypes.add(new RankingListType("message", "消息"));
        // Without type "2" only the message tab is given to the adapter, so the friends fragment
        // is never shown.
        if ("2".equals(messageTabType)) {
            rankingTypes.add(new RankingListType("friends", "好友"));
        }

        pagerAdapter = new TabPagerAdapter(this);
        pagerAdapter.setData(rankingTypes);
        viewPager.setAdapter(pagerAdapter);
        commonTitleView.getTab_layout().setupViewPager(viewPager, false);
        commonTitleView.setTabTitles(rankingTypes);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        // 用户关闭通知时，上报状态并按间隔弹窗提示开启
        if (Build.VERSION.SDK_INT >= 19) {
            boolean isNotificationEnable = NotificationUtils.isNotificationEnabled();
            String open = isNotificationEnable ? "1" : "0";
            String notification_setting = ConfigManager.getInstance().getString("common_key_notification_open_close", "");
            if (!StringUtils.emptyIfNull(open).equals(notification_setting)) {
                ConfigManager.getInstance().putString("common_key_notification_open_close", open);
                new PermissionsReportAsyncTask(null, "", open).execute(new String[0]);
            }
            if (!isNotificationEnable && ApplicationBase.getAppConfig().getOpen_push_window() != null && !TextUtils.isEmpty(ApplicationBase.getAppConfig().getOpen_push_window().getTime())) {
                // The interval is in seconds. A stored time of 0 means the first check always
                // passes. Example: time 86400 and the last popup 90000 s ago shows the dialog and
                // stores the current time.
                long time = Long.parseLong(ApplicationBase.getAppConfig().getOpen_push_window().getTime());
                long notTime = AppHelper.getLongPref("time_notification_popup", 0L);
                long currentTime = System.currentTimeMillis();
                if ((currentTime - notTime) / 1000 > time) {
                    AppHelper.putLongPref("time_notification_popup", currentTime);
                    PushWindowDialog pushWindowDialog = new PushWindowDialog(this);
                    pushWindowDialog.show();
                }
            }
        }
        // Unregistered in onDestroy. The field is then nulled so a second destroy does not
        // unregister twice.
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_NEW_FRIEND);
        filter.addAction(BroadcastActions.ACTION_NEW_MESSAGE);
        filter.addAction(BroadcastActions.ACTION_LOGIN_STATE);
        registerReceiver(messageReceiver, filter);

        unreadCount = ChatModuleManager.getInstance().getUnreadCount();
    }

    /**
     * Drives the reconnect cycle: 100 re-checks and, if still offline, schedules 102 after 10 s;
     * 102 shows the relogin button and schedules 101 after 30 s; 101 logs in again, which restarts
     * at 100.
     */
    public class ReconnectTask implements Runnable {

        private int state;

        public ReconnectTask(int state) {
            this.state = state;
        }

        @Override
        public void run() {
            // 100: 检查连接状态；101: 重新登录；102: 显示重新登录按钮并延时重新登录
            switch (state) {
                case 100:
                    checkConnectionState(102);
                    break;
                case 101:
                    reloginSip();
                    break;
                // The title is refreshed here even while offline, so the connecting animation
                // stops and the relogin button takes over. Example: offline at t=0 gives a check
                // at 10 s, the button at 20 s and an automatic relogin at 50 s.
                case 102:
                    refreshTitle();
                    setReloginVisibility(View.VISIBLE);
                    reconnectTask = new ReconnectTask(101);
                    handler.postDelayed(reconnectTask, 30000);

                    AppHelper.reportBuglyLog("IM重连", "IM重连");

                    break;
            }

        }
    }

    /**
     * The config keys are per user id. If the "no tips" flag (default "1") is anything but "1",
     * the dialog always shows. Otherwise it shows only once hideTime seconds have passed since it
     * was hidden.
     */
    final void showAccostDialog() {
        if (!"1".equals(ConfigManager.getInstance().getString(CommonHelper.newStringBuilder("common_key_show_accost_dialog_notips_").append(UserSession.getInstance().getUserId()).toString(), "1"))) {
            AccostDialog accostDialog = new AccostDialog(this);
            accostDialog.setSource("message_list");
            accostDialog.show();
            return;
        }
        long hide_timestamp = ConfigManager.getInstance().getLong(CommonHelper.newStringBuilder("common_key_accost_dialog_hide_timestamp_").append(UserSession.getInstance().getUserId()).toString());
        String hideTime = CommonHelper.readConfig(CommonHelper.newStringBuilder("common_key_accost_dialog_hide_time_"), ConfigManager.getInstance(), "0");
        // Example: hideTime "3600" and hidden two hours ago gives 7200000 ms > 3600000 ms, so the
        // dialog shows again.
        if (System.currentTimeMillis() - hide_timestamp > StringUtils.toNumber(hideTime) * 1000L) {
            AccostDialog accostDialog = new AccostDialog(this);
            accostDialog.setSource("message_list");
            accostDialog.show();
            return;
        }


        // Inside the hide window, a batch accost is sent directly with the saved params, but only
        // when both the custom message and the count are non-empty.
        String paramsStr = CommonHelper.readConfig(CommonHelper.newStringBuilder("common_key_batch_accost_params_"), ConfigManager.getInstance(), "");
        if (!AppHelper.isNullOrEmptyString(paramsStr)) {
            AccostDialog.BatchAccostParams params = CommonHelper.fromJson(paramsStr, AccostDialog.BatchAccostParams.class);
            if (params != null && !AppHelper.isNullOrEmptyString(params.getCustom_msg()) && !AppHelper.isNullOrEmptyString(params.getNum())) {
                new BatchAccostSendAsyncTaskNew(this, params.getCustom_msg(), params.getNum()).execute(new Void[0]);
            }
        }
    }

    /**
     * Handles only the batch accost result. 303 shows the server text, 619 opens
     * CommonDialogActivity, and any other code shows a button dialog or records the click time and
     * shows the text.
     */
    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof BatchAccostSendAsyncTaskNew.BatchAccostSend) {
            if (baseBean.getErrno() == 303) {
                ToastUtils.showToast(baseBean.getContent());
            } else if (baseBean.getErrno() == 619) {
                startActivity(new Intent(RecentChatActivityNew.this, CommonDialogActivity.class));
            } else {
                DialogButton data = ((BatchAccostSendAsyncTaskNew.BatchAccostSend) baseBean).data;
                if (data != null && bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.d(data.getButton())) {
                    new DialogHelper().showDialog(this, 0, "", ((BatchAccostSendAsyncTaskNew.BatchAccostSend) baseBean).data);
                } else {
                    ConfigManager.getInstance().putLong(CommonHelper.buildKey(CommonHelper.newStringBuilder("common_key_click_accost_timestamp_")), System.currentTimeMillis());
                    ToastUtils.showToast(baseBean.getContent());
                }
            }
        }
    }

    private class TabPagerAdapter extends BaseFragmentPagerAdapter {
        public TabPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public CharSequence getItemTitle(int position, Object item) {
            RankingListType tab = (RankingListType) item;
            return getTabTitle(tab);
        }

        @Override
        public Fragment getItemFragment(int position, Object item) {
            // Uses the position, not the item, to pick the fragment.
            RankingListType tab = (RankingListType) item;
            return getFragment(position);
        }


        public Fragment getFragment(int position) {
            return fragments.get(position);
        }

        public CharSequence getTabTitle(RankingListType rankingListType) {
            String title = rankingListType.getTitle();
            return AppHelper.nullToEmpty(title);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_vertical_top_more:
                // 自定义更多菜单
                ListDialog listDialog = new ListDialog(this);
                List<ListDialogBinder.ListDialogBean> itemList = new ArrayList<>();
                itemList.add(new ListDialogBinder.ListDialogBean(2, "搜索消息"));

                try {
                    // Any exception here only drops the "delete all" entry; search and
                    // clear-unread are still offered.
                    if (recentMsgFragment != null && bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.e(recentMsgFragment.messageList)) {
                        ArrayList<RecentMessage> newList = new ArrayList<>();
                        for (RecentMessage recentMessage : recentMsgFragment.messageList) {
                            // Only entries with a numeric user id above 10000 count toward the
                            // threshold.
                            if (recentMessage != null && StringUtils.parseLong(recentMessage.getUserid()) > 10000) {
                                newList.add(recentMessage);
                            }
                        }
                        MsgListCfg.DeleteMessageListConf show_msgListConf = ApplicationBase.getMsgListCfg().getDelete_message_list_conf();
                        if (show_msgListConf != null) {
                            // Example: show_button "5" and six counted entries adds "delete all";
                            // five entries do not.
                            if (newList.size() > (StringUtils.parseInteger(show_msgListConf.getShow_button()).intValue())) {
                                itemList.add(new ListDialogBinder.ListDialogBean(0, "删除全部消息"));
                            }
                        }
                    }
                } catch (Exception e) {
                    CommonHelper.logExceptionMessageTag(e, CommonHelper.newStringBuilder("showDialog:"), "mItemList异常");
                }


                itemList.add(new ListDialogBinder.ListDialogBean(1, "清除全部未读"));
                listDialog.setItems(itemList);
                listDialog.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
                    @Override
                    public void OnItemClick(View view, ListDialogBinder.ListDialogBean listDialogBean) {
                        // Menu ids: 0 deletes all, 1 clears unread, 2 opens search. The list order
                        // is search, optional delete, then clear.
                        int menuId = listDialogBean.getMenuId();
                        switch (menuId) {
                            case 0:
                                if (null != recentMsgFragment) {
                                    recentMsgFragment.showAccostDialog();
                                }
                                break;
                            case 1:
                                if (null != recentMsgFragment) {
                                    recentMsgFragment.showClearAllDialog();
                                }
                                break;
                            case 2:
                                Intent intent = new Intent(RecentChatActivityNew.this, MessageSearchActivity.class);
                                startActivity(intent);
                                Analytics.onEvent("Messages_search");
                                break;
                        }
                    }
                });
                listDialog.show();
                break;
            case R.id.ll_relogin:
                // 重新登录
                reloginSip();
                break;
        }
    }

    /**
     * Drops any pending reconnect step first, so a manual relogin and a timed one cannot both
     * fire. The SIP login runs on its own thread, off the main thread.
     */
    private void reloginSip() {
        cancelReloginTimer();
        LogUtils.print(0, TAG, "SIP登录", "登录 loginSip");
        // 登录IM
        if (RensaVioIMManager.getInstance().checkYunxinFallback()) {

            RensaVioIMManager.getInstance().loginIM();

        }
        // 登录SIP
        new Thread(new Runnable() {
            @Override
            public void run() {
                SipManager.getInstance().loginSip();
            }
        }).start();

        setReloginVisibility(View.GONE);

        // Restarts the check cycle from step 100 after a login attempt.
        checkConnectionState(100);
    }

    private void cancelReloginTimer() {
        if (reconnectTask != null) {
            handler.removeCallbacks(reconnectTask);
        }
    }

    private ReconnectTask reconnectTask;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != messageReceiver) {
            unregisterReceiver(messageReceiver);
            messageReceiver = null;
        }
    }

    BroadcastReceiver messageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastActions.ACTION_NEW_FRIEND.equals(intent.getAction())) {
                // Sets the new-friend flag only while the first tab is current, and the
                // new-message flag only while the second tab is current.
                if (currentTab == 0) {
                    AppHelper.saveBooleanPref("msg.new.friend", true);
                }
            } else if (BroadcastActions.ACTION_NEW_MESSAGE.equals(intent.getAction())) {
                if (currentTab == 1) {
                    AppHelper.saveBooleanPref("msg.new.msg", true);
                }
            } else if (BroadcastActions.ACTION_LOGIN_STATE.equals(intent.getAction())) {
                int state = intent.getIntExtra("state", -1);
                CommonHelper.logIntMessage("state==",state,5,"Morgan");
                // On a successful login, shows the connecting animation briefly, then switches to
                // the normal title after 500 ms.
                if (state == 200) {
                    cancelReloginTimer();
                    titleIcon.setVisibility(View.VISIBLE);
                    titleIcon.setImageResource(R.drawable.new_loaded_icon);
                    titleIcon.startAnimation(AnimationUtils.loadAnimation(RecentChatActivityNew.this, R.anim.connecting_anim));
                    titleText.setText("连接中...");
                    titleText.setVisibility(View.VISIBLE);
                    commonTitleView.setVisibility(View.GONE);

                    titleText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshTitle();
                        }
                    }, 500);
                    setReloginVisibility(View.GONE);
                    // Preloads only for users with a family id, and stamps PreloadTask.lastTime
                    // when it starts.
                    if(ApplicationBase.getUserInfo().getFamily() != null && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getId())){
                        new PreloadTask(null).execute(new String[0]);
                        PreloadTask.lastTime = System.currentTimeMillis();
                    }
                }
            }
        }
    };

    private void refreshTitle() {
        titleIcon.clearAnimation();
        titleIcon.setVisibility(View.GONE);
        StringBuffer sb = new StringBuffer();
        sb.append("消息");

        // Example: unreadCount 3 gives "消息 (3)". Zero or below shows just "消息".
        if (unreadCount > 0) {
            sb.append(" (");
            sb.append(unreadCount);
            sb.append(")");
        }
        titleText.setText(sb);
        // With tab type "2" the tab strip replaces the text title, so the count is set but not
        // visible.
        if ("2".equals(messageTabType)) {
            commonTitleView.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            commonTitleView.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always consumes the key. With tabs, a non-first page returns to page 0 instead of
        // leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("2".equals(messageTabType) && viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(0);
            } else {
                VersionUtil.handleBackPress(RecentChatActivityNew.this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        super.onMessageEvent(eventMessage);
        switch (eventMessage.getCode()) {
            case "im_EVENT_CODE_CHAT_001":
                // State 2 starts a connection check and state 6 only refreshes the title. The data
                // is unboxed as an Integer.
                int state = (Integer) eventMessage.getData();
                if (2 == state) {
                    checkConnectionState(100);
                }
                if (6 == state) {
                    refreshTitle();
                }
                break;

            case "im_EVENT_CODE_CHAT_002":
                // A null count is ignored, and the title keeps the old number.
                if (null == eventMessage.getData()) {
                    return;
                }
                unreadCount = (Integer) eventMessage.getData();
                refreshTitle();
                break;
            case "im_EVENT_CODE_CHAT_003":
                // Switches to the message tab.
                if (null != viewPager) {
                    viewPager.setCurrentItem(0);
                }
                break;
            default:

                break;
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen re-checks the connection and restarts the reconnect cycle if
        // needed.
        checkConnectionState(100);
        Analytics.onEvent("Messages");
        CommonUtils.showUnderageTips(this, "message");
    }

    /**
     * Pending reconnect steps are cancelled while the screen is stopped. onResume starts a fresh
     * check.
     */
    @Override
    protected void onStop() {
        super.onStop();
        cancelReloginTimer();
    }

    /**
     * Cancels any pending step before deciding, so at most one ReconnectTask is pending at a time.
     * The state argument is the step to run 10 s later if still offline.
     */
    private void checkConnectionState(int state) {
        cancelReloginTimer();
        // 如果IM服务开启
        boolean isYunxinConnected = true;
        if (RensaVioIMManager.getInstance().refreshYunxinEnabled()) {
            isYunxinConnected = RensaVioIMManager.getInstance().isLoggedIn();
        }
        boolean isSipConnected = SipManager.getInstance().checkIsOnLine();
        if (!RensaVioIMManager.getInstance().refreshYunxinEnabled()) {
            if (!isSipConnected) {
                isYunxinConnected = false;
            }
        }
        if (RensaVioIMManager.getInstance().checkSipFallback()) {
            if (!isSipConnected) {
                isYunxinConnected = false;
            }
        }
        if (isYunxinConnected) {
            refreshTitle();
        } else {
            commonTitleView.setVisibility(View.GONE);
            titleIcon.setVisibility(View.VISIBLE);
            titleIcon.setImageResource(R.drawable.new_loaded_icon);
            titleIcon.startAnimation(AnimationUtils.loadAnimation(RecentChatActivityNew.this, R.anim.connecting_anim));
            titleText.setText("连接中...");
            titleText.setVisibility(View.VISIBLE);
            reconnectTask = new ReconnectTask(state);
            handler.postDelayed(reconnectTask, 10 * 1000);
        }
        // Always hides the relogin button. Only the 102 step shows it, after this method has
        // returned.
        setReloginVisibility(View.GONE);
    }

    /**
     * The value is stored even when another page is showing, but only the first page applies it to
     * the layout.
     */
    private void setReloginVisibility(int visibility) {
        reloginVisibility = visibility;
        if (viewPager.getCurrentItem() == 0) {
            reloginLayout.setVisibility(visibility);
        }
    }
}
