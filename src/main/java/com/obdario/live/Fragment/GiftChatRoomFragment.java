/*
 * Drives the chat-room gift panel. It shows gifts in pager pages of up to ten with dot indicators,
 * tracks which gift and which receiver are chosen, checks and deducts a locally kept gold balance,
 * and sends the gift as a room chat message. Gift lists come from the per-user cache first, then
 * requests replace them; their results return through onResult by action number (11 normal list,
 * 13 noble list, 12 balance, 1 gift check). The chosen gift arrives by broadcast, with a fallback
 * lookup through static page and index fields in GiftFragment. Combo gifts swap the send button
 * for a press-to-repeat layout driven by a 20-second countdown of 200 ticks. onCreateView reads
 * room, receiver and callback state when it first builds the view, so those setters should run
 * before it.
 */
package com.obdario.live.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.helper.CommonHelper;
import app.helper.GiftCheckHelper;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.chat.asynctask.GiftTaskFactory;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.chat.view.GiftNumberPopupWindow;
import com.obdario.common.JsonUtils;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.callback.CallEventListener;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.network.api.NetworkUtils;
import com.obdario.callback.ResultCallback;
import com.obdario.parser.ServerDataParser;
import com.obdario.family.View.FamilyGiftMemberView;
import com.obdario.family.cache.FamilyMemberCache;
import com.obdario.family.entity.FamilyMember;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.adapter.LiveGiftPagerAdapter;
import com.obdario.live.entity.DialogInfo;
import com.obdario.live.entity.GiftSendResult;
import com.obdario.live.entity.GoldCoinJiFenEntity;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.live.view.GiftNumInputFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.request.task.GiftInfoRequest;
import com.obdario.request.task.GiftListRequest;
import com.obdario.request.task.GoldCoinRequest;
import com.obdario.request.task.NobleGiftListRequest;
import com.obdario.request.task.SendGiftRequest;
import com.obdario.storage.cache.CacheHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.weihua.interfaces.WeihuaInterface;
import com.weihua.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼物弹出框（聊天室）
 */

public class GiftChatRoomFragment extends BaseFragment implements ResultCallback,
                View.OnClickListener,CountDownHelper.CountDownListener {
    /** 显示图片的配置 */
    private DisplayImageOptions displayOptions = null;
    /**
     * Local balance in coins. It is seeded from the "goldcoin" preference, replaced by the balance
     * request result (action 12), and reduced locally by deductGold on every send.
     */
    private int goldCoinBalance = 0;// 我的金币
    /**
     * The member picked in the family member view. While set, each send records this member in
     * FamilyMemberCache.
     */
    FamilyMember receiverMember;
    /**
     * Set when handleSend asks the owner to recharge (action 117). While it is true, further
     * presses with too little balance make no new request.
     */
    public boolean rechargePending = false;
    private String senderName;
    private String role;
    private LinearLayout rechargeLayout;
    /**
     * The page currently being filled inside setGiftPages; once it holds ten gifts a new list
     * takes its place.
     */
    private List<Gift> currentPageGifts = new ArrayList<>();
    /**
     * Pages of at most ten gifts. This same list instance is handed to the pager adapter, so
     * setGiftPages clears and refills it instead of assigning a new list.
     */
    private List<List<Gift>> giftPages = new ArrayList<>();
    /**
     * Combo countdown in 100 ms ticks. The value 200 means idle or just restarted, and each onTick
     * takes one off, so 200 ticks fill the 20-second timer.
     */
    private int countdown;
    private LinearLayout dotLayout;
    /**
     * Gifts sent in the current combo. It is set to giftCount on the first send, grows by
     * giftCount on each combo press, and goes back to 0 when the combo ends.
     */
    private int multiClickCount = 0;
    private Button sendGiftButton;
    private ViewPager giftPager;
    /**
     * One indicator view per page, rebuilt by updateDots; the enabled view marks the current page.
     */
    private View[] dotViews;
    private LiveGiftPagerAdapter pagerAdapter;
    private TextView goldCoinText, rankingText;
    private String emptyText = "";
    /**
     * Kept as a numeric string. It is forced back to "1" for blind-box gifts and for gifts without
     * combo.
     */
    String giftCount = "1";// 用于发送给服务器的是单次数量
    private String multiClickNum = "1";// 连击的数量
    /**
     * Written as the "Type" field of every gift message body.
     */
    private String messageType = "";
    private LinearLayout multiSendLayout, rankingLayout;// 连击布局
    private TextView countdownText;
    private CountDownHelper countdownTimer;
    private RelativeLayout presentLayout;
    private RelativeLayout giftRootLayout;
    private TextView moreGiftText;
    private RelativeLayout viceAnchorLayout;
    private TextView nicknameText;
    private ImageView avatarImage;
    /**
     * Guards requestSendGift. It is true from the start of the request until its success or
     * failure callback, so presses in between are ignored.
     */
    private boolean isSending;

    /**
     * receiverId may hold several ids joined by commas. The number of ids multiplies the cost in
     * deductGold and sendGiftWithCheck, a comma makes a blind-box send invalid, and it marks the
     * message sendType as "all". chatKey is built by setRoomId.
     */
    private String receiverId = "", roomId, familyId, receiverNickname, receiverAvatar, avatarUrl, chatKey;

    /**
     * Used by fillUserExt to turn the built JSON into a UserExt object.
     */
    private Gson gson = new Gson();

    private LinearLayout usersLayout, giftNumLayout;

    /**
     * Count picker popup, created on the first tap of the count row and reused afterwards.
     */
    GiftNumberPopupWindow giftNumDialog;

    TextView giftNumText;

    /**
     * Whether nobleButton is checked decides two things: prepareSelectedGift goes through the gift
     * info request, and noble lists get an extra blank gift.
     */
    private RadioButton redPacketButton, nobleButton, rbSelect3;

    private View rootView;

    private ImageView bannerImage;
    /**
     * Fetched for the logged-in user the first time a send needs it.
     */
    private FamilyMemberCache familyMemberDb;
    /**
     * The current gift. It is set by the selection broadcast, by setSelectedGift, or by the static
     * page/index fallback in chooseGift and isBlindBox. It is cleared when the normal or noble tab
     * is picked.
     */
    private Gift selectedGift;
    /**
     * 0 means family chat. It decides familyId vs roomId in setGroupId, and "family" vs "roomchat"
     * as the blind-box send type.
     */
    private int chatType;
    private RadioGroup selectGroup;

    private ReleaseListener releaseListener;
    private CommonDialog commonDialog;

    /**
     * The owner's action sink. Actions raised here: 117 (balance too low), 119 (more-gifts text or
     * third tab), 125 (ranking), 1006 (avatar), 1012 (a LiveGift was sent), 1013 (the built chat
     * message) and 1015 (special gift).
     */
    private ActionCallback giftCallback;

    /**
     * Member list for choosing a receiver; the choice comes back through memberCallback as event
     * 100.
     */
    private FamilyGiftMemberView familyMemberView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            savedInstanceState.remove("Android:support:fragments");
        }
        // Starts idle at the full 200 ticks.
        countdown = 200;

        // Round avatar image options: RGB_565 bitmaps, a 180 dp corner radius, the square default
        // header as placeholder, disk caching and exact scaling.
        displayOptions = CommonHelper.applyRoundedOptions(new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565),
                new RoundedBitmapDisplayer(DensityUtil.dpToPx(getActivity(), 180.0F)), R.drawable.ms_common_def_header_square,
                R.drawable.ms_common_def_header_square, true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();

        // Registered against the activity and unregistered in onDestroy. It is registered before
        // the view exists, and the red-packet tab reports its choice through this same broadcast.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_LIVE_GIFT_SELECTED_UPDATE);
        getActivity().registerReceiver(giftSelectReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view survives onDestroyView. On a later call it is detached from its old parent and
        // returned as is, so the setup below runs once per fragment instance.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_live_gift_for_chatroom, container, false);

            // 礼物横幅
            bannerImage = (ImageView) rootView.findViewById(R.id.iv_banner);
            // 礼物分类选项按钮
            selectGroup = (RadioGroup) rootView.findViewById(R.id.rg_select);
            RadioButton rbSelect1 = (RadioButton) rootView.findViewById(R.id.rb_select1);
            RadioButton rbSelect2 = (RadioButton) rootView.findViewById(R.id.rb_select2);
            nobleButton = (RadioButton) rootView.findViewById(R.id.rb_select4);
            rbSelect3 = (RadioButton) rootView.findViewById(R.id.rb_select3);
            redPacketButton = (RadioButton) rootView.findViewById(R.id.rb_red_packet);
            // On the normal and noble tabs, the cached list shows at once and a request starts
            // whose result replaces it in onResult (11 or 13). The current gift is cleared so the
            // fallback lookup uses the new tab's page and index.
            selectGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_select1:
                            // giftTabType is static state shared with GiftFragment. It picks which
                            // page/index pair the fallback lookups and onPageSelected use.
                            GiftFragment.giftTabType = 0;
                            loadGiftList();
                            new GiftListRequest(getActivity(), GiftChatRoomFragment.this, "chatroom")
                                    .execute(new String[]{"2", receiverId, roomId});
                            selectedGift = null;
                            showGiftButton();
                            break;
                        case R.id.rb_select3:
                            // The third tab needs a receiver. Without one, the tab is unchecked
                            // again and the member list opens.
                            if (StringUtils.isEmptyValue(receiverId)) {
                                ToastUtil.show("请先选择送礼对象");
                                rbSelect3.setChecked(false);
                                showFamilyMembers();
                                return;
                            }
                            if (giftCallback != null) {
                                giftCallback.onAction(119, receiverId, null, null);
                            }
                            break;
                        case R.id.rb_select4: // 贵族
                            GiftFragment.giftTabType = 1;
                            loadNobleGiftList();
                            new NobleGiftListRequest(getActivity(), GiftChatRoomFragment.this, "chatroom")
                                    .execute(new String[]{"3", receiverId, roomId});
                            selectedGift = null;
                            showGiftButton();
                            break;
                        case R.id.rb_red_packet: // 红包
                            // The red-packet choice goes through the same broadcast as gift taps,
                            // so giftSelectReceiver makes it the current gift.
                            Intent intent = new Intent(BroadcastActions.ACTION_LIVE_GIFT_SELECTED_UPDATE);
                            intent.putExtra("live_selected_gift", CommonUtils.createRedPacketGift());
                            ApplicationBase.instance.sendBroadcast(intent);
                            break;
                    }
                }
            });

            // 当成礼物赠送
            presentLayout = (RelativeLayout) rootView.findViewById(R.id.rel_live_present_as_a_gift);
            presentLayout.setOnClickListener(this);
            familyMemberView = (FamilyGiftMemberView) rootView.findViewById(R.id.familyGiftMemberView);
            familyMemberView.setmCallback(memberCallback);// 通知选中赠送对象
            // roomId is read only here, so setRoomId or setGroupId must be called before the view
            // is created.
            familyMemberView.setRoomId(roomId);// 设置roomId
            giftRootLayout = (RelativeLayout) rootView.findViewById(R.id.rel_gift_root);
            giftRootLayout.setOnClickListener(this);
            LinearLayout totalLayout = (LinearLayout) rootView.findViewById(R.id.rl_gift_total);
            // 选择送礼对象
            usersLayout = (LinearLayout) rootView.findViewById(R.id.ll_users);
            usersLayout.setOnClickListener(this);
            moreGiftText = (TextView) rootView.findViewById(R.id.tv_more_gift);
            moreGiftText.setOnClickListener(this);
            giftNumLayout = (LinearLayout) rootView.findViewById(R.id.ll_gift_number);
            giftNumLayout.setOnClickListener(this);
            giftNumText = (TextView) rootView.findViewById(R.id.tv_gift_number);

            // 收礼人信息
            viceAnchorLayout = (RelativeLayout) rootView.findViewById(R.id.rel_vice_anchor_info);
            // The receiver row is hidden when receiverId is non-empty and
            // CommonHelper.isUserIdEqualM accepts it.
            if (StringUtils.isNotEmptyValue(receiverId) && CommonHelper.isUserIdEqualM(receiverId)) {
                viceAnchorLayout.setVisibility(View.GONE);
            } else {
                viceAnchorLayout.setVisibility(View.VISIBLE);
            }

            giftPager = (ViewPager) rootView.findViewById(R.id.vp_live_gift);
            giftPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // 当滑动状态改变时调用
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                // 当当前页面被滑动时调用
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                // 新页面被选中时调用
                @Override
                public void onPageSelected(int position) {
                    // The dot follows the page. The page index is stored in the current tab's
                    // static field so that the action 11 refresh and the fallback lookups use it.
                    updateDotSelection(position);

                    if (GiftFragment.giftTabType == 0) {
                        GiftFragment.selectedPage = position;
                    } else if (GiftFragment.giftTabType == 1) { // 贵族
                        GiftFragment.nobleSelectedPage = position;
                    }

                }
            });
            // 赠送按钮
            sendGiftButton = (Button) rootView.findViewById(R.id.btn_live_send_gift);
            sendGiftButton.setOnClickListener(this);

            // 连击布局
            multiSendLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_send_gift_multi);
            // Each press-down restarts the 20-second countdown and sends one more round of the
            // combo. Returning true consumes the whole gesture.
            multiSendLayout.setOnTouchListener(new View.OnTouchListener() {// 给礼物连击布局注册监听器
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {// 按下
                            restartCountdown();
                            handleSend();
                        }
                        break;
                    }
                    return true;
                }
            });

            // 连击倒计时
            countdownText = (TextView) rootView.findViewById(R.id.tv_live_time_count);
            // Shows the starting 200 before any combo begins.
            CommonHelper.setTextFromBuilder(CommonHelper.newBuilderFrom(""), countdown, countdownText);
            // 余额
            goldCoinText = (TextView) rootView.findViewById(R.id.tv_live_goldcoin);

            // 指示点
            dotLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_dot);
            TextView rechargeText = (TextView) rootView.findViewById(R.id.tv_rechage);
            rechargeLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_recharge);

            nicknameText = (TextView) rootView.findViewById(R.id.tv_nickname);
            avatarImage = (ImageView) rootView.findViewById(R.id.iv_avatar);
            avatarImage.setOnClickListener(this);
            rankingText = (TextView) rootView.findViewById(R.id.tv_ranking_contribute);
            rankingLayout = (LinearLayout) rootView.findViewById(R.id.layout_ranking_contribute);

            ImageLoader.getInstance().displayImage(StringUtils.isEmptyValue(avatarUrl) ? "" : avatarUrl, avatarImage, displayOptions);

            if (!(StringUtils.isNotEmptyValue(receiverId) && CommonHelper.isUserIdEqualM(receiverId))) {
                viceAnchorLayout.setVisibility(View.VISIBLE);
            }

            if (!StringUtils.isEmptyValue(receiverNickname)) {
                // The label reads "送给" followed by the receiver's nickname; it is left unset when
                // the nickname is empty.
                CommonHelper.setTextFromString(CommonHelper.newBuilderFrom("送给"), receiverNickname, nicknameText);
            }

            rankingText.setOnClickListener(this);
            rankingLayout.setOnClickListener(this);
            rechargeLayout.setOnClickListener(this);

            // 设置ViewPager中的数据源
            loadGiftList();
            pagerAdapter = new LiveGiftPagerAdapter(null, getActivity(), 1, getChildFragmentManager(), giftPages);
            giftPager.setAdapter(pagerAdapter);

            // 20,000 ms in 100 ms steps gives 200 onTick calls, matching the countdown's starting
            // value.
            countdownTimer = new CountDownHelper(20 * 1000, 100);
            countdownTimer.setListener(this);
            // 首次请求礼物列表
            new GiftListRequest(getActivity(), GiftChatRoomFragment.this, "chatroom").execute(new String[]{"2", receiverId, roomId});

            // The cached balance is shown at once, and the GoldCoinRequest below replaces it
            // through onResult action 12. Integer.parseInt throws if the stored value is not a
            // number.
            if (!StringUtils.isEmptyValue(AppHelper.getStringPref("goldcoin", ""))) {
                goldCoinText.setText(AppHelper.getStringPref("goldcoin", ""));
                goldCoinBalance = Integer.parseInt(AppHelper.getStringPref("goldcoin", ""));
            }
            new GoldCoinRequest(this).execute(new String[]{"goldcoin"});
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The reference is cleared after unregistering so a repeated onDestroy does not unregister
        // it twice.
        if (giftSelectReceiver != null) {
            if (getActivity() != null) {
                getActivity().unregisterReceiver(giftSelectReceiver);
                giftSelectReceiver = null;
            }
        }

        // Cancelled here so onTick and onFinish no longer write to views after destruction.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.log("GiftChatRoomFragment", "onDestroyView");
        // The owner is told the view is gone; rootView itself is kept for reuse.
        if (releaseListener != null) {
            releaseListener.onRelease();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.log("GiftChatRoomFragment", "onDetach");
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onFinish() {
        // The timer ran out: the count shows "0" and the combo ends with the plain send button
        // back.
        countdownText.setText("0");
        resetMultiClick();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is set to null here and created again in onResume, which also restarts a
        // running combo countdown.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        // Only a combo in mid-countdown (strictly between 0 and 200) is broadcast, with the ticks
        // left as "process". For example, 120 ticks left sends 120, which is 12 seconds.
        if (countdown > 0 && countdown < 200) {
            Intent intent = new Intent(BroadcastActions.ACTION_GIFT_COUNTDOWN_PROCESS);
            intent.putExtra("process", countdown);
            ApplicationBase.instance.sendBroadcast(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recreated only after onCreateView has run, because restartCountdown writes to
        // countdownText.
        if (countdownTimer == null && rootView != null) {
            countdownTimer = new CountDownHelper(20 * 1000, 100);
            countdownTimer.setListener(this);
            if (countdown > 0 && countdown < 200) {
                restartCountdown();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLogs.print(5, "Leo", "GiftFragment_onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.log("GiftChatRoomFragment", "onStop");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Clamped at 0 so extra ticks never push the value negative.
        if (countdown <= 0) {
            countdown = 0;
            return;
        }
        countdown--;
        // Shows the ticks left (200 down to 0), not seconds.
        CommonHelper.setTextFromBuilder(CommonHelper.newBuilderFrom(""), countdown, countdownText);
    }

    /** 开始倒计时 */
    private void restartCountdown() {
        // Does nothing while the timer is null, which is between onPause and onResume. The order
        // is cancel, reset to 200, display, start.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdown = 200;
            CommonHelper.setTextFromBuilder(CommonHelper.newBuilderFrom(""), countdown, countdownText);
            countdownTimer.start();
        }
    }

    /** 重置连击 */
    final void resetMultiClick() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

        // Ends the combo: the count goes to 0, the plain button returns, and countdown goes back
        // to 200 for the next combo.
        multiClickCount = 0;
        showGiftButton();
        CommonHelper.setTextFromBuilder(CommonHelper.newBuilderFrom(""), countdown, countdownText);

        countdown = 200;

    }

    /**
     * Only the number is reloaded from the preference; goldCoinText keeps its text until the next
     * display update.
     */
    public void refreshGoldCoin() {
        if (!StringUtils.isEmptyValue(AppHelper.getStringPref("goldcoin", ""))) {
            goldCoinBalance = Integer.parseInt(AppHelper.getStringPref("goldcoin", ""));
        }
    }

    /** 从礼物列表中识别选中的礼物，兼容 null 状态下的兜底逻辑 */
    private Gift resolveSelectedGift() {
        // Returns the explicit gift if there is one. Otherwise it reads the current tab's static
        // page and index from GiftFragment and returns that gift when both are in range, else
        // null. For example, page 1 and index 3 give giftPages[1][3], the 14th gift.
        Gift gift = selectedGift;
        if (gift == null) {
            // Both stay -1 when giftTabType is neither 0 nor 1, which yields null.
            int giftCurPosition = -1, giftCurPage = -1;
            if (GiftFragment.giftTabType == 0) {
                giftCurPosition = GiftFragment.selectedIndex;
                giftCurPage = GiftFragment.selectedPage;
            } else if (GiftFragment.giftTabType == 1) {// 贵族
                giftCurPosition = GiftFragment.nobleSelectedIndex;
                giftCurPage = GiftFragment.nobleSelectedPage;
            }
            if (giftCurPage != -1 && giftCurPosition != -1 && giftPages != null && giftPages.size() > giftCurPage) {
                List<Gift> giftPage = giftPages.get(giftCurPage);
                if (giftPage != null && giftPage.size() > giftCurPosition) {
                    gift = giftPage.get(giftCurPosition);
                }
            }
        }
        return gift;
    }

    /**
     * Leaves combo mode on screen only: the send button shows and the combo layout hides. The
     * timer is not touched.
     */
    private void showGiftButton() {
        AppLogs.print(5, "Leo", "showBtnGift");
        sendGiftButton.setVisibility(View.VISIBLE);
        multiSendLayout.setVisibility(View.GONE);
    }

    private void loadGiftList() {
        // Read per logged-in user. An empty string leaves the current pages untouched.
        String resultStr = CacheHelper.getUserCache(UserSession.getInstance().getUserId()).getString("KEY_LIVE_GIFT_LIST_CACHE_chatroom");
        if (!StringUtils.isEmptyString(resultStr)) {
            setGiftPages(parseGiftList(resultStr));
            updateDots();
            if (pagerAdapter != null) {
                // The adapter is still null during the first onCreateView.
                pagerAdapter.notifyDataSetChanged();
            }
            // The red-packet tab's visibility follows the list data.
            CommonUtils.setRedPacketButtonVisibility(redPacketButton, resultStr);
            // Checked again after the list changes, because the fallback gift may now be a
            // different one.
            resetGiftCountIfNeeded();
        }
    }

    private void loadNobleGiftList() {
        String resultStr = CacheHelper.getUserCache(UserSession.getInstance().getUserId()).getString("KEY_LIVE_NOBLE_GIFT_LIST_CACHE_chatroom");
        if (!StringUtils.isEmptyString(resultStr)) {// 贵族
            List<Gift> giftList = parseGiftList(resultStr);
            // While the noble tab is checked, one extra Gift with an empty name is appended. It
            // becomes the last grid item and counts toward the ten-per-page split.
            if (nobleButton.isChecked()) {
                Gift gift = new Gift();
                gift.setName("");
                giftList.add(gift);
            }
            setGiftPages(giftList);
            updateDots();
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
            CommonUtils.setRedPacketButtonVisibility(redPacketButton, resultStr);
            resetGiftCountIfNeeded();
        }
    }

    /**
     * Handles gift selections sent by broadcast. It refreshes the pager, stores the gift and shows
     * the plain send button, while any running countdown keeps going until it finishes.
     */
    private BroadcastReceiver giftSelectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (BroadcastActions.ACTION_LIVE_GIFT_SELECTED_UPDATE.equals(action)) {
                LogUtils.log(0, "GiftChatRoomFragment", "送礼物", "收到广播 ACTION_LIVE_GIFT_SELECTED_UPDATE ");
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
                selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
                if (selectedGift != null) {
                    showGiftButton();
                    // The count row is hidden for gifts whose anim_type is not "0" and whose price
                    // is at most 100. For example, anim_type "1" with price "50" hides it, while
                    // price "200" shows it.
                    if (!"0".equals(selectedGift.getAnim_type()) && StringUtils.parseLongValue(selectedGift.getPrice()) <= 100) {
                        giftNumLayout.setVisibility(View.GONE);
                    } else {
                        giftNumLayout.setVisibility(View.VISIBLE);
                    }
                }
                // 盲盒礼物：切换选中项时强制单次数量为 1，并同步到 UI
                resetGiftCountIfNeeded();
            }
        }

    };

    /** 选中的礼物为盲盒时，单次数量重置为 1 */
    private void resetGiftCountIfNeeded() {
        // Blind-box gifts go out one at a time, so the on-screen count is forced back to 1 as
        // well.
        if (GiftCheckHelper.isBlindBoxGift(resolveSelectedGift())) {
            giftCount = "1";
            giftNumText.setText(giftCount);
        }
    }

    /**
     * Entry point from the send button. It uses the current gift, or resolves one from the static
     * page/index and stores it, then passes it on. Nothing happens if neither gives a gift.
     */
    final void chooseGift() {
        if (selectedGift != null) {
            prepareSelectedGift();
        } else { // 无选中项时，从 giftPages 兜底查找
            int giftCurPosition = -1, giftCurPage = -1;
            if (GiftFragment.giftTabType == 0) {
                giftCurPosition = GiftFragment.selectedIndex;
                giftCurPage = GiftFragment.selectedPage;
            } else if (GiftFragment.giftTabType == 1) {// 贵族
                giftCurPosition = GiftFragment.nobleSelectedIndex;
                giftCurPage = GiftFragment.nobleSelectedPage;
            }
            if (giftCurPage != -1 && giftCurPosition != -1 && giftPages != null && giftPages.size() > giftCurPage) {
                List<Gift> giftPage = giftPages.get(giftCurPage);
                if (giftPage != null && giftPage.size() > giftCurPosition) {
                    selectedGift = giftPage.get(giftCurPosition);
                    if (selectedGift != null) {
                        prepareSelectedGift();
                    }
                }
            }
        }
    }

    /**
     * 发送前检查选中的礼物，刷新余额后发起送礼
     */
    private void prepareSelectedGift() {
        // Order of checks: gift_type "2" stops; special gifts go to the owner as 1015; a gift with
        // no price stops. Otherwise the balance text is refreshed and the send continues, through
        // the gift info request on the noble tab or directly otherwise.
        if (selectedGift == null) {
            return;
        }
        String giftType = selectedGift.getGift_type() == null ? "" : selectedGift.getGift_type();
        if ("2".equals(giftType)) {
            return;
        }
        if (GiftCheckHelper.isSpecialGift(selectedGift)) {
            if (giftCallback != null) {
                giftCallback.onAction(1015, null);
            }
        } else {
            if (StringUtils.isEmptyValue(selectedGift.getPrice())) {
                return;
            }

            TextView textView = goldCoinText;
            CommonHelper.setTextFromBuilder(CommonHelper.newBuilderFrom(""), goldCoinBalance, textView);

            // The noble path waits for onResult action 1, which either shows a tips dialog or
            // calls sendGiftWithCheck(false).
            if (nobleButton.isChecked()) {
                requestGiftData("1");
            } else {
                sendGiftWithCheck(false);
            }
        }
    }

    /**
     * Splits the list into pages of ten: a page closes at each index ending in 9, or at the last
     * item. For example, 23 gifts give pages of 10, 10 and 3. 20 gifts give 10 and 10 with no
     * empty page, because index 19 closes the second page and skips the else branch. An empty list
     * leaves no pages.
     */
    private void setGiftPages(List<Gift> giftList) {
        currentPageGifts.clear();
        giftPages.clear();

        for (int i = 0; i < giftList.size(); i++) {
            Gift gift = giftList.get(i);
            currentPageGifts.add(gift);
            if ((i % 10) == 9) {
                giftPages.add(currentPageGifts);
                currentPageGifts = new ArrayList<Gift>();
            } else if (i == giftList.size() - 1) {
                giftPages.add(currentPageGifts);
            }
        }

        // The count row's visibility is set from the first gift, using the same rule as the
        // selection receiver.
        if (giftList.size() > 0) {
            Gift gift = giftList.get(0);
            if (gift != null) {
                if (!"0".equals(gift.getAnim_type()) && StringUtils.parseLongValue(gift.getPrice()) <= 100) {
                    giftNumLayout.setVisibility(View.GONE);
                } else {
                    giftNumLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /** 更新指示点 */
    private void updateDots() {
        // One dot per page with the first enabled; the enabled state chooses the drawable's look.
        dotLayout.removeAllViews();
        dotViews = new View[giftPages.size()];
        int width = DensityUtil.dpToPx(getActivity(), 5.0F);
        // 创建指示点View对象，添加到布局文件中
        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i] = new View(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margins are raw pixels, while the dot size is 5 dp converted to pixels.
            params.rightMargin = 9;// 给每个点之间添加边距
            params.leftMargin = 9;
            params.width = width;// 给小点设置大小
            params.height = width;
            dotViews[i].setLayoutParams(params);
            dotViews[i].setBackgroundResource(R.drawable.msg_top_dot_for_chatroom);
            if (i == 0) {// 第一个点默认选中
                dotViews[i].setEnabled(true);
            } else {
                dotViews[i].setEnabled(false);
            }
            dotLayout.addView(dotViews[i]);
        }
    }

    /** 更新选中指示点 */
    private void updateDotSelection(int position) {
        // Positions outside the dot array are ignored.
        if (position >= 0 && position <= dotViews.length - 1) {
            dotViews[position].setEnabled(true);// 设置该点被选中，亮色
            for (int i = 0; i < dotViews.length; i++) {
                if (i != position) {
                    dotViews[i].setEnabled(false);// 设置没有被选中
                }
            }
        }
    }

    /**
     * 盲盒礼物发送前的校验：单次只能送 1 个、只能送给一个人、send_self 为 0 时不能送自己 通过返回 true，不通过返回 false 并弹出提示
     */
    private boolean validateGiftSend() {
        // The order of checks matters. A count above 1 is reset to "1" and returns false, so the
        // user must press again. For example, giftCount "3" becomes "1" with a warning. Next,
        // several receivers fail. Last, sending to oneself is refused, but only when send_self is
        // "0".
        if (Integer.parseInt(giftCount) > 1) {
            giftCount = "1";
            giftNumText.setText(giftCount);
            ToastUtils.showWarning("盲盒礼物单次只能送1个哦");
            return false;
        }
        if (AppHelper.nullToEmpty(receiverId).contains(",")) {
            ToastUtils.showWarning("盲盒礼物单次只能送给一个人哦");
            return false;
        }
        if (!"0".equals(AppHelper.nullToEmpty(selectedGift.getSend_self()))) {
            return true;
        }
        if (CommonHelper.isUserIdEqual(AppHelper.nullToEmpty(receiverId))) {
            ToastUtils.showWarning("幸运盲盒不能送自己哦");
            return false;
        }
        return true;
    }

    /** 当前选中的礼物是否为盲盒 */
    private boolean isBlindBox() {
        // Side effect: a null selectedGift is filled from the fallback lookup, so later code sees
        // that gift.
        if (selectedGift == null) {
            selectedGift = resolveSelectedGift();
        }
        return GiftCheckHelper.isBlindBoxGift(selectedGift);
    }

    /** 统一的扣减金币 + 刷新余额显示逻辑 */
    private void deductGold() {
        // Cost is price × count × receivers. For example, price "10", giftCount "5" and receiverId
        // "a,b,c" give COUNT 3 when the check on ids passes, so 10×5×3 = 150 coins come off;
        // otherwise COUNT stays 1. The new balance is saved to the "goldcoin" preference and the
        // user info as a string, then shown. Integer.parseInt throws on a non-numeric price.
        int COUNT = 1;
        if (StringUtils.isEmptyValue(receiverId) == false) {
            String[] ids = StringUtils.nullToEmpty(receiverId).split(",");
            if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.f(ids)) {
                COUNT = ids.length;
            }
        }
        CommonHelper.logUtilsIntString("COUNT==", COUNT, "GiftChatRoomFragment");

        int count;
        // An empty giftCount counts as 1.
        if (!StringUtils.isEmptyValue(giftCount)) {
            count = Integer.parseInt(giftCount);
        } else {
            count = 1;
        }
        goldCoinBalance = goldCoinBalance - (Integer.parseInt(selectedGift.getPrice()) * count * COUNT);
        AppHelper.saveStringPref("goldcoin", CommonHelper.newBuilderFrom("").append(goldCoinBalance).toString());
        ApplicationBase.getUserInfo().setGold(CommonHelper.newBuilderFrom("").append(goldCoinBalance).toString());
        if (goldCoinText != null) {
            CommonHelper.setTextFromBuilder(CommonHelper.newBuilderFrom(""), goldCoinBalance, goldCoinText);
        }
    }

    /**
     * 处理连击送礼，每次点击调用一次
     */
    public void handleSend() {
        LogUtils.log(0, "GiftChatRoomFragment", "送礼物", "handleSend");
        // One combo press; a gift without a price does nothing.
        if (selectedGift == null || StringUtils.isEmptyValue(selectedGift.getPrice())) {
            return;
        }
        // A blind-box press stops while a request is in flight or when validation fails.
        if (isBlindBox() && (isSending || !validateGiftSend())) {
            return;
        }
        // The balance must be positive and at least price × giftCount. For example, balance 100,
        // price 30 and count "3" need 90, so the press sends.
        if (goldCoinBalance > 0 && goldCoinBalance >= (Integer.parseInt(selectedGift.getPrice()) * Integer.parseInt(giftCount))) {
            // 累加连击数量
            if (!StringUtils.isEmptyValue(giftCount)) {
                multiClickCount += Integer.parseInt(giftCount);
            } else {
                multiClickCount++;
            }
            LogUtils.log(0, "GiftChatRoomFragment", "送礼物", "handleSend 准备计算金币");
            deductGold();
            // 盲盒礼物走服务端接口，普通礼物直接发送消息
            if (isBlindBox()) {
                requestSendGift();
            } else {
                sendGiftToRoom();
            }
        } else if (giftCallback != null && !rechargePending) {
            LogUtils.log(0, "GiftChatRoomFragment", "送礼物", "mCallBack 117");
            rechargePending = true;
            giftCallback.onAction(117, receiverId, null, null);
        }
    }

    /**
     * 发送关闭礼物发送层的广播
     */
    public void sendMultiSendBroadcast() {
        LogUtils.log(0, "GiftChatRoomFragment", "送礼物", "关闭礼物发送层 multiSend");
        // The broadcast carries the gift, the per-press count as "multiClickNum", the combo total
        // as "totalMultiGiftNum", and "from" set to 10.
        Intent intent = new Intent(BroadcastActions.ACTION_LIVE_GIFT_MULTI_SEND);
        intent.putExtra("from", 10);
        intent.putExtra("gift", selectedGift);
        intent.putExtra("multiClickNum", giftCount);
        intent.putExtra("totalMultiGiftNum", multiClickCount);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.rel_gift_root:
            // A tap on the root broadcasts layer index 10.
            Intent intent = new Intent(BroadcastActions.ACTION_GIFT_LAYER_INDEX);
            intent.putExtra("index", 10);
            ApplicationBase.instance.sendBroadcast(intent);
            break;
        case R.id.tv_more_gift: // 更多礼物
            if (StringUtils.isEmptyValue(receiverId)) {
                ToastUtil.show("请先选择送礼对象");
                return;
            }
            if (giftCallback != null) {
                giftCallback.onAction(119, receiverId, null, null);
            }
            break;
        case R.id.ll_users:
            // Toggles the member list: hides it if shown, otherwise opens and loads it.
            if (familyMemberView.getVisibility() == View.VISIBLE) {// 关闭
                familyMemberView.setVisibility(View.GONE);
            } else {// 打开
                showFamilyMembers();
            }
            break;
        case R.id.ll_gift_number:// 礼物数量
            // 盲盒礼物只能单次赠送 1 份，不能切数量
            if (isBlindBox()) {
                ToastUtils.showWarning("盲盒礼物单次只能送1个哦");
                break;
            }
            // Created on first use; the selection handler gets this fragment.
            if (giftNumDialog == null) {
                giftNumDialog = new GiftNumberPopupWindow(getActivity(), 0);
                giftNumDialog.setSelectListener(new GiftNumberSelectListener(this));
            }
            giftNumDialog.show(giftNumLayout);
            break;
        case R.id.ll_live_recharge:
            CommonUtils.openRechargeCoins(getActivity());
            break;
        case R.id.layout_ranking_contribute:
        case R.id.tv_ranking_contribute:
            if (giftCallback != null) {
                giftCallback.onAction(125, receiverId, null, null);
            }
            break;
        case R.id.iv_avatar:
            if (giftCallback != null) {
                giftCallback.onAction(1006, receiverId);
            }
            break;
        case R.id.btn_live_send_gift: {
            // 送出礼物
            Gift gift = null;

            int giftCurPosition = -1, giftCurPage = -1;

            if (selectedGift != null) {
                gift = selectedGift;
            } else {
                if (GiftFragment.giftTabType == 0) {
                    giftCurPosition = GiftFragment.selectedIndex;
                    giftCurPage = GiftFragment.selectedPage;
                } else if (GiftFragment.giftTabType == 1) {
                    giftCurPosition = GiftFragment.nobleSelectedIndex;
                    giftCurPage = GiftFragment.nobleSelectedPage;
                }

                if (giftCurPage != -1 && giftCurPosition != -1 && giftPages != null && giftPages.size() > giftCurPage) {
                    List<Gift> giftPage = giftPages.get(giftCurPage);
                    if (giftPage != null && giftPage.size() > giftCurPosition) {
                        gift = giftPage.get(giftCurPosition);
                    }
                }
            }
            if (GiftCheckHelper.isSpecialGift(gift)) {
                if (giftCallback != null) {
                    giftCallback.onAction(1015, null);
                }
                return;
            }

            if (StringUtils.isEmptyValue(receiverId)) {
                // 当前没有指定赠送对象
                ToastUtil.show("请先选择送礼对象");
                showFamilyMembers();
                return;
            }
            chooseGift();
            break;
        }
        }
    }

    private void showFamilyMembers() {
        familyMemberView.setVisibility(View.VISIBLE);
        // Loads the family's members, or the room's when familyId is empty.
        familyMemberView.loadMembers(StringUtils.isEmptyValue(familyId)?roomId:familyId);
    }

    /** 选择成员的回调 */
    private CallEventListener memberCallback = new CallEventListener() {
        @Override
        public void onEvent(int which, Object data) {
            // Event 100 carries a FamilyMember, which becomes the receiver. sendListener gets
            // action 20 with its id and nickname, and the combo is reset so its countdown does not
            // carry over to the new receiver.
            if (which == 100) { // 选中礼物赠送对象
                receiverMember = (FamilyMember) data;
                receiverNickname = receiverMember.getNickname();
                nicknameText.setText(receiverNickname);
                receiverAvatar = receiverMember.getAvatar();
                receiverId = receiverMember.getUserid();
                if (sendListener != null) {
                    sendListener.onAction(20, receiverId, receiverNickname, null);
                }
                resetMultiClick();
            }
        }
    };

    /**
     * 解析礼物列表，并展示Banner
     *
     * @param resultStr 请求结果
     * @return 礼物列表
     */
    private List<Gift> parseGiftList(String resultStr) {
        // The list is filled by AppUtils.showGiftBanner, which also shows the banner; each call
        // returns a new list.
        List<Gift> giftList = new ArrayList<Gift>();
        // 礼物横幅
        AppUtils.showGiftBanner(getActivity(), resultStr, giftList, bannerImage);
        return giftList;
    }

    /** 弹出自定义礼物数量输入框 */
    void showGiftNumInputDialog() {
        // Needs the activity's fragment manager, so nothing happens while detached.
        if (getActivity() != null) {
            GiftNumInputFragmentDialog dialog = new GiftNumInputFragmentDialog();
            dialog.setOnInputListener(new GiftNumInputListener(this));
            dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "GiftNumInputFragmentDialog");
        }
    }

    public void setMultiClickCount(int multiClickCount) {
        this.multiClickCount = multiClickCount;
    }

    public int getMultiClickCount() {
        return multiClickCount;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
        // chatKey is "roomchat_" + roomId + "_" + the logged-in user id; sendGiftMessage uses it
        // as the send target. It needs login info at call time.
        chatKey = CommonHelper.newBuilderFrom("roomchat_").append(this.roomId).append("_").append(ApplicationBase.getUserLoginInfo().getUserid()).toString();
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    /** The sender's role in the room, as the room's init data gives it. */
    public void setRole(String role) {
        this.role = role;
    }

    public void setMultiClickNum(String multiClickNum) {
        this.multiClickNum = multiClickNum;
    }

    public String getMultiClickNum() {
        return multiClickNum;
    }

    public String getGiftNum() {
        // The per-press count, not the combo total.
        return giftCount;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setReceiverAvatar(String receiverAvatar) {
        this.receiverAvatar = receiverAvatar;
    }

    public void setReceiverNickname(String receiverNickname) {
        this.receiverNickname = receiverNickname;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setChatType(int type) {
        chatType = type;
    }

    public void setGiftCallback(ActionCallback callback) {
        giftCallback = callback;
    }

    public void setSelectedGift(Gift gift) {
        selectedGift = gift;
    }

    public void setReleaseListener(ReleaseListener listener) {
        releaseListener = listener;
    }

    public Gift getSelectedGift() {
        return selectedGift;
    }

    public FamilyGiftMemberView getFamilyMemberView() {
        return familyMemberView;
    }

    public void requestGiftData(String giftID) {
        // The argument becomes the request's only parameter (prepareSelectedGift passes "1"). The
        // result returns as onResult action 1.
        new GiftInfoRequest(this).execute(new String[]{giftID});
    }

    // 设置礼物接收人，多人接收、单人接收
    public void setReceiverInfo(String userId, String nickname, String avatarUrl) {
        // Unlike the member callback, this does not reset the combo or notify sendListener. The
        // label updates only when the view exists and both id and nickname are non-empty.
        receiverId = userId;
        receiverNickname = nickname;
        receiverAvatar = avatarUrl;
        if (StringUtils.isNotEmptyValue(receiverId) && nicknameText != null && StringUtils.isNotEmptyValue(receiverNickname)) {
            nicknameText.setText(receiverNickname);
        }
    }

    private ActionCallback sendListener;

    public void setSendListener(ActionCallback listener) {
        sendListener = listener;
    }

    @Override
    public void onVisible(boolean visible) {
        AppLogs.print(5, "Leo", "GiftFragment_onVisible");
    }

    @Override
    public void onResult(int action, Map<String, Object> data) {
        // Results that arrive after the fragment is detached are dropped.
        if (getActivity() == null) {
            return;
        }
        if (action == 1) {
            // 自定义弹框
            final DialogInfo info = (DialogInfo) data.get("dialogInfo");
            final String type = (String) data.get("type");
            if (info == null) {
                Toast.makeText(ApplicationBase.instance, "请求失败", Toast.LENGTH_SHORT).show();
                return;
            }

            // Status "0" shows a tips dialog whose OK button opens the info's tag as a scheme URL.
            // Any other status goes on to send.
            if (info.getStatus().equals("0")) {
                LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
                dialog.setTitle("温馨提示");
                dialog.setSwitchText(info.getText());
                dialog.setCancelText(info.getButton_cancel());
                dialog.setOkText(info.getButton_ok());
                dialog.setListener(new LiveTipsFragmentDialog.InputListener() {
                    @Override
                    public void onInput(String value) {
                        SchemeHandler.handleUrl(info.getTag(), getActivity());

                    }

                    @Override
                    public void cancel() {

                    }
                });
                dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
                return;
            }

            sendGiftWithCheck(false);
            return;
        } else if (action == 13) { // 刷新贵族礼物列表
            // Same steps as loadNobleGiftList, but fed from the response string.
            String resultStr = (String) data.get("resultStr");
            if (!StringUtils.isEmptyValue(resultStr)) {
                List<Gift> giftList = parseGiftList(resultStr);
                if (nobleButton.isChecked()) {
                    Gift gift = new Gift();
                    gift.setName("");
                    giftList.add(gift);
                }
                setGiftPages(giftList);
                // 更新指示点
                updateDots();
                // 刷新显示
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
                resetGiftCountIfNeeded();
                CommonUtils.setRedPacketButtonVisibility(redPacketButton, resultStr);
            }
        }
        // This is a separate if, not an else-if: action 13 also reaches this check and fails it.
        // After the refresh, the page kept in GiftFragment.selectedPage is restored when it is
        // within the adapter's count.
        if (action == 11) { // 刷新礼物列表
            String resultStr = (String) data.get("resultStr");
            if (!StringUtils.isEmptyValue(resultStr)) {
                // 解析礼物列表数据
                setGiftPages(parseGiftList(resultStr));
                // 更新指示点
                updateDots();
                // 刷新显示
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                    if (GiftFragment.selectedPage < pagerAdapter.getCount()) {
                        giftPager.setCurrentItem(GiftFragment.selectedPage);
                    }
                }
                resetGiftCountIfNeeded();
                CommonUtils.setRedPacketButtonVisibility(redPacketButton, resultStr);

            }
        } else if (action == 12) {// 刷新我的金币
            // The text, preference and user info are updated, then the balance is read back from
            // the preference with "0" as default.
            String resultStr = (String) data.get("resultStr");
            if (StringUtils.isEmptyValue(resultStr)) {
                return;
            }
            ServerDataParser parser = new ServerDataParser();
            GoldCoinJiFenEntity jiFenEntity = parser.parseGoldCoinJiFen(resultStr);
            if (jiFenEntity == null || StringUtils.isEmptyValue(jiFenEntity.getGoldcoin())) {
                return;
            }
            goldCoinText.setText(jiFenEntity.getGoldcoin());
            AppHelper.saveStringPref("goldcoin", jiFenEntity.getGoldcoin());
            ApplicationBase.getUserInfo().setGold(jiFenEntity.getGoldcoin());
            goldCoinBalance = Integer.parseInt(AppHelper.getStringPref("goldcoin", "0"));
        }
    }

    /**
     * flag false means the server check for vcheck "1" gifts has not run yet. Its success calls
     * back here with true so the check is skipped the second time.
     */
    void sendGiftWithCheck(boolean flag) {
        // 盲盒礼物单次只能送 1 个，在前端做一次校验以避免无意义的网络请求
        if (isBlindBox() && !validateGiftSend()) {
            return;
        }
        if (selectedGift != null && "1".equals(selectedGift.getVcheck()) && flag == false) {
            new SendGiftRequest(receiverId, selectedGift.getId(), "1", "", roomId, "0", new AsyncCallback() {
                @Override
                public void onSuccess(Object o) {
                    GiftSendResult result = (GiftSendResult) o;
                    sendGiftWithCheck(true);
                }

                @Override
                public void onFailure(NetError error) {
                    // Nothing is shown without a context.
                    if (mContext == null) {
                        return;
                    }

                    // Code 105 opens a two-button dialog ("继续赠送" / "邀请Ta升级") whose button handler
                    // is a CarGridAdapter. Code 502 opens CommonDialogActivity in a new task. Any
                    // other code shows the server message.
                    if (error.getCode() == 105) {
                        if (commonDialog == null) {
                            commonDialog = new CommonDialog(mContext);
                        }
                        commonDialog.setTitle("温馨提示");
                        commonDialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CarGridAdapter(GiftChatRoomFragment.this, receiverId));
                        commonDialog.setMessage(error.getMessage());
                        commonDialog.setButtonTexts("继续赠送", "邀请Ta升级", null);
                        commonDialog.show();
                    } else if (error.getCode() == 502) {
                        Intent intent = new Intent(getActivity(), CommonDialogActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        ToastUtils.showError(error.getMessage());
                    }

                }
            }).execute(new String[0]);
        } else {
            // The cost is computed in long as price × giftCount × receivers. For example, price
            // 200, giftCount "10" and two receivers need 4000 coins.
            long count = Long.parseLong(selectedGift.getPrice()) * Long.parseLong(giftCount);
            String[] ids = StringUtils.nullToEmpty(receiverId).split(",");
            int COUNT;
            if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.f(ids)) {
                COUNT = ids.length;
            } else {
                COUNT = 1;
            }
            CommonHelper.logUtilsIntString("COUNT==", COUNT, "GiftChatRoomFragment");

            if (goldCoinBalance <= 0 || goldCoinBalance < (count * COUNT)) {
                if (giftCallback != null) {
                    giftCallback.onAction(117, receiverId, null, null);
                }
                return; // 金币不足
            }
            // Combo gifts switch to the combo layout and start the countdown. Blind-box gifts stay
            // on the plain button.
            if ("1".equals(selectedGift.getMulti())) { // 连击礼物，显示连击按钮并开始倒计时
                // 盲盒礼物不进入连击
                if (!isBlindBox()) {
                    sendGiftButton.setVisibility(View.GONE);
                    multiSendLayout.setVisibility(View.VISIBLE);
                    restartCountdown();
                }
            } else {
                // 非连击礼物，数量重置为 1
                giftCount = "1";
                giftNumText.setText(giftCount);
            }

            if (!StringUtils.isEmptyValue(giftCount)) {
                // A new combo starts its total at the per-press count.
                multiClickCount = Integer.parseInt(giftCount);
            } else {
                multiClickCount = 1;
            }
            deductGold();
            // 盲盒礼物走服务端接口，普通礼物直接发送消息
            if (isBlindBox()) {
                requestSendGift();
            } else {
                sendGiftToRoom();
            }
        }
    }

    /** 发送礼物消息并通知界面刷新 */
    private void sendGiftToRoom() {
        // Nothing is sent when the combo total is 0 or there is no receiver.
        if (selectedGift == null || multiClickCount == 0 || StringUtils.isEmptyValue(receiverId)) {
            return;
        }
        LogUtils.log(0, "GiftChatRoomFragment", "送礼物", CommonHelper.newBuilderFrom("multiClickGiftNum:").append(multiClickCount).append(",giftNum:").append(giftCount).toString());
        LiveGift liveGift = new LiveGift();
        liveGift.setId(selectedGift.getId());
        liveGift.setPrice(selectedGift.getPrice());
        liveGift.setImage(selectedGift.getImage());
        liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
        liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
        // GiftCount holds the combo total, while GiftNum holds the per-press count.
        liveGift.setGiftCount(String.valueOf(multiClickCount));
        liveGift.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
        liveGift.setName(selectedGift.getName());
        liveGift.setMulti(selectedGift.getMulti());
        liveGift.setAnim_type(selectedGift.getAnim_type());
        liveGift.setGiftNum(giftCount);
        liveGift.setGiftReceiverId(receiverId);
        liveGift.setGiftReceiver(CommonHelper.newBuilderFrom("").append(receiverNickname).toString());
        liveGift.setGiftReceiverAvatar(receiverAvatar);
        sendGiftMessage(selectedGift);
        if (giftCallback != null) {
            giftCallback.onAction(1012, liveGift);
        }
        // The receiver is recorded in the member cache: a new member is saved, a known one gets
        // the current time and room updated. The "所有人" entry is skipped, and nothing is recorded
        // if the cache is unavailable.
        if (receiverMember != null) {
            if (familyMemberDb == null) {
                familyMemberDb = FamilyMemberCache.getInstance(ApplicationBase.getUserLoginInfo().getUserid());
            }
            if (familyMemberDb == null) {
                return;
            }
            FamilyMember member = familyMemberDb.getMember(receiverMember.getUserid());
            receiverMember.setRoomid(StringUtils.nullToEmpty(roomId));

            if (!"所有人".equals(receiverMember.getNickname())) {
                if (member == null) {
                    familyMemberDb.saveMember(receiverMember);
                } else {
                    familyMemberDb.updateMember(receiverMember.getUserid(), System.currentTimeMillis(), StringUtils.nullToEmpty(receiverMember.getRoomid()));
                }
            }
        }

    }

    /**
     * 盲盒礼物送礼请求
     */
    private void requestSendGift() {
        // Blind-box sends: one server request per press, at most one in flight.
        if (selectedGift == null || AppHelper.isEmpty(receiverId)) {
            return;
        }
        // 盲盒礼物单次只能送 1 个
        if (StringUtils.parseIntValue(giftCount) > 1) {
            giftCount = "1";
            giftNumText.setText(giftCount);
        }
        if (!NetworkUtils.isNetworkAvailable(true)) {
            ToastManager.getInstance().show(getActivity(), "网络不可用");
            return;
        }
        if (isSending) {
            return;
        }
        isSending = true;

        String userId = receiverId;
        // chatType 0 sends as "family"; any other value sends as "roomchat".
        String sendType = chatType == 0 ? "family" : "roomchat";
        // Captured before the async call, so the callback uses the combo flag of the gift as it
        // was when the request started.
        final String multi = selectedGift.getMulti();
        GiftTaskFactory.GiftRequestTask task = GiftTaskFactory.create(selectedGift.getId(), new AsyncCallback() {
            @Override
            public void onSuccess(Object data) {
                GiftResult result = (GiftResult) data;
                isSending = false;
                if (result.data != null) {
                    // The blind-box image is cleared on the returned gift before it is announced.
                    result.data.setBlind_box_image("");
                    sendLiveGift(result.data);
                }
                // The combo layout appears only if the view still exists and the gift is a combo
                // gift.
                if (rootView != null && "1".equals(multi)) {
                    sendGiftButton.setVisibility(View.GONE);
                    multiSendLayout.setVisibility(View.VISIBLE);
                    restartCountdown();
                }

            }

            @Override
            public void onFailure(NetError error) {
                // The in-flight flag is cleared first so later presses can send again. The combo
                // is then reset.
                isSending = false;
                if (error != null) {
                    handleErrorAction(error);
                }
                if (rootView != null) {
                    resetMultiClick();
                }
            }
        });
        task.setUserId(userId);
        task.setSendType(sendType);
        task.build().execute(new String[0]);
    }

    /** 盲盒送礼成功后发送礼物消息并通知界面刷新 */
    private void sendLiveGift(Gift gift) {
        // Announces the gift the server returned, with count and per-press number fixed at "1".
        LiveGift liveGift = new LiveGift();
        liveGift.setId(gift.getId());
        liveGift.setPrice(gift.getPrice());
        liveGift.setImage(gift.getImage());
        liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
        liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
        liveGift.setGiftCount("1");
        liveGift.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
        liveGift.setName(gift.getName());
        liveGift.setMulti(gift.getMulti());
        liveGift.setAnim_type(gift.getAnim_type());
        liveGift.setGiftNum("1");
        liveGift.setGiftReceiverId(receiverId);
        liveGift.setGiftReceiver(CommonHelper.newBuilderFrom("").append(receiverNickname).toString());
        sendGiftMessage(gift);
        if (giftCallback != null) {
            giftCallback.onAction(1012, liveGift);
        }
        if (receiverMember != null) {
            if (familyMemberDb == null) {
                familyMemberDb = FamilyMemberCache.getInstance(ApplicationBase.getUserLoginInfo().getUserid());
            }
            if (familyMemberDb == null) {
                return;
            }
            FamilyMember member = familyMemberDb.getMember(receiverMember.getUserid());
            receiverMember.setRoomid(StringUtils.nullToEmpty(roomId));

            if (!"所有人".equals(receiverMember.getNickname())) {
                if (member == null) {
                    familyMemberDb.saveMember(receiverMember);
                } else {
                    familyMemberDb.updateMember(receiverMember.getUserid(), System.currentTimeMillis(), StringUtils.nullToEmpty(receiverMember.getRoomid()));
                }
            }
        }
    }

    /** 发送礼物消息 */
    private void sendGiftMessage(Gift gift) {
        try {

            // The sender id comes from the "userid" shared preference and is used for the
            // message's from-id and msgID.
            String fmUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");

            if (!StringUtils.isNotEmptyValue(receiverId)) {
                return;
            }
            // When receiverId is "8000", no message is sent.
            if (receiverId.equals("8000")) {
                return;
            }

            ChatMessage imMessageContent = new ChatMessage();
            String returnString = JsonUtils.JsonUtil.toJson(gift);
            JSONObject addMsgContentJson = new JSONObject();

            addMsgContentJson.put("gift", new JSONObject(returnString));
            // forward
            addMsgContentJson.put("Forward", new JSONArray("[" + receiverId + "]"));

            addMsgContentJson.put("giftNum", giftCount);
            addMsgContentJson.put("Type", messageType);
            // Several receivers mark the message with sendType "all".
            if (AppHelper.nullToEmpty(receiverId).contains(",")) {
                addMsgContentJson.put("sendType", "all");
            }
            imMessageContent.setBody(addMsgContentJson.toString());
            imMessageContent.setCreateTime(new Date().getTime());
            // The message id is the sender id followed by the current time in milliseconds.
            imMessageContent.setMsgID(fmUserId + System.currentTimeMillis());
            imMessageContent.setState(2);
            imMessageContent.setCommType(6);
            imMessageContent.setFromUserid(fmUserId);
            imMessageContent.setToUserid(roomId);
            imMessageContent.setMsgSendType("send");
            imMessageContent.setShowName(ApplicationBase.getUserInfo().getNickname());
            imMessageContent.setLocalFileName("played");

            // FileLength carries the count: 1 for single-send gifts, otherwise the combo total.
            if (GiftCheckHelper.isSingleSendGift(gift)) {
                imMessageContent.setFileLength(1L);
            } else {
                imMessageContent.setFileLength(multiClickCount);
            }
            fillUserExt(imMessageContent);
            // Sent only when roomId is set, using chatKey as the target. The receiver's name is
            // then attached and the message is handed to the owner as 1013. Without a roomId, a
            // failure toast shows instead.
            if (!StringUtils.isEmptyValue(roomId)) {
                WeihuaInterface.sendMessageByType("gift",
                                ChatMessageBuilder.buildGiftForwardJson(imMessageContent, senderName, (PropertysBean) null), CommonHelper.newBuilderFrom("").append(chatKey).toString());
                imMessageContent.setGiftReceiver(CommonHelper.newBuilderFrom("").append(receiverNickname).toString());
                if (giftCallback != null) {
                    giftCallback.onAction(1013, imMessageContent);
                }
            } else {
                ToastManager.getInstance().show(getActivity(), "送礼失败");
            }

        } catch (NumberFormatException e) {

        } catch (JSONException e) {

        }
    }

    private void fillUserExt(ChatMessage message) {
        try {
            JSONObject result;
            // Gender "1" puts the tuhao honor level in the seventh argument. Otherwise, a
            // xingguang level of at least 2 goes in the ninth argument, or else the charm honor
            // level goes in the eighth.
            if ("1".equals(ApplicationBase.getUserInfo().getGender())) { // 男
                UserHonor userHonor = ApplicationBase.getUserInfo().getTuhao_honor();
                result = ChatMessageBuilder.buildUserExt("", senderName, "", "", ApplicationBase.getUserInfo().getAvatar(), "", userHonor != null ? userHonor.getLevel() : "", "", "", "0", "0", null);
            } else { // 女
                UserHonor userHonor = ApplicationBase.getUserInfo().getCharm_honor();
                XingguanEntity entity = ApplicationBase.getUserInfo().getXingguang();
                // Integer.parseInt requires a numeric level.
                if (entity != null && !StringUtils.isEmptyValue(entity.getLevel()) && Integer.parseInt(entity.getLevel()) >= 2) {
                    result = ChatMessageBuilder.buildUserExt("", senderName, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", "", entity.getLevel(), "0", "0", null);
                } else {
                    result = ChatMessageBuilder.buildUserExt("", senderName, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", userHonor != null ? userHonor.getLevel() : "", "", "0", "0", null);
                }
            }
            if (result != null) {
                message.setUserExt(gson.fromJson(result.toString(), UserExt.class));
            }
        } catch (JSONException e) {

        }
    }


    /**
     * Called from onDestroyView to tell the owner the view was released.
     */
    public interface ReleaseListener {
        public void onRelease();
    }

    /** The receiver chosen by the room (same as {@link #setReceiverInfo}). */
    public void setTargetUser(String userId, String nickname, String avatarUrl) {
        setReceiverInfo(userId, nickname, avatarUrl);
    }

    /** The family (chat type 0) or the chat room the gifts go to. */
    public void setGroupId(String groupId) {
        // setChatType must run first; with the default 0, the id is stored as familyId.
        if (chatType == 0) {
            setFamilyId(groupId);
        } else {
            setRoomId(groupId);
        }
    }

    /** Told when a receiver is chosen (action 20). */
    public void setActionCallback(ActionCallback callback) {
        setSendListener(callback);
    }

    /** How many gifts the combo has sent. */
    public int getSelectedCount() {
        // Same value as getMultiClickCount.
        return multiClickCount;
    }
}
