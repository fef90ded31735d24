/*
 * Shows one gift in a dialog-style activity, lets the user pick a quantity and sends the gift by
 * one of several routes. onCreate reads the gift, receivers and mode flags from the intent, counts
 * the receivers in a multi-id string, lays out the views and calls setGiftNumber, which redraws
 * the quantity, coin cost and description and stores giftNumber. A send click goes through onClick
 * to sendGift, sendGiftFromChatroom or sendBlindBoxGift, chosen by type and blind-box status.
 * These start SendGiftIntentService or broadcast ACTION_GIFT_LIVE_SEND, then finish the activity.
 * For types 2 and 3 the presenter reloads the gift, and showGiftResult replaces it and redraws.
 */
package com.obdario.chat.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.helper.CommonHelper;
import app.helper.GiftCheckHelper;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.iliaohl.R;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.presenter.ChatPresenter;
import com.obdario.chat.presenter.GiftPresenter;
import com.obdario.chat.presenter.GiftView2;
import com.obdario.chat.view.GiftNumberPopupWindow;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.CustomSizeSpan;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastManager;
import com.obdario.live.entity.AccostInfo;
import com.obdario.network.api.NetworkUtils;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.util.TimeFormatter;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.math.BigDecimal;

import org.json.JSONArray;

public class GiftDetailActivity extends BaseActivity implements GiftView2 {
    /**
     * Static fallback receiver, read in onCreate when the intent has no receiver_id and cleared to
     * null right after, so a later opening cannot pick up a stale value.
     */
    public static String pendingReceiverId = null;
    /**
     * Maps type 1 to 5 to a send-button label; any other type falls back to text_1 through the
     * default argument of get.
     */
    private static final SparseIntArray sendButtonTexts;
    /**
     * Container for gift_btn1 and gift_btn2, made visible only in the gift-shop ask mode set up in
     * onCreate.
     */
    public RelativeLayout newSendBtnBox;
    /**
     * Send mode read from the "type" extra (default 1). onClick closes on 5, routes 3 to
     * sendGiftFromChatroom and everything else to sendGift; setGiftNumber also picks the button
     * label from it.
     */
    public int type;
    View editPanel;
    EditText inputEditText;
    GiftNumberPopupWindow chooseNumDialog;
    /**
     * Starting quantity: the "gift_total" extra, or the last sent quantity from preferences
     * (default 1) when that extra is zero or absent.
     */
    int giftTotal;
    private String receiverId;
    private String blogId;
    private Gift gift;
    private Button sendButton;
    private Button chooseNumButton;
    /**
     * Receiver count as text from the intent; when it parses to a positive number it takes
     * precedence over counting the ids in receiverId.
     */
    private String memberNum;
    /**
     * Set only when both roomId and receiverId are non-empty, otherwise it stays 0. setGiftNumber
     * multiplies the cost by it only when it is above 1, and room sends show it in the button
     * label.
     */
    private int receiverCount;
    /**
     * Current quantity as a decimal string, written at the end of setGiftNumber; the send paths
     * pass it to Integer.parseInt, so it must hold an int.
     */
    private String giftNumber;
    private TextView giftScoreView;
    private TextView systemGiftDescView;
    private RelativeLayout giftLayout;
    private RelativeLayout systemGiftLayout;
    private Button giftBtn1;
    private Button giftBtn2;
    /**
     * Assigned only in setPresenter; onCreate and sendBlindBoxGift cast it to ChatPresenter, so it
     * must be set before those casts run.
     */
    private GiftPresenter presenter;
    private String roomId;
    /**
     * Enables the two-button ask layout for gifts that allow asking, and withholds result code
     * 4000 for animation types "0" and "1".
     */
    private boolean fromNewchatGiftshop;
    /**
     * Forces the send label "赠送", both in onCreate and at the end of every setGiftNumber redraw.
     */
    private boolean fromAskForGiftMessage;
    private String isCheckedAllType;
    private boolean isSendAccostGift;
    private boolean fromChatroom;
    private String toNickname;
    private String toAvatar;
    /**
     * Used only to choose between the two type-3 chatroom labels in setGiftNumber.
     */
    private boolean sendMe;
    /**
     * In sendBlindBoxGift a chatroom send with 0 here uses the scene "family"; any other value
     * uses "roomchat".
     */
    private int fromType;// 家族的礼物送出类型

    static {
        sendButtonTexts = new SparseIntArray();
        sendButtonTexts.put(1, R.string.send_gift_button_text_1);
        sendButtonTexts.put(2, R.string.send_gift_button_text_2);
        sendButtonTexts.put(3, R.string.send_gift_button_text_3);
        sendButtonTexts.put(4, R.string.send_gift_button_text_4);
        sendButtonTexts.put(5, R.string.send_gift_button_text_5);
    }

    /**
     * Field defaults. onCreate then overwrites most of them from intent extras, and a missing
     * string extra replaces the default with null.
     */
    public GiftDetailActivity() {
        new UserConstants();
        this.roomId = "";
        isCheckedAllType = "";
        this.isSendAccostGift = false;
        this.fromChatroom = false;
        this.toNickname = "未知用户";
        this.toAvatar = "";
        this.sendMe = false;
        this.fromNewchatGiftshop = false;
        this.fromAskForGiftMessage = false;
        this.type = 1;
        this.giftTotal = 0;
    }

    /**
     * Returns true when an ongoing paid audio chat leaves too little balance for this gift. In
     * that case it has already opened AlertDialogActivity and finished, so callers must stop. The
     * elapsed chat time is rounded up to whole minutes and charged at the per-minute rate.
     * Example: rate "10", 125 s gives ceil(2.08) = 3 min and 30 coins; balance 100 leaves 70;
     * price 20 × 4 = 80 > 70, so the alert opens.
     */
    private boolean handleAudioChatEvent(String goldCoin) {
        CommonHelper.appendAndLog(CommonHelper.newBuilderFrom("AudioChatService.goldcoin==="), AudioChatService.goldcoin, 5, "GiftDetailActivity");
        // A non-empty rate must parse as an int, or parseInt throws; an empty or zero rate skips
        // the check and returns false.
        if (!TextUtils.isEmpty(AudioChatService.goldcoin)&&Integer.parseInt(AudioChatService.goldcoin)>0){
            double timMin=Math.ceil(TimeFormatter.elapsedSeconds/60.0);
          Double consume=(timMin*Integer.parseInt(AudioChatService.goldcoin));
          Double money=Double.parseDouble(goldCoin)-consume;
          // Compares against the cost of the whole quantity, so gift price and giftNumber must
          // both parse here.
          if (money<Double.parseDouble(gift.getPrice())*Integer.parseInt(giftNumber)) {
              startActivity(new Intent(this,AlertDialogActivity.class).addFlags(268435456).putExtra("from","giftDetail"));
              this.finish();
              return true;
          }
        }
        return false;
    }

    /**
     * For blind-box gifts, appends a blind-box word and the box price in coins to the current
     * button text, with the label drawn at 18dp and the price at 13dp. It reads the current text,
     * so the caller must reset the label first; setGiftNumber does this so the suffix is not
     * appended twice.
     */
    private void updateBlindBoxPrice() {
        if (GiftCheckHelper.isBlindBox(gift)) {
            if (gift != null && AppHelper.isNotEmpty(gift.getBlind_box_price())) {

                // Any failure while building the spans is swallowed and leaves the plain label in
                // place.
                try {
                    String label = this.sendButton.getText().toString() + "盲盒 ";
                    String price = "(" + gift.getBlind_box_price() + "金币" + ")";
                    // The length includes the trailing space. The first span stops one character
                    // early so the space is excluded, and the price span starts right after it.
                    // Example: a 5-character label gets a span over 0..4, and the price starts at
                    // 5.
                    int length = label.length();
                    SpannableStringBuilder builder = new SpannableStringBuilder(label + price);
                    builder.setSpan(new CustomSizeSpan(DensityUtil.dip2px(GiftDetailActivity.this, 18.0f)),
                            0, length - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    builder.setSpan(new CustomSizeSpan(DensityUtil.dip2px(GiftDetailActivity.this, 13.0f), 0.5f),
                            length, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    this.sendButton.setText(builder);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * INVISIBLE rather than GONE, so the panel keeps its space. onClick compares against INVISIBLE
     * to tell that it is hidden.
     */
    private void hideEditPanel() {
        this.editPanel.setVisibility(View.INVISIBLE);
        MiscUtils.hideSoftKeyboard(GiftDetailActivity.this, inputEditText);
    }

    /**
     * Shows the quantity panel, then posts EditPanelRunnable so it runs on the panel's message
     * queue after the visibility change.
     */
    void showEditPanel() {
        this.editPanel.setVisibility(View.VISIBLE);
        editPanel.post(new EditPanelRunnable(this));
    }

    /**
     * Sends a blind box by its box id through the presenter, with one receiver string and a scene
     * string. No quantity is passed, which matches the toast in onClick that a blind box goes one
     * at a time.
     */
    private void sendBlindBoxGift() {
        // Without a gift there is nothing to send, so the dialog just closes.
        if (gift == null) {
            GiftDetailActivity.this.finish();
            return;
        }

        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.showWarning("网络异常，请检查网络");
            return;
        }

        String receiver_id = receiverId;
        // This local shadows the field type. It holds the scene string for the presenter, not the
        // button mode.
        String type = "";
        if (fromChatroom) {
            if (fromType == 0) {
                type = "family";
            } else {
                type = "roomchat";
            }
        } else {
            type = "user";
        }
        ((ChatPresenter) presenter).sendGift(AppHelper.nullToEmpty(gift.getBlind_box_id()), receiver_id, type);
    }

    /**
     * Reads the stored coin balance (default "0") once per click and passes it to the send paths,
     * so their affordability checks see the balance from before this send.
     */
    public void onClick(View v) {
        String goldCoin = AppHelper.getStringPref("goldcoin","0");
        switch (v.getId()) {
            case R.id.chooseNumButton:
                long delayMills;
                // If the panel is already hidden the popup opens at once. Otherwise it waits 200
                // ms while the panel and keyboard go away, because hiding the keyboard re-centres
                // the dialog (see ResizeListener) and moves chooseNumButton, which anchors the
                // popup.
                if (GiftDetailActivity.this.editPanel.getVisibility() == View.INVISIBLE) {
                    delayMills = 0L;
                } else {
                    delayMills = 200L;
                }

                GiftDetailActivity.this.hideEditPanel();
                GiftDetailActivity.this.editPanel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (GiftCheckHelper.isBlindBox(GiftDetailActivity.this.gift)) {//是盲盒礼物。
                            ToastUtils.showInfo("盲盒礼物单次只能送1个哦");
                        } else {
                            // The popup is created lazily on first use and reused, so its
                            // selection listener is attached once.
                            if (chooseNumDialog == null) {
                                chooseNumDialog = new GiftNumberPopupWindow(GiftDetailActivity.this);
                                chooseNumDialog.setSelectListener(new GiftNumberSelectListener(GiftDetailActivity.this));
                            }
                            chooseNumDialog.show(chooseNumButton);
                        }
                    }
                }, delayMills);
                break;

            case R.id.confirmButton:
                // An empty field becomes 0 and is ignored. Text that is not a number or overflows
                // an int also returns, and so does 0, leaving the panel open in each case.
                String numberStr = GiftDetailActivity.this.inputEditText.getText().toString();
                int parsedNumber;
                try {
                    parsedNumber = "".equals(numberStr) ? 0 : Integer.parseInt(numberStr);
                } catch (NumberFormatException e) {
                    return;
                }
                if (parsedNumber > 0) {
                    // Normalises the text, e.g. "007" becomes "7", so the span length in
                    // setGiftNumber and the stored giftNumber match the actual number.
                    numberStr = String.valueOf(parsedNumber);
                    setGiftNumber(numberStr);
                    hideEditPanel();
                } else {
                    return;
                }
                break;

            // gift_btn1 is forwarded here by its listener in onCreate, so both buttons share this
            // dispatch.
            case R.id.gift_btn:
            case R.id.gift_btn1:
                LogUtils.writeLog(0, "GiftDetailActivity", "送礼物",
                        CommonHelper.newBuilderFrom("1送出(默认) 2继续赠送 3回赠 4我也要送:").append(type).toString());
                // Blind boxes go to sendBlindBoxGift for type 3 and for the default case alike,
                // which ignores the chosen quantity; type 5 only closes.
                switch (type) {
                    case 5:
                        GiftDetailActivity.this.finish();
                        break;
                    case 3:
                        //如果是盲盒
                        if (GiftCheckHelper.isBlindBox(this.gift)) {
                            sendBlindBoxGift();
                        } else {
                            sendGiftFromChatroom(goldCoin, this.gift);
                        }
                        break;
                    default:
                        if (GiftCheckHelper.isBlindBox(this.gift)) {//是盲盒礼物。
                            sendBlindBoxGift();
                        } else {
                            sendGift(goldCoin, this.gift);
                        }
                        break;
                }

                break;

            case R.id.gift_close:
                GiftDetailActivity.this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, false);
        // The constructed presenter is not stored here; the presenter field is filled through
        // setPresenter.
        new ChatPresenter(this);
        memberNum = getIntent().getStringExtra("member_num");
        receiverId = getIntent().getStringExtra("receiver_id");
        // The static fallback is used only when the intent has no receiver, and it is cleared
        // either way.
        if (StringUtils.isEmpty(receiverId)) {
            if (!StringUtils.isEmpty(GiftDetailActivity.pendingReceiverId)) {
                receiverId = GiftDetailActivity.pendingReceiverId;
            }
        }
        pendingReceiverId = null;
        toNickname = getIntent().getStringExtra("to_nickname");
        toAvatar = getIntent().getStringExtra("to_avatar");
        blogId = getIntent().getStringExtra("blog_id");
        gift = (Gift) getIntent().getSerializableExtra("gift");
        isSendAccostGift = getIntent().getBooleanExtra("isSendAccostGift", false);
        isCheckedAllType = getIntent().getStringExtra("isCheckedAllType");
        giftTotal = getIntent().getIntExtra("gift_total", 0);
        roomId = getIntent().getStringExtra("room_id");
        fromChatroom = getIntent().getBooleanExtra("fromChatroom", false);
        sendMe = getIntent().getBooleanExtra("sendMe", false);
        fromType = getIntent().getIntExtra("from_type", 0);
        // Receivers are counted only for room sends, where receiverId may list several ids.
        if (!StringUtils.isEmpty(roomId) && !StringUtils.isEmpty(receiverId)) {
            // Any parse failure, such as malformed JSON, is swallowed and leaves receiverCount at
            // 0.
            try {
                if (!StringUtils.isEmpty(memberNum) && StringUtils.parseIntSafe(memberNum) > 0) {
                    receiverCount = StringUtils.parseIntSafe(memberNum);
                } else if (StringUtils.nullToEmpty(receiverId).contains("[") && StringUtils.nullToEmpty(receiverId).contains("]")) {
                    // JSON array text such as ["a","b"] counts 2.
                    JSONArray ids = new JSONArray(receiverId);
                    receiverCount = ids.length();
                } else if (StringUtils.nullToEmpty(receiverId).contains(",")) {
                    String[] ids = StringUtils.nullToEmpty(receiverId).split(",");
                    if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.e(ids)) {
                        // Comma list: "a,b,c" counts 3. A leading comma gives an empty first
                        // element, so ",a,b" splits into ["","a","b"] and counts 3 - 1 = 2.
                        // String.split drops trailing empties, so "a,b," already counts 2.
                        receiverCount = ids.length;
                        if (StringUtils.isEmpty(ids[0]))
                            receiverCount--;
                    }
                }
            } catch (Exception e) {

            }
        }
        // Falls back to the quantity saved by the send paths after the last send (default 1).
        if (giftTotal <= 0) {
            giftTotal = AppHelper.getIntPref("last_sended_gift_number", 1);
        }
        // setStatusBarColor exists from API 21 on.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent)); // 透明
        }
        this.setContentView(R.layout.activity_giftdetail);
        this.editPanel = this.findViewById(R.id.editTextPanel);
        this.inputEditText = (EditText) this.findViewById(R.id.editText);
        this.chooseNumButton = (Button) this.findViewById(R.id.chooseNumButton);
        this.giftScoreView = (TextView) this.findViewById(R.id.gift_score);

        this.systemGiftLayout = (RelativeLayout) this.findViewById(R.id.rl_system_gift);
        this.giftLayout = (RelativeLayout) this.findViewById(R.id.rl_gift);
        this.systemGiftDescView = (TextView) this.findViewById(R.id.system_gift_desc);

        View dialogView = this.findViewById(R.id.giftDialogView);
        // Being clickable, the dialog consumes taps on itself, so those never reach the scroll
        // view's touch listener that would finish the activity. A tap here only closes an open
        // quantity panel.
        dialogView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (GiftDetailActivity.this.editPanel.getVisibility() == View.VISIBLE) {
                    GiftDetailActivity.this.hideEditPanel();
                }
            }
        });

        ScrollView scrollView = (ScrollView) this.findViewById(R.id.giftDialogScrollView);
        // Gifts of type "1" show the description layout instead of the normal gift layout.
        if (gift != null && "1".equals(gift.getType())) {
            AppLogs.log(5, "devlog", gift.getType());
            giftLayout.setVisibility(View.GONE);
            systemGiftLayout.setVisibility(View.VISIBLE);
            systemGiftDescView.setText(gift.getDesc());
        } else {
            giftLayout.setVisibility(View.VISIBLE);
            systemGiftLayout.setVisibility(View.GONE);
        }

        // A touch-down outside the dialog first closes an open quantity panel; when the panel is
        // already hidden it closes the activity. It returns false so the scroll view still handles
        // the event.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (GiftDetailActivity.this.editPanel.getVisibility() == View.VISIBLE) {
                        GiftDetailActivity.this.hideEditPanel();
                    } else {
                        GiftDetailActivity.this.finish();
                    }
                }

                return false;
            }
        });
        ((AutoHeightLayout) getRootView()).setAutoHeightLayoutView(findViewById(R.id.stubView));
        ((AutoHeightLayout) getRootView()).setOnResizeListener2(new ResizeListener(this,dialogView,scrollView));

        ImageView giftPicView = (ImageView) this.findViewById(R.id.gift_pic_iv);
        // From here on gift is dereferenced without a check, so the intent must carry a "gift"
        // extra.
        ImageLoader.getInstance().displayImage(gift.getImage(), giftPicView,
                CommonHelper.imageOptionsBuilder(R.drawable.ms_common_def_header,
                        R.drawable.ms_common_def_header, true, true)
                        .imageScaleType(ImageScaleType.EXACTLY).build());
        // type is read only here, so the layout below and every later setGiftNumber use this
        // value.
        type = getIntent().getIntExtra("type", 1);
        String gift_name = gift.getName();
        // In chatrooms the title is built from "送给", the receiver's nickname, the gift name, "x"
        // and giftTotal; elsewhere type 3 uses a receive-gift format around the name.
        if (fromChatroom) {
            TextView giftNameTv = (TextView) this.findViewById(R.id.gift_name);
            StringBuilder stringBuilder = CommonHelper.newBuilderFrom("送给");
            CommonHelper.appendThreeStrings(stringBuilder,toNickname, gift_name, "x");
            CommonHelper.setTextFromBuilder(stringBuilder, giftTotal, giftNameTv);
        } else {
            ((TextView) this.findViewById(R.id.gift_name)).setText(type == 3 ? getString(R.string.format_receive_gift_name_text, gift_name) : gift_name);
        }
        if (GiftCheckHelper.isBlindBox(gift)) {
            //盲盒标签数据初始化
            AfterBean loginInfo;
            boolean isOpenGard = false;
            // The blind-box tip shows only for a logged-in user whose lucky_box gift_label is "1";
            // in every other case it is hidden.
            if (ApplicationBase.getUserInfo() != null) {
                loginInfo = ApplicationBase.getAfterBean();
                AfterBean.LuckyBox mlucky_box = loginInfo.getLucky_box();
                if (mlucky_box != null) {
                    isOpenGard = "1".equals(AppHelper.nullToEmpty(mlucky_box.getGift_label()));
                }
            }
            if (isOpenGard) {
                findViewById(R.id.blind_box_tip).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.blind_box_tip).setVisibility(View.GONE);
            }
        } else {

            findViewById(R.id.blind_box_tip).setVisibility(View.GONE);
        }

        sendButton = (Button) this.findViewById(R.id.gift_btn);
        // Initial label; setGiftNumber at the end of onCreate replaces it again.
        sendButton.setText(sendButtonTexts.get(type, R.string.send_gift_button_text_1));
        TextView giftNumTextView = (TextView) this.findViewById(R.id.giftNumTextView);
        // Type 5 shows the total received and type 3 outside chatrooms shows the rebate tip. For
        // both, the quantity picker is offered only in chatrooms, and INVISIBLE keeps its space in
        // the layout.
        if (type == 5) {
            giftNumTextView.setText(getString(R.string.format_gift_total_text, giftTotal));
        } else if (type == 3 && !fromChatroom) {
            giftNumTextView.setText(R.string.rebate_tip);
        }
        if (type == 5 || type == 3) {
            giftNumTextView.setVisibility(View.VISIBLE);
            if (fromChatroom) {
                chooseNumButton.setVisibility(View.VISIBLE);
            } else {
                chooseNumButton.setVisibility(View.INVISIBLE);
            }
        } else {
            giftNumTextView.setVisibility(View.INVISIBLE);
            chooseNumButton.setVisibility(View.VISIBLE);
        }
        // Types 2 and 3 reload the gift; the result arrives in showGiftResult, which swaps in the
        // new gift and redraws.
        if (type == 3 || type == 2) {
            if (gift != null) {
                ((ChatPresenter) presenter).loadGift(gift.getId(), AppHelper.nullToEmpty(gift.getBlind_box_id()));
            }

        }
        // Must run after chooseNumButton, giftScoreView and sendButton are looked up, since
        // setGiftNumber writes to all three.
        setGiftNumber(CommonHelper.newBuilderFrom("").append(giftTotal).toString());
        if (isSendAccostGift) {
            this.chooseNumButton.setVisibility(View.GONE);
            this.sendButton.setText("继续心动");
            this.sendButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NewChatActivity chatActivity = NewChatBaseActivity.currentChatActivity;
                    if (chatActivity != null) {
                        AccostInfo info = chatActivity.accostInfo;
                        if (info != null) {
                            chatActivity.continueAccost(info);
                        }
                        GiftDetailActivity.this.finish();
                    }

                }
            });
        }

        newSendBtnBox = (RelativeLayout) this.findViewById(R.id.new_send_btn_box);
        this.fromNewchatGiftshop = this.getIntent().getBooleanExtra("from_newchat_giftshop", false);
        fromAskForGiftMessage = this.getIntent().getBooleanExtra("fromAskForGiftMessage", false);
        // For gifts that allow asking, opened from the chat gift shop: the single button gives way
        // to two. The first sends through onClick; the second posts an ask-for-gift message with
        // the current quantity, closes the gift panel and finishes.
        if (fromNewchatGiftshop && "1".equals(gift.getAllow_ask())) {
            sendButton.setVisibility(View.GONE);
            giftBtn1 = (Button) this.findViewById(R.id.gift_btn1);
            giftBtn1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    GiftDetailActivity.this.onClick(v);
                }
            });
            giftBtn2 = (Button) this.findViewById(R.id.gift_btn2);
            newSendBtnBox.setVisibility(View.VISIBLE);
            giftBtn2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NewChatActivity chatActivity = NewChatBaseActivity.currentChatActivity;
                    if (chatActivity != null) {
                        chatActivity.sendAskForGiftMessage(gift.getAsk_message(), StringUtils.toInt(giftNumber), gift);
                    }
                    LocalBroadcastManager.getInstance(ApplicationBase.appContext).sendBroadcast(new Intent(BroadcastActions.ACTION_CLOSE_GIFT_PANEL));
                    GiftDetailActivity.this.finish();
                }
            });

        }
        // This label also gets set again at the end of every setGiftNumber, so it survives later
        // redraws.
        if (this.fromAskForGiftMessage) {
            this.sendButton.setText("赠送");
        }
        NewChatActivity chatActivity = NewChatBaseActivity.currentChatActivity;
        if (chatActivity != null && chatActivity.accostInfo == null && isSendAccostGift) {
            chatActivity.requestAccostInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter may never have been set, hence the null check before detaching.
        if (this.presenter != null) {
            this.presenter.detach();
        }
    }
    /**
     * Main send path for types other than 3 and 5. Room sends go either as a live-send broadcast
     * (chatroom) or to SendGiftIntentService. Other sends go as a broadcast only (indexFrom 10) or
     * to the service plus a broadcast. It then saves the quantity, finishes, and sends follow-up
     * broadcasts. It mutates the shared gift object.
     */
    private void sendGift(String goldCoin,Gift gift){
        LogUtils.writeLog(0, "GiftDetailActivity", "送礼物",
                CommonHelper.newBuilderFrom("1送出(默认) 2继续赠送 3回赠 4我也要送:").append(type).toString());

        // The blind-box image is cleared on the shared gift before any intent is built and put
        // back only ahead of the ACTION_GIFT_LIVE_SEND broadcasts, so service intents are built
        // while it is empty.
        String blind_box_image = gift.getBlind_box_image();
        gift.setBlind_box_image("");
        // 无网络状态
        if (!NetworkUtils.checkNetwork(true)) {
            ToastManager.getInstance().showToast(GiftDetailActivity.this, "网络不可用");
            return;
        }
        // Stops here if the audio-chat check has already shown the alert and finished.
        if(handleAudioChatEvent(goldCoin)){return;}
        LogUtils.writeLog(0, "GiftDetailActivity", "送礼物",
                CommonHelper.newBuilderFrom("直播间room_id:").append(roomId).toString());
        if (!StringUtils.isEmpty(roomId)) {
            CommonHelper.appendAndLog(CommonHelper.newBuilderFrom("礼物数量："), giftNumber, 5, "GiftDetailActivity");
            String to_user_id_no = CommonHelper.substringByLength(receiverId, 1, 1);
            // Chatroom room sends go as a broadcast with receiver details; other room sends go to
            // the service with the room id, scene "2" and the all-type flag.
            if (fromChatroom) {
                String receiver_id = receiverId;
                if (AppHelper.isNotEmpty(blind_box_image)) {
                    gift.setBlind_box_image(blind_box_image);
                }
                Intent intent2 = new Intent(BroadcastActions.ACTION_GIFT_LIVE_SEND);
                intent2.putExtra("gift", gift);
                intent2.putExtra("receiveid", receiver_id);
                intent2.putExtra("receiveName", toNickname);
                intent2.putExtra("receiveAvatar", toAvatar);
                intent2.putExtra("indexFrom", 1);
                // An empty or "0" quantity is sent as "1".
                intent2.putExtra("multiClickNum", !StringUtils.isEmpty(giftNumber) && !"0".equals(giftNumber) ? giftNumber : "1");// 默认是1
                ApplicationBase.appContext.sendBroadcast(intent2);
            } else {// 其他送礼物
                Intent giftIntent = new Intent(this, SendGiftIntentService.class).putExtra("gift", gift)
                        .putExtra("userId", to_user_id_no).putExtra("room_id", roomId)
                        .putExtra("gift_number", giftNumber).putExtra("key_from_scene", "2");
                giftIntent.putExtra("isCheckedAllType", isCheckedAllType == null ? "" : isCheckedAllType);
                startService(giftIntent);
            }
            // Result 2000 marks a room send; the non-room service branch uses 4000 below.
            setResult(2000);
        } else {
            // indexFrom 10 marks a gift from the live room's more-gifts button; it is only
            // broadcast, with no service call.
            if (gift.getIndexFrom() == 10) {// 从直播间来的
                LogUtils.writeLog(0, "GiftDetailActivity", "送礼物", "从直播间的更多礼物按钮来的");

                if (AppHelper.isNotEmpty(blind_box_image)) {
                    gift.setBlind_box_image(blind_box_image);
                }

                Intent intent = new Intent(BroadcastActions.ACTION_GIFT_LIVE_SEND);
                intent.putExtra("gift", gift);
                intent.putExtra("multiClickNum", !StringUtils.isEmpty(giftNumber) && !"0".equals(giftNumber) ? giftNumber : "1");// 默认是1
                ApplicationBase.appContext.sendBroadcast(intent);

                // Animation types "0" and "1" also trigger an image broadcast, but only when
                // window_type is "2" (default "1").
                if (gift.getAnim_type().equals("0") || gift.getAnim_type().equals("1")) {
                    if (AppHelper.getStringPref("window_type", "1").equals("2")) {

                        AppHelper.sendGiftBroadcast(gift.getImage(),
                                !StringUtils.isEmpty(giftNumber) && !"0".equals(giftNumber) ? giftNumber : "1", 1);
                    }
                }
            } else {
                LogUtils.writeLog(0, "GiftDetailActivity", "送礼物", "开启发送礼物服务");
                // Resetting indexFrom to 1 before the service starts also makes the check after
                // finish take the balance/progress branch for this gift.
                gift.setIndexFrom(1);
                startService(new Intent(this, SendGiftIntentService.class).putExtra("gift", gift)
                        .putExtra("userId", receiverId).putExtra("mBlog_id", blogId).putExtra("key_from_scene", "2")
                        .putExtra("gift_number", giftNumber));

                // Result 4000 is set unless the send came from the gift shop with animation type
                // "0" or "1".
                if (!fromNewchatGiftshop || (!gift.getAnim_type().equals("0") && !gift.getAnim_type().equals("1"))) {

                    LogUtils.writeLog(0, "GiftDetailActivity", "送礼物", "开启发送礼物服务之后，满足条件 !from_newchat_giftshop ");

                    setResult(4000);
                }

                if (AppHelper.isNotEmpty(blind_box_image)) {
                    gift.setBlind_box_image(blind_box_image);
                }

                Intent intent = new Intent(BroadcastActions.ACTION_GIFT_LIVE_SEND);
                intent.putExtra("gift", gift);
                intent.putExtra("indexFrom", 1);
                intent.putExtra("multiClickNum", !StringUtils.isEmpty(giftNumber) && !"0".equals(giftNumber) ? giftNumber : "1");// 默认是1
                ApplicationBase.appContext.sendBroadcast(intent);
                LogUtils.writeLog(0, "GiftDetailActivity", "送礼物", "开启发送礼物服务之后，发送了一个广播  ACTION_GIFT_LIVE_SEND");
            }

        }

        // Remembered for the next opening that lacks gift_total (see onCreate). giftNumber must
        // parse here.
        AppHelper.putIntPref("last_sended_gift_number", Integer.parseInt(giftNumber));
        // finish() does not stop this method, so the follow-up broadcasts below still go out.
        GiftDetailActivity.this.finish();

        // For live-room gifts: with animation type "0" or "1" the gift panel closes only when
        // window_type is "1"; any other type always closes it. Then index 1 is selected.
        if (gift.getIndexFrom() == 10) {// 从直播间来的
            if ((gift.getAnim_type().equals("0") || gift.getAnim_type().equals("1"))) {
                if (AppHelper.getStringPref("window_type", "1").equals("1")) {
                    LocalBroadcastManager.getInstance(ApplicationBase.appContext).sendBroadcast(new Intent(BroadcastActions.ACTION_CLOSE_GIFT_PANEL));
                }
            } else {
                LocalBroadcastManager.getInstance(ApplicationBase.appContext).sendBroadcast(new Intent(BroadcastActions.ACTION_CLOSE_GIFT_PANEL));
            }
            Intent intent = new Intent(BroadcastActions.ACTION_SWITCH_INDEX);
            intent.putExtra("index", 1);
            ApplicationBase.appContext.sendBroadcast(intent);
        } else {
            // The progress broadcast goes out only if the pre-send balance covers price ×
            // quantity. Example: balance "50", price "20", quantity "3" gives 60 > 50, so the
            // method returns without it.
            if (Double.parseDouble(goldCoin) >= Double.parseDouble(gift.getPrice())
                    * Integer.parseInt(giftNumber)) {
            } else {
                return;
            }

            Intent intent = new Intent(BroadcastActions.ACTION_GIFT_PROCESS);
            intent.putExtra("process", 200);
            ApplicationBase.appContext.sendBroadcast(intent);
        }
    }

    /**
     * 设置礼物数量、并显示礼物所需的金币、及对应的消耗的好感度
     * @param number
     */
    final void setGiftNumber(String number) {
        Spannable spannable = new SpannableString(getString(R.string.format_send_number_text, number));
        // The span runs from index 1 to 1 + number length, which covers the digits when the
        // formatted text starts with a single "x"; for "12" that is 1..3.
        int endIndex = "x".length() + number.length();
        spannable.setSpan(new TextAppearanceSpan(GiftDetailActivity.this, R.style.Text_GiftNumberText), 1,
                endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        chooseNumButton.setText(spannable);
        Integer numberObj = Integer.parseInt(number);
        Drawable drawable = getResources().getDrawable(R.drawable.ms_my_wallet_icon);
        drawable.setBounds(0, 0, DensityUtil.dip2px(GiftDetailActivity.this, 12.0f),
                DensityUtil.dip2px(GiftDetailActivity.this, 12.0f));
        // The first four characters are replaced by the 12dp wallet icon, and the trailing space
        // stays as a gap before the cost.
        Spannable scoreSpanned = new SpannableStringBuilder("coin ");
        scoreSpanned.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 4,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        giftScoreView.setText(scoreSpanned);

        // Cost is price × quantity, times the receiver count when there is more than one. Example:
        // price 10, quantity 3, 4 receivers gives 120; with 0 or 1 receiver it gives 30.
        int consume = (StringUtils.toInt(gift.getPrice()) * numberObj);// 礼物价格*礼物的数量
        // （礼物数量不包括送的人数）
        if (receiverCount > 1) {
            consume = (StringUtils.toInt(gift.getPrice())
                    * (numberObj * receiverCount));// 如果是多人就对应送出的人数计算
        }
        giftScoreView.append(getString(R.string.format_gift_coin_text, consume));
        String desc = gift.getDesc();
        if (desc == null) {
            desc = "";
        }
        // Chatrooms fall back to a friendliness template when the description has no {friendly}
        // placeholder.
        if (fromChatroom && !desc.contains("{friendly}")) {
            desc = "(亲密度+{friendly}℃)";
        }
        String friendlyStr = gift.getFriendly();

        // Fills {friendly} with per-gift friendliness × quantity, rounded half-up to 2 decimals;
        // "0.5" × 3 shows 1.5. An empty value leaves the placeholder text as it is.
        if (!TextUtils.isEmpty(friendlyStr)) {
            float friendlyValue = Float.parseFloat(friendlyStr) * numberObj;
            desc = desc.replace("{friendly}", "" + new BigDecimal(friendlyValue).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
        }

        Spannable descspanned = new SpannableString(desc);
        descspanned.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.defaultcolor)), 0,
                descspanned.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        giftScoreView.append(descspanned);

        // Stored only after the redraw, so if parsing above throws, giftNumber keeps its previous
        // value.
        giftNumber = number;
        // Without a room, the label comes from type, and types 2, 3 and 4 get the blind-box price
        // suffix. Room sends show the receiver count, and chatroom types 2 and 3 override that
        // label.
        if (StringUtils.isEmpty(roomId)) {
            sendButton.setText(sendButtonTexts.get(type, R.string.send_gift_button_text_1));
            if (type == 2 || type == 3 || type == 4) {
                updateBlindBoxPrice();
            }
        } else {
            StringUtils.toInteger(number).intValue();
            sendButton.setText(CommonHelper.newBuilderFrom("送出(").append(receiverCount).append("人)").toString());
            if (fromChatroom) {
                if (type == 2) {
                    sendButton.setText("继续赠送");
                    updateBlindBoxPrice();
                }
                if (type == 3) {
                    if (sendMe) {
                        sendButton.setText("回赠");
                    } else {
                        sendButton.setText("我也要送");
                    }
                    updateBlindBoxPrice();
                }
            }
        }
        if (fromAskForGiftMessage) {
            sendButton.setText("赠送");
        }
    }

    /**
     * Send path for type 3. Outside chatrooms it starts the service at once, skips the network
     * check, and then finishes early, without broadcasts, when the balance is below price ×
     * quantity. In chatrooms it mirrors sendGift, except that a room send needs both receiver and
     * nickname, and live-room gifts always close the gift panel.
     */
    private void sendGiftFromChatroom(String goldCoin,Gift gift) {
        String blind_box_image = gift.getBlind_box_image();
        gift.setBlind_box_image("");
        if (!fromChatroom) {
            if(handleAudioChatEvent(goldCoin)){return;}
            gift.setIndexFrom(1);
            Intent intent = new Intent(this, SendGiftIntentService.class)
                    .putExtra("gift", gift)
                    .putExtra("userId", receiverId)
                    .putExtra("mBlog_id", blogId)
                    .putExtra("gift_number", giftNumber);
            startService(intent);
            // If price or quantity fail to parse, the cost stays 0 and the balance check below
            // passes for any non-negative balance.
            double rebate = 0;
            try {
                double price = Double.parseDouble(gift.getPrice());
                rebate = Integer.parseInt(giftNumber) * price;
            } catch (Exception e) {
            }
            if (Double.parseDouble(goldCoin) < rebate) {
                GiftDetailActivity.this.finish();
                return;
            }

            if (AppHelper.isNotEmpty(blind_box_image)) {
                gift.setBlind_box_image(blind_box_image);
            }

            Intent intent2 = new Intent(BroadcastActions.ACTION_GIFT_LIVE_SEND);
            intent2.putExtra("gift", gift);
            intent2.putExtra("indexFrom", 1);
            intent2.putExtra("multiClickNum", !StringUtils.isEmpty(giftNumber) && !"0".equals(giftNumber) ? giftNumber : "1");// 默认是1
            ApplicationBase.appContext.sendBroadcast(intent2);

            Intent intent3 = new Intent(BroadcastActions.ACTION_GIFT_PROCESS);
            intent3.putExtra("process", 200);
            ApplicationBase.appContext.sendBroadcast(intent3);
            GiftDetailActivity.this.finish();
            return;
        }
        if (!NetworkUtils.checkNetwork(true)) {
            ToastManager.getInstance().showToast(GiftDetailActivity.this, "网络不可用");
            return;
        }
        if(handleAudioChatEvent(goldCoin)){return;}

        if (!StringUtils.isEmpty(roomId)) {
            // 直播间
            if (StringUtils.isNotEmpty(receiverId) && StringUtils.isNotEmpty(toNickname)) {
                String receiver_id = receiverId;
                if (AppHelper.isNotEmpty(blind_box_image)) {
                    gift.setBlind_box_image(blind_box_image);
                }
                Intent intent = new Intent(BroadcastActions.ACTION_GIFT_LIVE_SEND);
                intent.putExtra("gift", gift);
                intent.putExtra("receiveid", receiver_id);
                intent.putExtra("receiveName", toNickname);
                intent.putExtra("receiveAvatar", toAvatar);
                intent.putExtra("indexFrom", 1);
                intent.putExtra("multiClickNum", !StringUtils.isEmpty(giftNumber) && !"0".equals(giftNumber) ? giftNumber : "1");// 默认是1
                ApplicationBase.appContext.sendBroadcast(intent);
                setResult(2000);
            }

        } else {
            if (gift.getIndexFrom() == 10) {

                if (AppHelper.isNotEmpty(blind_box_image)) {
                    gift.setBlind_box_image(blind_box_image);
                }

                Intent intent = new Intent(BroadcastActions.ACTION_GIFT_LIVE_SEND);
                intent.putExtra("gift", gift);
                intent.putExtra("multiClickNum", !StringUtils.isEmpty(giftNumber) && !"0".equals(giftNumber) ? giftNumber : "1");// 默认是1
                ApplicationBase.appContext.sendBroadcast(intent);
            } else {
                startService(new Intent(this, SendGiftIntentService.class).putExtra("gift", gift)
                        .putExtra("userId", receiverId).putExtra("mBlog_id", blogId)
                        .putExtra("gift_number", giftNumber));

                if (!fromNewchatGiftshop || (!gift.getAnim_type().equals("0") && !gift.getAnim_type().equals("1"))) {
                    setResult(4000);
                }

                if (AppHelper.isNotEmpty(blind_box_image)) {
                    gift.setBlind_box_image(blind_box_image);
                }

                Intent intent = new Intent(BroadcastActions.ACTION_GIFT_LIVE_SEND);
                intent.putExtra("gift", gift);
                intent.putExtra("indexFrom", 1);
                intent.putExtra("multiClickNum", !StringUtils.isEmpty(giftNumber) && !"0".equals(giftNumber) ? giftNumber : "1");// 默认是1
                ApplicationBase.appContext.sendBroadcast(intent);
            }

        }
        AppHelper.putIntPref("last_sended_gift_number", Integer.parseInt(giftNumber));

        GiftDetailActivity.this.finish();

        // Live-room gifts close the gift panel here regardless of animation type or window_type,
        // then select index 1.
        if (gift.getIndexFrom() == 10) {// 从直播间来的
            LocalBroadcastManager.getInstance(ApplicationBase.appContext).sendBroadcast(new Intent(BroadcastActions.ACTION_CLOSE_GIFT_PANEL));
            Intent intent = new Intent(BroadcastActions.ACTION_SWITCH_INDEX);
            intent.putExtra("index", 1);
            ApplicationBase.appContext.sendBroadcast(intent);
        } else {
            if (Double.parseDouble(goldCoin) >= Double.parseDouble(gift.getPrice())
                    * Integer.parseInt(giftNumber)) {
            } else {
                return;
            }

            Intent intent = new Intent(BroadcastActions.ACTION_GIFT_PROCESS);
            intent.putExtra("process", 200);
            ApplicationBase.appContext.sendBroadcast(intent);
        }
    }

    @Override
    public void showGift(Gift gift) {
        if (gift == null) {
            return;
        }

        String goldCoin = AppHelper.getStringPref("goldcoin", "0");// 金币数

        if (type != 3) {
            sendGift(goldCoin,gift);
        } else {
            sendGiftFromChatroom(goldCoin, gift);
        }
    }

    @Override
    public void setPresenter(GiftPresenter presenter) {
        this.presenter = presenter;
    }

    //请求礼物信息后
    @Override
    public void showGiftResult(Gift gift) {
        if (gift == null) {
            return;
        }
        this.gift = gift;
        setGiftNumber(CommonHelper.newBuilderFrom("").append(giftTotal).toString());
    }

    @Override
    public void onError(NetError error) {
        // Errors are handed to BaseActivity's shared handler.
        handleErrorAction(error);
    }

}
