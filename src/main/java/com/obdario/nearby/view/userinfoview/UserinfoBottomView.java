/*
 * A bottom action bar on a user's detail screen that offers greeting (accost), chat, follow, gift,
 * voice or video call, share and black-list removal for the user held by the hosting
 * UserInfoDetailActivity. Clicks in onClick check for a target user, then either start an
 * activity, show a choice dialog or launch a background task; task results come back through
 * onResult (by numeric type) or doAfterAscTask, and event-bus messages arrive in onMessageEvent.
 * State shared across these paths is the activity's userInfo, the cached accostInfo and callType,
 * which showCallOptions sets before the call-button task whose result onResult case 18 reads. The
 * view registers with the default EventBus on construction, so release() must be called to
 * unregister it.
 */
package com.obdario.nearby.view.userinfoview;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.android.data.db.dao.impl.UserLocalDao;
import com.rensavio.android.data.db.table.entity.UserLocalEntity;
import com.rensavio.android.sdk.app.base.AppContext;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DebugFlags;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.common.service.AudioChatService;
import com.obdario.chat.asynctask.CallButtonTask;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.CallButton;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.asynctask.AccostTask;
import com.obdario.common.asynctask.StringResultTask;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.tips.DataTipsFragmentDialog;
import com.obdario.common.view.tips.bean.TipsItem;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.Analytics;
import com.obdario.control.tools.DialogHelper;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.utils.AnimationUtil;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.more.asynctask.RemoveBlackListTask;
import com.obdario.nearby.asynctask.AddFollowTask;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.nearby.view.NearByUserFragment;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.account.biz.FollowCache;
import com.obdario.relation.blacklist.BlackListManager;
import com.weihua.http.NetState;
import app.helper.CommonHelper;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@BindEventMsg
public class UserinfoBottomView extends FrameLayout implements View.OnClickListener, ResultCallback, AfterAscTaskListener {
    private LinearLayout bottomLayout;
    /**
     * 加黑提示
     */
    private LinearLayout blackListLayout;
    private LinearLayout chatLayout;
    private LinearLayout accostLayout;
    private LinearLayout focusLayout;
    private LinearLayout giftLayout;
    /**
     * 视频语音
     */
    private LinearLayout videoChatLayout;
    /**
     * 分享
     */
    private LinearLayout recommendLayout;
    private ImageView accostIcon;
    private TextView tipsView;

    /**
     * Set only when the inflating context is a UserInfoDetailActivity; every action reads the
     * target user from this activity's userInfo, so with any other context hasTargetUser() is
     * false and onClick does nothing.
     */
    UserInfoDetailActivity userDetailActivity;
    /**
     * Greeting configuration filled by getAccost() or by onResult case 15; the accost click does
     * nothing while it is null.
     */
    AccostInfo accostInfo;
    /**
     * 打招呼添加的消息id
     */
    private String giftId = "", msgId = "";
    /**
     * Used only in onResult case 6 to drop the target user's id after removal from the black list
     * succeeds.
     */
    private FollowCache presenter = new FollowCache();
    /**
     * Chosen call kind: 1 for video and 0 for voice, set in showCallOptions just before
     * CallButtonTask runs and read by onResult case 18; at its initial -1 that case requests no
     * permission.
     */
    private int callType = -1;

    /**
     * Built from the constructor's context, which must therefore be an Activity.
     */
    private RxPermissions rxPermissions;

    public UserinfoBottomView(Context context) {
        this(context, null);
    }

    public UserinfoBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors funnel here with null attributes and style 0. The cast to
     * Activity throws ClassCastException for a non-Activity context.
     */
    public UserinfoBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The class carries @BindEventMsg, so registration happens, and release() tests the same
        // annotation so register and unregister stay paired.
        if (UserinfoBottomView.class.isAnnotationPresent(BindEventMsg.class)) {
            EventBus.getDefault().register(this);
        }
        rxPermissions = new RxPermissions((Activity) context);

        LayoutInflater.from(context).inflate(R.layout.userinfo_bottom_view, this);
        // Inflation must come before any findViewById below, or the lookups return null.
        if (getContext() instanceof UserInfoDetailActivity) {
            userDetailActivity = (UserInfoDetailActivity) getContext();
        }
        tipsView = (TextView) findViewById(R.id.tv_tips);
        tipsView.setVisibility(GONE);
        tipsView.setOnClickListener(this);

        //打招呼动画效果
        if ("1".equals(ApplicationBase.getAfterBean().getUser_accost_animation())
                && !AppHelper.getBooleanPref("accost_tips_clicked", false)) {
            // The tip shows only when the remote flag is "1" and the user has never tapped the
            // accost button or the tip, since onClick saves accost_tips_clicked as true.
            tipsView.setVisibility(VISIBLE);
            tipsView.setOnClickListener(this);
            // The intro animation plays only while the ACCOST_TIPS_ANIMATION_SHOWED config value
            // is not "1"; the tip stays visible either way.
            if (!"1".equals(ConfigManager.getInstance().getString("ACCOST_TIPS_ANIMATION_SHOWED", "0"))) {
                // 组合动画
                ObjectAnimator alpha = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 0f);
                // This first animator holds alpha at 0 for 600 ms so the tip stays transparent
                // before it grows in.
                alpha.setDuration(600);
                ObjectAnimator visibility1 = ObjectAnimator.ofFloat(tipsView, "scaleX", 0f, 1f);
                visibility1.setDuration(1000);
                ObjectAnimator visibility2 = ObjectAnimator.ofFloat(tipsView, "scaleY", 0f, 1f);
                visibility2.setDuration(1000);
                ObjectAnimator alpha1 = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f);
                alpha1.setDuration(1000);
                AnimatorSet set = new AnimatorSet();
                // 显示之前必须是透明，所以这里需要设置透明，还有所有的动画都可以这样设置
                set.play(visibility1).after(alpha);
                set.play(visibility1).with(visibility2).with(alpha1);
                set.start();
                // 动画执行过程中的监听
                set.addListener(new AccostAnimationListener(this));
            }
        }

        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        blackListLayout = (LinearLayout) findViewById(R.id.ll_remove_black_list);
        blackListLayout.setOnClickListener(this);

        chatLayout = (LinearLayout) findViewById(R.id.ll_chat);
        chatLayout.setOnClickListener(this);
        accostLayout = (LinearLayout) findViewById(R.id.ll_accost);
        accostLayout.setOnClickListener(this);
        focusLayout = (LinearLayout) findViewById(R.id.ll_focus);
        focusLayout.setOnClickListener(this);
        giftLayout = (LinearLayout) findViewById(R.id.ll_gift);
        giftLayout.setOnClickListener(this);
        videoChatLayout = (LinearLayout) findViewById(R.id.ll_video_chat);
        videoChatLayout.setOnClickListener(this);
        recommendLayout = (LinearLayout) findViewById(R.id.ll_recommend);
        recommendLayout.setOnClickListener(this);

        accostIcon = (ImageView) findViewById(R.id.iv_accost);
        // The tag starts at 0 and release() changes it to -1, so code reading this tag can tell a
        // released view apart.
        accostIcon.setTag(0);//为动画准备的变量
        AnimationUtil.startScaleAnimation(accostIcon, 1000, 1000, false, new BounceInterpolator(), 1f, 1.3f, 1f);
    }

    /**
     * A null userInfo leaves the bar untouched; an empty user id skips the follow-button update
     * but still sets the tip text and the black-list state.
     */
    public void setData(UserInfo userInfo) {
        if (null != userInfo) {
            if (!TextUtils.isEmpty(userInfo.getUserid())) {
                // Isfollowed "2" or "1" hides the follow button; any other value, including null,
                // shows it.
                if ("2".equals(userInfo.getIsfollowed()) || "1".equals(userInfo.getIsfollowed())) {
                    setFocusVisibility(View.GONE);
                } else {
                    setFocusVisibility(View.VISIBLE);
                }
            }
            tipsView.setText("开启一段缘分");
            updateBlackListView(userInfo);
        }
    }

    /**
     * Shows either the normal action row or the remove-from-black-list row, never both.
     */
    private void updateBlackListView(UserInfo userInfo) {
        // The black list is per logged-in user; a null target id is turned into an empty string
        // before the lookup.
        boolean inBlackList = BlackListManager.getInstance(UserSession.getInstance().getUserId()).contains(AppHelper.nullToEmpty(userInfo.getUserid()));
        // hasTargetUser() checks the activity's user, not the argument, so with no activity user
        // the normal row is shown even if the argument's id is listed.
        if (hasTargetUser() && inBlackList) {
            //已加入黑名单
            bottomLayout.setVisibility(View.GONE);
            blackListLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            blackListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the video-chat and share buttons so exactly one of them shows; before the layouts
     * exist it does nothing.
     */
    public void toggleRecommendView(boolean isRecommend) {
        if (null != videoChatLayout && null != recommendLayout) {
            if (isRecommend) {
                videoChatLayout.setVisibility(GONE);
                recommendLayout.setVisibility(VISIBLE);
            } else {
                videoChatLayout.setVisibility(VISIBLE);
                recommendLayout.setVisibility(GONE);
            }
        }
    }

    public void getAccost() {
        accostInfo = CommonUtils.getAccostInfo();
    }

    /**
     * Changes only the greeting button's background; does nothing if the view has not yet been
     * found.
     */
    public void setButtonBackground(int resID) {
        if (null != accostLayout) {
            accostLayout.setBackgroundResource(resID);
        }
    }

    /**
     * 释放动画
     */
    public void release() {
        // Without this call the default EventBus keeps a reference to the view after its screen is
        // gone.
        if (UserinfoBottomView.class.isAnnotationPresent(BindEventMsg.class)) {
            EventBus.getDefault().unregister(this);
        }
        accostIcon.setTag(-1);
    }

    public void reset() {

    }

    /**
     * Routes each button by view id. Every branch needs a target user, so the first check ends the
     * click for a missing activity, userInfo or user id.
     */
    @Override
    public void onClick(View v) {
        if (!hasTargetUser()) {
            //无有效目标用户
            return;
        }

        switch (v.getId()) {
            // The greeting button and the floating tip share this branch.
            case R.id.ll_accost:
            case R.id.tv_tips:
                Analytics.onEvent("");
                if (!NetState.checkNetConnection()) {
                    ToastHelper.show(userDetailActivity, "", 1);
                } else {
                    if (hasTargetUser() && null != accostInfo) {
                        // The preference key is popedAccostTips followed by the current user id,
                        // so each logged-in user sees the explanation dialog until its confirm
                        // listener takes over; once the flag is true the greeting is sent
                        // directly.
                        if (!AppHelper.getBooleanPref(CommonHelper.newBuilder("popedAccostTips").append(UserSession.getInstance().getUserId()).toString(), false)) {
                            //显示提示
                            ChatTipsFragmentDialog chatTipsDialog = new ChatTipsFragmentDialog();
                            // Gender "1" selects the man image; any other value selects the woman
                            // image.
                            chatTipsDialog.setImageResource(userDetailActivity.userInfo.getGender().equals("1") ? R.drawable.video_prompt_man : R.drawable.video_prompt_woman);
                            chatTipsDialog.setContent(accostInfo == null ? "" : accostInfo.getDialog().getContent());
                            chatTipsDialog.setOnConfirmListener(new ChatTipsDialogListener(this, chatTipsDialog));
                            chatTipsDialog.show(userDetailActivity.getSupportFragmentManager().beginTransaction(), "ChatTipsFragmentDialog");
                        } else {
                            sendAccost(accostInfo);
                        }
                    }
                }
                // Runs even when offline or when accostInfo is null, so a single tap retires the
                // tip for good.
                AppHelper.saveBooleanPref("accost_tips_clicked", true);
                if (tipsView.getVisibility() == View.VISIBLE) {
                    tipsView.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_recommend:
                Analytics.onEvent("GRZY_tuigeipengyou");

                // Sharing needs the activity's userInfo, which travels to BlogShareView as an
                // extra.
                if (getContext() instanceof UserInfoDetailActivity) {
                    UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
                    if (activity.userInfo != null) {
                        Intent intent = new Intent(getContext(), BlogShareView.class);
                        intent.putExtra("fromView", "userinfo");
                        intent.putExtra("userInfo", activity.userInfo);
                        activity.startActivity(intent);
                    }
                }
                break;
            case R.id.ll_chat:
                Analytics.onEvent("");
                if (!hasTargetUser()) {
                    //无有效目标用户
                    return;
                }

                Analytics.onEvent(13);

                if (!NetState.checkNetConnection()) {
                    ToastHelper.show(userDetailActivity, "", 1);
                    return;
                }
                // Users listed in UserConstants.secretaryID open ChatActivity directly and skip
                // the popup and ShareTime logic below.
                if (UserConstants.secretaryID.contains(userDetailActivity.userInfo.getUserid())) {
                    Intent intent = new Intent(userDetailActivity, ChatActivity.class);
                    intent.putExtra("userid", userDetailActivity.userInfo.getUserid());
                    intent.putExtra("distance", userDetailActivity.userInfo.getDistance());
                    userDetailActivity.startActivity(intent);
                } else {
                    // Any exception while reading or saving the local user record falls through to
                    // the catch, which still opens the chat.
                    try {
                        // When no local record exists, a fresh one is built with
                        // isShowMessagePopup "0" for saving below.
                        UserLocalEntity userLocal = UserLocalDao.getInstance().findByUserId(userDetailActivity.userInfo.getUserid());
                        if (userLocal == null) {
                            userLocal = new UserLocalEntity();
                            userLocal.setUserid(userDetailActivity.userInfo.getUserid());
                            userLocal.setIsShowMessagePopup("0");
                        }
                        // send_message_popup！=null 才走引导分享逻辑
                        if (!"1".equals(userDetailActivity.userInfo.getIsfollowed())
                                && !(userDetailActivity.userInfo.getSend_message_popup() == null
                                || !AppHelper.isNotEmpty(userDetailActivity.userInfo.getSend_message_popup().getButton()))) {

                            // Reached when the target is not at isfollowed "1" and the server sent
                            // a popup with a non-empty button text; the dialog holds that one
                            // item, type 1, and the chat opens only when it is tapped.
                            ArrayList<TipsItem> arrayList = new ArrayList<>();
                            final String buttonFeed = AppHelper.nullToEmpty(userDetailActivity.userInfo.getSend_message_popup().getButton());
                            arrayList.add(new TipsItem(1, buttonFeed, 0, 1));
                            final DataTipsFragmentDialog tipsDialog = new DataTipsFragmentDialog();
                            tipsDialog.setItems(arrayList);
                            tipsDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    tipsDialog.dismiss();
                                    TipsItem item = (TipsItem) parent.getItemAtPosition(position);
                                    if (null != item && 1 == item.getType()) {
                                        // ShareTime is written once, with the time of the first
                                        // chat opened this way; a non-zero stored value is never
                                        // replaced.
                                        if (Long.valueOf(AppHelper.getLongPref("ShareTime", 0l)) == 0) {
                                            AppHelper.putLongPref("ShareTime", System.currentTimeMillis());
                                        }
                                        openChat();
                                    }
                                }
                            });
                            tipsDialog.show(userDetailActivity.getSupportFragmentManager().beginTransaction(), DataTipsFragmentDialog.TAG);
                            // Marks the popup as shown for this target user and stores the record.
                            userLocal.setIsShowMessagePopup("1");
                            UserLocalDao.getInstance().save(userLocal);
                        } else {
                            // No popup configured, or the target is at isfollowed "1": record
                            // ShareTime if unset and open the chat at once.
                            if (Long.valueOf(AppHelper.getLongPref("ShareTime", 0l)) == 0) {
                                AppHelper.putLongPref("ShareTime", System.currentTimeMillis());
                            }
                            openChat();
                        }
                    } catch (Exception e) {
                        if (Long.valueOf(AppHelper.getLongPref("ShareTime", 0l)) == 0) {
                            AppHelper.putLongPref("ShareTime", System.currentTimeMillis());
                        }
                        openChat();
                    }
                }

                break;
            case R.id.ll_video_chat:
                Analytics.onEvent(108);
                // Returns without any request while CommonUtils reports an audio chat as busy.
                if (CommonUtils.checkAudioChatBusy()) {
                    return;
                }
                // Passes the current user id then the target id; onResult case 16 parses a JSON
                // string, and when errno is 0 it shows the call options.
                new StringResultTask(this, 16).executeTask(new String[]{ApplicationBase.getUserInfo().getUserid(), userDetailActivity.userInfo.getUserid()});
                break;
            case R.id.ll_gift:
                // Opens the gift shop keyed by the target's user id.
                if (hasTargetUser()) {
                    Intent intent = new Intent(getContext(), GiftShopActivity.class);
                    intent.putExtra("userId", userDetailActivity.userInfo.getUserid());
                    userDetailActivity.startActivity(intent);
                }
                break;
            case R.id.ll_focus:
                if (null == userDetailActivity.userInfo || TextUtils.isEmpty(userDetailActivity.userInfo.getUserid())) {
                    return;
                }
                // doAfterAscTask receives an AddFollowBean and updates the follow state.
                new AddFollowTask(this).executeTask(new String[]{userDetailActivity.userInfo.getUserid()});
                break;
            case R.id.ll_remove_black_list:
                if (!hasTargetUser()) {
                    //无有效目标用户
                    return;
                }

                if (!NetState.checkNetConnection()) {
                    ToastHelper.show(userDetailActivity, "", 1);
                    return;
                }
                // A removal needs a network connection; success is handled in onResult case 6.
                new RemoveBlackListTask(this).executeTask(new String[]{userDetailActivity.userInfo.getUserid()});
                break;
            default:
                break;
        }
    }

    /**
     * When the follow button is visible the gift button is GONE and frees its space; when follow
     * is hidden, gift becomes INVISIBLE and keeps its space.
     */
    private void setFocusVisibility(int visibility) {
        focusLayout.setVisibility(visibility);
        if (View.VISIBLE == visibility) {
            giftLayout.setVisibility(View.GONE);
        } else {
            // 不显示礼物
            giftLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * True only with a hosting detail activity, a non-null userInfo and a non-empty user id; most
     * entry points return early when it is false.
     */
    final boolean hasTargetUser() {
        return null != userDetailActivity && null != userDetailActivity.userInfo && !StringUtils.isEmpty(userDetailActivity.userInfo.getUserid());
    }

    /**
     * Dispatches task results by the integer type: 6, 15, 16 and 18 are handled and any other
     * value is ignored.
     */
    @Override
    public void onResult(int type, Map<String, Object> map) {
        switch (type) {
            // Only a true value under the map's key restores the normal row, drops the user id
            // from presenter, shows a toast and posts EVENT_CODE_0025.
            case 6: {

                if (hasTargetUser() && (Boolean) map.get("")) {
                    blackListLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    presenter.remove(userDetailActivity.userInfo.getUserid());
                    ToastHelper.show(userDetailActivity, "", 0);
                    CommonHelper.postEvent("EVENT_CODE_0025", EventBusHelper.getInstance());
                }
                break;
            }
            // Replaces the cached greeting configuration, so a later accost click uses it.
            case 15:
                accostInfo = (AccostInfo) map.get("accostInfo");
                break;
            case 16:
                // An empty or missing resultStr ends the case silently; parse errors inside the
                // try are swallowed, so nothing is shown.
                String gcResult = (String) map.get("resultStr");
                if (StringUtils.isEmpty(gcResult)) {
                    break;
                }
                JSONObject json = AppHelper.parseJsonObject(gcResult, false);
                if (json.has("errno")) {
                    try {
                        int errno = json.getInt("errno");
                        // Only errno 0 with a data object goes on: Gson maps data onto CallButton
                        // and showCallOptions builds the dialog.
                        if (errno == 0) {
                            if (json.has("data")) {
                                JSONObject jsonData = json.getJSONObject("data");
                                CallButton callButton = new Gson().fromJson(jsonData.toString(), CallButton.class);
                                showCallOptions(callButton);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            // Result of CallButtonTask started from showCallOptions: errno -1 shows a toast, 0
            // continues to the call, and any other value shows the server-provided dialog button.
            case 18:
                if (!hasTargetUser()) {
                    //无有效目标用户
                    return;
                }
                // The map must hold an Integer under errno; a missing value fails when unboxed.
                int errno = (Integer) map.get("errno");
                if (errno == -1) {
                    ToastUtil.show("");
                } else if (errno == 0) {
                    // A voip_switch of -1 keeps the user's current value; any other value is
                    // stored before the call starts.
                    int voipSwitch = (Integer) map.get("voip_switch");
                    if (voipSwitch != -1) {
                        userDetailActivity.userInfo.setVoip_switch(voipSwitch);
                    }
                    // Voice calls are refused offline and while another chat instance runs with
                    // the audio service or the streaming activity alive.
                    if (callType == 0) {
                        Analytics.onEvent(17);
                        //先检测网络
                        if (!NetState.checkNetConnection()) {
                            ToastHelper.show(getContext(), "", 1);
                            return;
                        }
                        //如果当前已有音频聊天，提示不能发起
                        if (NewChatActivity.getCurrentInstance() != null && (AudioChatService.isRunning || RTCStreamingActivity.isAlive)) {
                            ToastHelper.show(getContext(), "通话中，请结束后再试", 1);
                            return;
                        }
                        // Without RECORD_AUDIO the permissions screen is opened instead; with it,
                        // rxPermissions makes the runtime request and PermissionCallbackAudio
                        // handles the answer.
                        if (!DebugFlags.checkPermission(AppContext.context, Manifest.permission.RECORD_AUDIO)) {
                            CommonHelper.navigateArouter("/app/PermissionsActivity", "KEY_PERMISSION", Manifest.permission.RECORD_AUDIO);
                            return;
                        } else {
                            rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new PermissionCallbackAudio(this));
                        }
                    } else if (callType == 1) {
                        // Video needs both CAMERA and RECORD_AUDIO; the check string joins them
                        // with "-", and the runtime request asks for both at once.
                        if (!DebugFlags.checkPermission(AppContext.context, Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO)) {
                            CommonHelper.navigateArouter("/app/PermissionsActivity", "KEY_PERMISSION", Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO);
                            return;
                        } else {
                            rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe(new PermissionCallbackVideo(this));
                        }
                    }
                } else {
                    // For any errno other than -1 or 0, the map must hold a DialogButton for the
                    // dialog shown.
                    DialogButton button = (DialogButton) map.get("dialogButton");
                    DialogHelper dialogHelper = new DialogHelper();
                    dialogHelper.showDialog(getContext(), 5, "", button);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the greeting gift and message to the target user, but only if the stored coin balance
     * covers the gift price.
     */
    public void sendAccost(AccostInfo accostInfo) {
        if (!hasTargetUser()) {
            //无有效目标用户
            return;
        }
        // Stored in fields so AccostTask below gets the ids of this exact greeting.
        giftId = accostInfo.getGift_info().getId();
        msgId = accostInfo.getMsg_info().getId();

        double            goldcoin;
        double            giftPrice;
        // Both sides become doubles: a goldcoin preference of "30" against a price of "50" gives
        // 30 < 50, so the bind-mobile popup shows and no gift is sent; at "50" against "50" the
        // gift goes.
        goldcoin = StringUtils.toDouble(AppHelper.getStringPref("goldcoin", "0"));
        giftPrice = StringUtils.toDouble(accostInfo.getGift_info().getPrice()) * 1;
        if (goldcoin < giftPrice) {
            CommonUtils.checkBindMobilePopup(userDetailActivity, "");
            return;
        }

        // The gift service runs for every target, while AccostTask and its analytics event run
        // only when the target is not the logged-in user.
        sendGift(accostInfo.getMsg_info().getContent(), accostInfo.getGift_info());
        if (!CommonUtils.isCurrentUser(userDetailActivity.userInfo.getUserid())) {
            new AccostTask(this).executeTask(new String[]{userDetailActivity.userInfo.getUserid(), giftId, msgId, "userinfo"});
            Analytics.onEvent(105);
        }

        // Both events are posted after the gift and greeting requests start, whichever target was
        // chosen.
        CurrentUserProvider.getInstance().postEvent(NearByUserFragment.class.getName(), new EventMsg(1002, null));
        CommonHelper.postEventWithData("me_EVENT_CODE_007", null, EventBusHelper.getInstance());
    }


    /**
     * Hands the gift to SendGiftIntentService with a count of "1", a blog id of 0 and the greeting
     * text, in the background away from this view.
     */
    public void sendGift(String content, Gift gift) {
        if (!hasTargetUser()) {
            //无有效目标用户
            return;
        }

        userDetailActivity.startService(new Intent(userDetailActivity, SendGiftIntentService.class)
                .putExtra("gift", gift)
                .putExtra("userId", userDetailActivity.userInfo.getUserid())
                .putExtra("mBlog_id", 0)
                .putExtra("accostText", content)
                .putExtra("gift_number", "1"));
    }

    /**
     * Handles AddFollowTask results; other BaseBean types are ignored.
     */
    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof AddFollowBean) {
            // On errno 0 the server's new isfollowed value replaces the local one, the follow
            // button hides and EVENT_CODE_0016 with true is sent, the code onMessageEvent reacts
            // to.
            if (baseBean.getErrno() == 0) {
                AddFollowBean addFollowBean = (AddFollowBean) baseBean;
                if (null != userDetailActivity.userInfo && !TextUtils.isEmpty(userDetailActivity.userInfo.getUserid())) {
                    userDetailActivity.userInfo.setIsfollowed(addFollowBean.getIsfollowed());
                }

                setFocusVisibility(View.GONE);

                EventMessage<Object> friendEvent = new EventMessage<Object>("EVENT_CODE_0016", true);
                EventBusHelper.getInstance().sendEvent(friendEvent);
            }
            // The server's message is shown with the success icon whenever it is non-empty,
            // including when errno is not 0.
            if (!TextUtils.isEmpty(baseBean.getContent())) {
                ToastUtil.showWithIcon(ApplicationBase.instance, baseBean.getContent(), R.drawable.ms_success_icon);
            }
        }
    }

    /**
     * Lists voice then video choices; it needs a target user, both button descriptions and an
     * activity in the foreground, otherwise it shows nothing.
     */
    private void showCallOptions(final CallButton callButtonBean) {
        if (!hasTargetUser() || null == callButtonBean || null == callButtonBean.getVideo_button() || null == callButtonBean.getVoice_button()
                || !userDetailActivity.isForeground) {
            return;
        }
        // Each item keeps is_call as its last value; 1 shows the call icon, any other value shows
        // the lock icon.
        ArrayList<TipsItem> arrayList = new ArrayList<>();
        String videoStr = StringUtils.isEmpty(callButtonBean.getVideo_button().getDesc()) ? "" : callButtonBean.getVideo_button().getDesc();
        String voiceStr = StringUtils.isEmpty(callButtonBean.getVoice_button().getDesc()) ? "" : callButtonBean.getVoice_button().getDesc();
        arrayList.add(new TipsItem(2, voiceStr,
                callButtonBean.getVoice_button().getIs_call() == 1 ? R.drawable.voice_call_icon : R.drawable.list_locked_icon,
                callButtonBean.getVoice_button().getIs_call()));
        arrayList.add(new TipsItem(1, videoStr,
                callButtonBean.getVideo_button().getIs_call() == 1 ? R.drawable.video_call_icon : R.drawable.list_locked_icon,
                callButtonBean.getVideo_button().getIs_call()));
        final DataTipsFragmentDialog tipsDialog = new DataTipsFragmentDialog();
        tipsDialog.setItems(arrayList);
        // The dialog closes first, then the item type picks the branch: 1 is video and 2 is voice.
        tipsDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tipsDialog.dismiss();
                TipsItem item = (TipsItem) parent.getItemAtPosition(position);
                if (null != item) {
                    switch (item.getType()) {
                        case 1://视频聊天
                            // A callable option records callType and asks the server again with
                            // "video" or "call"; onResult case 18 then handles the permission
                            // step.
                            if (callButtonBean.getVideo_button().getIs_call() == 1) {
                                if (hasTargetUser()) {
                                    callType = 1;
                                    new CallButtonTask(UserinfoBottomView.this).execute(new String[]{
                                            ApplicationBase.getUserInfo().getUserid(), userDetailActivity.userInfo.getUserid(), "video"
                                    });
                                }
                            } else {
                                // A locked option shows its own DialogButton through DialogHelper
                                // and starts no task.
                                DialogButton button = callButtonBean.getVideo_button().getButton();
                                DialogHelper dialogHelper = new DialogHelper();
                                dialogHelper.showDialog(getContext(), 5, "", button);
                            }
                            break;
                        case 2://语音聊天
                            if (callButtonBean.getVoice_button().getIs_call() == 1) {
                                if (hasTargetUser()) {
                                    callType = 0;
                                    new CallButtonTask(UserinfoBottomView.this).execute(new String[]{
                                            ApplicationBase.getUserInfo().getUserid(), userDetailActivity.userInfo.getUserid(), "call"
                                    });
                                }
                            } else {
                                DialogButton button = callButtonBean.getVoice_button().getButton();
                                DialogHelper dialogHelper = new DialogHelper();
                                dialogHelper.showDialog(getContext(), 5, "", button);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // Shown through the activity's support fragment manager, under the same tag as the chat
        // popup dialog.
        tipsDialog.show(userDetailActivity.getSupportFragmentManager().beginTransaction(), DataTipsFragmentDialog.TAG);
    }

    /**
     * 观察者监听
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        // Runs on the main thread, so view visibility can be changed here directly.
        switch (eventMessage.getCode()) {
            case "EVENT_CODE_0016":
                //更改关注未关注状态
                if (eventMessage.getData() instanceof Boolean) {
                    // A true value means the user was followed. Example: "0" becomes "2" and "3"
                    // becomes "1"; false maps "2" to "0" and "1" to "3", and other values stay
                    // unchanged.
                    boolean isAdd = (Boolean) eventMessage.getData();
                    setFocusVisibility(isAdd ? GONE : VISIBLE);
                    if (hasTargetUser()) {
                        if (isAdd) {
                            if ("0".equals(userDetailActivity.userInfo.getIsfollowed())) {
                                userDetailActivity.userInfo.setIsfollowed("2");
                            } else if ("3".equals(userDetailActivity.userInfo.getIsfollowed())) {
                                userDetailActivity.userInfo.setIsfollowed("1");
                            }
                        } else {
                            if ("2".equals(userDetailActivity.userInfo.getIsfollowed())) {
                                userDetailActivity.userInfo.setIsfollowed("0");
                            } else if ("1".equals(userDetailActivity.userInfo.getIsfollowed())) {
                                userDetailActivity.userInfo.setIsfollowed("3");
                            }
                        }
                    }
                }
                break;

            // Redraws the black-list row from the black-list manager's current contents.
            case "EVENT_CODE_0057":
                if (hasTargetUser()) {
                    updateBlackListView(userDetailActivity.userInfo);
                }
                break;
        }
    }

    /**
     * Opens NewChatActivity for the target, with user id, distance and KEY_USERINFO_BASE set to 1.
     */
    private void openChat() {
        if (!hasTargetUser()) {
            //无有效目标用户
            return;
        }
        Intent intent = new Intent(userDetailActivity, NewChatActivity.class);

        intent.putExtra("userid", userDetailActivity.userInfo.getUserid());
        intent.putExtra("distance", userDetailActivity.userInfo.getDistance());
        intent.putExtra("KEY_USERINFO_BASE", 1);
        userDetailActivity.startActivity(intent);
    }

    // 发起语音通话
    void startAudioChat() {
        // Starts nothing when the target has no avatar; the call screen gets id, avatar, nickname
        // and voip_switch, and callOut is true.
        if (hasTargetUser() && !TextUtils.isEmpty(userDetailActivity.userInfo.getAvatar())) {
            Intent intent = new Intent(getContext(), AudioChatActivity.class);
            AudioChatActivity.IntentBean intentBean = new AudioChatActivity.IntentBean();
            intentBean.setUserid(userDetailActivity.userInfo.getUserid());
            intentBean.setAvatar(userDetailActivity.userInfo.getAvatar());
            intentBean.setNickname(userDetailActivity.userInfo.getNickname());
            intentBean.setVoip_switch(userDetailActivity.userInfo.getVoip_switch());
            intentBean.setCallOut(true);
            intent.putExtra("intentBean", intentBean);
            userDetailActivity.startActivity(intent);
        }
    }

    // 发起视频通话
    void startVideoChat() {
        // Stops any running upload before opening the streaming screen as role 2, an outgoing call
        // carrying the full userInfo.
        if (hasTargetUser()) {
            AppHelper.getStringPref("c360_facepp_filepath_20180109", "");
            UpLoadingActivity.stopUploading();
            Intent intent = new Intent(getContext(), RTCStreamingActivity.class);
            intent.putExtra("role", 2);
            intent.putExtra("userinfo", userDetailActivity.userInfo);
            intent.putExtra("call_out", true);
            userDetailActivity.startActivity(intent);
        }
    }
}
