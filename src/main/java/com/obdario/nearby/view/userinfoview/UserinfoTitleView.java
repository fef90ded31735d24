/*
 * Draws the title bar of the user detail screen and fades it as the content scrolls, from a
 * transparent bar with white icons to an opaque white bar with dark icons. It also offers the
 * more-actions menu for the viewed user. Most methods cast getContext() to UserInfoDetailActivity
 * and read or change its userInfo, so that activity must host the view. Menu choices start
 * CancelFollowTask, BlockUserTask or BlacklistTask with this view as callback, and onResult and
 * doAfterAscTask then update the follow state, followHelper, the event bus and broadcasts. The
 * constructor registers the view with the EventBus, so the owner must pair it with
 * unregisterEventBus.
 */
package com.obdario.nearby.view.userinfoview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.helper.CommonHelper;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtil;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.iliaohl.R;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.Analytics;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.util.ToastUtil;
import com.obdario.relation.blacklist.BlackListManager;
import com.obdario.account.biz.FollowCache;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.me.model.bean.DelFunsBean;
import com.obdario.me.view.fragment.FocusFansListFragment;
import com.obdario.nearby.asynctask.BlacklistTask;
import com.obdario.nearby.asynctask.BlockUserTask;
import com.obdario.nearby.asynctask.CancelFollowTask;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.SetCommonValueActivity;
import com.weihua.http.NetState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人详情页的标题栏，根据滚动渐变透明色
 */
@BindEventMsg
public class UserinfoTitleView extends FrameLayout implements View.OnClickListener, AfterAscTaskListener, ResultCallback {
    /**
     * Red dot beside the edit button. It shows for the current user until the edit button has been
     * clicked once, which is tracked by the stored "clickedMyselfEdit" flag.
     */
    private ImageView redNewIcon;
    private ImageView backgroundImage;
    private View statusSpace;
    RelativeLayout titleLayout;
    private ImageView locationIcon;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private TextView titleText;
    private TextView editText;
    private LinearLayout distanceLayout;
    private TextView distanceText;
    /**
     * Width budget for the fade, fixed once at construction from the static screen width minus 15
     * dp. For example, a 1080 px screen at density 3 gives 1080 - 45 = 1035.
     */
    int availableWidth = ApplicationBase.screenWidth - DensityUtil.dp2px(ApplicationBase.instance, 15.0f);
    /**
     * Scroll distance over which the background fades in. It stays 0 until the first
     * updateTitleAlpha call computes it, because the bar heights are known only after layout.
     */
    private float scrollRange;
    /**
     * Half of scrollRange; the colour scheme switches relative to this offset.
     */
    private float scrollMidpoint;
    private int scrollOffset;
    /**
     * Set by setData. While true, updateTitleAlpha leaves the red title colour untouched in both
     * schemes.
     */
    private boolean isRedName;
    private FollowCache followHelper = new FollowCache();
    /**
     * Date format that onResult passes when it records an unfollow, while doAfterAscTask builds
     * its own shorter MM-dd HH:mm format.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public UserinfoTitleView(Context context) {
        this(context, null);
    }

    public UserinfoTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserinfoTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The class carries @BindEventMsg, so registration happens. The EventBus keeps this
        // subscriber until unregisterEventBus runs.
        if(UserinfoTitleView.class.isAnnotationPresent(BindEventMsg.class)) {
            EventBus.getDefault().register(this);
        }
        LayoutInflater.from(context).inflate(R.layout.userinfo_title_view, this);
        this.redNewIcon = (ImageView) findViewById(R.id.iv_red_new);
        this.backgroundImage = (ImageView) findViewById(R.id.iv_bg);
        this.statusSpace = findViewById(R.id.view_space);
        titleLayout = (RelativeLayout) findViewById(R.id.rel_title);
        // Sizes the spacer to the status bar height so the title row sits below the status bar.
        StatusBarUtil.setBarHeight(statusSpace);
        this.locationIcon = (ImageView) findViewById(R.id.iv_location);
        this.leftIcon = (ImageView) findViewById(R.id.iv_left);
        this.leftIcon.setOnClickListener(this);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightIcon.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title);
        editText = (TextView) findViewById(R.id.tv_edit);
        this.editText.setOnClickListener(this);
        this.distanceLayout = (LinearLayout) findViewById(R.id.ll_distance);
        this.distanceText = (TextView) findViewById(R.id.tv_distance);
    }

    /**
     * 更新标题栏透明色
     * @param scrollOffset --内容页滚动的距离
     */
    public void updateTitleAlpha(int scrollOffset) {
        // The offset is stored so that both alpha ratios below use the same value.
        this.scrollOffset = scrollOffset;
        // Recomputes when the range is unset (0 on the first call) or when it came out at
        // availableWidth or more. That happens when titleLayout and statusSpace still measure 0
        // before layout, so the range is retried on later scrolls until real heights exist.
        if(scrollRange<=0 || scrollRange>=availableWidth) {
            // Example: availableWidth 1035, title row 150 px and status bar 75 px give scrollRange
            // 810 and scrollMidpoint 405.
            scrollRange = availableWidth - titleLayout.getHeight() - statusSpace.getHeight();
            scrollMidpoint = scrollRange / 2;
        }
        AppLogs.log(5, "UserinfoTitleView", new StringBuilder("ApplicationBase.screen_width==").append(ApplicationBase.screenWidth).append(" view_space.getHeight()==").append(statusSpace.getHeight()).append(" rel_title.getHeight()==").append(titleLayout.getHeight()).toString());
        // A range of zero or less, meaning the bars are taller than availableWidth, skips every
        // update and avoids dividing by it.
        if (scrollRange > 0) {
            // Background opacity grows linearly with the offset; for example, offset 200 of range
            // 810 gives about 0.25.
            float ratio = (float) this.scrollOffset / scrollRange;
            this.backgroundImage.setAlpha(ratio);
            this.backgroundImage.setBackgroundResource(R.color.white);
            // Offset measured against the midpoint, for example 200 / 405 ≈ 0.49. This value
            // drives the choice of scheme and the title alpha.
            float midRatio = (float) this.scrollOffset / scrollMidpoint;
            // Switches to the dark-on-white scheme once midRatio exceeds 0.8. With a midpoint of
            // 405 that is any offset above 324.
            if (this.scrollOffset >= scrollMidpoint || midRatio > 0.8f) {
                // From API 23 the light-status-bar flag turns the status icons dark over white.
                // Older versions lack that flag, so the spacer is painted black instead.
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    this.statusSpace.setBackgroundResource(0);
                    ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    this.statusSpace.setBackgroundResource(R.color.black);
                }
                if(!isRedName) {
                    this.titleText.setTextColor(getResources().getColor(R.color.dynamic_name_defualtcolor));
                }
                this.distanceText.setTextColor(getResources().getColor(R.color.defaultcolor));
                this.leftIcon.setImageResource(R.drawable.common_selector_return_icon);
                this.rightIcon.setImageResource(R.drawable.ms_top_more_icon_selector);
                this.locationIcon.setImageResource(R.drawable.ms_top_location_icon1);
                this.editText.setTextColor(getResources().getColor(R.color.skin_Default_title_leftright_color));
                // The 0.6 shift keeps the title fade continuous across the switch. At midRatio 0.8
                // the other branch gives 1 - 0.8 = 0.2 and this one gives 0.8 - 0.6 = 0.2. The
                // alpha then reaches 1 at midRatio 1.6, which is offset 648 for a midpoint of 405.
                midRatio -= 0.6f;
                // Title alpha follows midRatio while it is below 1 or while this whole view is
                // itself translucent. Otherwise it is pinned at 1 once, which avoids repeated
                // setAlpha calls.
                if(midRatio<1 || this.getAlpha()<1) {
                    this.titleLayout.setAlpha(midRatio);
                } else if(this.titleLayout.getAlpha()!=1){
                    this.titleLayout.setAlpha(1);
                }
            } else {
                // Before the switch the title fades out as scrolling starts: midRatio 0 gives
                // alpha 1 and midRatio 0.5 gives 0.5.
                this.titleLayout.setAlpha(1-midRatio);
                // Clears the light-status-bar flag so the status icons go back to light over the
                // header image.
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
                this.statusSpace.setBackgroundResource(0);
                this.leftIcon.setImageResource(R.drawable.common_selector_return_icon_white);
                this.rightIcon.setImageResource(R.drawable.ms_top_more_icon_white_selector);
                if(!isRedName) {
                    this.titleText.setTextColor(getResources().getColor(R.color.white));
                }
                this.distanceText.setTextColor(getResources().getColor(R.color.white));
                this.locationIcon.setImageResource(R.drawable.ms_top_location_icon);
                this.editText.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * 弹出更多操作菜单
     */
    public void showMoreMenu() {
        // Shows one of two menus, chosen by the viewed user's follow state. State "1" or "2" gets
        // remark, unfollow, report, block and share. Any other value, null included, gets share,
        // report, block and possibly remove-fan. Menu ids are local to each dialog, so the same id
        // means different actions in the two switch blocks, and each switch must stay in step with
        // its own list.
        final ListDialog listDialog;
        final UserInfoDetailActivity activity;
        // Nothing happens unless UserInfoDetailActivity hosts the view and its user info is
        // present.
        if (getContext() instanceof UserInfoDetailActivity) {
            activity = (UserInfoDetailActivity) getContext();
            if (CommonUtils.isUserInfoEmpty(activity)) return;
            if ("2".equals(activity.userInfo.getIsfollowed()) || "1".equals(activity.userInfo.getIsfollowed())) {
                if ("1".equals(activity.userInfo.getIsfollowed()) || "2".equals(activity.userInfo.getIsfollowed()) || "3".equals(activity.userInfo.getIsfollowed())) {
                    listDialog = new ListDialog(getContext());
                    List<ListDialogBinder.ListDialogBean> menus = new ArrayList<>();
                    ListDialogBinder.ListDialogBean cancelFollow = new ListDialogBinder.ListDialogBean(1, "取消关注");
                    ListDialogBinder.ListDialogBean report = new ListDialogBinder.ListDialogBean(2, "举报");
                    ListDialogBinder.ListDialogBean black = new ListDialogBinder.ListDialogBean(3, "拉黑");
                    ListDialogBinder.ListDialogBean tuiJian = new ListDialogBinder.ListDialogBean(4, "分享");
                    ListDialogBinder.ListDialogBean remark = new ListDialogBinder.ListDialogBean(5, "设置备注名");
                    ListDialogBinder.ListDialogBean remove = new ListDialogBinder.ListDialogBean(6, "移除粉丝");
                    // Display order differs from id order: remark comes first and remove-fan, when
                    // added, comes last.
                    menus.add(remark);
                    menus.add(cancelFollow);
                    menus.add(report);
                    menus.add(black);
                    menus.add(tuiJian);
                    // Inside this branch only state "1" reaches this test, so remove-fan appears
                    // only for that state.
                    if ("3".equals(activity.userInfo.getIsfollowed()) || "1".equals(activity.userInfo.getIsfollowed())) {
                        menus.add(remove);
                    }
                    listDialog.setItems(menus);
                    listDialog.setTitleText("更多操作");
                    listDialog.setOnItemClickListener(new ItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
                        @Override
                        public void OnItemClick(View v, ListDialogBinder.ListDialogBean data) {
                            switch (data.getMenuId()) {
                                case 1:
                                    Analytics.onEvent(26);
                                    // Unfollow needs a network connection. Without one, only a
                                    // toast is shown.
                                    if (!NetState.checkNetConnection()) {
                                        ToastHelper.show(getContext(), "网络异常，请检查网络", 1);
                                    } else {
                                        if(!TextUtils.isEmpty(activity.userInfo.getUserid())) {
                                            // This view is the callback, and onResult case 2
                                            // handles the unfollow outcome.
                                            new CancelFollowTask(UserinfoTitleView.this, 2).executeTask(new String[]{activity.userInfo.getUserid()});
                                        }
                                    }
                                    break;
                                case 2:
                                    Analytics.onEvent(27);
                                    reportUser();
                                    break;
                                case 3:
                                    Analytics.onEvent(28);
                                    blockUser();
                                    break;
                                case 4://分享
                                    // Share opens BlogShareView with the whole UserInfo as an
                                    // Intent extra, so UserInfo must be storable in an Intent.
                                    if (getContext() instanceof UserInfoDetailActivity) {
                                        UserInfoDetailActivity infoActivity = (UserInfoDetailActivity) getContext();
                                        if (null != infoActivity.userInfo) {
                                            Intent intent = new Intent(getContext(), BlogShareView.class);
                                            intent.putExtra("fromView", "userinfo");
                                            intent.putExtra("userInfo", infoActivity.userInfo);
                                            infoActivity.startActivity(intent);
                                        }
                                    }
                                    break;
                                case 5:
                                    if (getContext() instanceof UserInfoDetailActivity) {
                                        // The remark editor receives index 2, the user id, the
                                        // current remark and the nickname.
                                        Intent intent = new Intent(getContext(), SetCommonValueActivity.class);
                                        intent.putExtra("index", 2);
                                        intent.putExtra("userid", activity.userInfo.getUserid());
                                        intent.putExtra("edit_text",activity.userInfo.getRemark());
                                        intent.putExtra("nickname", activity.userInfo.getNickname());
                                        ((UserInfoDetailActivity) getContext()).startActivity(intent);
                                    }
                                    break;
                                case 6:
                                    if(!TextUtils.isEmpty(activity.userInfo.getUserid())) {
                                        // Remove-fan starts BlockUserTask directly, with no
                                        // confirmation dialog or network check. doAfterAscTask
                                        // reacts to a successful DelFunsBean result.
                                        new BlockUserTask(UserinfoTitleView.this).executeTask(new String[]{activity.userInfo.getUserid()});
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    listDialog.show();
                }
            } else {
                // Menu for every other follow state. Here ids 1 to 4 map to report, block, share
                // and remove-fan.
                listDialog = new ListDialog(getContext());
                List<ListDialogBinder.ListDialogBean> menus = new ArrayList<>();
                ListDialogBinder.ListDialogBean report = new ListDialogBinder.ListDialogBean(1, "举报");
                ListDialogBinder.ListDialogBean black = new ListDialogBinder.ListDialogBean(2, "拉黑");
                ListDialogBinder.ListDialogBean tuiJian = new ListDialogBinder.ListDialogBean(3, "推荐给好友");
                ListDialogBinder.ListDialogBean remove = new ListDialogBinder.ListDialogBean(4, "移除粉丝");
                menus.add(tuiJian);
                menus.add(report);
                menus.add(black);
                // Remove-fan is offered only when the state is "3".
                if ("3".equals(activity.userInfo.getIsfollowed())) {
                    menus.add(remove);
                }
                listDialog.setItems(menus);
                listDialog.setTitle("更多操作");
                listDialog.setOnItemClickListener(new ItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
                    @Override
                    public void OnItemClick(View v, ListDialogBinder.ListDialogBean data) {
                        switch (data.getMenuId()) {
                            case 1:
                                Analytics.onEvent(27);
                                reportUser();
                                break;
                            case 2:
                                Analytics.onEvent(28);
                                blockUser();
                                break;
                            case 3://分享
                                if (getContext() instanceof UserInfoDetailActivity) {
                                    UserInfoDetailActivity infoActivity = (UserInfoDetailActivity) getContext();
                                    if (null != infoActivity.userInfo) {
                                        Intent intent = new Intent(getContext(), BlogShareView.class);
                                        intent.putExtra("fromView", "userinfo");
                                        intent.putExtra("userInfo", infoActivity.userInfo);
                                        infoActivity.startActivity(intent);
                                    }
                                }
                                break;
                            case 4:
                                if(!TextUtils.isEmpty(activity.userInfo.getUserid())) {
                                    new BlockUserTask(UserinfoTitleView.this).executeTask(new String[]{activity.userInfo.getUserid()});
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
    }

    public void reportUser() {
        // The direct cast means this method requires UserInfoDetailActivity as host. It builds a
        // report for scene "user" with the viewed user's id and hands it to the shared report
        // dialog.
        UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
        if (CommonUtils.isUserInfoEmpty(activity)) return;
        ReportParamsBean bean = new ReportParamsBean(activity);
        bean.setReportScene("user");
        bean.setUserid(activity.userInfo.getUserid());
        CommonUtils.showReportDialog(bean);
    }

    public void blockUser() {
        // Blocking always asks for confirmation first. Cancelling or dismissing the dialog does
        // nothing.
        if (CommonUtils.isUserInfoEmpty((UserInfoDetailActivity) getContext())) return;
        CommonDialog dialog = new CommonDialog(getContext());
        dialog.setTitle("确定要拉黑TA吗?");
        dialog.setMessage("拉黑后你将不再收到对方的消息和呼叫，且在好友列表互相看不到对方");
        dialog.setCancelable(true);
        dialog.setButtonText("确认", "取消", null);
        dialog.setDialogListener(DialogEnum.DialogType.ok_cancel, new CommonDialog.ConfirmDialogListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CommonDialog dialog, Object arg1, Object arg2) {
                if (pick.equals(DialogEnum.DialogPick.ok)) {
                    if (!NetState.checkNetConnection()) {
                        ToastHelper.show(getContext(), "网络异常，请检查网络", 1);
                    } else {
                        if (getContext() instanceof UserInfoDetailActivity) {
                            UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
                            // BlacklistTask receives the current follow state, the user id and the
                            // activity's comeFrom, and onResult case 4 handles a successful
                            // result.
                            new BlacklistTask(UserinfoTitleView.this, activity.userInfo.getIsfollowed()).executeTask(new String[]{String.valueOf(activity.userInfo.getUserid()), activity.comeFrom});
                        }
                    }
                }
            }
        });
        dialog.show();
    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        // Only DelFunsBean results with errno 0 are handled; any other result or error code is
        // ignored without feedback.
        if(result instanceof DelFunsBean) {
            if(result.getErrno()==0) {
                UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
                if (CommonUtils.isUserInfoEmpty(activity)) return;
                if (!TextUtils.isEmpty(activity.userInfo.getIsfollowed())) {
                    SimpleDateFormat date_format = new SimpleDateFormat("MM-dd HH:mm");
                    // State "1" becomes "2" and any other non-empty state becomes "0". The new
                    // state is passed to CommonHelper.sendFormattedNow with followHelper and a
                    // MM-dd HH:mm format.
                    if ("1".equals(activity.userInfo.getIsfollowed())) {
                        activity.userInfo.setIsfollowed("2");
                        CommonHelper.sendFormattedNow(date_format, followHelper, activity.userInfo.getUserid(), "2");
                    } else {
                        activity.userInfo.setIsfollowed("0");
                        CommonHelper.sendFormattedNow(date_format, followHelper, activity.userInfo.getUserid(), "0");
                    }
                }
                // Re-saves the current user's following count after it is normalised through
                // StringUtils.toInt. This also runs when the follow state was empty.
                followHelper.saveFollowingCount(ApplicationBase.getUserInfo().getUserid(), String.valueOf(StringUtils.toInt(ApplicationBase.getUserInfo().getFollowing())));
                ToastUtil.show("移除粉丝成功");
                // Sends code 1 to listeners registered under the FocusFansListFragment class name.
                CommonHelper.postEventMsg(1, null, CurrentUserProvider.getInstance(), FocusFansListFragment.class.getName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored unless the clicked view's context is UserInfoDetailActivity. The more
        // and edit buttons also do nothing while that activity has no user info.
        if (v.getContext() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
            switch (v.getId()) {
                case R.id.iv_left:
                    activity.finish();
                    break;
                case R.id.iv_right:
                    if(CommonUtils.isUserInfoEmpty(activity)) return;
                    showMoreMenu();
                    break;
                case R.id.tv_edit:
                    if(CommonUtils.isUserInfoEmpty(activity)) return;
                    // Hides the red dot and stores the flag, so setData keeps it hidden on later
                    // visits.
                    redNewIcon.setVisibility(View.GONE);
                    AppHelper.putBoolean("clickedMyselfEdit", true);
                    activity.rightBtnClick("");
                    break;
            }
        }
    }

    /**
     * Delivered on the main thread. EVENT_CODE_0025 shows the more button again, even if setData
     * or updateRightIconVisibility hid it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        switch (eventMessage.getCode()) {
            case "EVENT_CODE_0025":
                rightIcon.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public void setData(final UserInfo userInfo) {
        // A null user or an empty id leaves the view unchanged. The layout starts as the one for
        // other users, with distance and the more button, and the current-user check below
        // switches it to the edit button.
        if(userInfo!=null && !TextUtils.isEmpty(userInfo.getUserid())) {
            distanceLayout.setVisibility(View.VISIBLE);
            rightIcon.setVisibility(View.VISIBLE);
            editText.setVisibility(View.GONE);
            // The title shows the remark if one is set, otherwise the nickname, otherwise an empty
            // string.
            String remark = !TextUtils.isEmpty(userInfo.getRemark()) ? userInfo.getRemark() : StringUtils.nonNull(userInfo.getNickname());
            titleText.setText(StringUtils.nonNull(remark));
            if(!TextUtils.isEmpty(userInfo.getDistance())) {
                distanceLayout.setVisibility(View.VISIBLE);
                distanceText.setText(userInfo.getDistance());
            } else {
                // INVISIBLE rather than GONE keeps the space of the distance slot in the layout.
                distanceLayout.setVisibility(View.INVISIBLE);
            }
            UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
            // Hides the more button for a blacklisted user or the id "8000". The current-user
            // check below may hide it anyway.
            updateRightIconVisibility(userInfo);
            if(CommonUtils.isCurrentUser(userInfo.getUserid())) {
                distanceLayout.setVisibility(View.GONE);
                rightIcon.setVisibility(View.GONE);
                editText.setVisibility(View.VISIBLE);
                if(!AppHelper.getBoolean("clickedMyselfEdit",false)) {
                    redNewIcon.setVisibility(View.VISIBLE);
                } else {
                    redNewIcon.setVisibility(View.GONE);
                }
            }
            // A red title needs both checks. isRedName then stops updateTitleAlpha from repainting
            // the title. When the flag turns false the colour is not reset here; the next
            // updateTitleAlpha call sets it.
            if(CommonUtils.isFileSizeLarge(userInfo.getUserid()) && "1".equals(userInfo.getIs_red_name())) {
                titleText.setTextColor(Color.RED);
                isRedName = true;
            } else {
                isRedName = false;
            }
        }
    }

    @Override
    public void onResult(int returnType, Map<String, Object> param) {
        // returnType 2 carries an unfollow result and 4 a block result; other values are ignored.
        // param must map "suc" to a Boolean, because the cast unboxes it.
        switch (returnType) {
            case 2:
                if((boolean)param.get("suc")) {
                    UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
                    if(CommonUtils.isUserInfoEmpty(activity)) return;
                    ToastHelper.show(getContext(), "成功取消关注", 0);
                    if(!StringUtils.isEmpty(activity.userInfo.getIsfollowed())) {
                        // Unfollow moves state "1" to "3" and any other non-empty state to "0".
                        // The new state is recorded through sendFormattedNow with the yyyy-MM-dd
                        // HH:mm:ss format.
                        if("1".equals(activity.userInfo.getIsfollowed())){
                            activity.userInfo.setIsfollowed("3");
                            if(StringUtils.isNotEmpty(activity.userInfo.getUserid())) {
                                CommonHelper.sendFormattedNow(dateFormat, followHelper, activity.userInfo.getUserid(), "3");
                            }
                        }else{
                            activity.userInfo.setIsfollowed("0");
                            if(StringUtils.isNotEmpty(activity.userInfo.getUserid())) {
                                CommonHelper.sendFormattedNow(dateFormat, followHelper, activity.userInfo.getUserid(), "0");
                            }
                        }
                    }
                    // Clears the remark, posts code 1 to the FocusFansListFragment listeners and
                    // sends EVENT_CODE_0016 with false.
                    activity.userInfo.setRemark("");
                    CurrentUserProvider.getInstance().post(FocusFansListFragment.class.getName(), new EventMsg(1, null));
                    EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0016", Boolean.valueOf(false)));
                }
                // The following count and the ACTION_FOLLOW_CHANGED broadcast with type 1 go out
                // whether or not the unfollow succeeded, unless the early return above fired.
                followHelper.saveFollowingCount(ApplicationBase.getUserInfo().getUserid(), String.valueOf(StringUtils.toInt(ApplicationBase.getUserInfo().getFollowing())));
                Intent intent = new Intent(BroadcastActions.ACTION_FOLLOW_CHANGED);
                intent.putExtra("type",1);
                ApplicationBase.instance.sendBroadcast(intent);
                break;
            case 4:
                if((boolean)param.get("suc")) {
                    UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
                    if(CommonUtils.isUserInfoEmpty(activity)) return;
                    // Re-checks the blacklist, hiding the more button if the user is now listed,
                    // and only then resets the state to "0".
                    updateRightIconVisibility(activity.userInfo);
                    activity.userInfo.setIsfollowed("0");
                    EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0057", null));
                    ToastHelper.show(getContext(), "拉黑成功", 0);
                }
                break;
        }
    }

    /**
     * Only ever hides the more button. Showing it again is left to setData and EVENT_CODE_0025.
     */
    private void updateRightIconVisibility(UserInfo userInfo) {
        if(BlackListManager.getInstance(UserSession.getInstance().getUserId()).contains(AppHelper.nonNull(userInfo.getUserid())) || "8000".equals(userInfo.getUserid())) {
            rightIcon.setVisibility(View.GONE);
        }
    }

    public void unregisterEventBus() {
        // Matches the registration in the constructor, so the owner must call it when the view is
        // discarded.
        if(UserinfoTitleView.class.isAnnotationPresent(BindEventMsg.class)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
