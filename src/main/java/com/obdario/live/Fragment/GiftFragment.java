/*
 * Drives the gift panel of a live room. It loads the normal or noble gift list from a per-user
 * cache and then from the network, splits it into pages of ten for a ViewPager with one dot per
 * page, and tracks the chosen gift and recipient (anchor, vice user or family member). Sending
 * first checks a locally held coin balance. Ordinary gifts deduct coins at once and then post a
 * room chat message, while blind boxes go through a task that returns the opened gift. After a
 * send, a combo area replaces the send button for 200 ticks of 100 ms, and every tap in it sends
 * another batch. The host must supply the anchor user, recipient, room and callback before the
 * view is created, because onCreateView reads them.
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
import com.obdario.common.util.StringUtils;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.image.config.ImageOptions;
import com.obdario.network.api.NetworkUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.callback.CallEventListener;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.family.View.FamilyGiftMemberView;
import com.obdario.family.entity.FamilyMember;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.adapter.LiveGiftPagerAdapter;
import com.obdario.live.entity.DialogInfo;
import com.obdario.live.entity.GiftSendResult;
import com.obdario.live.entity.GoldCoinJiFenEntity;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.view.GiftNumInputFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.request.task.GiftInfoRequest;
import com.obdario.request.task.GiftListRequest;
import com.obdario.request.task.GoldCoinRequest;
import com.obdario.request.task.NobleGiftListRequest;
import com.obdario.request.task.SendGiftRequest;
import com.obdario.callback.ResultCallback;
import com.obdario.parser.ServerDataParser;
import com.obdario.storage.cache.CacheHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.weihua.interfaces.WeihuaInterface;
import com.weihua.tools.SharePreferenceHelp;

import app.helper.CommonHelper;
import app.helper.GiftCheckHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request results arrive through ResultCallback.onResult, with separate branches for codes 1, 11,
 * 12 and 13, and the combo countdown reports through CountDownListener's onTick and onFinish.
 */
public class GiftFragment extends BaseFragment implements ResultCallback, View.OnClickListener,
        CountDownHelper.CountDownListener {
    /**
     * These fields are static, so the last page and item chosen on each tab outlive this instance
     * and are used by the next panel. onPageSelected writes the page values, and getCurrentGift
     * and sendGift read each page/index pair together.
     */
    public static int selectedPage;
    public static int selectedIndex;
    public static int nobleSelectedPage;
    public static int nobleSelectedIndex;
    /**
     * A value of 0 means the normal gift tab and 1 means the noble tab; any other value makes the
     * position lookups in getCurrentGift and sendGift find no gift.
     */
    public static int giftTabType;
    /**
     * Set to true in onCreate and back to false in onPause and onDestroy.
     */
    public static boolean isLiveShowing;
    private LinearLayout rankingContributeLayout;
    private LinearLayout giftNumberLayout;
    private RelativeLayout viceAnchorInfoLayout;
    TextView giftNumberText;
    private TextView moreGiftText;
    private RadioGroup selectGroup;
    private RadioButton normalGiftButton;
    private RadioButton moreGiftButton;
    private String sessionId;
    private ActionCallback giftCallback;
    private FamilyGiftMemberView familyGiftMemberView;
    private LinearLayout usersLayout;
    private RadioButton nobleGiftButton;
    private RadioButton redPacketButton;
    private ContentFragment contentFragment;
    private CircleBorderImageView anchorAvatar;
    private CircleBorderImageView viceAvatar;
    private ImageView anchorSelectedIcon;
    private ImageView viceSelectedIcon;
    private TextView nicknameText;
    private ImageView bannerImage;
    private Micinguser anchorUser;
    private Micinguser viceUser;
    /**
     * Set while a blind box task is running, so a second combo tap cannot start an overlapping
     * request. Both callbacks of that task clear it again.
     */
    private boolean isBlindBoxSending;
    private View[] dotViews;
    /**
     * Filled from the selection broadcast, by sendGift from the saved page and index, or by
     * isBlindBoxSelected. Both tab switches clear it, so a gift from one tab is never sent from
     * the other.
     */
    private Gift selectedGift;
    private ViewPager giftPager;
    private Button sendButton;
    private LinearLayout multiSendLayout;
    private TextView countTimeText;
    private CommonDialog upgradeDialog;
    private LiveGiftPagerAdapter pagerAdapter;
    private LinearLayout dotLayout;
    private String receiverNickname;
    private View rootView;
    private String roomChatId;
    private RelativeLayout presentAsGiftLayout;
    private ActionCallback memberSelectCallback;
    private LinearLayout giftTotalLayout;
    private RelativeLayout giftRootLayout;
    GiftNumberPopupWindow giftNumberPopup;
    private CountDownHelper countDownTimer;
    FamilyMember familyMember;
    /**
     * Holds the combo ticks left. 200 means idle or full: the 20000 ms timer ticks every 100 ms,
     * which gives 200 ticks, and onTick counts this down.
     */
    private int countTime;
    private String roomId;
    private TextView goldCoinText;
    private LinearLayout rechargeLayout;
    private ImageView avatarImage;
    private TextView anchorNicknameText;
    private TextView viceNicknameText;
    private LinearLayout viceInfoLayout;
    private TextView rankingContributeText;
    /**
     * The page currently being filled by init. After each full page a new list replaces it, so two
     * pages never share one list.
     */
    private List<Gift> pageGifts = new ArrayList<>();
    /**
     * The adapter receives this exact list object in onCreateView. init therefore clears and
     * refills it in place instead of replacing it, and then the adapter is told to refresh.
     */
    private List<List<Gift>> giftPages = new ArrayList<>();
    /**
     * The running total of gifts in the current combo. sendGiftRequest sets it to the chosen
     * count, each combo tap adds that count again, and resetSendLayout puts it back to 0.
     */
    private int multiGiftNum = 0;
    private String fromSource = "";
    /**
     * The local coin balance. It is read from the "goldcoin" preference and refreshed by the gold
     * coin result, and it is lowered on the client after every send instead of waiting for the
     * server.
     */
    private int mGiftCount = 0;
    /**
     * A gift tapped on a page arrives as a broadcast carrying "live_selected_gift". The adapter is
     * refreshed so its highlight moves to the new gift.
     */
    private BroadcastReceiver giftSelectedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (BroadcastActions.ACTION_GIFT_SELECTED.equals(intent.getAction())) {
                if (GiftFragment.this.pagerAdapter != null) {
                    GiftFragment.this.pagerAdapter.notifyDataSetChanged();
                }
                GiftFragment.this.selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
                if (GiftFragment.this.selectedGift != null) {
                    GiftFragment.this.showSendButton();
                    // The number picker is hidden for an animated gift (anim_type other than "0")
                    // costing 100 or less. For example, anim_type "1" with price "80" hides it,
                    // anim_type "1" with price "500" shows it, and anim_type "0" shows it at any
                    // price.
                    if (!"0".equals(GiftFragment.this.selectedGift.getAnim_type()) && StringUtils.parseLongOrZero(GiftFragment.this.selectedGift.getPrice()) <= 100L) {
                        GiftFragment.this.giftNumberLayout.setVisibility(View.GONE);
                    } else {
                        GiftFragment.this.giftNumberLayout.setVisibility(View.VISIBLE);
                    }
                }
                // This runs even when the broadcast carried no gift, and it forces the count back
                // to 1 whenever the current gift is a blind box.
                GiftFragment.this.resetGiftNumberText();
            }
        }
    };
    private String messageType = "";
    /**
     * The user id of the recipient. It starts as "" and must stay non-null, because onClick and
     * onCreateView call equals on it. sendBlindBoxGift treats a comma in it as several recipients.
     */
    private String mGiftReceiver = "";
    private Gson gson = new Gson();
    /**
     * The number of gifts per send, kept as text. The sending code parses it with Integer.parseInt
     * and Long.parseLong.
     */
    String giftNum = "1";
    /**
     * Handles event 100 from the family member view. It makes the chosen member the recipient,
     * passes the member's id and nickname to memberSelectCallback as action 20 if that is set, and
     * then ends any running combo so the next send starts fresh for the new recipient.
     */
    private CallEventListener familyMemberCallback = new CallEventListener() {
        @Override
        public void onEvent(int i, Object obj) {
            if (100 == i) {
                GiftFragment.this.familyMember = (FamilyMember) obj;
                GiftFragment.this.receiverNickname = GiftFragment.this.familyMember.getNickname();
                GiftFragment.this.anchorNicknameText.setText(GiftFragment.this.receiverNickname);
                GiftFragment.this.mGiftReceiver = GiftFragment.this.familyMember.getUserid();
                if (GiftFragment.this.memberSelectCallback != null) {
                    GiftFragment.this.memberSelectCallback.onAction(20, GiftFragment.this.mGiftReceiver, GiftFragment.this.receiverNickname, null);
                }
                GiftFragment.this.resetSendLayout();
            }
        }
    };

    /**
     * Fills the pager with the noble list cached for the logged-in user. When the noble tab is
     * checked, a gift with an empty name is added after the parsed gifts. An empty cache leaves
     * the current pages unchanged.
     */
    private void loadNobleGiftCache() {
        String cache = CacheHelper.getInstance(UserSession.getInstance().getUserId()).getString("KEY_LIVE_NOBLE_GIFT_LIST_CACHE_live");
        if (!StringUtils.isEmpty(cache)) {
            List<Gift> parseGiftList = parseGiftList(cache);
            if (this.nobleGiftButton.isChecked()) {
                Gift gift = new Gift();
                gift.setName("");
                parseGiftList.add(gift);
            }
            init(parseGiftList);
            refreshPageDots();
            if (this.pagerAdapter != null) {
                this.pagerAdapter.notifyDataSetChanged();
            }
            // The red packet tab's visibility is decided from the same raw JSON the gifts were
            // parsed from.
            CommonUtils.setRedPacketButtonVisibility(this.redPacketButton, cache);
            resetGiftNumberText();
        }
    }

    /**
     * Swaps the combo area back to the plain send button without stopping the countdown or
     * resetting the combo total, unlike resetSendLayout.
     */
    private void showSendButton() {
        this.sendButton.setVisibility(View.VISIBLE);
        this.multiSendLayout.setVisibility(View.GONE);
    }

    /**
     * Broadcasts the end of the combo with source 10, the gift, the per-tap count as text and the
     * combo total as an int.
     */
    public void closeGiftSendLayer() {
        LogUtils.log(0, "GiftFragment", "送礼物", "关闭礼物发送层 multiSend");
        Intent intent = new Intent(BroadcastActions.ACTION_MULTI_SEND);
        intent.putExtra("from", 10);
        intent.putExtra("gift", this.selectedGift);
        intent.putExtra("multiClickNum", this.giftNum);
        intent.putExtra("totalMultiGiftNum", this.multiGiftNum);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_live_send_gift:
                // A gift can only be sent once a recipient id is set; otherwise a toast asks the
                // user to choose a recipient first.
                if (StringUtils.isNullOrEmpty(this.mGiftReceiver)) {
                    ToastUtil.showToast("请先选择送礼对象");
                    return;
                } else {
                    sendGift();
                    return;
                }
            case R.id.iv_anchor_avatar:
                // Tapping the anchor who is already the recipient does nothing. Otherwise the
                // anchor becomes the recipient and is highlighted: a 1 dp border, tick shown (0 is
                // View.VISIBLE), vice tick hidden (8 is View.GONE), and a purple name against the
                // dimmed vice name.
                if (!this.mGiftReceiver.equals(this.anchorUser.getUserid())) {
                    this.mGiftReceiver = this.anchorUser.getUserid();
                    selectReceiver(this.anchorUser.getNickname(), DensityUtil.dp2px(getActivity(), 1.0f), 0, 8, getResources().getColor(R.color.purple4), 0, getResources().getColor(R.color.fulltransparent_50));
                    return;
                }
                return;
            case R.id.iv_avatar:
                if (this.giftCallback != null) {
                    // The avatar tap is passed to the host as action 1006 with the current
                    // recipient id.
                    this.giftCallback.onAction(1006, this.mGiftReceiver);
                    return;
                }
                return;
            case R.id.iv_vice_avatar:
                // This mirrors the anchor case: the vice user becomes the recipient, and the
                // border, tick and colour arguments are swapped.
                if (!this.mGiftReceiver.equals(this.viceUser.getUserid())) {
                    this.mGiftReceiver = this.viceUser.getUserid();
                    selectReceiver(this.viceUser.getNickname(), 0, 8, 0, getResources().getColor(R.color.fulltransparent_50), DensityUtil.dp2px(getActivity(), 1.0f), getResources().getColor(R.color.purple4));
                    return;
                }
                return;
            case R.id.layout_ranking_contribute:
            case R.id.tv_ranking_contribute:
                if (this.giftCallback != null) {
                    // Both the ranking row and its text are passed to the host as action 125 with
                    // the recipient id.
                    this.giftCallback.onAction(125, this.mGiftReceiver, null, null);
                    return;
                }
                return;
            case R.id.ll_gift_number:
                // Blind boxes can only be sent one at a time, so the number picker is refused for
                // them. This check may also fill selectedGift from the saved position.
                if (isBlindBoxSelected()) {
                    ToastUtils.showShort("盲盒礼物单次只能送1个哦");
                    return;
                }
                // The popup is created once, on the first tap, and reused after that.
                if (this.giftNumberPopup == null) {
                    this.giftNumberPopup = new GiftNumberPopupWindow(getActivity(), 0);
                    this.giftNumberPopup.setSelectListener(new GiftNumberSelectListener(this));
                }
                this.giftNumberPopup.show(this.giftNumberLayout);
                return;
            case R.id.ll_live_recharge:
                // Opens the coin recharge screen through the shared helper.
                CommonUtils.openRechargeCoins(getActivity());
                return;
            case R.id.ll_users:
                if (this.giftCallback != null) {
                    // Passed to the host as action 1009 with the recipient id.
                    this.giftCallback.onAction(1009, this.mGiftReceiver);
                    return;
                }
                return;
            case R.id.rel_gift_root:
                // index 10 of the room's panel broadcast closes the gift panel.
                Intent intent = new Intent(BroadcastActions.LIVE_DIALOG_CONTROL);
                intent.putExtra("index", 10);
                ApplicationBase.instance.sendBroadcast(intent);
                return;
            case R.id.tv_more_gift:
                // Uses the same recipient check as the More tab in the tab listener, and then
                // passes action 119 to the host.
                if (StringUtils.isNullOrEmpty(this.mGiftReceiver)) {
                    ToastUtil.showToast("请先选择送礼对象");
                    return;
                } else if (this.giftCallback != null) {
                    this.giftCallback.onAction(119, this.mGiftReceiver, null, null);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            bundle.remove("Android:support:fragments");
        }
        this.countTime = 200;
        CommonHelper.applyRoundedOptions(new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565), new RoundedBitmapDisplayer(DensityUtil.dp2px(getActivity(), 180.0f)), R.drawable.ms_common_def_header_square, R.drawable.ms_common_def_header_square, true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        isLiveShowing = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_GIFT_SELECTED);
        getActivity().registerReceiver(this.giftSelectedReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // The inflated view is kept across view recreation. When it is reused, it is first removed
        // from its old parent, because a view can only have one parent, and all the setup below is
        // skipped.
        if (this.rootView != null) {
            ViewGroup viewGroup2 = (ViewGroup) this.rootView.getParent();
            if (viewGroup2 != null) {
                viewGroup2.removeView(this.rootView);
            }
        } else {
            this.rootView = layoutInflater.inflate(R.layout.fragment_live_gift, viewGroup, false);
            this.bannerImage = (ImageView) this.rootView.findViewById(R.id.iv_banner);
            this.nicknameText = (TextView) this.rootView.findViewById(R.id.tv_nickname);
            this.anchorAvatar = (CircleBorderImageView) this.rootView.findViewById(R.id.iv_anchor_avatar);
            this.viceAvatar = (CircleBorderImageView) this.rootView.findViewById(R.id.iv_vice_avatar);
            this.anchorSelectedIcon = (ImageView) this.rootView.findViewById(R.id.iv_anchor_selected);
            this.viceSelectedIcon = (ImageView) this.rootView.findViewById(R.id.iv_vice_selected);
            LinearLayout anchorInfoLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_anchor_info);
            this.viceInfoLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_vice_info);
            this.anchorAvatar.setOnClickListener(this);
            this.viceAvatar.setOnClickListener(this);
            this.selectGroup = (RadioGroup) this.rootView.findViewById(R.id.rg_select);
            this.normalGiftButton = (RadioButton) this.rootView.findViewById(R.id.rb_select1);
            RadioButton select2Button = (RadioButton) this.rootView.findViewById(R.id.rb_select2);
            this.nobleGiftButton = (RadioButton) this.rootView.findViewById(R.id.rb_select4);
            this.redPacketButton = (RadioButton) this.rootView.findViewById(R.id.rb_red_packet);
            this.moreGiftButton = (RadioButton) this.rootView.findViewById(R.id.rb_select3);
            // Tab changes reload the pager. The red packet tab posts a synthetic gift, the More
            // tab only reports to the host, and the normal and noble tabs show their cache first
            // and then request a fresh list.
            this.selectGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                    Intent intent;
                    switch (i) {
                        case R.id.rb_red_packet:
                            // The red packet reuses the gift selection broadcast, so the receiver
                            // above selects it just as it would a gift tapped on a page.
                            intent = new Intent(BroadcastActions.ACTION_GIFT_SELECTED);
                            intent.putExtra("live_selected_gift", CommonUtils.createRedPacketGift());
                            ApplicationBase.instance.sendBroadcast(intent);
                            return;
                        case R.id.rb_select1:
                            GiftFragment.giftTabType = 0;
                            // Reloading the pages may move the pager, so the saved page is restored afterwards
                            int page = GiftFragment.selectedPage;
                            GiftFragment.this.loadGiftCache();
                            if (GiftFragment.this.pagerAdapter != null) {
                                GiftFragment.this.pagerAdapter.notifyDataSetChanged();
                                GiftFragment.selectedPage = page;
                                GiftFragment.this.selectPage(GiftFragment.selectedPage);
                            }
                            // Requests the normal list with type "2", the recipient and the room.
                            // onResult rebuilds the normal pages in its code 11 branch, which
                            // ignores the result while the noble tab is active.
                            new GiftListRequest(GiftFragment.this.getActivity(), GiftFragment.this, "live").start(new String[]{"2", GiftFragment.this.mGiftReceiver, GiftFragment.this.roomId});
                            // Drops the previous selection, so the next send looks the gift up
                            // from the saved page and index of this tab.
                            GiftFragment.this.selectedGift = null;
                            GiftFragment.this.showSendButton();
                            return;
                        case R.id.rb_select3:
                            if (StringUtils.isNullOrEmpty(GiftFragment.this.mGiftReceiver)) {
                                ToastUtil.showToast("请先选择送礼对象");
                                // Without a recipient, the More tab is unchecked again after the
                                // toast.
                                GiftFragment.this.moreGiftButton.setChecked(false);
                                return;
                            } else if (GiftFragment.this.giftCallback != null) {
                                GiftFragment.this.giftCallback.onAction(119, GiftFragment.this.mGiftReceiver, null, null);
                                return;
                            } else {
                                return;
                            }
                        case R.id.rb_select4:
                            GiftFragment.giftTabType = 1;
                            // Reloading the pages may move the pager, so the saved page is restored afterwards
                            int noblePage = GiftFragment.nobleSelectedPage;
                            GiftFragment.this.loadNobleGiftCache();
                            if (GiftFragment.this.pagerAdapter != null) {
                                GiftFragment.this.pagerAdapter.notifyDataSetChanged();
                                GiftFragment.nobleSelectedPage = noblePage;
                                GiftFragment.this.selectPage(GiftFragment.nobleSelectedPage);
                            }
                            // Requests the noble list with type "3". onResult's code 13 branch
                            // adds the empty-named gift again whenever the noble tab is checked.
                            new NobleGiftListRequest(GiftFragment.this.getActivity(), GiftFragment.this, "live").start(new String[]{"3", GiftFragment.this.mGiftReceiver, GiftFragment.this.roomId});
                            GiftFragment.this.selectedGift = null;
                            GiftFragment.this.showSendButton();
                            return;
                        default:
                            return;
                    }
                }
            });
            this.presentAsGiftLayout = (RelativeLayout) this.rootView.findViewById(R.id.rel_live_present_as_a_gift);
            this.presentAsGiftLayout.setOnClickListener(this);
            this.familyGiftMemberView = (FamilyGiftMemberView) this.rootView.findViewById(R.id.familyGiftMemberView);
            this.familyGiftMemberView.setmCallback(this.familyMemberCallback);
            this.giftRootLayout = (RelativeLayout) this.rootView.findViewById(R.id.rel_gift_root);
            this.giftRootLayout.setOnClickListener(this);
            this.giftTotalLayout = (LinearLayout) this.rootView.findViewById(R.id.rl_gift_total);
            this.giftTotalLayout.setOnClickListener(this);
            this.usersLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_users);
            this.usersLayout.setOnClickListener(this);
            this.moreGiftText = (TextView) this.rootView.findViewById(R.id.tv_more_gift);
            this.moreGiftText.setOnClickListener(this);
            this.giftNumberLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_gift_number);
            this.giftNumberLayout.setOnClickListener(this);
            this.giftNumberText = (TextView) this.rootView.findViewById(R.id.tv_gift_number);
            this.viceAnchorInfoLayout = (RelativeLayout) this.rootView.findViewById(R.id.rel_vice_anchor_info);
            if (StringUtils.isNotEmpty(this.mGiftReceiver) && CommonHelper.isUserIdEqualM(this.mGiftReceiver)) {
                this.viceAnchorInfoLayout.setVisibility(View.GONE);
            } else {
                this.viceAnchorInfoLayout.setVisibility(View.VISIBLE);
            }
            this.giftPager = (ViewPager) this.rootView.findViewById(R.id.vp_live_gift);
            this.giftPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int i) {
                }

                @Override
                public void onPageScrolled(int i, float f, int i2) {
                }

                @Override
                public void onPageSelected(int i) {
                    CommonHelper.logIntMessage("position==", i, 5, "Ryan_");
                    GiftFragment.this.updatePageDots(i);
                    if (GiftFragment.giftTabType == 0) {
                        GiftFragment.selectedPage = i;
                    } else if (GiftFragment.giftTabType == 1) {
                        GiftFragment.nobleSelectedPage = i;
                    }
                }
            });
            this.sendButton = (Button) this.rootView.findViewById(R.id.btn_live_send_gift);
            this.sendButton.setOnClickListener(this);
            this.multiSendLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_live_send_gift_multi);
            // Only ACTION_DOWN counts: each press restarts the 200-tick countdown and then sends
            // one more batch. Returning true takes the whole gesture, so moves and releases do
            // nothing here.
            this.multiSendLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        GiftFragment.this.restartCountDown();
                        GiftFragment.this.sendMultiGift();
                    }
                    return true;
                }
            });
            this.countTimeText = (TextView) this.rootView.findViewById(R.id.tv_live_time_count);
            // Shows the starting value of 200 before any combo has begun.
            CommonHelper.setTextFromBuilder(CommonHelper.newBuilder(""), this.countTime, this.countTimeText);
            this.goldCoinText = (TextView) this.rootView.findViewById(R.id.tv_live_goldcoin);
            this.dotLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_live_dot);
            TextView rechargeText = (TextView) this.rootView.findViewById(R.id.tv_rechage);
            this.rechargeLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_live_recharge);
            this.anchorNicknameText = (TextView) this.rootView.findViewById(R.id.tv_anchor_nickname);
            this.viceNicknameText = (TextView) this.rootView.findViewById(R.id.tv_vice_nickname);
            this.avatarImage = (ImageView) this.rootView.findViewById(R.id.iv_avatar);
            this.avatarImage.setOnClickListener(this);
            this.rankingContributeText = (TextView) this.rootView.findViewById(R.id.tv_ranking_contribute);
            this.rankingContributeLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_ranking_contribute);
            this.viceAnchorInfoLayout.setVisibility(View.VISIBLE);
            this.rankingContributeText.setOnClickListener(this);
            this.rankingContributeLayout.setOnClickListener(this);
            this.rechargeLayout.setOnClickListener(this);
            // The adapter gets giftPages itself, so the pages that init rebuilds in place are what
            // it shows after notifyDataSetChanged.
            this.pagerAdapter = new LiveGiftPagerAdapter(this, getActivity(), 0, getChildFragmentManager(), this.giftPages);
            this.giftPager.setAdapter(this.pagerAdapter);
            // 20000 ms in steps of 100 ms gives the 200 onTick calls that match countTime's
            // starting value.
            this.countDownTimer = new CountDownHelper(20000L, 100L);
            this.countDownTimer.setListener(this);
            // Checking a tab button here can fire the tab listener above, which loads that tab's
            // cache and starts its list request.
            if (giftTabType == 0) {
                this.normalGiftButton.setChecked(true);
                new GiftListRequest(getActivity(), this, "live").start(new String[]{"2", this.mGiftReceiver, this.roomId});
            } else if (giftTabType == 1) {
                this.nobleGiftButton.setChecked(true);
            }
            // The last known balance is shown at once from preferences; the gold coin request at
            // the end of setup refreshes it.
            if (!StringUtils.isNullOrEmpty(AppHelper.getStringPref("goldcoin", ""))) {
                this.goldCoinText.setText(AppHelper.getStringPref("goldcoin", ""));
                this.mGiftCount = Integer.parseInt(AppHelper.getStringPref("goldcoin", ""));
            }
            if (!(this.anchorUser == null || StringUtils.isNullOrEmpty(this.anchorUser.getAvatar()))) {
                ImageLoader.getInstance().displayImage(this.anchorUser.getAvatar(), this.anchorAvatar, ImageOptions.avatarOptions);
            }
            if (!(this.viceUser == null || StringUtils.isNullOrEmpty(this.viceUser.getAvatar()))) {
                ImageLoader.getInstance().displayImage(this.viceUser.getAvatar(), this.viceAvatar, ImageOptions.avatarOptions);
            }
            // Without a vice user, anchorUser must be set. The anchor is highlighted as recipient,
            // its nickname comes from selectReceiver, and the vice block is hidden.
            if (this.viceUser == null) {
                selectReceiver(this.anchorUser.getNickname(), DensityUtil.dp2px(getActivity(), 1.0f), 0, 8, getResources().getColor(R.color.purple4), 0, getResources().getColor(R.color.fulltransparent_50));
                this.anchorNicknameText.setText(this.receiverNickname);
                this.viceInfoLayout.setVisibility(View.GONE);
            } else {
                this.anchorNicknameText.setText(this.anchorUser.getNickname());
                this.viceNicknameText.setText(this.viceUser.getNickname());
                // With a vice user present, whichever of the two matches the recipient id is
                // highlighted; any id other than the anchor's highlights the vice user.
                if (this.mGiftReceiver.equals(this.anchorUser.getUserid())) {
                    selectReceiver(this.anchorUser.getNickname(), DensityUtil.dp2px(getActivity(), 1.0f), 0, 8, getResources().getColor(R.color.purple4), 0, getResources().getColor(R.color.fulltransparent_50));
                } else {
                    selectReceiver(this.viceUser.getNickname(), 0, 8, 0, getResources().getColor(R.color.fulltransparent_50), DensityUtil.dp2px(getActivity(), 1.0f), getResources().getColor(R.color.purple4));
                }
            }
            if (this.normalGiftButton.isChecked()) {
                loadGiftCache();
            }
            // Fetches the current balance. onResult's code 12 branch stores and displays it.
            new GoldCoinRequest(this).start(new String[]{"goldcoin"});
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!(this.giftSelectedReceiver == null || getActivity() == null)) {
            getActivity().unregisterReceiver(this.giftSelectedReceiver);
            this.giftSelectedReceiver = null;
        }
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
        isLiveShowing = false;
    }

    @Override
    public void onFinish() {
        this.countTimeText.setText("0");
        resetSendLayout();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
        isLiveShowing = false;
        if (this.countTime > 0 && this.countTime < 200) {
            Intent intent = new Intent(BroadcastActions.ACTION_COUNT_PROCESS);
            intent.putExtra("process", this.countTime);
            ApplicationBase.instance.sendBroadcast(intent);
        }
    }

    @Override
    public void onResume() {
        // A timer is only built here after onPause or onDestroy has dropped it, so repeated
        // resumes never stack timers.
        super.onResume();
        if (this.countDownTimer == null) {
            this.countDownTimer = new CountDownHelper(20000L, 100L);
            this.countDownTimer.setListener(this);
            // A combo that was counting down when the panel paused starts its countdown again.
            if (this.countTime > 0 && this.countTime < 200) {
                restartCountDown();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLogs.log(5, "Ryan", "GiftFragment_onStart");
    }

    /**
     * The shared helper fills the list and also updates the banner image from the same JSON.
     */
    private List<Gift> parseGiftList(String str) {
        ArrayList<Gift> arrayList = new ArrayList<>();
        AppUtils.parseGiftListAndBanner(getActivity(), str, arrayList, this.bannerImage);
        return arrayList;
    }

    /**
     * Returns the selected gift, or else the gift at the active tab's saved page and index without
     * storing it. For example, with page sizes [10, 4], page 1 and index 3 give the fourteenth
     * gift overall. A position out of range, or an unknown tab, returns null.
     */
    private Gift getCurrentGift() {
        Gift gift = this.selectedGift;
        if (gift == null) {
            int index;
            int page;
            if (giftTabType == 0) {
                index = selectedIndex;
                page = selectedPage;
            } else if (giftTabType == 1) {
                index = nobleSelectedIndex;
                page = nobleSelectedPage;
            } else {
                index = -1;
                page = -1;
            }
            if (page != -1 && index != -1) {
                if (this.giftPages != null && this.giftPages.size() > page) {
                    List<Gift> list = this.giftPages.get(page);
                    if (list != null && list.size() > index) {
                        return list.get(index);
                    }
                }
            }
        }
        return gift;
    }

    /**
     * Fills the pager with the cached normal list for the logged-in user. Unlike the noble cache,
     * no empty-named gift is added. An empty cache keeps the current pages.
     */
    private void loadGiftCache() {
        String cache = CacheHelper.getInstance(UserSession.getInstance().getUserId()).getString("KEY_LIVE_GIFT_LIST_CACHE_live");
        if (!StringUtils.isEmpty(cache)) {
            init(parseGiftList(cache));
            refreshPageDots();
            if (this.pagerAdapter != null) {
                this.pagerAdapter.notifyDataSetChanged();
            }
            CommonUtils.setRedPacketButtonVisibility(this.redPacketButton, cache);
            resetGiftNumberText();
        }
    }

    /**
     * Entry point of the send button. It uses the selected gift, or looks up the gift at the
     * active tab's saved position and keeps it as the selection. If neither gives a gift, nothing
     * happens.
     */
    final void sendGift() {
        if (this.selectedGift != null) {
            checkAndSendGift();
            return;
        }
        int index;
        int page;
        if (giftTabType == 0) {
            index = selectedIndex;
            page = selectedPage;
        } else if (giftTabType == 1) {
            index = nobleSelectedIndex;
            page = nobleSelectedPage;
        } else {
            index = -1;
            page = -1;
        }
        if (page != -1 && index != -1) {
            if (this.giftPages != null && this.giftPages.size() > page) {
                List<Gift> list = this.giftPages.get(page);
                if (list != null && list.size() > index) {
                    this.selectedGift = list.get(index);
                    if (this.selectedGift != null) {
                        checkAndSendGift();
                    }
                }
            }
        }
    }

    /**
     * Gifts with gift_type "2" are skipped without a message, and locked gifts are reported to the
     * host as action 1015.
     */
    private void checkAndSendGift() {
        Gift gift = this.selectedGift;
        if (gift == null) {
            return;
        }
        if ("2".equals(gift.getGift_type())) {
            return;
        }
        if (GiftCheckHelper.isLockedGift(this.selectedGift)) {
            if (this.giftCallback != null) {
                this.giftCallback.onAction(1015, null);
            }
            return;
        }
        // The cost is the count times the unit price, computed as long. For example, count "10" at
        // price "30" costs 300, so the balance must be positive and at least 300.
        long parseLong = Long.parseLong(this.giftNum) * Long.parseLong(this.selectedGift.getPrice());
        if (this.mGiftCount > 0 && this.mGiftCount >= parseLong) {
            // Only gifts with multi "1" are sent from here. Any other gift just has its count put
            // back to 1.
            if ("1".equals(this.selectedGift.getMulti())) {
                if (this.nobleGiftButton.isChecked()) {
                    // On the noble tab, gift info is requested first. The dialog-info branch (code
                    // 1) of onResult then either shows its tip dialog for status "0" or takes the
                    // same combo and sendGiftRequest steps as the else branch.
                    requestGiftInfo("1");
                } else {
                    if (!isBlindBoxSelected()) {
                        showMultiSendLayout();
                    }
                    sendGiftRequest(false);
                }
            } else {
                this.giftNum = "1";
                this.giftNumberText.setText(this.giftNum);
            }
            CommonHelper.setTextFromBuilder(CommonHelper.newBuilder(""), this.mGiftCount, this.goldCoinText);
            return;
        }
        // A zero or short balance is reported to the host as action 117 with the recipient id.
        if (this.giftCallback != null) {
            this.giftCallback.onAction(117, this.mGiftReceiver, null, null);
        }
    }

    /**
     * Builds one 5 dp dot per page, with margins of 9 raw pixels, and enables only the first dot.
     * Calling it before the view exists does nothing.
     */
    private void refreshPageDots() {
        if (this.dotLayout != null) {
            this.dotLayout.removeAllViews();
            this.dotViews = new View[this.giftPages.size()];
            int dp2px = DensityUtil.dp2px(getActivity(), 5.0f);
            for (int i = 0; i < this.dotViews.length; i++) {
                this.dotViews[i] = new View(getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = 9;
                layoutParams.leftMargin = 9;
                layoutParams.width = dp2px;
                layoutParams.height = dp2px;
                this.dotViews[i].setLayoutParams(layoutParams);
                this.dotViews[i].setBackgroundResource(R.drawable.msg_top_dot);
                if (i == 0) {
                    this.dotViews[i].setEnabled(true);
                } else {
                    this.dotViews[i].setEnabled(false);
                }
                this.dotLayout.addView(this.dotViews[i]);
            }
        }
    }

    /**
     * Besides answering whether a blind box is chosen, this fills selectedGift from the saved
     * position when it is empty. Later code in the same call relies on that.
     */
    private boolean isBlindBoxSelected() {
        if (this.selectedGift == null) {
            this.selectedGift = getCurrentGift();
        }
        return GiftCheckHelper.isBlindBox(this.selectedGift);
    }

    /**
     * Lowers the local balance by price times count, where an empty count counts as 1. For
     * example, 1000 coins less price "30" times "10" leaves 700. The result is saved to
     * preferences and to the user info and shown in the coin text.
     */
    private void deductGoldCoin() {
        int i = StringUtils.isNullOrEmpty(this.giftNum) ? 1 : Integer.parseInt(this.giftNum);
        this.mGiftCount -= Integer.parseInt(this.selectedGift.getPrice()) * i;
        AppHelper.saveStringPref("goldcoin", CommonHelper.newBuilder("").append(this.mGiftCount).toString());
        ApplicationBase.getUserInfo().setGold(CommonHelper.newBuilder("").append(this.mGiftCount).toString());
        CommonHelper.setTextFromBuilder(CommonHelper.newBuilder(""), this.mGiftCount, this.goldCoinText);
    }

    /**
     * Blind boxes are always sent one at a time, so only a single box price is taken off the
     * balance.
     */
    private void deductBlindBoxCoin(Gift box) {
        this.mGiftCount -= Integer.parseInt(box.getPrice());
        AppHelper.saveStringPref("goldcoin", CommonHelper.newBuilder("").append(this.mGiftCount).toString());
        ApplicationBase.getUserInfo().setGold(CommonHelper.newBuilder("").append(this.mGiftCount).toString());
        CommonHelper.setTextFromBuilder(CommonHelper.newBuilder(""), this.mGiftCount, this.goldCoinText);
    }

    /**
     * Only blind boxes are forced back to a count of 1; other gifts keep the chosen count.
     */
    private void resetGiftNumberText() {
        if (GiftCheckHelper.isBlindBox(getCurrentGift())) {
            this.giftNum = "1";
            if (this.giftNumberText != null) {
                this.giftNumberText.setText(this.giftNum);
            }
        }
    }

    /**
     * Checks are made in this order: a gift and recipient exist, there is a single recipient,
     * sending to oneself is allowed (send_self "0" forbids it), the network is up, and no request
     * is already running. Each failed check stops the send, some with a toast.
     */
    private void sendBlindBoxGift() {
        if (this.selectedGift == null) {
            return;
        }
        if (AppHelper.isEmpty(this.mGiftReceiver)) {
            return;
        }
        if (AppHelper.nullToEmpty(this.mGiftReceiver).contains(",")) {
            ToastUtils.showShort("盲盒礼物单次只能送给一个人哦");
            return;
        }
        if ("0".equals(AppHelper.nullToEmpty(this.selectedGift.getSend_self())) && CommonHelper.isUserIdEqual(AppHelper.nullToEmpty(this.mGiftReceiver))) {
            ToastUtils.showShort("幸运盲盒不能送自己哦");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(true)) {
            ToastManager.getInstance().showToast(getActivity(), "网络不可用");
            return;
        }
        if (this.isBlindBoxSending) {
            return;
        }
        this.isBlindBoxSending = true;
        // The recipient and the box are captured now, so a later change of selection cannot change
        // who receives it or what price is deducted.
        String receiver = this.mGiftReceiver;
        final Gift box = this.selectedGift;
        GiftTaskFactory.Builder builder = GiftTaskFactory.builder(this.selectedGift.getId(), new AsyncCallback() {
            @Override
            public void onSuccess(Object obj) {
                // Coins are only deducted after the server confirms the box. The gift it returns
                // is announced without its blind box image, as a normal single gift, and the combo
                // area appears only if the view still exists.
                GiftResult giftResult = (GiftResult) obj;
                GiftFragment.this.isBlindBoxSending = false;
                GiftFragment.this.deductBlindBoxCoin(box);
                Gift data = giftResult.data;
                if (data != null) {
                    data.setBlind_box_image("");
                    GiftFragment.this.sendOpenedGift(giftResult.data);
                }
                if (GiftFragment.this.rootView != null) {
                    GiftFragment.this.showMultiSendLayout();
                }
            }

            @Override
            public void onFailure(NetError error) {
                GiftFragment.this.isBlindBoxSending = false;
                if (error != null) {
                    GiftFragment.this.handleErrorAction(error);
                }
                if (GiftFragment.this.rootView != null) {
                    GiftFragment.this.resetSendLayout();
                    Intent intent = new Intent(BroadcastActions.ACTION_COUNT_PROCESS);
                    intent.putExtra("process", 0);
                    ApplicationBase.instance.sendBroadcast(intent);
                }
            }
        });
        builder.setUserId(receiver);
        builder.setFrom("live");
        builder.build().execute(new String[0]);
    }

    /**
     * Shows the combo area in place of the send button and starts the 200-tick countdown from
     * full.
     */
    private void showMultiSendLayout() {
        this.sendButton.setVisibility(View.GONE);
        this.multiSendLayout.setVisibility(View.VISIBLE);
        restartCountDown();
    }

    /**
     * Ends the combo: it stops the timer, clears the total and restores the send button. The count
     * text shows countTime's value from before the reset, and only then is countTime set back to
     * 200.
     */
    final void resetSendLayout() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        this.multiGiftNum = 0;
        this.sendButton.setVisibility(View.VISIBLE);
        this.multiSendLayout.setVisibility(View.GONE);
        CommonHelper.setTextFromBuilder(CommonHelper.newBuilder(""), this.countTime, this.countTimeText);
        this.countTime = 200;
    }

    /**
     * When no timer exists, which happens between onPause and onResume, nothing restarts and
     * countTime keeps its value.
     */
    private void restartCountDown() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countTime = 200;
            CommonHelper.setTextFromBuilder(CommonHelper.newBuilder(""), this.countTime, this.countTimeText);
            this.countDownTimer.start();
        }
    }

    /**
     * Also builds the chat target as "roomchat_<room>_<own user id>". For example, room "123" and
     * user "456" give "roomchat_123_456". sendGiftMessage sends to this target, so it must be
     * called first.
     */
    public void setSender(String str) {
        this.roomId = str;
        this.roomChatId = CommonHelper.newBuilder("roomchat_").append(this.roomId).append("_").append(ApplicationBase.getUserLoginInfo().getUserid()).toString();
    }

    public void setSessionId(String str) {
        this.sessionId = str;
    }

    public void setFromSource(String str) {
        this.fromSource = str;
    }

    /**
     * Runs on each combo tap. A blind box must have a count of 1 and must not be sent to oneself;
     * if the balance covers count times price, the count is added to the combo total. For example,
     * count "10" tapped three times gives a total of 30. A missing gift or empty price does
     * nothing, and a short balance reports action 117.
     */
    public void sendMultiGift() {
        Gift gift = this.selectedGift;
        if (gift != null && !StringUtils.isNullOrEmpty(gift.getPrice())) {
            if (isBlindBoxSelected()) {
                if (StringUtils.parseIntOrZero(this.giftNum) > 1) {
                    this.giftNum = "1";
                    this.giftNumberText.setText(this.giftNum);
                    ToastUtils.showShort("盲盒礼物单次只能送1个哦");
                    return;
                }
                if ("0".equals(AppHelper.nullToEmpty(this.selectedGift.getSend_self())) && CommonHelper.isUserIdEqual(AppHelper.nullToEmpty(this.mGiftReceiver))) {
                    ToastUtils.showShort("幸运盲盒不能送自己哦");
                    return;
                }
            }
            if (this.mGiftCount > 0) {
                int price = Integer.parseInt(this.selectedGift.getPrice());
                if (this.mGiftCount >= Integer.parseInt(this.giftNum) * price) {
                    if (!StringUtils.isNullOrEmpty(this.giftNum)) {
                        this.multiGiftNum += Integer.parseInt(this.giftNum);
                    } else {
                        this.multiGiftNum++;
                    }
                    // Blind boxes leave the deduction to their task's success callback; all other
                    // gifts are deducted here before sending.
                    if (isBlindBoxSelected()) {
                        sendBlindBoxGift();
                        return;
                    }
                    deductGoldCoin();
                    sendLiveGift();
                    return;
                }
            }
            if (this.giftCallback != null) {
                this.giftCallback.onAction(117, this.mGiftReceiver, null, null);
            }
        }
    }

    /**
     * Builds the record the host shows. The gift count is the running combo total, while the gift
     * number is the per-tap count. It needs a gift, a nonzero total and a recipient; it posts the
     * room message and then hands the record to the host as action 1012.
     */
    private void sendLiveGift() {
        if (this.selectedGift != null && this.multiGiftNum != 0 && !StringUtils.isNullOrEmpty(this.mGiftReceiver)) {
            LiveGift liveGift = new LiveGift();
            liveGift.setId(this.selectedGift.getId());
            liveGift.setPrice(this.selectedGift.getPrice());
            liveGift.setImage(this.selectedGift.getImage());
            liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
            liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
            liveGift.setGiftCount(String.valueOf(this.multiGiftNum));
            liveGift.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
            liveGift.setName(this.selectedGift.getName());
            liveGift.setMulti(this.selectedGift.getMulti());
            liveGift.setAnim_type(this.selectedGift.getAnim_type());
            liveGift.setGiftNum(this.giftNum);
            liveGift.setGiftReceiverId(this.mGiftReceiver);
            liveGift.setGiftReceiver("" + this.receiverNickname);
            sendGiftMessage(this.selectedGift);
            if (this.giftCallback != null) {
                this.giftCallback.onAction(1012, liveGift);
            }
        }
    }

    public void setTargetUserId(String str) {
        this.mGiftReceiver = str;
    }

    /**
     * Moves the pager and the dots together, because setting the page from code also needs the
     * dots to follow.
     */
    private void selectPage(int i) {
        this.giftPager.setCurrentItem(i);
        updatePageDots(i);
    }

    public void setViceUser(Micinguser micinguser) {
        this.viceUser = micinguser;
    }

    /**
     * Gifts with vcheck "1" go to the server first. SendGiftRequest carries the recipient, gift
     * id, count and room, and its success calls this method again with checked true to do the
     * local send. All other gifts skip the server step here.
     */
    void sendGiftRequest(boolean checked) {
        Gift gift = this.selectedGift;
        if (gift != null && "1".equals(gift.getVcheck()) && !checked) {
            new SendGiftRequest(this.mGiftReceiver, this.selectedGift.getId(), this.giftNum, "", this.roomId, "0", new AsyncCallback() {
                @Override
                public void onSuccess(Object obj) {
                    GiftSendResult sendResult = (GiftSendResult) obj;
                    GiftFragment.this.sendGiftRequest(true);
                }

                @Override
                public void onFailure(NetError error) {
                    // A missing context means the fragment has already left its activity, so no
                    // dialog or toast is shown.
                    if (GiftFragment.this.mContext == null) {
                        return;
                    }
                    // Code 105 offers the upgrade dialog for the current receiver, and 502 opens
                    // CommonDialogActivity with FLAG_ACTIVITY_NEW_TASK. Any other code shows the
                    // server message.
                    if (error.getCode() == 105) {
                        GiftFragment.this.showUpgradeDialog(GiftFragment.this.mGiftReceiver, error.getMessage());
                    } else if (error.getCode() == 502) {
                        Intent intent = new Intent(GiftFragment.this.getActivity(), CommonDialogActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        GiftFragment.this.startActivity(intent);
                    } else {
                        ToastUtils.show(error.getMessage());
                    }
                }
            }).execute(new String[0]);
            return;
        }
        if (isBlindBoxSelected()) {
            if (StringUtils.parseIntOrZero(this.giftNum) > 1) {
                this.giftNum = "1";
                this.giftNumberText.setText(this.giftNum);
                ToastUtils.showShort("盲盒礼物单次只能送1个哦");
                return;
            }
            if ("0".equals(AppHelper.nullToEmpty(this.selectedGift.getSend_self())) && CommonHelper.isUserIdEqual(AppHelper.nullToEmpty(this.mGiftReceiver))) {
                ToastUtils.showShort("幸运盲盒不能送自己哦");
                return;
            }
        }
        // Setting the total, not adding to it, starts a new combo. For example, count "5" gives 5
        // here, and each later combo tap adds 5 more.
        if (!StringUtils.isNullOrEmpty(this.giftNum)) {
            this.multiGiftNum = Integer.parseInt(this.giftNum);
        } else {
            this.multiGiftNum = 1;
        }
        // A blind box is deducted only when its task succeeds; an ordinary gift is deducted at
        // once and then announced.
        if (isBlindBoxSelected()) {
            sendBlindBoxGift();
        } else {
            deductGoldCoin();
            sendLiveGift();
        }
    }

    @Override
    public void onVisible(boolean z) {
        AppLogs.log(5, "Ryan", "GiftFragment_onVisible");
    }

    /**
     * Enables the dot for the chosen page and disables all others. A page out of range, or a call
     * made before any dots exist, is ignored.
     */
    private void updatePageDots(int page) {
        if (this.dotViews != null && page >= 0 && page <= this.dotViews.length - 1) {
            this.dotViews[page].setEnabled(true);
            for (int index = 0; index < this.dotViews.length; index++) {
                if (index != page) {
                    this.dotViews[index].setEnabled(false);
                }
            }
        }
    }

    public void setAnchorUser(Micinguser micinguser) {
        this.anchorUser = micinguser;
    }

    public void setGiftCallback(ActionCallback actionCallback) {
        this.giftCallback = actionCallback;
    }

    /**
     * Refills the shared page lists in place. For example, 23 gifts make pages of 10, 10 and 3.
     * Exactly 20 gifts make two pages, because the else-if stops the last full page being added
     * twice, and an empty list leaves no pages.
     */
    private void init(List<Gift> list) {
        this.pageGifts.clear();
        this.giftPages.clear();
        // Split the gifts into pages of ten
        for (int i = 0; i < list.size(); i++) {
            Gift gift = list.get(i);
            this.pageGifts.add(gift);
            if (i % 10 == 9) {
                this.giftPages.add(this.pageGifts);
                this.pageGifts = new ArrayList<>();
            } else if (i == list.size() - 1) {
                this.giftPages.add(this.pageGifts);
            }
        }
        // The number picker follows the first gift of the new list, using the same animated and
        // price-100 rule as the selection broadcast.
        if (list.size() > 0) {
            Gift gift2 = list.get(0);
            if (gift2 != null && this.giftNumberLayout != null) {
                if (!"0".equals(gift2.getAnim_type()) && StringUtils.parseLongOrZero(gift2.getPrice()) <= 100L) {
                    this.giftNumberLayout.setVisibility(View.GONE);
                } else {
                    this.giftNumberLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Opens the custom count dialog, but only while the fragment is attached to an activity.
     */
    void showGiftNumInputDialog() {
        if (getActivity() != null) {
            GiftNumInputFragmentDialog giftNumInputFragmentDialog = new GiftNumInputFragmentDialog();
            giftNumInputFragmentDialog.setListener(new GiftNumInputListener(this));
            giftNumInputFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "GiftNumInputFragmentDialog");
        }
    }

    public void requestGiftInfo(String str) {
        new GiftInfoRequest(this).start(new String[]{str});
    }

    /**
     * Announces the gift a blind box produced. Both count fields are fixed at "1", and the opened
     * gift, not the box, is what the message and the host record describe.
     */
    private void sendOpenedGift(Gift gift) {
        if (gift != null && !StringUtils.isNullOrEmpty(this.mGiftReceiver)) {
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
            liveGift.setGiftReceiverId(this.mGiftReceiver);
            liveGift.setGiftReceiver("" + this.receiverNickname);
            sendGiftMessage(gift);
            if (this.giftCallback != null) {
                this.giftCallback.onAction(1012, liveGift);
            }
        }
    }

    @Override
    public void onResult(int i, Map<String, Object> map) {
        if (getActivity() != null) {
            if (i == 1) {
                DialogInfo dialogInfo = (DialogInfo) map.get("dialogInfo");
                String str = (String) map.get("type");
                if (dialogInfo == null) {
                    Toast.makeText(ApplicationBase.instance, "请求失败", Toast.LENGTH_SHORT).show();
                } else if (dialogInfo.getStatus().equals("0")) {
                    LiveTipsFragmentDialog liveTipsFragmentDialog = new LiveTipsFragmentDialog();
                    liveTipsFragmentDialog.setTitleText("温馨提示");
                    liveTipsFragmentDialog.setMessage(dialogInfo.getText());
                    liveTipsFragmentDialog.setCancelText(dialogInfo.getButton_cancel());
                    liveTipsFragmentDialog.setOkText(dialogInfo.getButton_ok());
                    liveTipsFragmentDialog.setListener(new LiveTipsFragmentDialog.InputListener() {
                        @Override
                        public void onInput(String str) {
                            SchemeHandler.handleUrl(dialogInfo.getTag(), GiftFragment.this.getActivity());
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                    liveTipsFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
                    this.contentFragment.hideGiftPanel();
                } else {
                    if (!isBlindBoxSelected()) {
                        showMultiSendLayout();
                    }
                    sendGiftRequest(false);
                }
            } else if (i == 11) {
                String resultStr = (String) map.get("resultStr");
                // A normal list is ignored while the noble tab is active, so a late response
                // cannot replace the noble pages. The saved normal page is restored only if it
                // still exists.
                if (!StringUtils.isNullOrEmpty(resultStr) && giftTabType != 1) {
                    init(parseGiftList(resultStr));
                    refreshPageDots();
                    if (this.pagerAdapter != null) {
                        this.pagerAdapter.notifyDataSetChanged();
                        if (selectedPage < this.pagerAdapter.getCount()) {
                            CommonHelper.appendIntLog(CommonHelper.newBuilder("LIVE_GIFT_SELECTED_PAGER=="), selectedPage, 5, "Ryan_");
                            selectPage(selectedPage);
                        }
                    }
                    CommonUtils.setRedPacketButtonVisibility(this.redPacketButton, resultStr);
                    resetGiftNumberText();
                }
            } else if (i == 12) {
                String resultStr = (String) map.get("resultStr");
                if (!StringUtils.isNullOrEmpty(resultStr)) {
                    // The server balance is shown and saved, and the in-memory count is then read
                    // back from the saved preference.
                    GoldCoinJiFenEntity goldCoinJiFenEntity = new ServerDataParser().parseGoldCoinJiFen(resultStr);
                    if (goldCoinJiFenEntity != null && !StringUtils.isNullOrEmpty(goldCoinJiFenEntity.getGoldcoin())) {
                        this.goldCoinText.setText(goldCoinJiFenEntity.getGoldcoin());
                        AppHelper.saveStringPref("goldcoin", goldCoinJiFenEntity.getGoldcoin());
                        ApplicationBase.getUserInfo().setGold(goldCoinJiFenEntity.getGoldcoin());
                        this.mGiftCount = Integer.parseInt(AppHelper.getStringPref("goldcoin", "0"));
                    }
                }
            } else if (i == 13) {
                String resultStr = (String) map.get("resultStr");
                if (!StringUtils.isNullOrEmpty(resultStr)) {
                    List<Gift> parseGiftList = parseGiftList(resultStr);
                    // Unlike code 11, this branch does not check the active tab; it adds the
                    // empty-named gift whenever the noble tab is checked.
                    if (this.nobleGiftButton.isChecked()) {
                        Gift gift = new Gift();
                        gift.setName("");
                        parseGiftList.add(gift);
                    }
                    init(parseGiftList);
                    refreshPageDots();
                    if (this.pagerAdapter != null) {
                        this.pagerAdapter.notifyDataSetChanged();
                        if (nobleSelectedPage < this.pagerAdapter.getCount()) {
                            CommonHelper.appendIntLog(CommonHelper.newBuilder("LIVE_GIFT_NOBLE_SELECTED_PAGER=="), nobleSelectedPage, 5, "Ryan_");
                            selectPage(nobleSelectedPage);
                        }
                    }
                    CommonUtils.setRedPacketButtonVisibility(this.redPacketButton, resultStr);
                    resetGiftNumberText();
                }
            }
        }
    }

    /**
     * Chooses which level goes into the sender's extras. Gender "1" uses the tuhao honor level.
     * Otherwise a xingguang level of 2 or more is used (for example "3"), and below that, or when
     * it is empty, the charm honor level. The JSON is turned into UserExt with Gson.
     */
    private void fillUserExt(ChatMessage chatMessage) {
        JSONObject jSONObject;
        try {
            if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
                UserHonor tuhao_honor = ApplicationBase.getUserInfo().getTuhao_honor();
                jSONObject = ChatMessageBuilder.buildUserExt("", this.sessionId, "", "", ApplicationBase.getUserInfo().getAvatar(), "", tuhao_honor != null ? tuhao_honor.getLevel() : "", "", "", "0", "0", null);
            } else {
                UserHonor charm_honor = ApplicationBase.getUserInfo().getCharm_honor();
                XingguanEntity xingguang = ApplicationBase.getUserInfo().getXingguang();
                if (xingguang != null && !StringUtils.isNullOrEmpty(xingguang.getLevel()) && Integer.parseInt(xingguang.getLevel()) >= 2) {
                    jSONObject = ChatMessageBuilder.buildUserExt("", this.sessionId, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", "", xingguang.getLevel(), "0", "0", null);
                } else {
                    jSONObject = ChatMessageBuilder.buildUserExt("", this.sessionId, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", charm_honor != null ? charm_honor.getLevel() : "", "", "0", "0", null);
                }
            }
            if (jSONObject != null) {
                chatMessage.setUserExt(this.gson.fromJson(jSONObject.toString(), UserExt.class));
            }
        } catch (JSONException e) {
            // The message is sent without user extras
        }
    }

    /**
     * The visibility arguments take View constants (0 shows, 8 hides), and the border widths are
     * in pixels. This only changes the highlight and receiverNickname; callers set mGiftReceiver
     * themselves.
     */
    private void selectReceiver(String nickname, int anchorBorderWidth, int anchorTickVisibility, int viceTickVisibility, int anchorNameColor, int viceBorderWidth, int viceNameColor) {
        this.receiverNickname = nickname;
        this.anchorAvatar.setBorderWidth(anchorBorderWidth);
        this.anchorSelectedIcon.setVisibility(anchorTickVisibility);
        this.anchorNicknameText.setTextColor(anchorNameColor);
        this.viceAvatar.setBorderWidth(viceBorderWidth);
        this.viceSelectedIcon.setVisibility(viceTickVisibility);
        this.viceNicknameText.setTextColor(viceNameColor);
        this.nicknameText.setText(nickname);
    }

    /**
     * The dialog is created once and then reused, with its message, buttons and the recipient's id
     * set again each time it is shown.
     */
    void showUpgradeDialog(String userId, String message) {
        if (this.upgradeDialog == null) {
            this.upgradeDialog = new CommonDialog(this.mContext);
        }
        this.upgradeDialog.setTitle("温馨提示");
        this.upgradeDialog.setDialogType(DialogEnum.DialogType.ok_cancel, new UpgradeDialogListener(this, userId));
        this.upgradeDialog.setMessage(message);
        this.upgradeDialog.setButtonText("继续赠送", "邀请Ta升级", null);
        this.upgradeDialog.show();
    }

    @Override
    public void onTick(long j) {
        if (this.countTime <= 0) {
            this.countTime = 0;
            return;
        }
        this.countTime--;
        CommonHelper.setTextFromBuilder(CommonHelper.newBuilder(""), this.countTime, this.countTimeText);
    }

    /**
     * The sender id comes from the "userid" preference. No message is built for an empty recipient
     * or for recipient id "8000".
     */
    private void sendGiftMessage(Gift gift) {
        try {
            String stringValue = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            if (StringUtils.isNotEmpty(this.mGiftReceiver) && !this.mGiftReceiver.equals("8000")) {
                ChatMessage chatMessage = new ChatMessage();
                String json = JsonUtils.gson.toJson(gift);
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("gift", new JSONObject(json));
                // The recipient string is wrapped in brackets and parsed as JSON, so "12,34"
                // becomes a two-element Forward array of the numbers 12 and 34.
                jSONObject.put("Forward", new JSONArray("[" + this.mGiftReceiver + "]"));
                jSONObject.put("giftNum", this.giftNum);
                jSONObject.put("Type", this.messageType);
                chatMessage.setBody(jSONObject.toString());
                chatMessage.setCreateTime(new Date().getTime());
                // The message id is the sender id followed by the current time in milliseconds.
                chatMessage.setMsgID(stringValue + System.currentTimeMillis());
                chatMessage.setState(2);
                chatMessage.setCommType(6);
                chatMessage.setFromUserid(stringValue);
                chatMessage.setToUserid(this.roomId);
                chatMessage.setMsgSendType("send");
                chatMessage.setShowName(ApplicationBase.getUserInfo().getNickname());
                chatMessage.setLocalFileName("played");
                // Single-send gifts always report 1, while other gifts report the running combo
                // total.
                if (GiftCheckHelper.isSingleSendGift(gift)) {
                    chatMessage.setFileLength(1L);
                } else {
                    chatMessage.setFileLength(this.multiGiftNum);
                }
                fillUserExt(chatMessage);
                // Sends to the target built by setSender. Only after that is the nickname attached
                // and the message given to the host as action 1013; without a room id, the user
                // sees a toast saying the send failed.
                if (!StringUtils.isNullOrEmpty(this.roomId)) {
                    WeihuaInterface.sendMessageByType("gift", ChatMessageBuilder.buildGiftForwardJson(chatMessage, this.sessionId, (PropertysBean) null), "" + this.roomChatId);
                    chatMessage.setGiftReceiver("" + this.receiverNickname);
                    if (this.giftCallback != null) {
                        this.giftCallback.onAction(1013, chatMessage);
                    }
                } else {
                    ToastManager.getInstance().showToast(getActivity(), "送礼失败");
                }
            }
        } catch (NumberFormatException | JSONException e) {
            // Malformed gift data; the message is not sent
        }
    }

    /**
     * Needed by the tip dialog branch of onResult, which hides the gift panel through this
     * fragment.
     */
    public void setContentFragment(ContentFragment contentFragment) {
        this.contentFragment = contentFragment;
    }

    @Override
    public void lazyLoad() {
    }
}
