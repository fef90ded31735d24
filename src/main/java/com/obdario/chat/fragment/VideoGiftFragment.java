/*
 * Shows a paged gift panel for a video room and sends the chosen gift to the selected receiver,
 * such as the anchor, the vice user or a picked family member. Gift lists come from a per-user
 * cache and from network requests whose replies arrive in onResult. They are split ten per page
 * and shown by a ViewPager adapter that shares the giftPages list. The send button runs
 * handleSendGift, checkAndSendGift and sendSelectedGift, which lower the local gold and then call
 * sendGift or sendBlindBoxGift; these end in a chat-room message and an animation broadcast. The
 * selection is also read from static GiftFragment fields, and a countdown keeps the repeat-send
 * button up between presses.
 */
package com.obdario.chat.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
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
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.asynctask.GiftTaskFactory;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.chat.view.GiftNumberPopupWindow;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.JsonUtils;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtil;
import com.obdario.control.callback.CallEventListener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.family.View.FamilyGiftMemberView;
import com.obdario.family.entity.FamilyMember;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.view.BaseFragment;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.adapter.LiveGiftPagerAdapter;
import com.obdario.live.entity.DialogInfo;
import com.obdario.live.entity.GiftSendResult;
import com.obdario.live.entity.GoldCoinJiFenEntity;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.live.view.GiftNumInputFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.image.config.ImageOptions;
import com.obdario.network.api.NetworkUtils;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.request.task.GiftInfoRequest;
import com.obdario.request.task.GiftListRequest;
import com.obdario.request.task.GoldCoinRequest;
import com.obdario.request.task.NobleGiftListRequest;
import com.obdario.request.task.SendGiftRequest;
import com.obdario.callback.ResultCallback;
import com.obdario.parser.ServerDataParser;
import com.obdario.storage.cache.CacheHelper;
import com.obdario.user.model.UserInfo;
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
 * Implements ResultCallback for request replies, OnClickListener for every panel view that
 * registers this fragment, and CountDownListener for the repeat-send timer. The setters for room,
 * receiver, anchor, vice user and fragment manager are read when the view is first built and when
 * sending, so calling them before onCreateView lets the header and the requests use them.
 */
public class VideoGiftFragment extends BaseFragment implements ResultCallback, View.OnClickListener, CountDownHelper.CountDownListener {

    private TextView timeCountText;
    /**
     * Rebuilt in onResume after onPause drops it; every use after construction checks it for null
     * first.
     */
    private CountDownHelper countDownTimer;

    private ImageView bannerImage;
    private LinearLayout giftNumberLayout, giftRankingLayout, usersLayout;
    private RadioGroup selectRadioGroup;
    private RadioButton selectRadio1;
    private RadioButton selectRadio3;
    private ViewPager giftPager;
    private Button sendGiftButton;
    private View[] pageDots;
    private TextView anchorNicknameText, viceNicknameText, rankingContributeText;
    private CircleBorderImageView anchorAvatar, viceAvatar;
    private ImageView anchorSelectedIcon, viceSelectedIcon;
    private LiveGiftPagerAdapter pagerAdapter;
    /**
     * The gift the next send uses. The selection broadcast sets it and a tab switch clears it;
     * handleSendGift and needsSingleSend fill it from the static GiftFragment page and index when
     * it is null.
     */
    private Gift selectedGift;
    private List<Gift> currentPageGifts = new ArrayList<>();
    /**
     * giftPages is handed to LiveGiftPagerAdapter in onCreateView, so setGiftList clears and
     * refills this same list object rather than replacing it; currentPageGifts is the page being
     * filled while paging.
     */
    private List<List<Gift>> giftPages = new ArrayList<>();
    private LinearLayout multiSendLayout;
    private LinearLayout dotLayout;
    private TextView goldCoinText;
    private TextView nicknameText;
    private RelativeLayout viceAnchorInfoLayout;
    private LinearLayout viceInfoLayout;

    private LinearLayout giftTotalLayout;

    TextView giftNumberText;

    /**
     * Used only when the outer layout is tapped to close the panel; if setFragmentManager was
     * never called, that tap does nothing.
     */
    private FragmentManager fragmentManager;

    /**
     * True while a blind-box request is in flight. sendBlindBoxGift refuses to start another while
     * it is set, and both request callbacks clear it.
     */
    private boolean giftRequesting;

    /**
     * Count sent in the current repeat-send run: sendSelectedGift sets it to the per-send count,
     * each repeat press adds that count, and resetGiftState puts it back to 0. sendGift sends
     * nothing while it is 0.
     */
    private int totalMultiGiftNum = 0;

    private ActionCallback giftActionListener;

    private ActionCallback secondaryListener;

    private String roomId, liveId, source = "";

    private LinearLayout rechargeLayout;

    /**
     * Local copy of the user's gold, read from the goldcoin preference and refreshed by the gold
     * reply in onResult; deductGold lowers it before the server answers.
     */
    private int goldCoins = 0;

    private RadioButton selectRadio4;

    private RelativeLayout giftRootLayout; //礼物订单栏最外层布局

    private RelativeLayout presentAsGiftLayout;

    private ImageView avatarImage;
    private TextView moreGiftText;
    private FamilyGiftMemberView familyGiftMemberView;
    private String receiverNickname;
    /**
     * Countdown value shown beside the repeat-send button; it starts at 200 and onTick lowers it
     * by one per tick down to 0.
     */
    private int progress;
    private View rootView;
    private CommonDialog giftConfirmDialog;

    //选中礼物后刷新礼物列表
    private BroadcastReceiver giftSelectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered in onCreate and unregistered in onDestroy, so selection broadcasts from
            // any sender, including the red packet radio button in this class, reach the panel for
            // the fragment's whole life.
            if (intent == null) {
                return;
            }
            if (BroadcastActions.ACTION_GIFT_SELECTED.equals(intent.getAction())) {
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
                // A broadcast without a Gift under live_selected_gift leaves selectedGift null,
                // which sends handleSendGift back to the static page and index.
                selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
                if (selectedGift != null) {
                    sendGiftButton.setVisibility(View.VISIBLE);
                    multiSendLayout.setVisibility(View.GONE);
                    // The count picker is hidden for a gift whose anim_type is not "0" and whose
                    // price is at most 100: anim_type "1" with price "50" hides it, price "200"
                    // shows it, and anim_type "0" always shows it.
                    if (!"0".equals(selectedGift.getAnim_type()) && StringUtil.toLong(selectedGift.getPrice()) <= 100L) {
                        giftNumberLayout.setVisibility(View.GONE);
                    } else {
                        giftNumberLayout.setVisibility(View.VISIBLE);
                    }

                }

                //选择了盲盒礼物，礼物数量要置为 1个
                resetGiftNumber();
            }
        }
    };
    private RadioButton    redPacketRadio;

    /**
     * Written as the Type field of each gift message body.
     */
    private String giftType = "";
    private String receiverId = "";
    private Gson gson;
    /**
     * Built by setRoomId; the channel key passed when a gift message is sent.
     */
    private String chatRoomKey;

    /**
     * Per-send count held as a string, default "1". checkAndSendGift and the gold test in
     * onMultiSendPress parse it without an empty check, so it must hold digits there.
     */
    String giftNum = "1";

    /**
     * Gson is created once here and used by attachUserExt to turn the built JSON into a UserExt.
     */
    public VideoGiftFragment() {
        gson = new Gson();
    }

    /**
     * Broadcasts the LiveGift so a receiver outside this class can play the gift animation;
     * nothing here listens for it.
     */
    private void sendBroadcastForAnimation(LiveGift liveGift) {
        LogUtils.log(0, "VideoGiftFragment", "送礼物", "sendBroadcastForAnimation ");
        Intent intent = new Intent(BroadcastActions.ACTION_GIFT_ANIMATION);
        intent.putExtra("live_gift_for_animation", liveGift);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * 底部赠送按钮，未选中礼物时以礼物列表中选中的作为当前选中的礼物
     */
    final void handleSendGift() {
        LogUtils.log(0, "VideoGiftFragment", "送礼物", "handleSendGift");
        // With no gift chosen yet, the choice comes from the static GiftFragment indices for the
        // current tab: tab 0 uses selectedPage and selectedIndex, tab 1 the noble pair, and any
        // other tab leaves both at -1 so nothing is sent. Page 1 with index 3 gives
        // giftPages.get(1).get(3), the 14th gift with ten per page. Indices past the loaded list
        // are skipped by the size checks.
        if (selectedGift != null) {
            LogUtils.log(0, "VideoGiftFragment", "送礼物", "handleSendGift  selectedGift不为空");
            checkAndSendGift();
        } else {
            LogUtils.log(0, "VideoGiftFragment", "送礼物", "handleSendGift  selectedGift为空");
            int selectedGiftIndex = -1, selectedPager = -1;
            if (GiftFragment.giftTabType == 0) {
                selectedGiftIndex = GiftFragment.selectedIndex;
                selectedPager = GiftFragment.selectedPage;
            } else if (GiftFragment.giftTabType == 1) {
                selectedGiftIndex = GiftFragment.nobleSelectedIndex;
                selectedPager = GiftFragment.nobleSelectedPage;
            }

            if (selectedPager != -1 && selectedGiftIndex != -1) {
                if (giftPages != null && giftPages.size() > selectedPager) {
                    List<Gift> gifts1 = giftPages.get(selectedPager);
                    if (gifts1 != null && gifts1.size() > selectedGiftIndex) {
                        selectedGift = gifts1.get(selectedGiftIndex);
                        if (selectedGift != null) {
                            LogUtils.log(0, "VideoGiftFragment", "送礼物", "handleSendGift-------  selectedGift 不为空");

                            checkAndSendGift();
                        } else {
                            LogUtils.log(0, "VideoGiftFragment", "送礼物", "handleSendGift-------  selectedGift 为空");
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the LiveGift for the animation from selectedGift, the current user and the receiver,
     * with giftCount set to the running total and giftNum to the per-press count. It needs a gift,
     * a non-zero total and a receiver; otherwise it only logs. The chat message carries the Gift
     * itself, not this LiveGift.
     */
    private void sendGift() {
        LogUtils.log(0, "VideoGiftFragment", "送礼物", "sendGift");
        if (selectedGift != null && totalMultiGiftNum != 0 && !StringUtil.stringEmpty(receiverId)) {
            LiveGift liveGift = new LiveGift();
            liveGift.setId(selectedGift.getId());
            liveGift.setPrice(selectedGift.getPrice());
            liveGift.setImage(selectedGift.getImage());
            liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
            liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
            liveGift.setGiftCount(String.valueOf(totalMultiGiftNum));
            liveGift.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
            liveGift.setName(selectedGift.getName());

            liveGift.setMulti(selectedGift.getMulti());
            liveGift.setAnim_type(selectedGift.getAnim_type());

            liveGift.setGiftNum(giftNum);

            liveGift.setGiftReceiverId(receiverId);
            liveGift.setGiftReceiver("" + receiverNickname);

            sendChatRoomGiftMessage(selectedGift);
            //在发送消息之后，发送Broadcast通知收到礼物(触发大动画)
            sendBroadcastForAnimation(liveGift);
        } else {
            LogUtils.log(0, "VideoGiftFragment", "送礼物", "selectedGift == null || multiClickGiftNum == 0 || StringUtil.stringEmpty(mLiveUserId)");
        }
    }


    /**
     * 显示连续赠送按钮,隐藏赠送按钮
     */
    private void showMultiSend() {
        LogUtils.log(0, "VideoGiftFragment", "送礼物", "showMulti");
        // Swaps the single send button for the repeat-send layout and restarts the countdown; when
        // the countdown ends, onFinish swaps them back.
        sendGiftButton.setVisibility(View.GONE);
        multiSendLayout.setVisibility(View.VISIBLE);

        startCountdown();
    }


    private void startCountdown() {
        // Does nothing once countDownTimer is null. onPause and onDestroy null it, and onResume
        // creates it again.
        LogUtils.log(0, "VideoGiftFragment", "送礼物", "timeStart ");
        if (countDownTimer != null) {
            // Cancelling first lets a new press restart a countdown that is still running, and
            // progress goes back to 200 so the label and onTick start from the top.
            countDownTimer.cancel();
            progress = 200;
            timeCountText.setText("" + progress);
            countDownTimer.start();
        }
    }

    @Override
    public void onClick(View v) {
        // The rel_live_present_as_a_gift and rl_gift_total views also register this listener but
        // have no case, so their taps fall to default; being clickable, they still take the tap
        // themselves.
        switch (v.getId()) {
            case R.id.tv_ranking_contribute:
            case R.id.layout_ranking_contribute:
                if (giftActionListener != null) {
                    // Action codes such as 125, 119, 1009 and 1006 go with the receiver id to the
                    // listener set through setGiftActionListener; with no listener set these taps
                    // do nothing.
                    giftActionListener.onAction(125, receiverId, null, null);
                }
                break;

            //礼物订单栏最外层布局
            case R.id.rel_gift_root:
                LogUtils.log(0, "VideoGiftFragment", "送礼物", "关闭礼物发送层 rel_gift_root");
                // The panel closes only when a FragmentManager was supplied. Before closing it
                // broadcasts the chosen gift, its per-send count as a String under multiClickNum
                // and the running total, so another component can keep them; the gift extra may be
                // null.
                if (fragmentManager != null) {
                    LogUtils.log(0, "VideoGiftFragment", "送礼物", "关闭礼物发送层 multiSend");
                    if(selectedGift==null){
                        LogUtils.log(0, "VideoGiftFragment", "送礼物", "关闭礼物发送层 multiSend selectedGift竟然为空？");
                    }
                    //保存当前选中的礼物和数量
                    Intent intent = new Intent(BroadcastActions.ACTION_GIFT_LIVE_SEND);
                    intent.putExtra("from", 10);
                    intent.putExtra("gift", selectedGift);
                    intent.putExtra("multiClickNum", giftNum);
                    intent.putExtra("totalMultiGiftNum", totalMultiGiftNum);
                    ApplicationBase.instance.sendBroadcast(intent);

                    // The back stack is popped and the fragment is also removed;
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state, and that change is then not part of the saved state.
                    fragmentManager.popBackStack();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.remove(this);
                    fragmentTransaction.commitAllowingStateLoss();
                }

                break;

            //更多礼物
            case R.id.tv_more_gift:
                if (StringUtil.stringEmpty(receiverId)) {
                    ToastUtil.showToast("请先选择送礼对象");
                    return;
                }
                if (giftActionListener != null) {
                    giftActionListener.onAction(119, receiverId, null, null);
                }
                break;


            case R.id.ll_users:
                if (giftActionListener != null) {
                    giftActionListener.onAction(1009, receiverId);
                }
                break;

            //礼物数量
            case R.id.ll_gift_number:
                // Blind-box gifts are limited to one per send, so the count picker is refused for
                // them. needsSingleSend may also fill selectedGift from the static page and index.
                if(needsSingleSend()){
                    ToastUtils.showToast("盲盒礼物单次只能送1个哦");
                    return;
                }
                // The popup is built once and reused, with a listener that is given this fragment
                // to apply the picked count.
                if (numberInputDialog == null) {
                    numberInputDialog = new GiftNumberPopupWindow(getActivity(), 0);
                    numberInputDialog.setSelectListener(new GiftNumberSelectListener(this));
                }
                numberInputDialog.show(giftNumberLayout);

                break;
            case R.id.iv_vice_avatar:

                // Moves the receiver to the vice user only when it changes; updateHeaderUi then
                // moves the border, check icon and highlighted text colour to the vice side.
                // viceInfo must be set for this tap.
                if (!receiverId.equals(viceInfo.getUserid())) {
                    receiverId = viceInfo.getUserid();
                    updateHeaderUi(viceInfo.getNickname(), 0, ViewGroup.GONE, ViewGroup.VISIBLE, getResources().getColor(R.color.fulltransparent_50), DensityUtil.dipToPx(getActivity(), 1.0F), getResources().getColor(R.color.purple4));
                }

                break;
            case R.id.iv_anchor_avatar:
                // Same switch toward the anchor, which needs anchorInfo set; tapping the side
                // already chosen changes nothing.
                if (!receiverId.equals(anchorInfo.getUserid())) {
                    receiverId = anchorInfo.getUserid();
                    updateHeaderUi(anchorInfo.getNickname(), DensityUtil.dipToPx(getActivity(), 1.0F), ViewGroup.VISIBLE, ViewGroup.GONE, getResources().getColor(R.color.purple4), 0, getResources().getColor(R.color.fulltransparent_50));
                }
                break;
            case R.id.ll_live_recharge:
                CommonUtils.openRechargeCoins(getActivity());
                break;
            case R.id.btn_live_send_gift:
                // A receiver id is required before sending; an avatar tap, a family member pick or
                // setReceiverId provides it.
                if (StringUtil.stringEmpty(receiverId)) {
                    ToastUtil.showToast("请先选择送礼对象");
                    return;
                }
                handleSendGift();
                break;
            case R.id.iv_avatar:
                if (giftActionListener != null) {
                    giftActionListener.onAction(1006, receiverId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The first width, visibility and colour apply to the anchor avatar border, check icon and
     * nickname, the second set to the vice ones. Callers pass 1dp, VISIBLE and purple4 for the
     * chosen side and 0, GONE and fulltransparent_50 for the other. It also records the nickname
     * used in gift messages.
     */
    private void updateHeaderUi(String nickname, int width, int visibility1, int visibility2, int color1, int width2, int color2) {
        receiverNickname = nickname;
        anchorAvatar.setBorderWidth(width);
        anchorSelectedIcon.setVisibility(visibility1);
        anchorNicknameText.setTextColor(color1);
        viceAvatar.setBorderWidth(width2);
        viceSelectedIcon.setVisibility(visibility2);
        viceNicknameText.setTextColor(color2);

        nicknameText.setText(nickname);
    }

    private UserInfo anchorInfo;
    private UserInfo viceInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            //去除在fragment中保存的fragment,在重新加载时，不恢复fragment
            savedInstanceState.remove("Android:support:fragments");
        }
        // progress starts at 200 so the label shows the full countdown before any send.
        progress = 200;

        CommonHelper.applyRoundedOptions(new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565),
                new RoundedBitmapDisplayer(DensityUtil.dipToPx(getActivity(), 180.0F)),
                R.drawable.ms_common_def_header_square, R.drawable.ms_common_def_header_square, true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_GIFT_SELECTED);
        // The receiver is registered on the activity here and removed in onDestroy, so it stays
        // active while the view is destroyed and rebuilt in between.
        getActivity().registerReceiver(giftSelectReceiver, intentFilter);
        getArguments().getBoolean("fromVideoChat", false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.log(0, "VideoGiftFragment", "送礼物", "onCreateView");

        // The inflated view is kept across view recreation: when it already exists it is only
        // detached from its old parent so it can be added again, and none of the setup, cache
        // loading or requests below run a second time.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_live_gift, container, false);
            bannerImage = (ImageView) rootView.findViewById(R.id.iv_banner);

            nicknameText = (TextView) rootView.findViewById(R.id.tv_nickname);

            anchorAvatar = (CircleBorderImageView) rootView.findViewById(R.id.iv_anchor_avatar);
            viceAvatar = (CircleBorderImageView) rootView.findViewById(R.id.iv_vice_avatar);
            anchorSelectedIcon = (ImageView) rootView.findViewById(R.id.iv_anchor_selected);
            viceSelectedIcon = (ImageView) rootView.findViewById(R.id.iv_vice_selected);

            LinearLayout anchorInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_anchor_info);
            viceInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_vice_info);

            anchorAvatar.setOnClickListener(this);
            viceAvatar.setOnClickListener(this);

            selectRadioGroup = (RadioGroup) rootView.findViewById(R.id.rg_select);
            selectRadio1 = (RadioButton) rootView.findViewById(R.id.rb_select1);
            RadioButton selectRadio2 = (RadioButton) rootView.findViewById(R.id.rb_select2);
            selectRadio4 = (RadioButton) rootView.findViewById(R.id.rb_select4);
            selectRadio3 = (RadioButton) rootView.findViewById(R.id.rb_select3);
            redPacketRadio = (RadioButton) rootView.findViewById(R.id.rb_red_packet);
            // On a tab switch each tab reloads its list from cache at once, asks the server for a
            // fresh one, and clears selectedGift so the send button falls back to the static page
            // and index.
            selectRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_red_packet:
                            // The red packet is offered as an ordinary selection broadcast, so
                            // giftSelectReceiver stores it as selectedGift.
                            Intent intent = new Intent(BroadcastActions.ACTION_GIFT_SELECTED);
                            intent.putExtra("live_selected_gift", CommonUtils.createRedPacketGift());
                            ApplicationBase.instance.sendBroadcast(intent);
                            break;
                        case R.id.rb_select3:
                            if (StringUtil.stringEmpty(receiverId)) {
                                ToastUtil.showToast("请先选择送礼对象");
                                // Unchecking keeps the shop radio from staying checked when no
                                // receiver is chosen.
                                selectRadio3.setChecked(false);
                                return;
                            }
                            // The shop is opened with the chosen receiver's id, and index 10.
                            Intent supercarIntent = new Intent(getActivity(), GiftShopActivity.class);
                            supercarIntent.putExtra("userId", receiverId);
                            supercarIntent.putExtra("index", 10);
                            startActivity(supercarIntent);
                            break;
                        case R.id.rb_select4:
                            // The tab type is set first because onPageSelected and handleSendGift
                            // read it to pick which static page and index to use. The saved page
                            // is written back after notifyDataSetChanged, since a pager refresh
                            // can fire onPageSelected and overwrite it.
                            GiftFragment.giftTabType = 1;
                            int temp3 = GiftFragment.nobleSelectedPage;
                            loadNobleGiftList();
                            if (pagerAdapter != null) {
                                pagerAdapter.notifyDataSetChanged();
                                //保持选中pager
                                GiftFragment.nobleSelectedPage = temp3;
                                selectGiftPage(GiftFragment.nobleSelectedPage);
                            }
                            // Asks for the noble list with the arguments "3", receiver and room;
                            // the reply comes back to onResult with this fragment as callback.
                            new NobleGiftListRequest(getActivity(), VideoGiftFragment.this, "video").executeTask(new String[]{"3", receiverId, roomId});

                            selectedGift = null;
                            sendGiftButton.setVisibility(View.VISIBLE);
                            multiSendLayout.setVisibility(View.GONE);
                            break;
                        case R.id.rb_select1:
                            // Same steps as the noble tab but for the normal list and
                            // GiftFragment.selectedPage; requestGiftList sends "4" with the
                            // receiver and room.
                            GiftFragment.giftTabType = 0;
                            int temp1 = GiftFragment.selectedPage;
                            loadGiftList();
                            if (pagerAdapter != null) {
                                pagerAdapter.notifyDataSetChanged();
                                //保持选中pager
                                GiftFragment.selectedPage = temp1;
                                selectGiftPage(GiftFragment.selectedPage);
                            }
                            requestGiftList();

                            selectedGift = null;
                            sendGiftButton.setVisibility(View.VISIBLE);
                            multiSendLayout.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                }
            });

            presentAsGiftLayout = (RelativeLayout) rootView.findViewById(R.id.rel_live_present_as_a_gift);
            presentAsGiftLayout.setOnClickListener(this);

            familyGiftMemberView = (FamilyGiftMemberView) rootView.findViewById(R.id.familyGiftMemberView);
            // Family member picks arrive through familyMemberCallback, which makes the member the
            // receiver.
            familyGiftMemberView.setmCallback(familyMemberCallback);

            //礼物订单栏最外层布局
            giftRootLayout = (RelativeLayout) rootView.findViewById(R.id.rel_gift_root);
            giftRootLayout.setOnClickListener(this);

            giftTotalLayout = (LinearLayout) rootView.findViewById(R.id.rl_gift_total);
            giftTotalLayout.setOnClickListener(this);

            usersLayout = (LinearLayout) rootView.findViewById(R.id.ll_users);
            usersLayout.setOnClickListener(this);

            //更多礼物
            moreGiftText = (TextView) rootView.findViewById(R.id.tv_more_gift);
            moreGiftText.setOnClickListener(this);

            //礼物数量
            giftNumberLayout = (LinearLayout) rootView.findViewById(R.id.ll_gift_number);
            giftNumberLayout.setOnClickListener(this);
            giftNumberText = (TextView) rootView.findViewById(R.id.tv_gift_number);


            viceAnchorInfoLayout = (RelativeLayout) rootView.findViewById(R.id.rel_vice_anchor_info);
            // Hidden when the receiver id passes CommonHelper.isUserIdEqualM; receiverId must
            // already be set through setReceiverId for this test to see it.
            if (StringUtil.stringNotEmpty(receiverId) && CommonHelper.isUserIdEqualM(receiverId)) {
                viceAnchorInfoLayout.setVisibility(View.GONE);
            } else {
                viceAnchorInfoLayout.setVisibility(View.VISIBLE);

            }

            giftPager = (ViewPager) rootView.findViewById(R.id.vp_live_gift);
            giftPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    AppLogs.log(5, "VideoGiftFragment", "position==" + position);
                    // The page is stored in the static field for the current tab, so it outlives
                    // tab switches and reopening the panel, and handleSendGift uses it to find the
                    // gift.
                    highlightDot(position);
                    //记录当前选中的礼物页
                    if (GiftFragment.giftTabType == 0) {
                        GiftFragment.selectedPage = position;
                    } else if (GiftFragment.giftTabType == 1) {
                        GiftFragment.nobleSelectedPage = position;
                    }
                }
            });
            sendGiftButton = (Button) rootView.findViewById(R.id.btn_live_send_gift);
            sendGiftButton.setOnClickListener(this);

            multiSendLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_send_gift_multi);
            multiSendLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Only ACTION_DOWN counts as a press; returning true takes the whole gesture,
                    // so the layout gets no click and the later move and up events do nothing.
                    // Each press restarts the countdown before sending, so the button stays up
                    // while the user keeps tapping.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        //连续赠送按钮按下才开始计时
                        startCountdown();

                        onMultiSendPress();
                    }
                    return true;
                }
            });
            timeCountText = (TextView) rootView.findViewById(R.id.tv_live_time_count);//进度条旁边数字
            timeCountText.setText("" + progress);

            goldCoinText = (TextView) rootView.findViewById(R.id.tv_live_goldcoin);
            dotLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_dot);
            TextView rechargeText = (TextView) rootView.findViewById(R.id.tv_rechage);
            rechargeLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_recharge);

            anchorNicknameText = (TextView) rootView.findViewById(R.id.tv_anchor_nickname);
            viceNicknameText = (TextView) rootView.findViewById(R.id.tv_vice_nickname);
            avatarImage = (ImageView) rootView.findViewById(R.id.iv_avatar);
            avatarImage.setOnClickListener(this);
            //礼物排行榜
            rankingContributeText = (TextView) rootView.findViewById(R.id.tv_ranking_contribute);
            giftRankingLayout = (LinearLayout) rootView.findViewById(R.id.layout_ranking_contribute);
            viceAnchorInfoLayout.setVisibility(View.VISIBLE);
            rankingContributeText.setOnClickListener(this);
            giftRankingLayout.setOnClickListener(this);

            rechargeLayout.setOnClickListener(this);

            // The adapter is given giftPages itself along with 3; later list changes reach it
            // through notifyDataSetChanged.
            pagerAdapter = new LiveGiftPagerAdapter(null, getActivity(), 3, getChildFragmentManager(), giftPages);
            giftPager.setAdapter(pagerAdapter);

            //连续赠送按钮倒计时机制
            countDownTimer = new CountDownHelper(20 * 1000, 100);
            countDownTimer.setCountDownListener(this);

            // The tab stored in GiftFragment.giftTabType is restored. Checking rb_select4 runs the
            // noble branch of the radio listener when the check state changes; the normal tab
            // requests its list here directly.
            if (GiftFragment.giftTabType == 0) {
                selectRadio1.setChecked(true);
                requestGiftList();
            } else if (GiftFragment.giftTabType == 1) {
                selectRadio4.setChecked(true);
            }


            // 获取金币
            if (!StringUtil.stringEmpty(AppHelper.getStringPref("goldcoin", ""))) {
                goldCoinText.setText(AppHelper.getStringPref("goldcoin", ""));
                goldCoins = Integer.parseInt(AppHelper.getStringPref("goldcoin", ""));
            }

            if (anchorInfo!=null&&!StringUtil.stringEmpty(anchorInfo.getAvatar())) {
                ImageLoader.getInstance().displayImage(anchorInfo.getAvatar(), anchorAvatar, ImageOptions.avatarOptions);
            }

            if (viceInfo!=null&&!StringUtil.stringEmpty(viceInfo.getAvatar())) {
                ImageLoader.getInstance().displayImage(viceInfo.getAvatar(), viceAvatar, ImageOptions.avatarOptions);
            }

            // With no vice user only the anchor side is shown and selected. Otherwise the side
            // whose user id equals receiverId is highlighted, and any other receiver id selects
            // the vice side; anchorInfo must be set whenever viceInfo is.
            if (viceInfo == null) {
                if (anchorInfo != null) {
                    updateHeaderUi(anchorInfo.getNickname(), DensityUtil.dipToPx(getActivity(), 1.0F), ViewGroup.VISIBLE, ViewGroup.GONE, getResources().getColor(R.color.purple4), 0, getResources().getColor(R.color.fulltransparent_50));
                }
                anchorNicknameText.setText(receiverNickname);
                viceInfoLayout.setVisibility(View.GONE);
            } else {
                anchorNicknameText.setText(anchorInfo.getNickname());
                viceNicknameText.setText(viceInfo.getNickname());
                if (receiverId.equals(anchorInfo.getUserid())) {
                    updateHeaderUi(anchorInfo.getNickname(), DensityUtil.dipToPx(getActivity(), 1.0F), ViewGroup.VISIBLE, ViewGroup.GONE, getResources().getColor(R.color.purple4), 0, getResources().getColor(R.color.fulltransparent_50));
                } else {
                    updateHeaderUi(viceInfo.getNickname(), 0, ViewGroup.GONE, ViewGroup.VISIBLE, getResources().getColor(R.color.fulltransparent_50), DensityUtil.dipToPx(getActivity(), 1.0F), getResources().getColor(R.color.purple4));
                }
            }

            // Shows the cached normal list at once while the list request is still out.
            if(selectRadio1.isChecked()) {
                loadGiftList();
            }

            //请求用户的金币
            new GoldCoinRequest(VideoGiftFragment.this).executeTask(new String[]{"goldcoin"});
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.log(0, "VideoGiftFragment", "送礼物", "onDestroy");
        // Nulling the receiver after unregistering makes the check skip any repeat call, since
        // Android throws when a receiver that is not registered is unregistered.
        if (giftSelectReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(giftSelectReceiver);
            giftSelectReceiver = null;
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.log(0, "VideoGiftFragment", "送礼物", "onDestroyView");
    }

    @Override
    public void onFinish() {
        // When the countdown ends the repeat-send run is over: the label shows 0 and
        // resetGiftState brings back the single send button and clears the running total.
        timeCountText.setText("0");
        resetGiftState();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.log(0, "VideoGiftFragment", "送礼物", "onPause");

        // The timer is dropped, not just cancelled, so onResume knows to build a new one. A
        // progress strictly between 0 and 200 means a countdown was running, and its value is
        // broadcast under process for a listener outside this class.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (progress > 0 && progress < 200) {
            Intent intent = new Intent(BroadcastActions.ACTION_LIVE_GIFT_LINK_ANIMATION);
            intent.putExtra("process", progress);
            ApplicationBase.instance.sendBroadcast(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds only when onPause dropped the timer and the view exists; if the repeat-send
        // layout is still up, the countdown restarts from 200 rather than resuming.
        if (countDownTimer == null && rootView != null) {
            countDownTimer = new CountDownHelper(20 * 1000, 100);
            countDownTimer.setCountDownListener(this);
            if (multiSendLayout.getVisibility() == View.VISIBLE) {
                startCountdown();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLogs.log(5, "VideoGiftFragment", "GiftFragment_onStart");
    }

    private List<Gift> parseGiftList(String response) {
        List<Gift> gifts = new ArrayList<Gift>();
        // AppUtils.showGiftBanner is given the response, an empty list and the banner view; the
        // list it fills is returned as the parsed gifts.
        AppUtils.showGiftBanner(getActivity(), response, gifts, bannerImage);
        return gifts;
    }

    private Gift getSelectedGift() {
        // Same lookup as in handleSendGift, but the result is only returned and not stored in the
        // field; null when nothing matches.
        Gift selectedGift1 = this.selectedGift;
        if (selectedGift1 == null) {
            int selectedGiftIndex = -1, selectedPager = -1;
            if (GiftFragment.giftTabType == 0) {
                selectedGiftIndex = GiftFragment.selectedIndex;
                selectedPager = GiftFragment.selectedPage;
            } else if (GiftFragment.giftTabType == 1) {
                selectedGiftIndex = GiftFragment.nobleSelectedIndex;
                selectedPager = GiftFragment.nobleSelectedPage;
            }

            if (selectedPager != -1 && selectedGiftIndex != -1) {
                if (giftPages != null && giftPages.size() > selectedPager) {
                    List<Gift> gifts1 = giftPages.get(selectedPager);
                    if (gifts1 != null && gifts1.size() > selectedGiftIndex) {
                        selectedGift1 = gifts1.get(selectedGiftIndex);
                    }
                }
            }
        }
        return selectedGift1;
    }

    private void requestGiftList() {
        new GiftListRequest(getActivity(), VideoGiftFragment.this, "video").executeTask(new String[]{"4", receiverId, roomId});
    }

    private void loadGiftList() {
        // Reads the per-user cache key KEY_LIVE_GIFT_LIST_CACHE_video; on a cache miss nothing
        // changes and the request reply fills the list later. Paging, rebuilding the dots and
        // notifying the adapter go together, since the dots and the adapter both read giftPages.
        String response = CacheHelper.forUser(UserSession.getInstance().getUserId()).getString("KEY_LIVE_GIFT_LIST_CACHE" + "_" + "video");
        if (!StringUtil.isEmpty(response)) {
            setGiftList(parseGiftList(response));
            buildPageDots();
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
            CommonUtils.setRedPacketButtonVisibility(redPacketRadio, response);
            resetGiftNumber();
        }
    }

    private void loadNobleGiftList() {
        String response = CacheHelper.forUser(UserSession.getInstance().getUserId()).getString("KEY_LIVE_NOBLE_GIFT_LIST_CACHE" + "_" + "video");
        if (!StringUtil.isEmpty(response)) {
            List<Gift> gifts = parseGiftList(response);
            // While the noble tab is checked, one extra Gift with an empty name is appended after
            // the parsed gifts and paged with them; the taskType 13 branch of onResult does the
            // same.
            if (selectRadio4.isChecked()) {
                Gift gift = new Gift();
                gift.setName("");
                gifts.add(gift);
            }
            setGiftList(gifts);
            buildPageDots();
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
            CommonUtils.setRedPacketButtonVisibility(redPacketRadio, response);
            resetGiftNumber();
        }
    }

    private void checkAndSendGift() {
        if (selectedGift == null) {
            return;
        }

        // Gifts with gift_type "2" are not sent from here.
        if ("2".equals(selectedGift.getGift_type())) {
            return;
        }
        // 金币礼物检查金币是否够，然后才发出去
        long goldCoins1 = Long.parseLong(selectedGift.getPrice());
        long needGoldCoins = Long.parseLong(giftNum) * goldCoins1;
        if (goldCoins > 0 && goldCoins >= needGoldCoins) {
            // A gift with multi "1" can be resent by repeat presses: on the noble tab it first
            // asks for gift info and onResult's taskType 1 branch decides, otherwise the repeat
            // button is shown and the first send goes out now.
            if ("1".equals(selectedGift.getMulti())) {
                if (selectRadio4.isChecked()) {
                    requestGiftInfo("1");
                } else {

                    showMultiSend();
                    sendSelectedGift(false);
                }
            } else {
                // A gift whose multi is not "1" is sent once, and its count is then reset to 1.
                sendSelectedGift(false);
                giftNum = "1";
                giftNumberText.setText(giftNum);
            }
            // Shows the balance after any deduction made by sendSelectedGift.
            goldCoinText.setText("" + goldCoins);
            return;
        }
        if (giftActionListener != null) {
            giftActionListener.onAction(117, receiverId, null, null);
        }
    }

    /**
     * 切换礼物列表时重新生成页码点
     */
    private void buildPageDots() {
        // Makes one dot per page, 5dp square with 9px side margins, the first enabled and the rest
        // disabled; highlightDot later moves the enabled one. With no pages the row stays empty
        // and pageDots has length 0.
        if (dotLayout != null) {
            dotLayout.removeAllViews();
            pageDots = new View[giftPages.size()];
            int dotSize = DensityUtil.dipToPx(getActivity(), 5.0F);
            for (int i = 0; i < pageDots.length; i++) {
                pageDots[i] = new View(getActivity());
                LinearLayout.LayoutParams dotParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dotParam.rightMargin = 9;
                dotParam.leftMargin = 9;
                dotParam.width = dotSize;
                dotParam.height = dotSize;
                pageDots[i].setLayoutParams(dotParam);
                pageDots[i].setBackgroundResource(R.drawable.msg_top_dot);
                if (i == 0) {
                    pageDots[i].setEnabled(true);
                } else {
                    pageDots[i].setEnabled(false);
                }
                dotLayout.addView(pageDots[i]);
            }
        }
    }

    /**
     * 是否需要单次赠送
     * 判断当前选中的礼物是否是盲盒
     */
    private boolean needsSingleSend() {
        // When the field is null it is filled from the static page and index as a side effect, so
        // later code sees the same gift.
        if (selectedGift == null) {
            selectedGift = getSelectedGift();
        }

        boolean boxGift = GiftCheckHelper.isBlindBoxGift(selectedGift);

        return boxGift;
    }

    /**
     * Lowers the local balance by price times count, treating an empty count as 1: 250 gold, price
     * "30" and count "5" leave 100. The new value is saved to the goldcoin preference and the user
     * info, so it shows before the server reply. Uses int arithmetic and needs selectedGift set.
     */
    private void deductGold() {
        int amount;
        if (StringUtil.stringEmpty(giftNum)) {
            amount = 1;
        } else {
            amount = Integer.parseInt(giftNum);
        }
        goldCoins -= (Integer.parseInt(selectedGift.getPrice()) * amount);
        AppHelper.saveStringPref("goldcoin", "" + goldCoins);
        ApplicationBase.getUserInfo().setGold("" + goldCoins);
        goldCoinText.setText("" + goldCoins);
    }

    /**
     * 切换礼物的时候，盲盒礼物数量重置为1
     */
    private void resetGiftNumber() {
        // Only blind-box gifts force the count back to 1; for other gifts the chosen count is kept
        // across selection changes. giftNumberText is checked because the selection broadcast can
        // arrive before onCreateView.
        Gift selectedGift = getSelectedGift();
        boolean boxGift = GiftCheckHelper.isBlindBoxGift(selectedGift);
        if (boxGift) {
            giftNum = "1";
            if (giftNumberText != null) {
                giftNumberText.setText(giftNum);
            }
        }
    }


    //赠送盲盒礼物
    private void sendBlindBoxGift() {

        // Guards run in order: a gift, a receiver, a single receiver (a comma means several ids),
        // a connection, and no request already running.
        Gift selectedGift = this.selectedGift;
        if (selectedGift == null) {
            return;
        }

        if (AppHelper.isNullOrEmptyString(receiverId)) {
            // 未选择送礼对象（用户）
            return;
        }

        if (AppHelper.nullToEmpty(receiverId).contains(",")) {
            ToastUtils.showToast("盲盒礼物单次只能送给一个人哦");
            return;
        }

        if (!NetworkUtils.isConnected(true)) {
            ToastManager.getInstance().showToast(getActivity(), "网络不可用");
            return;
        }

        if (giftRequesting) {
            return;
        }

        // Set before the request so a second press while it runs returns early; onMultiSendPress
        // compares this flag before and after the call to learn whether a request started.
        giftRequesting = true;

        String giftReceiverUserId;

        // When the receiver id passes CommonHelper.isUserIdEqual and a vice user id exists, the
        // request goes to the vice user instead.
        if(!TextUtils.isEmpty(receiverId)&&CommonHelper.isUserIdEqual(receiverId)&&viceInfo!=null&&!TextUtils.isEmpty(viceInfo.getUserid())){
            giftReceiverUserId = viceInfo.getUserid();
        }else{
            giftReceiverUserId = receiverId;
        }

        GiftTaskFactory.GiftRequestTask request = GiftTaskFactory.createGiftRequest(selectedGift.getId(), new AsyncCallback() {
            @Override
            public void onSuccess(Object o) {
                // The reply holds the gift the box opened; it is sent with count 1 through
                // sendGiftDirect after its blind_box_image is cleared.
                GiftResult result = (GiftResult) o;
                giftRequesting = false;
                Gift data = result.data;
                if (data != null) {
                    //清空老版本，动态icon
                    data.setBlind_box_image("");
                    sendGiftDirect(result.data);
                }
            }

            @Override
            public void onError(NetError error) {
                giftRequesting = false;
                if (error != null) {
                    handleErrorAction(error);
                }
            }
        });
        request.setUserId(giftReceiverUserId);
        request.setRequestType("user");
        request.buildRequest().executeTask(new String[0]);
    }


    final void resetGiftState() {
        // Ends a repeat-send run. The label is written with progress before progress goes back to
        // 200, so it keeps the value the countdown reached; the timer is cancelled but kept for
        // the next run.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        totalMultiGiftNum = 0;//清除礼物数量
        sendGiftButton.setVisibility(View.VISIBLE);
        multiSendLayout.setVisibility(View.GONE);
        timeCountText.setText("" + progress);
        progress = 200;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
        // Also builds the chat key roomchat_<roomId>_<own user id>: room "55" and user "100" give
        // roomchat_55_100. It needs login info, and sending uses the key from the last call.
        chatRoomKey = new StringBuilder("roomchat_").append(this.roomId).append("_").append(ApplicationBase.getUserLoginInfo().getUserid()).toString();
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * 连续赠送按钮按下时的处理
     */
    public void onMultiSendPress() {
        if (selectedGift == null || StringUtil.stringEmpty(selectedGift.getPrice())) {
            return;
        }

        // A blind-box count above 1 is set back to 1 and this press sends nothing.
        if (needsSingleSend() && StringUtil.toInt(giftNum) > 1) {
            giftNum = "1";
            giftNumberText.setText(giftNum);
            ToastUtils.showToast("盲盒礼物单次只能送1个哦");
            return;
        }
        // 金币不够，弹出充值界面
        if (goldCoins <= 0 || goldCoins < (Integer.parseInt(selectedGift.getPrice()) * Integer.parseInt(giftNum))) {
            if (giftActionListener != null) {
                giftActionListener.onAction(117, receiverId, null, null);
            }
            return;
        }

        // The running total grows by the count on each press: after sendSelectedGift sets it to 10
        // with count "10", two presses bring it to 30, and sendGift reports 30 as giftCount.
        if (!StringUtil.stringEmpty(giftNum)) {
            totalMultiGiftNum += Integer.parseInt(giftNum);
        } else {
            totalMultiGiftNum++;
        }

        if (needsSingleSend()) { //如果选中的是盲盒礼物，那么默认是单次赠送的
            // sendBlindBoxGift returns nothing, so a flag that went from false to true is the only
            // sign it started a request; gold is deducted only then, before the reply.
            boolean wasRequesting = giftRequesting;
            sendBlindBoxGift();
            if (!wasRequesting && giftRequesting) {
                deductGold();
            }
        } else {
            // Other gifts deduct locally first and then send without waiting for the server.
            deductGold();
            sendGift();
        }
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    private void selectGiftPage(int position) {
        // highlightDot ignores positions outside the dot array, so a stored page beyond the
        // current list only moves the pager.
        giftPager.setCurrentItem(position);
        highlightDot(position);
    }

    /**
     * 发送聊天室礼物消息
     *
     * @param gift 礼物
     */
    private void sendChatRoomGiftMessage(Gift gift) {
        LogUtils.log(0, "VideoGiftFragment", "送礼物", "sendChatRoomGiftMessage");
        // A NumberFormatException or JSONException while building leaves the method with nothing
        // sent and no error shown.
        try {
            String pid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            // No message is sent with an empty receiver or the receiver id "8000".
            if (StringUtil.stringNotEmpty(receiverId) && !receiverId.equals("8000")) {
                ChatMessage msg = new ChatMessage();
                String gift_temp = JsonUtils.JsonUtil.toJson(gift);
                JSONObject giftJson = new JSONObject();
                giftJson.put("gift", new JSONObject(gift_temp));

                // If the receiver is the current user and a vice user id exists, Forward names the
                // vice user instead.
                String targetUserId = receiverId;
                if(!TextUtils.isEmpty(receiverId)&&receiverId.equals(ApplicationBase.getUserInfo().getUserid())&&viceInfo!=null&&!TextUtils.isEmpty(viceInfo.getUserid())){
                    targetUserId = viceInfo.getUserid();
                }
                // Forward is built by putting the id inside brackets and parsing that text, so the
                // id must read as a JSON value: "123" becomes [123].
                giftJson.put("Forward", new JSONArray("["+targetUserId+"]"));

                giftJson.put("giftNum", giftNum);//礼物数量
                giftJson.put("Type", giftType);

                msg.setBody(giftJson.toString());

                msg.setCreateTime(new Date().getTime());
                // The message id is the sender id followed by the current time in milliseconds.
                msg.setMsgID(pid + System.currentTimeMillis());
                msg.setState(2);
                msg.setCommType(6);// 礼物消息类型
                msg.setFromUserid(pid);
                msg.setToUserid(roomId);
                msg.setMsgSendType("send");
                msg.setShowName(ApplicationBase.getUserInfo().getNickname());
                msg.setLocalFileName("played");
                // The running total travels in the file length field.
                msg.setFileLength(totalMultiGiftNum);

                attachUserExt(msg);
                // With no room id the message is dropped with a failure toast; otherwise it goes
                // out on chatRoomKey, and after that call the receiver nickname is added and the
                // message is broadcast locally.
                if (StringUtil.stringEmpty(roomId)) {
                    ToastManager.getInstance().showToast(getActivity(), "送礼失败");
                } else {
                    WeihuaInterface.sendMessageByType("gift", ChatMessageBuilder.buildGiftForwardJson(msg, liveId, (PropertysBean) null), "" + chatRoomKey);
                    msg.setGiftReceiver("" + receiverNickname);
                    AppHelper.sendChatMessageBroadcast(msg);
                }
            }
        } catch (NumberFormatException e) {
        } catch (JSONException js) {
        }
    }

    public void setViceInfo(UserInfo viceInfo) {
        this.viceInfo = viceInfo;
    }

    void sendSelectedGift(boolean isFree) {
        // 选中的礼物如果是需要验证的，则验证后才能发送礼物
        if (selectedGift != null && "1".equals(selectedGift.getVcheck())
                && !isFree) {
            // 接收礼物的用户
            if (viceInfo == null) {
                return;
            }
            // The check request always names the vice user as receiver, and without viceInfo the
            // send stops. On success the method calls itself with isFree true, which skips this
            // branch and sends normally.
            final String giftReceiver = viceInfo.getUserid();
            SendGiftRequest request = new SendGiftRequest(giftReceiver, selectedGift.getId(),
                    "1", "", roomId, "0", new AsyncCallback() {
                @Override
                public void onSuccess(Object o) {
                    GiftSendResult result = (GiftSendResult) o;
                    sendSelectedGift(true);
                }

                @Override
                public void onError(NetError error) {
                    // Nothing is shown when mContext is null. Error code 105 opens a confirm
                    // dialog with the server message for this receiver, 502 opens
                    // CommonDialogActivity in a new task, and other codes show the message as a
                    // toast.
                    if (mContext == null) {
                        return;
                    }
                    if (error.getCode() == 105) {
                        showGiftConfirmDialog(giftReceiver, error.getMessage());
                    } else if (error.getCode() == 502) {
                        Intent intent = new Intent(getActivity(), CommonDialogActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        ToastUtils.showMessage(error.getMessage());
                    }

                }

            });
            request.executeTask(new String[0]);
            return;
        }

        if (needsSingleSend() && StringUtil.toInt(giftNum) > 1) {
            giftNum = "1";
            giftNumberText.setText(giftNum);
            ToastUtils.showToast("盲盒礼物单次只能送1个哦");
            return;
        }

        // A fresh send sets the running total to the count, replacing any earlier total, with an
        // empty count taken as 1.
        if (!StringUtil.stringEmpty(giftNum)) {
            totalMultiGiftNum = Integer.parseInt(giftNum);
        } else {
            totalMultiGiftNum = 1;
        }

        // Gold is deducted before either send path starts, blind box included.
        deductGold();

        if (needsSingleSend()) { //如果选中的是盲盒礼物，那么默认是单次赠送的
            sendBlindBoxGift();
        } else {
            sendGift();
        }
    }


    @Override
    public void onVisible(boolean is) {
        AppLogs.log(5, "VideoGiftFragment", "GiftFragment_onVisible");
    }

    @Override
    public void onInvisible() {
    }

    /**
     * 高亮显示对应位置的dot
     *
     * @param position
     */
    private void highlightDot(int position) {
        //在已经设置了数据的前提后，该方法才是有效的
        if (pageDots == null) {
            return;
        }
        // Positions outside the array, for example a page change before the dots are rebuilt, are
        // ignored.
        if (position < 0 || position > pageDots.length - 1) {
            return;
        }
        pageDots[position].setEnabled(true);
        for (int i = 0; i < pageDots.length; i++) {
            if (i != position) {
                pageDots[i].setEnabled(false);
            }
        }
    }

    public void requestGiftInfo(String type) {
        // Public so other code can ask with a type; checkAndSendGift passes "1". The reply comes
        // back to onResult.
        new GiftInfoRequest(VideoGiftFragment.this).executeTask(new String[]{type});
    }

    // 直接赠送单个礼物（盲盒礼物开出的礼物）
    private void sendGiftDirect(Gift gift) {
        // Like sendGift but for one gift opened from a box: count and giftNum are fixed at 1 and
        // only a receiver id is needed, not a running total.
        if (gift != null && !StringUtil.stringEmpty(receiverId)) {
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
            liveGift.setGiftReceiver("" + receiverNickname);
            sendChatRoomGiftMessage(gift);
            sendBroadcastForAnimation(liveGift);
        } else {
            LogUtils.log(0, "VideoGiftFragment", "送礼物", "selectedGift == null || multiClickGiftNum == 0 || StringUtil.stringEmpty(mLiveUserId)");
        }
    }

    void showGiftNumInputDialog() {
        // The dialog is shown only while attached to an activity; its listener is given this
        // fragment.
        if (getActivity() != null) {
            GiftNumInputFragmentDialog dialog = new GiftNumInputFragmentDialog();
            dialog.setInputListener(new GiftNumInputListener(this));
            dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "GiftNumInputFragmentDialog");
        }
    }

    // 根据发送者的性别和等级设置消息的用户扩展信息
    private void attachUserExt(ChatMessage message) {
        try {
            JSONObject userExtJson;
            // For gender "1" the tuhao honor level goes into one slot; otherwise a xingguang level
            // of 2 or more goes into its own slot, and a lower or missing one falls back to the
            // charm honor level: "3" uses xingguang, "1" uses charm. Integer.parseInt needs that
            // level to be digits.
            if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
                UserHonor tuhaoHonor = ApplicationBase.getUserInfo().getTuhao_honor();
                userExtJson = ChatMessageBuilder.buildUserExt("", liveId, "", "", ApplicationBase.getUserInfo().getAvatar(), "",
                        tuhaoHonor != null ? tuhaoHonor.getLevel() : "", "", "", "0", "0", null);
            } else {
                UserHonor charmHonor = ApplicationBase.getUserInfo().getCharm_honor();
                XingguanEntity xingguang = ApplicationBase.getUserInfo().getXingguang();
                if (xingguang != null && !StringUtil.stringEmpty(xingguang.getLevel()) && Integer.parseInt(xingguang.getLevel()) >= 2) {
                    userExtJson = ChatMessageBuilder.buildUserExt("", liveId, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", "",
                            xingguang.getLevel(), "0", "0", null);
                } else {
                    userExtJson = ChatMessageBuilder.buildUserExt("", liveId, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "",
                            charmHonor != null ? charmHonor.getLevel() : "", "", "0", "0", null);
                }
            }
            // The JSON is turned into UserExt through Gson; a JSONException leaves the message
            // without one.
            if (userExtJson != null) {
                message.setUserExt(gson.fromJson(userExtJson.toString(), UserExt.class));
            }
        } catch (JSONException e) {
        }
    }

    public void setAnchorInfo(UserInfo anchorInfo) {
        this.anchorInfo = anchorInfo;

    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }


    /**
     * 监听选择礼物弹窗的回调
     */
    public void setGiftActionListener(ActionCallback giftActionListener) {
        this.giftActionListener = giftActionListener;
    }

    GiftNumberPopupWindow numberInputDialog;

    /**
     * 按每页10个将礼物分页
     *
     * @param list
     */
    private void setGiftList(List<Gift> list) {
        // Pages ten gifts each: with 23 gifts, i = 9 and i = 19 close full pages and i = 22 closes
        // a page of 3, giving 3 pages. With exactly 20 the last full page closes at i = 19 and no
        // empty page follows; an empty list leaves no pages.
        currentPageGifts.clear();
        giftPages.clear();

        // 将礼物分页
        for (int i = 0; i < list.size(); i++) {
            Gift gift = list.get(i);
            currentPageGifts.add(gift);
            if (i % 10 == 9) {
                giftPages.add(currentPageGifts);
                currentPageGifts = new ArrayList<Gift>();
            } else if (i == list.size() - 1) {
                giftPages.add(currentPageGifts);
            }
        }
        // The first gift of the list decides whether the count picker shows, by the same anim_type
        // and price rule as the selection broadcast.
        if (list.size() > 0) {
            Gift gift = list.get(0);
            if (gift != null && giftNumberLayout != null) {
                if (!"0".equals(gift.getAnim_type()) && StringUtil.toLong(gift.getPrice()) <= 100L) {
                    giftNumberLayout.setVisibility(View.GONE);
                } else {
                    giftNumberLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onResult(int taskType, Map<String, Object> resultMap) {
        // Replies that arrive after the fragment lost its activity are dropped.
        if (getActivity() == null) {
            return;
        }
        // Task 1 carries a DialogInfo: null shows a failure toast, status "0" shows a tips dialog
        // whose OK opens the tag through SchemeHandler, and any other status starts the
        // repeat-send and sends.
        if (taskType == 1) {
            final DialogInfo dialogInfo = (DialogInfo) resultMap.get("dialogInfo");
            String type = (String) resultMap.get("type");
            if (dialogInfo == null) {
                Toast.makeText(ApplicationBase.instance, "请求失败", Toast.LENGTH_SHORT).show();
            } else if (dialogInfo.getStatus().equals("0")) {
                LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
                dialog.setTitle("温馨提示");
                dialog.setContent(dialogInfo.getText());
                dialog.setCancelText(dialogInfo.getButton_cancel());
                dialog.setOkText(dialogInfo.getButton_ok());
                dialog.setListener(new LiveTipsFragmentDialog.InputListener() {
                    @Override
                    public void onInput(String text) {
                        SchemeHandler.handleUrl(dialogInfo.getTag(), getActivity());
                    }

                    @Override
                    public void cancel() {
                    }
                });
                dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
            } else {
                showMultiSend();
                sendSelectedGift(false);
            }
        } else if (taskType == 11) {
            // Task 11 rebuilds the normal list and reselects the stored page when it still exists.
            String response = (String) resultMap.get("resultStr");
            if (!StringUtil.stringEmpty(response)) {
                setGiftList(parseGiftList(response));
                buildPageDots();
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                    if (GiftFragment.selectedPage < pagerAdapter.getCount()) {
                        AppLogs.log(5, "Mira_", "LIVE_GIFT_SELECTED_PAGER==" + GiftFragment.selectedPage);
                        selectGiftPage(GiftFragment.selectedPage);
                    }
                }
                try {
                    JSONObject responseJson = new JSONObject(response);
                    // When packet_info has mingold and the host is RTCStreamingActivity, its
                    // minGold and minNum are set; a parse error skips only this step.
                    if (responseJson.has("packet_info")) {
                        JSONObject packetInfo = responseJson.getJSONObject("packet_info");
                        if (packetInfo.has("mingold") && getActivity() != null
                                && getActivity() instanceof RTCStreamingActivity) {
                            ((RTCStreamingActivity) getActivity()).minGold = packetInfo.getString("mingold");
                            ((RTCStreamingActivity) getActivity()).minNum = packetInfo.getString("minnum");
                        }
                    }
                } catch (JSONException e) {
                }
                CommonUtils.setRedPacketButtonVisibility(redPacketRadio, response);
                resetGiftNumber();
            }
        } else if (taskType == 12) {
            // Task 12 takes the gold balance, stores it in the preference and the user info, and
            // reloads goldCoins from the preference with "0" as default.
            String response = (String) resultMap.get("resultStr");
            if (!StringUtil.stringEmpty(response)) {
                GoldCoinJiFenEntity entity = new ServerDataParser().parseGoldCoinJiFen(response);
                if (entity != null && !StringUtil.stringEmpty(entity.getGoldcoin())) {
                    goldCoinText.setText(entity.getGoldcoin());
                    AppHelper.saveStringPref("goldcoin", entity.getGoldcoin());
                    ApplicationBase.getUserInfo().setGold(entity.getGoldcoin());
                    goldCoins = Integer.parseInt(AppHelper.getStringPref("goldcoin", "0"));
                }
            }
        } else if (taskType == 13) {
            // Task 13 is the noble list, paged like loadNobleGiftList, including the extra
            // empty-named gift when the noble tab is checked.
            String response = (String) resultMap.get("resultStr");
            if (!StringUtil.stringEmpty(response)) {
                List<Gift> gifts = parseGiftList(response);
                if (selectRadio4.isChecked()) {
                    Gift gift = new Gift();
                    gift.setName("");
                    gifts.add(gift);
                }
                setGiftList(gifts);
                buildPageDots();
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                    if (GiftFragment.nobleSelectedPage < pagerAdapter.getCount()) {
                        AppLogs.log(5, "Mira_", "LIVE_GIFT_NOBLE_SELECTED_PAGER==" + GiftFragment.nobleSelectedPage);
                        selectGiftPage(GiftFragment.nobleSelectedPage);
                    }
                }
                CommonUtils.setRedPacketButtonVisibility(redPacketRadio, response);
                resetGiftNumber();
            }
        }
    }

    private void showGiftConfirmDialog(String userId, String message) {
        // The dialog is built once and reused; each call sets a new GiftConfirmDialogListener with
        // the given user id, the message and the two button labels.
        if (giftConfirmDialog == null) {
            giftConfirmDialog = new CommonDialog(mContext);
        }
        giftConfirmDialog.setTitle("温馨提示");
        giftConfirmDialog.setDialogType(DialogEnum.DialogType.ok_cancel, new GiftConfirmDialogListener(this, userId));
        giftConfirmDialog.setMessageText(message);
        giftConfirmDialog.setButtonText("继续赠送", "邀请Ta升级", null);
        giftConfirmDialog.show();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // millisUntilFinished is not used; each tick lowers progress by one and shows it, holding
        // at 0.
        int current = progress;
        if (current <= 0) {
            progress = 0;
            return;
        }
        current--;
        progress = current;
        timeCountText.setText("" + progress);
    }

    FamilyMember selectedMember;


    // 选择家族成员作为送礼对象
    private CallEventListener familyMemberCallback = new CallEventListener() {
        @Override
        public void onEvent(int code, Object event) {

            // Code 100 means a member was picked: it becomes the receiver, the anchor nickname
            // label shows its name, and resetGiftState ends any repeat-send run so its total does
            // not carry over to the new receiver.
            if (100 == code) {
                selectedMember = (FamilyMember) event;
                receiverNickname = selectedMember.getNickname();
                anchorNicknameText.setText(receiverNickname);
                receiverId = selectedMember.getUserid();
                // When secondaryListener is set it gets action 20 with the new id and nickname.
                if (secondaryListener != null) {
                    secondaryListener.onAction(20, receiverId, receiverNickname, null);
                }
                resetGiftState();
            }

        }
    };

}
