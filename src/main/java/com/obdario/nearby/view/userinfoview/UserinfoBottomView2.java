/*
 * Builds the bottom action bar of a user detail screen, with three buttons (chat, accost and
 * remove from blacklist) and an optional animated tip bubble above the accost button. The
 * constructor inflates the layout, registers with the default EventBus and, depending on remote
 * config flags, may show and animate the tip. The host then calls setData to choose between the
 * normal buttons and the blacklist button, and calls release to unregister. Every action reads the
 * target user from the hosting UserInfoDetailActivity's userInfo. Results of background tasks come
 * back through onResult, which can swap the buttons or store fresh accost data.
 */
package com.obdario.nearby.view.userinfoview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.android.data.db.cache.ext.CacheStore;
import com.rensavio.android.data.db.dao.impl.UserLocalDao;
import com.rensavio.android.data.db.table.entity.UserLocalEntity;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.iliaohl.R;
import com.obdario.account.biz.FollowCache;
import com.obdario.relation.blacklist.BlackListManager;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.common.asynctask.AccostTask;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.tips.DataTipsFragmentDialog;
import com.obdario.common.view.tips.bean.TipsItem;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.Analytics;
import com.obdario.control.util.ToastHelper;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.utils.AnimationUtil;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.more.asynctask.RemoveBlackListTask;
import com.obdario.nearby.view.NearByUserFragment;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.callback.ResultCallback;
import com.obdario.user.model.UserInfo;
import com.weihua.http.NetState;

import app.helper.CommonHelper;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The constructor and release test for this annotation before registering and unregistering, so
 * removing it silently stops onMessageEvent from being delivered.
 */
@BindEventMsg
public class UserinfoBottomView2 extends FrameLayout implements View.OnClickListener, ResultCallback {

    /**
     * Null unless the view's context is a UserInfoDetailActivity; isUserValid then returns false,
     * and every click, refresh and send that checks it does nothing.
     */
    private UserInfoDetailActivity activity;
    private LinearLayout chatLayout;
    private LinearLayout accostLayout;
    private LinearLayout removeBlackListLayout;
    /**
     * Gift and message ids from the most recent sendAccost call, kept so they can be passed to
     * AccostTask.
     */
    private String giftId = "";
    private String msgId = "";
    /**
     * Used only in onResult, to drop the target user id after a successful blacklist removal.
     */
    private FollowCache blackListManager = new FollowCache();
    private ImageView accostImageView;
    /**
     * Created in the constructor, so it posts to the looper of the thread that builds the view;
     * hideTipsRunnable touches the view and relies on that being the UI thread.
     */
    private Handler handler = new Handler();
    private TextView tipsView;

    /**
     * Posted 6500 ms after the type "2" animation starts, and removed again on an accost click or
     * in release so it does not run after those.
     */
    Runnable hideTipsRunnable = new Runnable() {
        @Override
        public void run() {
            if (tipsView != null) {
                tipsView.setVisibility(GONE);
            }
        }
    };

    /**
     * Stays null until getAccost or onResult code 15 fills it; while null, an accost click only
     * logs analytics and hides the tip.
     */
    AccostInfo accostInfo;

    public UserinfoBottomView2(Context context) {
        this(context, null);
    }

    public UserinfoBottomView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserinfoBottomView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // This is true as long as the class keeps @BindEventMsg, so release must be called later;
        // otherwise the bus keeps a reference to this view and, through it, to the activity.
        if (UserinfoBottomView2.class.isAnnotationPresent(BindEventMsg.class)) {
            EventBus.getDefault().register(this);
        }
        LayoutInflater.from(context).inflate(R.layout.userinfo_bottom_view2, this);
        if (getContext() instanceof UserInfoDetailActivity) {
            activity = (UserInfoDetailActivity) getContext();
        }

        tipsView = (TextView) findViewById(R.id.tv_tips);
        tipsView.setVisibility(GONE);
        tipsView.setOnClickListener(this);
        // The tip needs the enabled flag "1". Type "2" shows an animated tip once per detail user
        // id; any other type shows the tip on every screen until it is tapped once, tracked by
        // accost_tips_clicked.
        if ("1".equals(ApplicationBase.getAfterBean().getUser_accost_animation())) {
            if ("2".equals(ApplicationBase.getAfterBean().getUser_accost_animation_type())) {
                if (activity != null) {
                    String userId = AppHelper.nullToEmpty(activity.getDetailUserId());
                    // For type "2" the tip shows once per user id from
                    // activity.getDetailUserId(). The flag is stored before the animation starts,
                    // so a crash or a quick exit still counts as shown.
                    UserCacheExtEntity accostEntity = CacheStore.getInstance().get(userId);
                    if (accostEntity == null || !accostEntity.isShowAccostTips()) {
                        if (accostEntity == null) {
                            accostEntity = new UserCacheExtEntity();
                        }
                        accostEntity.setShowAccostTips(true);
                        CacheStore.getInstance().put(userId, accostEntity);

                        tipsView.setVisibility(VISIBLE);
                        tipsView.setOnClickListener(this);

                        // The pivot sits at the bottom centre, so the bubble grows up and outward
                        // from its lower edge.
                        tipsView.setPivotX(DensityUtil.getViewWidth(tipsView) / 2);
                        tipsView.setPivotY(DensityUtil.getViewHeight(tipsView));
                        // An alpha animation from 0 to 0 only keeps the bubble invisible, so it
                        // acts as a 600 ms delay before the scale-in.
                        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(tipsView, "alpha", 0, 0);
                        alphaAnim.setDuration(600);

                        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(tipsView, "scaleX", 0, 1f);
                        scaleXAnim.setDuration(1500);
                        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(tipsView, "scaleY", 0, 1f);
                        scaleYAnim.setDuration(1500);
                        ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(tipsView, "alpha", 0, 1f);
                        alphaAnim2.setDuration(1500);

                        ObjectAnimator scaleXAnim2 = ObjectAnimator.ofFloat(tipsView, "scaleX", 1, 0.95f);
                        scaleXAnim2.setDuration(500);
                        ObjectAnimator scaleYAnim2 = ObjectAnimator.ofFloat(tipsView, "scaleY", 1, 0.95f);
                        scaleYAnim2.setDuration(500);

                        ObjectAnimator scaleXAnim3 = ObjectAnimator.ofFloat(tipsView, "scaleX", 0.95f, 1);
                        scaleXAnim3.setDuration(500);
                        ObjectAnimator scaleYAnim3 = ObjectAnimator.ofFloat(tipsView, "scaleY", 0.95f, 1);
                        scaleYAnim3.setDuration(500);

                        ObjectAnimator scaleXAnim4 = ObjectAnimator.ofFloat(tipsView, "scaleX", 1, 0.97f);
                        scaleXAnim4.setDuration(500);
                        ObjectAnimator scaleYAnim4 = ObjectAnimator.ofFloat(tipsView, "scaleY", 1, 0.97f);
                        scaleYAnim4.setDuration(500);

                        ObjectAnimator scaleXAnim5 = ObjectAnimator.ofFloat(tipsView, "scaleX", 0.97f, 1);
                        scaleXAnim5.setDuration(500);
                        ObjectAnimator scaleYAnim5 = ObjectAnimator.ofFloat(tipsView, "scaleY", 0.97f, 1);
                        scaleYAnim5.setDuration(500);

                        // Timeline: 0 to 600 ms hidden; 600 to 2100 ms scale from 0 to 1 while
                        // fading in; then four 500 ms pulses 1→0.95→1→0.97→1, ending at 4100 ms.
                        // Each Y animator runs with its X animator, and after() chains each stage
                        // to the one before.
                        final AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.play(scaleXAnim).after(alphaAnim);
                        // Calling play on the same animator again adds relations to the node that
                        // already exists, so scaleXAnim ends up both after alphaAnim and with the
                        // Y scale and fade-in.
                        animatorSet.play(scaleXAnim).with(scaleYAnim).with(alphaAnim2);

                        // This chains after alphaAnim2, which has the same 1500 ms length as the
                        // scale-in, so the pulses start when the grow-in finishes.
                        animatorSet.play(scaleXAnim2).after(alphaAnim2);
                        animatorSet.play(scaleXAnim2).with(scaleYAnim2);

                        animatorSet.play(scaleXAnim3).after(scaleXAnim2);
                        animatorSet.play(scaleXAnim3).with(scaleYAnim3);

                        animatorSet.play(scaleXAnim4).after(scaleXAnim3);
                        animatorSet.play(scaleXAnim4).with(scaleYAnim4);

                        animatorSet.play(scaleXAnim5).after(scaleXAnim4);
                        animatorSet.play(scaleXAnim5).with(scaleYAnim5);

                        animatorSet.start();

                        // The hide fires about 2.4 s after the 4100 ms sequence ends; it is not
                        // scheduled when the activity is already destroyed.
                        if (activity != null && !activity.isDestroyed()) {
                            handler.postDelayed(hideTipsRunnable, 6500);
                        }
                    }
                }
            } else if (!AppHelper.getBooleanPref("accost_tips_clicked", false)) {
                // For this type the tip stays visible until the user taps the tip or the accost
                // button.
                tipsView.setVisibility(VISIBLE);
                tipsView.setOnClickListener(this);

                // The grow-in plays only while the config value ACCOST_TIPS_ANIMATION_SHOWED is
                // not "1"; otherwise the bubble just appears.
                if (!"1".equals(ConfigManager.getInstance().getString("ACCOST_TIPS_ANIMATION_SHOWED", "0"))) {
                    ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(tipsView, "alpha", 0, 0);
                    alphaAnim.setDuration(600);

                    ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(tipsView, "scaleX", 0, 1f);
                    scaleXAnim.setDuration(1000);
                    ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(tipsView, "scaleY", 0, 1f);
                    scaleYAnim.setDuration(1000);
                    ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(tipsView, "alpha", 0, 1f);
                    alphaAnim2.setDuration(1000);

                    // Timeline: 600 ms hidden, then a 1000 ms scale-in and fade-in together,
                    // ending at 1600 ms.
                    final AnimatorSet animatorSet = new AnimatorSet();

                    animatorSet.play(scaleXAnim).after(alphaAnim);
                    animatorSet.play(scaleXAnim).with(scaleYAnim).with(alphaAnim2);

                    animatorSet.start();

                    animatorSet.addListener(new TipsAnimatorListener(this));
                }
            }
        }
        removeBlackListLayout = (LinearLayout) findViewById(R.id.ll_remove_black_list);
        removeBlackListLayout.setOnClickListener(this);
        chatLayout = (LinearLayout) findViewById(R.id.ll_chat);
        chatLayout.setOnClickListener(this);
        accostLayout = (LinearLayout) findViewById(R.id.ll_accost);
        accostLayout.setOnClickListener(this);

        accostImageView = (ImageView) findViewById(R.id.iv_accost);
        // The tag is set to 0 here and to -1 in release; these are the only values this class
        // writes.
        accostImageView.setTag(0);
        // Starts a bouncing pulse between scale 1 and 1.3 on the accost icon.
        AnimationUtil.startScaleAnimation(accostImageView, 1000L, 1000, false, new BounceInterpolator(), 1f, 1.3f, 1f);
    }

    public void reset() {

    }

    /**
     * Fills accostInfo synchronously. Either this or onResult code 15 must run before an accost
     * click does anything.
     */
    public void getAccost() {
        accostInfo = CommonUtils.getAccostInfo();
    }

    @Override
    public void onClick(View v) {
        if (!isUserValid()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_chat:
                Analytics.onEvent("GRZY_sx");
                if (!isUserValid()) {
                    return;
                }
                Analytics.onEvent(13);
                if (!NetState.checkNetConnection()) {
                    ToastHelper.show(activity, "网络异常，请检查网络", 1);
                    return;
                }
                // Users whose id is in UserConstants.secretaryID go straight to ChatActivity. They
                // skip the follow popup, the local record and the ShareTime stamp.
                if(UserConstants.secretaryID.contains(activity.userInfo.getUserid())) {
                    Intent intent = new Intent(activity, ChatActivity.class);
                    intent.putExtra("userid", activity.userInfo.getUserid());
                    intent.putExtra("distance", activity.userInfo.getDistance());
                    activity.startActivity(intent);
                } else {
                    try {
                        // Per-user local record. If none exists, one is built in memory with popup
                        // flag "0" and saved only if the popup is shown.
                        UserLocalEntity userLocalEntity = UserLocalDao.getInstance().get(activity.userInfo.getUserid());

                        if (userLocalEntity == null) {
                            userLocalEntity = new UserLocalEntity();
                            userLocalEntity.setUserid(activity.userInfo.getUserid());
                            userLocalEntity.setIsShowMessagePopup("0");
                        }
                        // The popup appears only when the viewer does not follow the target
                        // (isfollowed is not "1") and the server sent a popup with non-empty
                        // button text; otherwise chat opens at once.
                        if (!"1".equals(activity.userInfo.getIsfollowed()) && activity.userInfo.getSend_message_popup() != null && AppHelper.isNotEmpty(activity.userInfo.getSend_message_popup().getButton())) {
                            ArrayList<TipsItem> list = new ArrayList<>();
                            String content = AppHelper.nullToEmpty(activity.userInfo.getSend_message_popup().getButton());
                            // The single item has type 1, which the click listener below checks
                            // before opening chat.
                            list.add(new TipsItem(1, content, 0, 1));
                            final DataTipsFragmentDialog openCardDialog = new DataTipsFragmentDialog();
                            openCardDialog.setItems(list);
                            openCardDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    openCardDialog.dismiss();
                                    TipsItem tipsItem = (TipsItem) parent.getItemAtPosition(position);

                                    if (tipsItem != null && tipsItem.getType() == 1) {
                                        // ShareTime is written only while it is still 0, so it
                                        // keeps the time of the first chat opened this way; any
                                        // later non-zero value is never overwritten.
                                        if (Long.valueOf(AppHelper.getLongPref("ShareTime", 0L)) == 0) {
                                            AppHelper.putLongPref("ShareTime", System.currentTimeMillis());
                                        }
                                        startChat();
                                    }
                                }
                            });
                            openCardDialog.show(activity.getSupportFragmentManager().beginTransaction(), DataTipsFragmentDialog.TAG);

                            // The record is saved after the dialog is shown, marking that this
                            // user's popup has been displayed.
                            userLocalEntity.setIsShowMessagePopup("1");
                            UserLocalDao.getInstance().save(userLocalEntity);
                        } else {
                            if (Long.valueOf(AppHelper.getLongPref("ShareTime", 0L)) == 0) {
                                AppHelper.putLongPref("ShareTime", System.currentTimeMillis());
                            }
                            startChat();
                        }
                    } catch (Exception e) {
                        if (Long.valueOf(AppHelper.getLongPref("ShareTime", 0L)) == 0) {
                            AppHelper.putLongPref("ShareTime", System.currentTimeMillis());
                        }
                        startChat();
                    }
                }
                break;
            // The accost button and the tip bubble share this path.
            case R.id.ll_accost:
            case R.id.tv_tips:
                Analytics.onEvent("GRZY_ds");
                if (!NetState.checkNetConnection()) {
                    ToastHelper.show(activity, "网络异常，请检查网络", 1);
                } else if (isUserValid() && accostInfo != null) {
                    // The key is "popedAccostTips" plus the session user id, so the explanation
                    // dialog is tracked per logged-in account. While that flag is false the dialog
                    // is shown instead of sending, and its confirm listener gets this view and the
                    // dialog.
                    if (!AppHelper.getBooleanPref(CommonHelper.newBuilderFrom("popedAccostTips")
                            .append(UserSession
                                    .getInstance()
                                    .getUserId()).toString(), false)) {
                        ChatTipsFragmentDialog dialog = new ChatTipsFragmentDialog();
                        // Gender "1" picks the man image; any other value picks the woman image.
                        dialog.setImageResource(activity.userInfo.getGender().equals("1") ? R.drawable.video_prompt_man : R.drawable.video_prompt_woman);
                        dialog.setContent(accostInfo == null ? "" : accostInfo.getDialog().getContent());
                        dialog.setOnConfirmListener(new AccostTipsListener(this, dialog));
                        dialog.show(activity.getSupportFragmentManager().beginTransaction(), "ChatTipsFragmentDialog");
                    } else {
                        sendAccost(accostInfo);
                    }
                }

                // Type "2" tips are already limited to once per user, so only the pending hide is
                // cancelled. Other types record the click globally, which stops the constructor
                // from showing the tip on any later screen.
                if ("2".equals(ApplicationBase.getAfterBean().getUser_accost_animation_type())) {
                    handler.removeCallbacks(hideTipsRunnable);
                } else {
                    AppHelper.saveBooleanPref("accost_tips_clicked", true);
                }

                // The tip is hidden after any click on this path, including when offline or when
                // accostInfo is still null.
                if (tipsView.getVisibility() == VISIBLE) {
                    tipsView.setVisibility(GONE);
                }
                break;
            case R.id.ll_remove_black_list:
                if (!isUserValid()) {
                    return;
                }
                if (!NetState.checkNetConnection()) {
                    ToastHelper.show(activity, "网络异常，请检查网络", 1);
                    return;
                }
                // This view is the task's callback; the outcome arrives in onResult.
                RemoveBlackListTask removeBlackListTask = new RemoveBlackListTask(this);
                removeBlackListTask.executeTask(new String[]{activity.userInfo.getUserid()});
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread. Only "EVENT_CODE_0057" maps to status 0, which reruns
     * refreshBottomButtons with the activity's current userInfo; any other code leaves status at
     * -1 and does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        int status = -1;

        switch (message.getCode()) {
            case "EVENT_CODE_0057":
                status = 0;
                break;
        }
        switch (status) {
            case 0:
                if (isUserValid()) {
                    refreshBottomButtons(activity.userInfo);
                }
                break;
        }
    }

    /**
     * Opens NewChatActivity with KEY_USERINFO_BASE set to 1, unlike the ChatActivity path used for
     * the listed ids.
     */
    private void startChat() {
        if (isUserValid()) {
            Intent intent = new Intent(activity, NewChatActivity.class);
            intent.putExtra("userid", activity.userInfo.getUserid());
            intent.putExtra("distance", activity.userInfo.getDistance());
            intent.putExtra("KEY_USERINFO_BASE", 1);
            activity.startActivity(intent);
        }
    }

    /**
     * A null argument is ignored and leaves the current button visibility unchanged.
     */
    public void setData(UserInfo userInfo) {
        if (userInfo != null) {
            refreshBottomButtons(userInfo);
        }
    }

    /**
     * 刷新底部按钮。
     */
    private void refreshBottomButtons(UserInfo userInfo) {
        // Checks the blacklist of the logged-in session user for the target's id; a null id is
        // checked as an empty string.
        boolean isBlack = BlackListManager.getInstance(UserSession.getInstance().getUserId()).contains(AppHelper.nullToEmpty(userInfo.getUserid()));
        // Both conditions must hold: without a valid activity user, the normal buttons show even
        // if the id is blacklisted.
        if (isUserValid() && isBlack) {
            accostLayout.setVisibility(GONE);
            chatLayout.setVisibility(GONE);
            removeBlackListLayout.setVisibility(VISIBLE);
        } else {
            accostLayout.setVisibility(VISIBLE);
            chatLayout.setVisibility(VISIBLE);
            removeBlackListLayout.setVisibility(GONE);
        }
    }

    /**
     * Valid means the host activity is present, its userInfo is loaded and the user id is not
     * empty. Most entry points check this because userInfo may still be unset when the view is
     * built.
     */
    private boolean isUserValid() {
        if (activity == null || activity.userInfo == null || StringUtils.isEmpty(activity.userInfo.getUserid())) {
            return false;
        }
        return true;
    }

    /**
     * Counterpart of the constructor: it unregisters from EventBus and cancels the pending hide.
     * The hide runnable is posted only for type "2", so it is removed only in that case.
     */
    public void release() {
        if (UserinfoBottomView2.class.isAnnotationPresent(BindEventMsg.class)) {
            EventBus.getDefault().unregister(this);
        }
        accostImageView.setTag(-1);

        if ("2".equals(ApplicationBase.getAfterBean().getUser_accost_animation_type())) {
            handler.removeCallbacks(hideTipsRunnable);
        }
    }

    /**
     * Expects info with non-null gift_info and msg_info; both ids are read before the balance
     * check.
     */
    public void sendAccost(AccostInfo info) {
        if (!isUserValid()) {
            return;
        }
        giftId = info.getGift_info().getId();
        msgId = info.getMsg_info().getId();

        // Compares the balance stored in the "goldcoin" preference with the gift price, as ints.
        // For example, balance "5" and price "10" give 5 < 10, so a popup dialog opens and nothing
        // is sent; a balance of "10" goes on to send.
        int myRoseNum = StringUtils.toInt(AppHelper.getStringPref("goldcoin", "0"));
        int roseNum = StringUtils.toInt(info.getGift_info().getPrice());
        if (myRoseNum < roseNum * 1) {
            CommonUtils.showPopupDialog(activity, "");
            return;
        }

        // The gift is sent on every call once the balance is enough. AccostTask runs only for
        // users not yet accosted, so repeated accosts send gifts each time but record the accost
        // once.
        sendGift(info.getMsg_info().getContent(), info.getGift_info());

        if (!CommonUtils.isAccosted(activity.userInfo.getUserid())) {
            AccostTask accostTask = new AccostTask(this);
            accostTask.executeTask(new String[]{activity.userInfo.getUserid(), giftId, msgId, "userinfo"});
            Analytics.onEvent(105);
        }

        // After each send, event 1002 is posted to NearByUserFragment and "me_EVENT_CODE_007" is
        // posted with null data, whether or not AccostTask ran.
        CurrentUserProvider.getInstance().post(NearByUserFragment.class.getName(), new EventMsg(1002, null));
        CommonHelper.postEventWithData("me_EVENT_CODE_007", (Object) null, EventBusHelper.getInstance());
    }

    /**
     * Passes the gift to SendGiftIntentService with count "1" and mBlog_id 0. If starting the
     * service throws, the call ends with no effect.
     */
    public void sendGift(String message, Gift gift) {
        try {
            if (!isUserValid()) {
                return;
            }
            activity.startService(new Intent(activity,
                    SendGiftIntentService.class)
                    .putExtra("gift", gift)
                    .putExtra("userId", activity.userInfo.getUserid())
                    .putExtra("mBlog_id", 0)
                    .putExtra("accostText", message)
                    .putExtra("gift_number", "1"));
        } catch (Exception e) {
        }
    }

    /**
     * Code 6 reports a blacklist removal, and code 15 carries fresh accost data.
     */
    @Override
    public void onResult(int what, Map<String, Object> map) {
        switch (what) {
            case 6:
                //黑名单
                if (isUserValid() && (boolean) map.get("suc")) {
                    removeBlackListLayout.setVisibility(View.GONE);
                    accostLayout.setVisibility(View.VISIBLE);
                    chatLayout.setVisibility(View.VISIBLE);
                    blackListManager.remove(activity.userInfo.getUserid());
                    ToastHelper.show(activity, "移出成功", 0);
                    CommonHelper.postEvent("EVENT_CODE_0025", EventBusHelper.getInstance());
                }
                break;
            case 15:
                // Replaces accostInfo; a map without this key sets it back to null.
                accostInfo = (AccostInfo) map.get("accostInfo");
                break;
        }
    }
}
