package com.obdario.chatroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.utils.SoftKeyboardHelper;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.rensavio.obdario.commonlibrary.view.smallgame.SmallGameInfo;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.iliaohl.R;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.ChatRoomMembers;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.interfaces.ChatPanelCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.emoji.EmojiSpanUtil;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.UserExt;
import com.obdario.live.utils.AnimationUtil;
import com.obdario.media.voice.VoicePlayManager;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.room.callback.ChatRoomCallback;
import com.obdario.room.model.ChatMemberManager;
import com.obdario.room.request.RoomRequest;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import java.util.ArrayList;
import java.util.LinkedHashMap;

@BindEventMsg
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements ChatRoomCallback, View.OnClickListener, AbsListView.OnScrollListener, ChatPanelCallback, FunctionPanelFragment.OnFunctionClickListener,
        BigExpressPopup.ExpressionSelectListener, ExpressPanelFragment.OnExpressClickListener, ResultCallback, AndroidFragmentApplication.Callbacks,
        SoftKeyboardHelper.OnKeyboardListener, AfterAscTaskListener,
        EmojiFragment.OnEmojiClickListener, EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnEmojiSendListener, EmojiFragment.OnExpressionClickListener, EmojiFragment.OnSmallGameClickListener, GiftChatRoomFragment.ReleaseListener {

    View anchorView;
    private RelativeLayout bottomLayout;
    private TextView messageTipView;
    private FrameLayout fragmentContainer;
    private FragmentManager fragmentManager;

    private int chatMode;
    AutoHeightLayout autoHeightLayout;
    public EditText inputEdit;  //编辑框
    public String currentFragmentTag;  //当前Fragment name
    public ChatMemberManager messageCache = new ChatMemberManager();
    private int lastEvent;
    private VideoChatGiftAnimView giftAnimView;
    private ChatMessage currentMessage = null;
    public SendBean sendBean;
    private ListDialog listDialog;
    String chatTarget;
    private HorizontalGlideView glideView;
    private int pageState = 0;
    public String roomId2 = null;
    private TextView clearInputButton;
    private ImageView audioToggle;
    private BigExpressPopup bigExpressDialog;
    int emojiPanelHeight = 226;
    private ChatReplyView replyView;
    TextView bottomTipView;
    LinkedHashMap<String, String> atNameMap = new LinkedHashMap<>();
    private int replyCommType;

    private boolean isReplying;

    private boolean hasMoreHistory = false;

    /**
     * 打开或关闭表情面板，语音输入模式与文字输入模式分别处理
     */
    static void toggleEmojiPanel(ChatRoomChatActivity activity, boolean show) {
        // In audio input mode, opening the panel first switches to text input and sets the height
        // directly. Closing returns to voice input with height 0.
        if ("audio".equals(activity.sendBean.init.inputmode)) {
            if (show) {
                // Voice playback is stopped before the panel takes the screen.
                VoicePlayManager.getInstance().stop();
                activity.switchToTextInput();
                activity.autoHeightLayout.setAutoViewHeight(activity.emojiPanelHeight);
                activity.showPanelFragment(EmojiFragment.class);
                KeyboardUtil.hideKeyboard(activity, activity.inputEdit);
            } else {
                activity.switchToVoiceInput();
                activity.autoHeightLayout.setAutoViewHeight(0);
            }
        } else if (show) {
            VoicePlayManager.getInstance().stop();
            activity.autoHeightLayout.openAutoView(activity.emojiPanelHeight);
            activity.showPanelFragment(EmojiFragment.class);
            KeyboardUtil.hideKeyboard(activity, activity.inputEdit);
            // A visible bottom tip means the text input is not active, so it is switched back.
            if (activity.bottomTipView.getVisibility() == View.VISIBLE) {
                activity.switchToTextInput();
            }
        } else {
            // In text mode, closing the panel brings up the keyboard instead of collapsing the
            // height.
            KeyboardUtil.showKeyboard(activity, activity.inputEdit);
        }
        // The list is refreshed after every toggle, whichever branch ran.
        activity.updateMessageList(true);
    }

    @Override
    public void onNetError(NetError error) {
        // A null error, or one that arrives after the activity is finishing or destroyed, is
        // ignored so no dialog opens on a dead window.
        if (error != null && !isDestroyed() && !isFinishing()) {
            // Code 619 gets its own tip dialog. Every other code goes to handleErrorAction.
            if (error.getCode() == 619) {
                CommonUtils.showTipDialog(this, "");
            } else {
                handleErrorAction(error);
            }
        }
    }

    private LiveRedPacket redPacket = null;

    /**
     * 显示红包详情页
     */
    static void showRedPacketFragment(ChatRoomChatActivity activity) {
        // pageState 2 marks the red packet page as open.
        activity.pageState = 2;
        FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
        Fragment fragment = new LiveRedPacketShowFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("redPacket", activity.redPacket);
        bundle.putSerializable("roomid", activity.roomId2);
        fragment.setArguments(bundle);
        activity.currentFragmentTag = "LiveShowRedPacketFragment";
        // The fragment is added, not replaced, and put on the back stack under the same tag as
        // currentFragmentTag, so Back pops it.
        transaction.add(R.id.fl_container, fragment, "LiveShowRedPacketFragment")
                .addToBackStack("LiveShowRedPacketFragment");
        // This commit does not throw if state was already saved, but the transaction may then be
        // lost on restore.
        transaction.commitAllowingStateLoss();
        activity.fragmentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 进入回复某条消息的状态
     */
    static void startReply(ChatRoomChatActivity activity, ChatMessage message) {
        activity.isReplying = true;
        activity.replyCommType = message.getCommType();
        activity.replyView.setReplyName(AppHelper.nonNull(message.getShowName()));
        activity.replyView.setReplyContent(AppHelper.nonNull(message.getBody()));
        activity.showReplyPanel();
        // The watcher is detached while the mention is inserted so the programmatic edit does not
        // trigger it. It is re-attached afterwards, so these steps must stay in this order.
        activity.inputEdit.removeTextChangedListener(activity.inputWatcher);
        activity.atSomebodyByLongClick(message, "", "");
        activity.clearInputButton.setVisibility(activity.inputEdit.length() == 0 ? View.GONE : View.VISIBLE);
        activity.inputEdit.addTextChangedListener(activity.inputWatcher);
        if (activity.bottomTipView.getVisibility() == View.VISIBLE) {
            activity.switchToTextInput();
        }
        activity.inputEdit.requestFocus();
        // The keyboard is opened 300 ms after focus is requested instead of immediately.
        activity.inputEdit.postDelayed(() -> activity.showReplyKeyboard(), 300L);
    }

    static void sendVoiceMessage(ChatRoomChatActivity activity, String path, long duration) {
        // A voice message is commType 2 with an empty body, carrying the file path and duration.
        activity.sendChatMessage("", 2, path, duration, null);
    }

    public void sendAnimEmoji(String expression, String image_id, String image_md5) {
        MessageExt messageExt = new MessageExt();
        messageExt.setImage_type(2);
        messageExt.setWebp_name(getResources().getString(R.string.common_expression_name));
        messageExt.setWebp(expression);
        messageExt.setImage_url(expression);
        messageExt.setImage_md5(image_md5);
        messageExt.setImage_id(image_id);
        // The text is the fallback shown by clients that cannot render commType 7 animated
        // expressions.
        sendChatMessage("发送了一个[动画表情]，请升级到最新版查看", 7, "", 0L, messageExt);
    }

    public void showMemberMenu(String target, String nickname, String avatar) {
        if (TextUtils.isEmpty(target)) {
            return;
        }

        // The initial capacity is 4, and the list grows if more items are added.
        ArrayList<ListDialogBinder.ListDialogBean> lists = new ArrayList<>(4);

        lists.add(new ListDialogBinder.ListDialogBean(2, "送礼"));
        lists.add(new ListDialogBinder.ListDialogBean(0, "@他/她"));
        lists.add(new ListDialogBinder.ListDialogBean(1, "查看资料"));

        // Mute is never offered on the current user.
        if (!CommonHelper.isCurrentUser(StringUtils.nonNull(target))) {

            boolean canMute = false;
            // In an own room, role "1" may always mute. Roles "15", "10" and "5" depend on
            // comparing ranks with the target, and any other role may not mute.
            if (isOwnRoom()) {
                if (sendBean != null && sendBean.init != null && !StringUtils.isEmpty(sendBean.init.role)) {
                    if ("1".equals(sendBean.init.role)) {
                        canMute = true;
                    } else if ("15".equals(sendBean.init.role) || "10".equals(sendBean.init.role) || "5".equals(sendBean.init.role)) {
                        if (messageCache.memberMap != null && !StringUtils.isEmpty(target)) {
                            String basicTarget = target;
                            // The member map is looked up with the form substringLastIndex
                            // returns, not with the raw target string.
                            basicTarget = CommonHelper.substringLastIndex(basicTarget, "_", 1);
                            ChatRoomMember chatRoomMember = messageCache.memberMap.get(basicTarget);
                            if (chatRoomMember != null && !StringUtils.isEmpty(chatRoomMember.role)) {
                                int initRole = Integer.parseInt(sendBean.init.role);
                                int role = Integer.parseInt(chatRoomMember.role);
                                if (role == 1) {
                                    canMute = false;
                                } else {
                                    // Muting is allowed only when the own role number is strictly
                                    // greater than the target's, and a target with role 1 can
                                    // never be muted. For example, own "15" against target "10"
                                    // gives true, and own "5" against "10" gives false. A
                                    // non-numeric role throws NumberFormatException from parseInt.
                                    canMute = initRole > role;
                                }
                            }
                        }
                    }
                }

                if (canMute) {
                    CommonHelper.addListDialogBean(4, "禁言", lists);
                    // Mute status is requested as soon as the mute item is added, before the
                    // dialog is shown.
                    requestMuteStatus(extractUserId(target, 2));
                }
            } else {
                // Outside an own room, only roles "1" and "25" get the mute item, with no rank
                // comparison.
                if (sendBean != null && sendBean.init != null && StringUtils.isNotEmpty(sendBean.init.role)) {
                    if ("1".equals(sendBean.init.role) || "25".equals(sendBean.init.role)) {
                        canMute = true;
                    } else {
                        canMute = false;
                    }
                }

                if (canMute) {
                    CommonHelper.addListDialogBean(4, "禁言", lists);
                    requestMuteStatus(extractUserId(target, 2));
                }
            }
        }

        boolean canBan = false;
        // Unlike mute, the ban item is not limited to other users. It depends only on the own role
        // being "1".
        if (sendBean != null && sendBean.init != null && StringUtils.isNotEmpty(sendBean.init.role)) {
            if ("1".equals(sendBean.init.role)) {
                canBan = true;
            }
        }

        if (canBan) {
            CommonHelper.addListDialogBean(6, "封号", lists);
        }

        // Private message is offered only for users other than the current one.
        if (!CommonHelper.isCurrentUser(StringUtils.nonNull(target))) {
            CommonHelper.addListDialogBean(7, "私信", lists);
        }

        listDialog = new ListDialog(this);
        listDialog.setItems(lists);
        listDialog.setCanceledOnTouchOutside(true);
        listDialog.setOnItemClickListener(new ItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean item) {
                switch (item.getMenuId()) {
                    case 2:  //送礼
                        Intent intent = new Intent(ChatRoomChatActivity.this, GiftShopActivity.class);
                        String basicTarget = target;
                        basicTarget = CommonHelper.substringLastIndex(basicTarget, "_", 1);
                        showGiftFragment(basicTarget, StringUtils.nonNull(nickname), StringUtils.nonNull(avatar));
                        break;
                    case 0:  //@他
                        toggleInputPanel(false);
                        String at = inputEdit.getText().toString();
                        // The mention is appended to the existing text with a trailing space, and
                        // the cursor moves to the end. For example, text "hi" and nickname "Ann"
                        // become "hi@Ann ", and the map stores the user id against "@Ann".
                        at += CommonHelper.newBuilderFrom("@").append(StringUtils.nonNull(nickname)).toString();
                        atNameMap.put(extractUserId(target, 2), CommonHelper.newBuilderFrom("@").append(StringUtils.nonNull(nickname)).toString());
                        at = at + " ";
                        inputEdit.setText(at);
                        int position = inputEdit.getText().toString().length();
                        inputEdit.setSelection(position);
                        break;
                    case 1:  //查看资料
                        Intent i = new Intent(ChatRoomChatActivity.this, UserInfoDetailActivity.class);
                        i.putExtra("comefrom", "room");
                        i.putExtra("userid", extractUserId(target, 2));
                        i.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtils.nonNull(StringUtils.nonNull(avatar)));
                        startActivity(i);
                        break;
                    case 5:
                        sendRoomGiftRequest(extractUserId(target, 2), "2");
                        break;
                    case 3:
                        sendChatMessage(extractUserId(target, 2), 15, "", 0L, null);
                        break;
                    case 4:  //禁言
                        showMuteDialog(extractUserId(target, 2), StringUtils.nonNull(nickname));
                        break;
                    case 6:  //封号
                        showBanDialog(extractUserId(target, 2), StringUtils.nonNull(nickname));
                        break;
                    case 7:  //私信
                        Intent it = new Intent(ChatRoomChatActivity.this, NewChatActivity.class);
                        it.putExtra("userid", extractUserId(target, 2));
                        it.putExtra("KEY_USERINFO_BASE", 1);
                        startActivity(it);
                        break;
                    default:
                        break;
                }

            }
        });
        listDialog.show();
    }


    private void sendRoomRequest(String target, String basicTarget) {
        RoomRequest request = new RoomRequest(ChatRoomChatActivity.this, 83);
        request.executeTask(new String[]{basicTarget, target});
    }

    private void showBanDialog(final String target, final String nickname) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("温馨提醒");
        dialog.setContentText("你将对用户[" + nickname + "]进行封号。你确定要这么做吗？ ");
        dialog.setCancelable(true);
        dialog.setButtonText("确认", "取消", null);
        dialog.setDialogListener(DialogEnum.DialogType.ok_cancel, new CommonDialog.ConfirmDialogListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick actID, CommonDialog dialog1, Object value1, Object value2) {
                if (DialogEnum.DialogPick.ok.equals(actID)) {
                    sendRoomRequest(target, "");
                }
            }
        });
        dialog.show();
    }

    private void fillUserExt(MessageExt messageExt) {
        if (null != messageExt) {
            // Nothing happens without a current message to attach the ext to.
            if (currentMessage != null) {
                UserExt userExt = new UserExt();
                if (1 == messageExt.getType()) {  //骰子，点数1~6
                    // Math.random is in [0, 1), so the value is in [1, 7) and truncates to 1..6.
                    // For example, 0.999 gives 6.994, which becomes 6.
                    int value = (int) (Math.random() * 6.0 + 1.0);
                    userExt.setGame(new UserExt.Game(String.valueOf(messageExt.getType()), String.valueOf(value)));
                } else if (2 == messageExt.getType()) { //猜拳，结果1~3
                    // The same truncation gives 1..3 here. For example, 0.5 gives 2.5, which
                    // becomes 2.
                    int value = (int) (Math.random() * 3.0 + 1.0);
                    userExt.setGame(new UserExt.Game(String.valueOf(messageExt.getType()), String.valueOf(value)));
                } else if (messageExt.getImage_type() == 2) {
                    userExt.setWebp_name(getResources().getString(R.string.common_expression_name));
                    userExt.setIs_gif("1");
                    userExt.setImage_type(2);
                    userExt.setImage_url(messageExt.getImage_url());
                    userExt.setImage_md5(messageExt.getImage_md5());
                    userExt.setImage_id(messageExt.getImage_id());
                } else if (messageExt.getImage_type() == 1) {
                    userExt.setWebp_name(StringUtils.nonNull(messageExt.getWebp_name()));
                    userExt.setIs_gif("1");
                    userExt.setImage_type(1);
                    userExt.setImage_url(messageExt.getImage_url());
                }
                // A UserExt is set even when no branch matched, which replaces any earlier ext
                // with an empty one.
                currentMessage.setUserExt(userExt);
            }

        }
    }

    private void updateTopMessage(final ChatMessage message) {

        int unChangeTopMsgNum = 0;
        if (sendBean != null && sendBean.init != null)
            unChangeTopMsgNum = sendBean.init.topmsg_num;
        // Only commType 7 messages whose ext has top "1" and no game reach the top bar. Image
        // types 1 and 2 are passed over.
        if (message.getCommType() == 7 && message.getUserExt() != null && "1".equals(message.getUserExt().top)) {
            if (message.getUserExt().getGame() == null) {
                if (1 == message.getUserExt().getImage_type()) {

                } else if (2 == message.getUserExt().getImage_type()) {
                } else {
                    showTopMessageBar(0);
                    // The bar keeps just the newest top message, so messageSize is always 1 here.
                    glideView.getmTopMsgAdapter().getMessages().clear();
                    glideView.getmTopMsgAdapter().getMessages().add(message);
                    int messageSize = glideView.getmTopMsgAdapter().getMessages().size();
                    glideView.setViewPagerScroll(messageSize);
                    glideView.getmTopMsgAdapter().notifyChanged();
                    glideView.startAutoScroll();
                }
            }
        }
    }

    @Override
    public void onExpressionSelected(ExpressionImageInfo expressInfo) {
        if (null == expressInfo) return;
        // A big expression is sent as face text with commType 0. The popup is closed only after
        // sending.
        String input = FaceUtil.faceIdToText(expressInfo.faceId);
        sendChatMessage(input, 0, "", 0L, null);

        if (null != bigExpressDialog) {
            bigExpressDialog.dismiss();
        }
    }

    @Override
    public void onSmallGameSelected(int type, SmallGameInfo smallGameInfo) {
        // Only type 2 is handled. Game types "1" and "2" map to ext types 1 and 2, which
        // fillUserExt treats as dice and guessing game.
        if (2 == type && null != smallGameInfo) {
            switch (smallGameInfo.getType()) {
                case "1":
                    MessageExt messageExt = new MessageExt();
                    messageExt.setType(1);
                    sendChatMessage("发送了一个骰子/猜拳游戏，请升级到最新版查看", 7, "", 0L, messageExt);
                    break;
                case "2":
                    MessageExt messageExt1 = new MessageExt();
                    messageExt1.setType(2);
                    sendChatMessage("发送了一个骰子/猜拳游戏，请升级到最新版查看", 7, "", 0L, messageExt1);
                    break;
                default:
                    break;
            }
        }
    }

    private void fillGiftReceiver(LiveGift liveGift) {
        if (messageCache.memberGroups != null) {
            for (int i = 0; i < messageCache.memberGroups.size(); i++) {
                ChatRoomMembers chatRoomMembers = messageCache.memberGroups.get(i);
                // This break leaves only the member loop. The outer loop stops once an avatar has
                // been filled, so a match with an empty avatar lets the search go on into later
                // groups. getGiftReceiverId must be non-null, or equals throws.
                for (int j = 0; j < chatRoomMembers.boyGirl.size(); j++) {
                    ChatRoomMember chatRoomMember = chatRoomMembers.boyGirl.get(j);
                    if (liveGift.getGiftReceiverId().equals(chatRoomMember.userid)) {
                        liveGift.setGiftReceiverAvatar(chatRoomMember.avatar);
                        liveGift.setGiftReceiver(chatRoomMember.nickname);
                        break;
                    }
                }
                if (!StringUtils.isEmpty(liveGift.getGiftReceiverAvatar())) {
                    return;
                }
            }
        }
    }

    public void sendEmojiText(CharSequence text) {
        String input = text.toString();
        // Emoji are converted back to text before formatting and sending.
        input = EmojiManager.getInstance().convertToText(input);
        sendChatMessage(EmojiSpanUtil.formatText(input), 7, "", 0L, null);
    }

    public void sendMappedText(String spindelKey, String display, CharSequence text) {
        // The entry is added before sending so that the send can see it. The clear afterwards
        // drops every stored mention, not only this one.
        atNameMap.put(spindelKey, display);
        sendEmojiText(text);

        if (atNameMap != null) {
            atNameMap.clear();
        }
    }

    private int getCursorPosition(EditText etEditText) {
        int startPos = 0;
        // getSelectionStart returns -1 when the field has no cursor or selection.
        startPos = etEditText.getSelectionStart();
        return startPos;
    }

    private void pulseView(TextView messageTipView) {
        if (messageTipView != null) {
            AnimationUtil.createScaleAnim(messageTipView, 1.8f).start();
        }
    }

    private void showFragment(Fragment currentFragment) {
        // The pending pop and removal are run synchronously, so the back stack has settled when
        // this returns.
        fragmentManager.popBackStack();
        CommonHelper.removeFragment(fragmentManager, currentFragment);
        fragmentManager.executePendingTransactions();
    }

    /**
     * 收到礼物：补全接收者信息，并按动画类型播放
     */
    static void showReceivedGift(ChatRoomChatActivity activity, LiveGift gift) {
        if (gift != null) {
            activity.fillGiftReceiver(gift);
            // Multi gifts with no anim_type or "0" go to playMultiGift, and any other anim_type is
            // queued on giftAnimView. The two branches exclude each other. A gift with an empty
            // anim_type that is not multi plays no animation at all.
            if ((StringUtils.isEmpty(gift.getAnim_type()) || "0".equals(gift.getAnim_type()))
                    && !StringUtils.isEmpty(gift.getMulti()) && "1".equals(gift.getMulti())) {
                gift.setVersion("3.7.2");
                activity.playMultiGift(gift);
            }
            if (!StringUtils.isEmpty(gift.getAnim_type()) && !"0".equals(gift.getAnim_type())) {
                activity.giftAnimView.giftQueue.add(gift);
                activity.giftAnimView.startPlay();
            }
        }
        // The list is refreshed even when gift is null.
        activity.updateMessageList(false);
    }
}
