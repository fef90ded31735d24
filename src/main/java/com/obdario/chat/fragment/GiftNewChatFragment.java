/*
 * Drives the gift panel inside a private chat: it loads paged gift lists (regular or noble) from a
 * per-user cache and then from the server, tracks the selected gift and the recipient, and sends
 * gifts either through an intent service or a blind-box task. Selection arrives as an
 * ACTION_GIFT_SELECTED broadcast or is resolved from the static page and index kept on
 * GiftFragment. Multi-click gifts swap the send button for a combo area whose countdown is
 * restarted on every tap and reset when it runs out. All network results return through onResult,
 * keyed by request flag, which also refreshes the cached gold coin balance that every send checks
 * first.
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
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.iliaohl.R;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.network.api.NetworkUtils;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.asynctask.GiftTaskFactory;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.GiftNumberPopupWindow;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.callback.CallEventListener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.storage.cache.CacheHelper;
import com.obdario.family.View.FamilyGiftMemberView;
import com.obdario.family.entity.FamilyMember;
import com.obdario.view.BaseFragment;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.adapter.LiveGiftPagerAdapter;
import com.obdario.live.entity.DialogInfo;
import com.obdario.live.entity.GoldCoinJiFenEntity;
import com.obdario.live.view.GiftNumInputFragmentDialog;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.request.task.GiftInfoRequest;
import com.obdario.request.task.GiftListRequest;
import com.obdario.request.task.GoldCoinRequest;
import com.obdario.request.task.NobleGiftListRequest;
import com.obdario.callback.ResultCallback;
import com.obdario.parser.ServerDataParser;
import com.obdario.util.TimeFormatter;
import app.helper.CommonHelper;
import app.helper.GiftCheckHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the ResultCallback for every request it starts, as the click listener for most panel
 * views, and as the listener of its own combo countdown.
 */
public class GiftNewChatFragment extends BaseFragment implements ResultCallback, View.OnClickListener, CountDownHelper.CountDownListener {
    private ImageView     bannerImage;
    private RadioGroup    radioGroup;
    private RadioButton   redPacketRadio;
    private RadioButton   blankGiftRadio;
    private RadioButton   giftRadio3;
    private RelativeLayout presentAsGiftLayout;
    private FamilyGiftMemberView familyGiftMemberView;
    private ImageView     firstPaymentImage;
    private RelativeLayout giftRootLayout;
    private LinearLayout usersLayout;
    private TextView      moreGiftText;
    private LinearLayout  giftNumberLayout;
    TextView giftNumberText;
    private RelativeLayout viceAnchorLayout;
    private ViewPager giftViewPager;
    private Button       sendGiftButton;
    private LinearLayout multiSendLayout;
    private TextView     countdownText;
    private TextView     goldcoinText;
    private LinearLayout dotsLayout;
    private TextView     nicknameText;
    private ImageView    avatarImage;
    private TextView     rankingText;
    private LinearLayout rankingLayout;
    private LinearLayout rechargeLayout;
    private DisplayImageOptions imageOptions = null;
    private DisplayImageOptions smallImageOptions;
    private LiveGiftPagerAdapter pagerAdapter;
    /**
     * Combo timer; created only on the first view inflation, cancelled in onPause and set to null
     * in onDestroy, so every use must check for null.
     */
    private CountDownHelper countDownTimer;
    /**当前选中礼物 注：默认为null，点中礼物后，gift是确定的*/
    private Gift selectedGift;
    /**当前分页的礼物集合(每页10个)*/
    private List<Gift> currentPageGifts = new ArrayList<>();
    /**
     * Pages of at most 10 gifts each, rebuilt by setGiftList and shared by reference with the
     * pager adapter, so the adapter must be notified after each rebuild.
     */
    private List<List<Gift>> giftPages = new ArrayList<>();
    /**
     * Conversation partner id, passed as the third parameter of the list requests.
     */
    private String targetId;
    private String nickname;
    private String avatarUrl;
    /**主播ID*/
    private String anchorId;
    /**
     * Last known coin count, taken from the "goldcoin" preference; sends are refused while it is 0
     * or below the total cost.
     */
    private int goldcoinBalance = 0;
    /**
     * Mirrors targetId; the send service receives the selected recipient userId instead.
     */
    private String targetUserId;
    private View rootView;
    /**
     * One dot per gift page, rebuilt by refreshPageDots; selectPageDot indexes into it.
     */
    private View[] dotViews;
    /**
     * Combo counter; starts at 200, goes down by one per onTick, and values strictly between 0 and
     * 200 mean a combo is running.
     */
    private int countdownSeconds;
    /**
     * 礼物赠送数量：非多击礼物为1，以字符串形式存在
     */
    String giftNumber = "1";
    /**
     * 是否正在执行赠送礼物的网络请求
     */
    boolean sendingFlag;
    /**
     * Host callback; action codes 117, 119, 125 and 1006 are sent from this class.
     */
    private ActionCallback giftActionListener;
    GiftNumberPopupWindow giftNumPopup;
    FamilyMember familyMember;

    /**
     * Receives action 20 with the new recipient's id and nickname when a family member is picked.
     */
    private ActionCallback roomListener;
    @Override
    public void onClick(View view) {
        // Every branch that needs a recipient checks userId first and shows a toast instead of
        // acting when it is empty.
        switch (view.getId()) {
            case R.id.tv_more_gift:
                if (StringUtils.isEmpty(this.userId)) {
                    ToastUtil.showToast("请先选择送礼对象");
                    return;
                }
                if (this.giftActionListener != null) {
                    this.giftActionListener.onAction(119, this.userId, null, null);
                }
                break;
            case R.id.iv_avatar:
                if (this.giftActionListener != null) {
                    this.giftActionListener.onAction(1006,this.userId);
                }
                break;
            case R.id.rel_gift_root:
                // Broadcasts panel index 10 before asking the current chat activity to hide the
                // gift panel.
                Intent intent = new Intent(BroadcastActions.ACTION_CHAT_PANEL_INDEX);
                intent.putExtra("index", 10);
                ApplicationBase.instance.sendBroadcast(intent);
                NewChatActivity activity = NewChatBaseActivity.currentChatActivity;
                if (null != activity) {
                    activity.hideGiftPanel();
                }
                break;
            case R.id.ll_gift_number:
                // Blind-box gifts are fixed to one per send, so the number picker is never opened
                // for them.
                if (isBlindBox()) {
                    ToastUtils.showShort("盲盒礼物单次只能送1个哦");
                    return;
                }
                // The popup is built lazily once and reused; its listener holds this fragment.
                if (this.giftNumPopup == null) {
                    this.giftNumPopup = new GiftNumberPopupWindow(getActivity(), 0);
                    this.giftNumPopup.setSelectListener(new GiftNumberSelectListener(this));
                }

                this.giftNumPopup.show(giftNumberLayout);
                break;
            case R.id.ll_live_recharge:
                CommonUtils.openRechargeCoins(getActivity());
                break;
            case R.id.layout_ranking_contribute:
            case R.id.tv_ranking_contribute:
                if (this.giftActionListener != null) {
                    this.giftActionListener.onAction(125, this.userId, null, null);
                }
                break;
            case R.id.ll_users:
                // Toggles the member list; when opening, it lists members for anchorId, or
                // targetId when no anchor is set.
                if (this.familyGiftMemberView.getVisibility() == View.VISIBLE) {
                    this.familyGiftMemberView.setVisibility(View.GONE);
                    return;
                }
                this.familyGiftMemberView.setVisibility(View.VISIBLE);
                this.familyGiftMemberView.showMembers(StringUtils.isEmpty(this.anchorId) ? this.targetId : this.anchorId);
                break;
            case R.id.btn_live_send_gift:
                if (StringUtils.isEmpty(this.userId)) {
                    ToastUtil.showToast("请先选择送礼对象");
                    return;
                }
                sendSelectedGift();
                break;
        }
    }

    /**
     * 送礼
     * @param notRestoreBtn 是否由连击区域触发，决定 key_from_scene 的取值
     */
    private void sendGift(boolean notRestoreBtn) {
        LogUtils.log(0, "GiftNewChatFragment", "送礼物", "doSend");
        int giftNum = 0;
        // Blind-box guard: a count above 1 is put back to "1" in both field and label and the send
        // is cancelled; the user has to tap again.
        if (isBlindBox()) {
            giftNum = StringUtils.parseInt(this.giftNumber);
            if (giftNum > 1) {
                this.giftNumber = "1";
                giftNumberText.setText(giftNumber);
                ToastUtils.showShort("盲盒礼物单次只能送1个哦");
                return;
            }
        }
        // Total cost is count times price, e.g. price "50" and giftNumber "3" give 150; with a
        // balance of 120 the else branch fires action 117 and nothing is sent.
        long price = Long.parseLong(this.selectedGift.getPrice());
        long totalCost = Long.parseLong(this.giftNumber) * price;
        if (goldcoinBalance > 0 && goldcoinBalance >= totalCost) {

        }else{
            if (null != giftActionListener) {
                giftActionListener.onAction(117, userId, null, null);
            }
            return;
        }

        // A multi-click gift ("1") hides the normal button, shows the combo area and restarts the
        // countdown; any other gift forces the count back to 1.
        if ("1".equals(this.selectedGift.getMulti())) {
            this.sendGiftButton.setVisibility(View.GONE);
            this.multiSendLayout.setVisibility(View.VISIBLE);

            this.restartCountdown();
        } else {
            this.giftNumber = "1";
            this.giftNumberText.setText(this.giftNumber);
        }
        if (!StringUtils.isEmpty(giftNumber)) {
            Integer.parseInt(this.giftNumber);
        }
        if(!NetworkUtils.isNetworkAvailable(true)){
            ToastManager.getInstance().showToast(getActivity(), "网络不可用");
            return;
        }
        // From here the count is read from the label text, while the cost check above used the
        // giftNumber field.
        String str = giftNumberText.getText().toString().trim();//赠送的礼物个数
        String str2 = AppHelper.getString("goldcoin", "0");//当前用户金币
        // During a voice call, AudioChatService.i per started minute is taken off the stored coins
        // first; e.g. 500 coins, i = 10 and 125 elapsed seconds give 500 - 10 × ceil(2.08) = 470,
        // so a 100-coin gift sent 5 times (500) opens the alert instead.
        if (!TextUtils.isEmpty(AudioChatService.i) && Integer.parseInt(AudioChatService.i) > 0) {
            if ((Double.parseDouble(str2) - ((double) Integer.parseInt(AudioChatService.i)) * Math.ceil(((double) TimeFormatter.elapsedSeconds) / 60.0d)) < Double.parseDouble(this.selectedGift.getPrice()) * ((double) Integer.parseInt(str))) {
                startActivity(new Intent(getActivity(), AlertDialogActivity.class).addFlags(268435456).putExtra("from", "giftDetail"));
                return;
            }
        }
        //送盲盒礼物
        if (isBlindBox()) {
            if (selectedGift != null && !AppHelper.isEmpty(userId)) {
                if (!NetworkUtils.isNetworkAvailable(true)) {
                    ToastManager.getInstance().showToast(getActivity(), "网络不可用");
                    return;
                }
                if (sendingFlag) {
                    return;
                }
                sendingFlag = true;
                // The callback object gets this fragment, the gift and the coin string read above.
                GiftTaskFactory.Builder builder = GiftTaskFactory.newBuilder(selectedGift.getId(), new CarGridAdapter(this, selectedGift, str2));
                builder.setUserId(userId);
                builder.setType("user");
                builder.build().executeTask(new String[0]);
            }
            return;
        }
        // The normal path: the service does the actual send, while the ACTION_GIFT_SENT broadcast
        // lets other views show it at once with the same count (an empty or "0" label falls back
        // to "1").
        selectedGift.setIndexFrom(1);
        // key_from_scene is "1" only when the send came from the combo area.
        getActivity().startService(new Intent(getActivity(), SendGiftIntentService.class).putExtra("gift", selectedGift).putExtra("userId", userId).putExtra("mBlog_id", "").putExtra("key_from_scene",  notRestoreBtn ? "1" : "0").putExtra("gift_number", str));
        Intent intent = new Intent();
        intent.setAction(BroadcastActions.ACTION_GIFT_SENT);
        intent.putExtra("gift", selectedGift);
        intent.putExtra("indexFrom", 1);
        intent.putExtra("multiClickNum", !StringUtils.isEmpty(str) && !"0".equals(str) ? str : "1");
        ApplicationBase.instance.sendBroadcast(intent);
        // Stores the count sent last; the label must hold a parsable integer here or parseInt
        // throws.
        AppHelper.putInt("last_sended_gift_number", Integer.parseInt(str));
        // Process 200 is broadcast only when the stored coins cover price times count.
        if (!(Double.parseDouble(str2) < Double.parseDouble(selectedGift.getPrice()) * ((double) Integer.parseInt(str)))) {
            Intent progressDismiss = new Intent();
            progressDismiss.setAction(BroadcastActions.ACTION_GIFT_PROCESS);
            progressDismiss.putExtra("process", 200);
            ApplicationBase.instance.sendBroadcast(progressDismiss);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        AppLogs.log(5, "Casey", "GiftFragment_onVisible");
    }

    /**
     * Runs once per timer interval; the counter is clamped at 0, and each decrement is written to
     * the countdown label.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        if (this.countdownSeconds <= 0) {
            this.countdownSeconds = 0;
            return;
        }

        this.countdownSeconds--;
        CommonHelper.setTextFromBuilder(CommonHelper.newBuilderFrom(""), countdownSeconds, countdownText);
    }

    public void setExtraInfo(String extraInfo) {

    }

    @Override
    public void onLazyLoad() {

    }

    /**
     * Selected recipient id; empty means nobody is chosen yet. It is set by setReceiver and by the
     * family member picker.
     */
    private String userId = "";
    /**
     * Event 100 carries the FamilyMember picked in the member view; it becomes the recipient, the
     * host room is told via action 20, and any running combo is reset because it belonged to the
     * previous recipient.
     */
    private CallEventListener familyMemberListener = new CallEventListener() {
        @Override
        public void onEvent(int requestFlag, Object uInfo) {
            switch (requestFlag) {
                case 100:
                    GiftNewChatFragment.this.familyMember = ((FamilyMember) uInfo);
                    GiftNewChatFragment.this.nickname = GiftNewChatFragment.this.familyMember.getNickname();
                    GiftNewChatFragment.this.nicknameText.setText(GiftNewChatFragment.this.nickname);
                    GiftNewChatFragment.this.userId = GiftNewChatFragment.this.familyMember.getUserid();
                    if (null != GiftNewChatFragment.this.roomListener) {
                        GiftNewChatFragment.this.roomListener.onAction(20, GiftNewChatFragment.this.userId, GiftNewChatFragment.this.nickname, null);
                    }
                    GiftNewChatFragment.this.resetCountdown();
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Drops that entry from the restored bundle.
            savedInstanceState.remove("Android:support:fragments");
        }

        // Full combo length; the same 200 is used in onPause, resetCountdown, restartCountdown and
        // the process broadcasts.
        countdownSeconds = 200;
        imageOptions = CommonHelper.applyRoundedOptions(new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565),
                new RoundedBitmapDisplayer(DensityUtil.dip2px(getActivity(), 180.0f)), R.drawable.ms_common_def_header_square,
                R.drawable.ms_common_def_header_square, true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        // Registered here and unregistered in onDestroy, so selection broadcasts arrive for the
        // whole life of the fragment, even while the view is gone.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_GIFT_SELECTED);
        getActivity().registerReceiver(giftReceiver, intentFilter);
        // Clears the selection state shared through GiftFragment statics so a new panel does not
        // start on the previous panel's tab, page or noble index.
        GiftFragment.nobleSelectedIndex = 0;
        GiftFragment.nobleSelectedPage = 0;
        GiftFragment.selectedPage = 0;
        GiftFragment.giftTabType = 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired only once; on later calls the kept view is detached from
        // its old parent, because a view cannot be added to a second parent.
        if (this.rootView != null) {
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        } else {
        smallImageOptions = CommonHelper
                .applyCacheOptions(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, true, true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        this.rootView = inflater.inflate(R.layout.fragment_live_gift_for_newchat, container, false);

        bannerImage = (ImageView) this.rootView.findViewById(R.id.iv_banner);
        this.radioGroup = (RadioGroup) this.rootView.findViewById(R.id.rg_select);
        RadioButton radio1 = (RadioButton) this.rootView.findViewById(R.id.rb_select1);
        RadioButton radio2 = (RadioButton) this.rootView.findViewById(R.id.rb_select2);
        this.blankGiftRadio = (RadioButton) this.rootView.findViewById(R.id.rb_select4);
        this.giftRadio3 = (RadioButton) this.rootView.findViewById(R.id.rb_select3);

        this.redPacketRadio = (RadioButton) this.rootView.findViewById(R.id.rb_red_packet);
        // The red packet is not a list item: tapping it sends the same selection broadcast as a
        // normal gift, with a gift built by CommonUtils.
        this.redPacketRadio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(BroadcastActions.ACTION_GIFT_SELECTED);
                intent.putExtra("live_selected_gift", CommonUtils.createRedPacketGift());
                ApplicationBase.instance.sendBroadcast(intent);
            }
        });

        this.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int radioButtonId) {
                // Each tab switch first fills the pager from the cache for an immediate display,
                // then requests fresh data ("4" for regular, "3" for noble), clears the selection
                // and shows the single send button.
                switch (radioButtonId) {
                    case R.id.rb_select1:
                        GiftFragment.giftTabType = 0;
                        loadGiftCache();
                        new GiftListRequest(GiftNewChatFragment.this.getActivity(), GiftNewChatFragment.this, "userinfo").executeTask(new String[]{"4", userId, targetId});
                        selectedGift = null;
                        showSendButton();
                        break;

                    case R.id.rb_select4://点中贵族礼物tab
                        GiftFragment.giftTabType = 1;
                        loadNobleGifts();

                        if (pagerAdapter != null) {
                            pagerAdapter.notifyDataSetChanged();
                        }

                        new NobleGiftListRequest(GiftNewChatFragment.this.getActivity(), GiftNewChatFragment.this, "userinfo").executeTask(new String[]{"3", userId, targetId});
                        selectedGift = null;
                        showSendButton();
                        break;
                    // This tab does not show a list; it needs a recipient and hands off to the
                    // host via action 119, unchecking itself when there is none.
                    case R.id.rb_select3:
                        if (StringUtils.isEmpty(userId)) {
                            ToastUtil.showToast("请先选择送礼对象");
                            GiftNewChatFragment.this.giftRadio3.setChecked(false);
                            return;
                        } else if (giftActionListener != null) {
                            GiftNewChatFragment.this.giftActionListener.onAction(119,
                                    userId, null, null);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        this.presentAsGiftLayout = (RelativeLayout) this.rootView.findViewById(R.id.rel_live_present_as_a_gift);
        this.presentAsGiftLayout.setOnClickListener(this);
        this.familyGiftMemberView = (FamilyGiftMemberView) this.rootView.findViewById(R.id.familyGiftMemberView);
        this.familyGiftMemberView.setmCallback(familyMemberListener);
        this.firstPaymentImage = (ImageView) this.rootView.findViewById(R.id.iv_flexible_img);// 首充图片
        this.giftRootLayout = (RelativeLayout) this.rootView.findViewById(R.id.rel_gift_root);
        this.giftRootLayout.setOnClickListener(this);

        LinearLayout totalLayout = (LinearLayout) this.rootView.findViewById(R.id.rl_gift_total);
        this.usersLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_users);
        this.usersLayout.setOnClickListener(this);
        this.moreGiftText = (TextView) this.rootView.findViewById(R.id.tv_more_gift);
        this.moreGiftText.setOnClickListener(this);
        this.giftNumberLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_gift_number);
        this.giftNumberLayout.setOnClickListener(this);
        this.giftNumberText = (TextView) this.rootView.findViewById(R.id.tv_gift_number);
        this.viceAnchorLayout = (RelativeLayout) this.rootView.findViewById(R.id.rel_vice_anchor_info);
        if (StringUtils.isNotEmpty(userId) && CommonHelper.isUserIdEqualM(userId)) {
            viceAnchorLayout.setVisibility(View.GONE);
        } else {
            viceAnchorLayout.setVisibility(View.VISIBLE);
        }

        this.giftViewPager = (ViewPager) this.rootView.findViewById(R.id.vp_live_gift);
        this.giftViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPageDot(position);
                if (GiftFragment.giftTabType == 0) { //普通礼物
                    GiftFragment.selectedPage = position;
                } else if (GiftFragment.giftTabType == 1) { //贵族礼物
                    GiftFragment.nobleSelectedPage = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        this.sendGiftButton = (Button) this.rootView.findViewById(R.id.btn_live_send_gift);
        this.sendGiftButton.setOnClickListener(this);
        this.multiSendLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_live_send_gift_multi);
        this.multiSendLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every press restarts the countdown and sends again with notRestoreBtn true;
                // returning true consumes all touch events on the combo area.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    restartCountdown();
                    trySendGift(true);
                }
                return true;
            }
        });
        this.countdownText = (TextView) this.rootView.findViewById(R.id.tv_live_time_count);
        // Shows the starting count (200 on first inflation) before any combo.
        CommonHelper.setTextFromBuilder(CommonHelper.newBuilderFrom(""), countdownSeconds, countdownText);

        this.goldcoinText = (TextView) this.rootView.findViewById(R.id.tv_live_goldcoin);
        this.dotsLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_live_dot);

        TextView rechage = (TextView) this.rootView.findViewById(R.id.tv_rechage);
        rechargeLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_live_recharge);
        nicknameText = (TextView) this.rootView.findViewById(R.id.tv_nickname);
        avatarImage = (ImageView) this.rootView.findViewById(R.id.iv_avatar);
        avatarImage.setOnClickListener(this);
        rankingText = (TextView) this.rootView.findViewById(R.id.tv_ranking_contribute);
        rankingLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_ranking_contribute);

        // An empty url string is passed when there is no avatar, so the image loader shows its
        // default drawable.
        ImageLoader.getInstance().displayImage(StringUtils.isEmpty(this.avatarUrl) ? "" : this.avatarUrl, this.avatarImage, this.imageOptions);
        viceAnchorLayout.setVisibility(StringUtils.isNotEmpty(userId) && CommonHelper.isUserIdEqualM(userId) ? View.GONE : View.VISIBLE);
        if (!StringUtils.isEmpty(nickname)) {
            CommonHelper.setTextFromString(CommonHelper.newBuilderFrom("送给"), nickname, nicknameText);
        }
        this.rankingText.setOnClickListener(this);
        this.rankingLayout.setOnClickListener(this);
        this.rechargeLayout.setOnClickListener(this);
        // Cache first; the pager adapter is created just below, so the notify step inside is
        // skipped on this first call and the adapter gets the already filled giftPages.
        this.loadGiftCache();

        pagerAdapter = new LiveGiftPagerAdapter(null, getActivity(), 2, getChildFragmentManager(), giftPages);
        giftViewPager.setAdapter(pagerAdapter);
        // Built with 20000 and 100 and only started by restartCountdown.
        countDownTimer = new CountDownHelper(20000L, 100L);
        countDownTimer.setListener(this);
        new GiftListRequest(getActivity(),this,"userinfo").executeTask(new String[]{"4",userId,targetId});
        // Shows the cached balance at once; GoldCoinRequest then refreshes it through request flag
        // 12.
        if (!StringUtils.isEmpty(AppHelper.getString("goldcoin", ""))) {
            goldcoinText.setText(AppHelper.getString("goldcoin", ""));
            goldcoinBalance = Integer.parseInt(AppHelper.getString("goldcoin", ""));
        }

        new GoldCoinRequest(this).executeTask(new String[]{"goldcoin"});

        ImageLoader.getInstance().displayImage(AppHelper.getString("first_payment_img", ""), firstPaymentImage, smallImageOptions);
        firstPaymentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Urls starting with "obdario" go to the in-app scheme handler; any other
                // non-empty url opens in the ad dialog.
                if (StringUtils.isNotEmpty(AppHelper.getString("first_payment_url", ""))) {
                    if (AppHelper.getString("first_payment_url", "").startsWith("obdario")) {
                        SchemeHandler.handleUrl(AppHelper.getString("first_payment_url", ""),getActivity());
                    } else {
                        showAdDialog(AppHelper.getString("first_payment_url", ""));
                    }
                }
            }
        });
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Fields are set to null after cleanup so a second call does not unregister or cancel
        // twice.
        if (null != giftReceiver && null != getActivity()) {
            getActivity().unregisterReceiver(giftReceiver);
            giftReceiver = null;
        }

        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onFinish() {
        countdownText.setText("0");
        resetCountdown();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The timer is cancelled here and started again by restartCountdown on the next combo.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }

        // A combo still running when the fragment pauses is reported with its remaining count so
        // listeners can keep showing progress.
        if (countdownSeconds > 0 && countdownSeconds < 200) {
            Intent intent = new Intent(BroadcastActions.ACTION_GIFT_PROCESS);
            intent.putExtra("process", countdownSeconds);
            ApplicationBase.instance.sendBroadcast(intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLogs.log(5, "Casey", "GiftFragment_onStart");
    }

    private BroadcastReceiver giftReceiver = new BroadcastReceiver() {
        //接受广播
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            // A new selection refreshes the pager highlight, returns to the single button (ending
            // any combo display) and shows the number picker only when anim_type is "0" or the
            // price is above 100.
            if (BroadcastActions.ACTION_GIFT_SELECTED.equals(intent.getAction())) {
                if (null != pagerAdapter) {
                    pagerAdapter.notifyDataSetChanged();
                }
                selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
                if (selectedGift != null) {
                    showSendButton();//显示普通样式的送礼按钮
                    if (null == giftNumberLayout) {
                        return;
                    }
                    if ("0".equals(selectedGift.getAnim_type()) || StringUtils.parseLong(selectedGift.getPrice()) > 100) {
                        giftNumberLayout.setVisibility(View.VISIBLE);
                    } else {
                        giftNumberLayout.setVisibility(View.GONE);
                    }
                }

                // Gift type "2" is handed to the chat activity; trySendGift never sends these
                // itself.
                if (null != selectedGift && "2".equals(selectedGift.getGift_type())) {
                    NewChatActivity activity = NewChatBaseActivity.currentChatActivity;
                    if (null != activity) {
                        activity.onSpecialGiftSelected();
                    }
                }
                // A blind-box selection forces the count back to 1.
                resetGiftNumber();
            }
        }
    };

    private void showAdDialog(String adUrl) {
        LiveAdFragmentDialog llf = new LiveAdFragmentDialog();
        llf.setUrl(adUrl);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        llf.show(transaction, "LiveAdFragmentDialog");
    }

    /**
     * Returns the selected gift, or resolves one from the saved tab, page and index without
     * storing it; e.g. tab 0, page 1, index 3 gives the 14th gift (10 + 3 + 1). Returns null when
     * nothing is selected or the position is out of range.
     */
    private Gift getSelectedGift() {
        Gift target = this.selectedGift;
        if (this.selectedGift == null) {
            int page = -1;
            int index = -1;
            if (GiftFragment.giftTabType == 0) {
                page = GiftFragment.selectedPage;
                index = GiftFragment.selectedIndex;
            } else if (GiftFragment.giftTabType == 1) {
                page = GiftFragment.nobleSelectedPage;
                index = GiftFragment.nobleSelectedIndex;
            }
            if (page != -1 && index != -1 && this.giftPages != null && this.giftPages.size() > page) {
                List<Gift> gifts = this.giftPages.get(page);
                if (gifts != null && gifts.size() > index) {
                    target = gifts.get(index);
                }
            }
        }
        return target;
    }

    /**
     * 校验当前选中礼物后送礼
     */
    private void trySendGift(boolean notRestoreBtn) {
        // Only gifts with a non-empty price are sent; the coin label is redrawn from
        // goldcoinBalance before sending.
        if (null != this.selectedGift) {
            if ("2".equals(selectedGift.getGift_type())) {
                return;
            }
            if (!StringUtils.isEmpty(selectedGift.getPrice())) {
                CommonHelper.setTextFromBuilder(CommonHelper.newBuilderFrom(""), goldcoinBalance, goldcoinText);

                // On the noble tab the server is asked first (GiftInfoRequest with "1") and
                // onResult flag 1 decides whether sendGift follows.
                if(this.blankGiftRadio.isChecked()){
                    requestGiftInfo("1");
                }else {
                    this.sendGift(notRestoreBtn);
                }

            }
        }
    }

    public void requestGiftInfo(String lightType){
        GiftInfoRequest request = new GiftInfoRequest(this);
        request.executeTask(new String[]{lightType});
    }

    /**
     * 网络请求结果回调：送礼提示弹窗、礼物列表与金币处理
     * @param requestFlag 网络请求flag
     * @param params 网络数据集合
     */
    @Override
    public void onResult(int requestFlag, Map<String, Object> params) {
        // Results arriving after the fragment detached are dropped, since every branch needs the
        // activity or views.
        if (getActivity()==null){
            return;
        }

        if (requestFlag == 1) {
            DialogInfo dialogInfo = (DialogInfo) params.get("dialogInfo");
            final String type = (String) params.get("type");
            if (dialogInfo == null) {
                Toast.makeText(ApplicationBase.instance, "请求失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // Status "0" shows the server's tip dialog; its OK button opens the dialog tag through
            // the scheme handler and the gift is not sent. A null DialogInfo only shows a failure
            // toast.
            if(dialogInfo.getStatus().equals("0")){//0 阻断送礼  其它 继续送礼
                    LiveTipsFragmentDialog llf = new LiveTipsFragmentDialog();
                    llf.setTitle("温馨提示");
                    llf.setContent(dialogInfo.getText());
                    llf.setCancelText(dialogInfo.getButton_cancel());
                    llf.setOkText(dialogInfo.getButton_ok());
                    llf.setListener(new LiveTipsFragmentDialog.InputListener() {
                        @Override
                        public void onInput(String text) {
                            SchemeHandler.handleUrl(dialogInfo.getTag(), getActivity());
                        }
                        @Override
                        public void cancel() {
                        }
                    });
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    llf.show(transaction, "LiveTipsFragmentDialog");
            }else {//继续送礼
                sendGift(false);
            }
        } else if (requestFlag == 13) {
            /**贵族列表*/
            String resultStr = (String) params.get("resultStr");
            if (!StringUtils.isEmpty(resultStr)) {
                List<Gift> data = parseGifts(resultStr);
                // On the noble tab an unnamed placeholder gift is appended to the list before it
                // is paged.
                if (this.blankGiftRadio.isChecked()) {
                    Gift blank = new Gift();
                    blank.setName("");
                    data.add(blank);
                }
                setGiftList(data);
                refreshPageDots();

                if (this.pagerAdapter != null) {
                    this.pagerAdapter.notifyDataSetChanged();
                }
                resetGiftNumber();
                CommonUtils.setRedPacketButtonVisibility(redPacketRadio,resultStr);
            }
        }

        /**
         * 获取礼物列表
         */
        if (11 == requestFlag) {
            String resultStr = (String) params.get("resultStr");
            if (!StringUtils.isEmpty(resultStr)) {
                List<Gift> data = parseGifts(resultStr);
                setGiftList(data);
                refreshPageDots();

                if (this.pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                    if (GiftFragment.selectedPage < pagerAdapter.getCount()) {
                        this.giftViewPager.setCurrentItem(GiftFragment.selectedPage);
                    }
                }

                CommonUtils.setRedPacketButtonVisibility(redPacketRadio,resultStr);
                resetGiftNumber();
            }
        }
        else if (12 == requestFlag) {
            String resultStr = (String) params.get("resultStr");
            if (!StringUtils.isEmpty(resultStr)) {
                // Balance refresh: the new value goes to the label, the preference and the user
                // info, and goldcoinBalance is parsed back from the preference.
                GoldCoinJiFenEntity entity = new ServerDataParser().parseGoldCoinJiFen(resultStr);
                if (entity != null && !StringUtils.isEmpty(entity.getGoldcoin())) {
                    this.goldcoinText.setText(entity.getGoldcoin());

                    AppHelper.putString("goldcoin", entity.getGoldcoin());
                    ApplicationBase.getUserInfo().setGold(entity.getGoldcoin());
                    goldcoinBalance = Integer.parseInt(AppHelper.getString("goldcoin", "0"));
                }
            }
        }
    }

    /**
     * 当前礼物是否为盲盒礼物，未选中时按当前分页位置取礼物
     */
    private boolean isBlindBox() {
        // Fills selectedGift from the pager position when empty, so calling this can set the
        // selection as a side effect.
        if (this.selectedGift == null) {
            this.selectedGift = getSelectedGift();
        }
        return GiftCheckHelper.isBlindBoxGift(this.selectedGift);
    }

    private void resetGiftNumber() {
        // Only blind-box gifts force the count to 1; for others the count is left as it is.
        if (GiftCheckHelper.isBlindBoxGift(getSelectedGift())) {
            giftNumber = String.valueOf(1);
            giftNumberText.setText(giftNumber);
        }
    }

    public void setReceiver(String dUserId, String dNickname) {
        this.userId = dUserId;
        this.nickname = dNickname;
        // The nickname label is updated only when the view exists and both id and nickname are
        // non-empty; onCreateView shows the stored nickname later.
        if (StringUtils.isNotEmpty(this.userId)) {
            if (this.nicknameText != null && StringUtils.isNotEmpty(this.nickname)) {
                this.nicknameText.setText(this.nickname);
            }
        }
    }

    /**
     * 获取礼物列表-解析
     *
     * @param json 接口json数据
     */
    private List<Gift> parseGifts(String json) {
        // The list is filled by AppUtils.showGiftBanner, which also gets the banner view; the
        // result may be empty but is never null here.
        List<Gift> gifts = new ArrayList<>();
        AppUtils.showGiftBanner(getActivity(), json, gifts, bannerImage);
        return gifts;
    }

    /**
     * 设置礼物列表，按每页10个分页
     *
     * @param giftList 礼物列表
     */
    private void setGiftList(List<Gift> giftList) {
        // Pages are cut every 10 items; e.g. 23 gifts give pages of 10, 10 and 3 (the last page is
        // added at i = 22), and exactly 20 give two full pages with no empty page. An empty list
        // gives no pages and leaves the number picker as it was.
        currentPageGifts.clear();
        giftPages.clear();
        for (int i = 0; i < giftList.size(); i++) {
            Gift gift = giftList.get(i);
            currentPageGifts.add(gift);
            // The full page is kept and a new list started, so pages never share a list.
            if (i % 10 == 9){
                giftPages.add(currentPageGifts);
                currentPageGifts = new ArrayList<Gift>();
            } else if (i == giftList.size()-1) {
                giftPages.add(currentPageGifts);
            }
        }

        // The number picker follows the first gift, with the same anim_type "0" or price above 100
        // rule used when a gift is selected.
        if (giftList.size() > 0) {
            Gift gift = giftList.get(0);
            if (gift != null) {
                if ("0".equals(gift.getAnim_type()) || StringUtils.parseLong(gift.getPrice()) > 100) {
                    giftNumberLayout.setVisibility(View.VISIBLE);
                } else {
                    giftNumberLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Cancels the timer, goes back to the single button, draws the current count and then puts the
     * counter back to 200 for the next combo.
     */
    final void resetCountdown() {
        if (null != this.countDownTimer) {
            this.countDownTimer.cancel();
        }
        showSendButton();
        CommonHelper.setTextFromBuilder(CommonHelper.newBuilderFrom(""), countdownSeconds, countdownText);
        this.countdownSeconds = 200;
    }
    /**
     * 多击计时器重新开始倒计时
     */
    private void restartCountdown() {
        // Does nothing once the timer has been dropped in onDestroy.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();

            this.countdownSeconds = 200;
            CommonHelper.setTextFromBuilder(CommonHelper.newBuilderFrom(""), countdownSeconds, countdownText);

            this.countDownTimer.start();
        }
    }

    /**
     * Null checks let this run from broadcasts and callbacks that may arrive before the view
     * exists.
     */
    private void showSendButton() {
        AppLogs.log(5, "Casey", "showBtnGift");
        if (null != this.sendGiftButton) {
            this.sendGiftButton.setVisibility(View.VISIBLE);
        }

        if (null != this.multiSendLayout) {
            this.multiSendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 手动送礼点击发起送礼 开始
     */
    final void sendSelectedGift() {
        // When no gift is stored, it resolves one from the saved tab, page and index like
        // getSelectedGift, but stores it; nothing is sent if that position is out of range.
        if (this.selectedGift != null) {
            trySendGift(false);
        } else {
            int page = -1;
            int index = -1;
            if (GiftFragment.giftTabType == 0) {
                page = GiftFragment.selectedPage;
                index = GiftFragment.selectedIndex;
            } else if (GiftFragment.giftTabType == 1) {
                page = GiftFragment.nobleSelectedPage;
                index = GiftFragment.nobleSelectedIndex;
            }

            if (page != -1 && index != -1 && this.giftPages != null && this.giftPages.size() > page) {
                List<Gift> gifts = this.giftPages.get(page);
                if (gifts != null && gifts.size() > index) {
                    this.selectedGift = gifts.get(index);
                    if (this.selectedGift != null) {
                        trySendGift(false);
                    }
                }
            }
        }
    }

    /**
     * Sends a single gift without the balance, network or blind-box checks of the other overload;
     * the service gets sendingGift, the broadcast gets uiGift, and the third argument is parsed as
     * a number and compared with uiGift's price to decide whether process 200 is broadcast.
     */
    final void sendGift(Gift uiGift, Gift sendingGift, String uId) {
        sendingGift.setIndexFrom(1);
        getActivity().startService(new Intent(getActivity(), SendGiftIntentService.class).putExtra("gift", sendingGift).putExtra("userId", userId).putExtra("mBlog_id", "").putExtra("gift_number", "1"));
        Intent intent = new Intent();
        intent.setAction(BroadcastActions.ACTION_GIFT_SENT);
        intent.putExtra("gift", uiGift);
        intent.putExtra("indexFrom", 1);
        intent.putExtra("multiClickNum", "1");
        ApplicationBase.instance.sendBroadcast(intent);
        AppHelper.putInt("last_sended_gift_number", 1);
        if (!(StringUtils.parseDouble(uId) < StringUtils.parseDouble(uiGift.getPrice()))) {
            Intent intent2 = new Intent();
            intent2.setAction(BroadcastActions.ACTION_GIFT_PROCESS);
            intent2.putExtra("process", 200);
            ApplicationBase.instance.sendBroadcast(intent2);
        }
    }

    /**
     * 根据当前礼物总页数刷新滑动点布局
     */
    private void refreshPageDots() {
        // One dot per page, each 5 dp square with 9 px side margins; the first is enabled, marking
        // page 0 as current.
        this.dotsLayout.removeAllViews();
        this.dotViews = new View[giftPages.size()];
        for (int i = 0; i < this.dotViews.length; i++) {
            this.dotViews[i] = new View(getActivity());
            LinearLayout.LayoutParams paramsDot = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsDot.rightMargin = 9;
            paramsDot.leftMargin = 9;

            int width = DensityUtil.dip2px(getActivity(), 5.0f);
            paramsDot.width = width;
            paramsDot.height = width;
            this.dotViews[i].setLayoutParams(paramsDot);
            this.dotViews[i].setBackgroundResource(R.drawable.msg_top_dot_for_chatroom);
            if (i == 0) {
                this.dotViews[i].setEnabled(true);
            } else {
                this.dotViews[i].setEnabled(false);
            }
            this.dotsLayout.addView(this.dotViews[i]);
        }
    }

    private void selectPageDot(int page) {
        // Page numbers outside the dot array are ignored; otherwise only the given dot stays
        // enabled.
        if (page >= 0 && page <= this.dotViews.length - 1) {
            this.dotViews[page].setEnabled(true);
            for (int i = 0; i < this.dotViews.length; i++) {
                if (i != page) {
                    this.dotViews[i].setEnabled(false);
                }
            }
        }
    }

    /**
     * 弹出自定义礼物数量输入框
     */
    static void showGiftNumInputDialog(GiftNewChatFragment fragment) {
        // Does nothing when the fragment is detached; the entered value is handled by
        // GiftNumInputListener.
        if (fragment.getActivity() != null) {
            GiftNumInputFragmentDialog dialog = new GiftNumInputFragmentDialog();
            dialog.setInputListener(new GiftNumInputListener(fragment));
            dialog.show(fragment.getActivity().getSupportFragmentManager().beginTransaction(),
                    "GiftNumInputFragmentDialog");
        }
    }

    private void loadGiftCache() {
        // The regular list cache is stored per logged-in user; a blank cache leaves the current
        // pages unchanged.
        String giftCacheJson = CacheHelper.getInstance(UserSession.getInstance().getUserId()).getAsString("KEY_LIVE_GIFT_LIST_CACHE_userinfo");
        if (!StringUtils.isBlank(giftCacheJson)) {
            List<Gift> data = parseGifts(giftCacheJson);
            setGiftList(data);
            refreshPageDots();
            if (this.pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
            CommonUtils.setRedPacketButtonVisibility(redPacketRadio,giftCacheJson);
            resetGiftNumber();
        }
    }

    private void loadNobleGifts() {
        // Same as loadGiftCache but for the noble cache, and it appends the same unnamed
        // placeholder as the flag 13 result while the noble tab is checked.
        String giftCacheJson = CacheHelper.getInstance(UserSession.getInstance().getUserId()).getAsString("KEY_LIVE_NOBLE_GIFT_LIST_CACHE_userinfo");
        if (!StringUtils.isBlank(giftCacheJson)) {
            List<Gift> data = parseGifts(giftCacheJson);
            if (this.blankGiftRadio.isChecked()) {
                Gift blank = new Gift();
                blank.setName("");
                data.add(blank);
            }
            setGiftList(data);
            refreshPageDots();
            if (this.pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
            CommonUtils.setRedPacketButtonVisibility(redPacketRadio,giftCacheJson);
            resetGiftNumber();
        }
    }

    public void setTargetId(String targetId) {
        // targetUserId always follows targetId; recipient checks and the send service use userId.
        this.targetId = targetId;
        this.targetUserId = this.targetId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public void setRoomListener(ActionCallback callback) {
        this.roomListener = callback;
    }
    public void setGiftListener(ActionCallback callback) {
        this.giftActionListener = callback;
    }
}
