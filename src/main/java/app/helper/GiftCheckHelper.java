package app.helper;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.airdrop.entity.AirDropCmdData;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.ChatRoomGift;
import com.obdario.chat.entity.KitsInfoEntity;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.DensityUtil;
import com.obdario.live.entity.UserExt;
import com.rensavio.android.sdk.app.base.AppContext;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;

/**
 * Checks on chat messages and gifts used by the chat, chat-room and live screens (what kind of
 * message a row shows, whether a gift is a blind box, ...), the gift JSON parsers, and the step
 * that sends a logged-in user with an incomplete profile to the registration wizard.
 */
public class GiftCheckHelper {

    /** Comm type of a plain text message. */
    public static final int COMM_TYPE_TEXT = 0;
    /** Comm type of a picture. */
    public static final int COMM_TYPE_IMAGE = 1;
    /** Comm type of a burn-after-reading picture. */
    public static final int COMM_TYPE_PRIVATE_IMAGE = 11;
    /** Comm type of a red packet. */
    public static final int COMM_TYPE_RED_PACKET = 17;
    /** Comm type of a gift message. */
    public static final int COMM_TYPE_GIFT = 6;
    /** Comm type of a long text message (may carry a reply, a game or an expression in userExt). */
    public static final int COMM_TYPE_LONG_TEXT = 7;
    /** Comm types of the room notices: entered, left, kicked out. */
    public static final int COMM_TYPE_ENTER_ROOM = 13;
    public static final int COMM_TYPE_EXIT_ROOM = 14;
    public static final int COMM_TYPE_KICK_OUT = 15;

    /** The config key of the gift price switch (on unless the server config turns it off). */
    static final String KEY_SHOW_GIFT_PRICE = "chat_KEY_SHOW_GIFT_PRICE";

    /** The friends screen, which forwards a message in its forward mode. */
    private static final String FRIENDS_SCREEN = "com.obdario.me.view.activity.FriendsActivity";
    /** The main tab screen, which takes the tab switch events. */
    private static final String MAIN_TAB = "com.obdario.view.activity.MainTabActivity";

    private GiftCheckHelper() {
    }

    // ---- registration wizard ----

    /**
     * A logged-in user whose profile is still blank (isblank != 0) goes through the registration
     * wizard, starting with the sex step.
     */
    public static void handleGiftCheck() {
        ARouter.getInstance().build("/app/RegistSexSetActivity").navigation();
    }

    /** Same as {@link #handleGiftCheck()}, after a login. */
    public static void start() {
        handleGiftCheck();
    }

    /** Same as {@link #handleGiftCheck()}, after a password login. */
    public static void check() {
        handleGiftCheck();
    }

    // ---- messages ----

    private static UserExt ext(ChatMessage message) {
        return message == null ? null : message.getUserExt();
    }

    public static boolean isGiftItem(ChatMessage message) {
        return message != null && message.getCommType() == COMM_TYPE_GIFT;
    }

    /**
     * The chat list's text row (view types 12, 13, drawn by the text renderer): a gift message
     * whose body holds no gift (no gift id), so its body is shown as text. Gift messages that hold
     * a gift are drawn by the chat list's own gift rows (name, count, price, blind-box marks).
     */
    public static boolean isGiftMessage(ChatMessage message) {
        return isGiftItem(message) && !needRequest(parseGift(message.getBody()));
    }

    public static boolean isGiftMessage(RecentMessage message) {
        return message != null && message.getCommType() == COMM_TYPE_GIFT;
    }

    /** A gift the user received (a gift row whose sender is the other user). */
    public static boolean isGiftReceipt(RecentMessage message) {
        return isGiftMessage(message) && "receiver".equals(message.getMsgSendType());
    }

    /** A game row: the message carries a game (mini game or H5 game). */
    public static boolean isGameItem(ChatMessage message) {
        UserExt ext = ext(message);
        return ext != null && (ext.getGame() != null || ext.getH5Game() != null);
    }

    /** A room notice: someone entered, left or was kicked out. */
    public static boolean isSystemItem(ChatMessage message) {
        if (message == null) {
            return false;
        }
        int type = message.getCommType();
        return type == COMM_TYPE_ENTER_ROOM || type == COMM_TYPE_EXIT_ROOM || type == COMM_TYPE_KICK_OUT;
    }

    /** A message that replies to another one. */
    public static boolean isReplyMessage(ChatMessage message) {
        UserExt ext = ext(message);
        return ext != null && ext.getReply() != null;
    }

    public static boolean isGameReply(ChatMessage message) {
        return isReplyMessage(message);
    }

    /** Text messages (plain or long) can be replied to; game rows cannot. */
    public static boolean canReply(ChatMessage message) {
        return message != null
                && (message.getCommType() == COMM_TYPE_TEXT || message.getCommType() == COMM_TYPE_LONG_TEXT)
                && !isGameItem(message);
    }

    /** A long text kept in a local file, which is uploaded before the message is sent. */
    public static boolean needsFileUpload(ChatMessage message) {
        return message != null && message.getCommType() == COMM_TYPE_LONG_TEXT
                && AppHelper.isNotEmpty(message.getLocalFileName());
    }

    /** A long text kept in a local file (see {@link #needsFileUpload}). */
    public static boolean isLongMessage(ChatMessage message) {
        return needsFileUpload(message);
    }

    public static boolean hasAirDrop(ChatMessage message) {
        UserExt ext = ext(message);
        return ext != null && ext.getAirDrop() != null;
    }

    /** A message that changes the state of an H5 game. */
    public static boolean isGameStateMessage(ChatMessage message) {
        UserExt ext = ext(message);
        return ext != null && ext.getH5Game() != null;
    }

    /** An invitation to play a game together. */
    public static boolean isGameInviteMessage(ChatMessage message) {
        return isGameItem(message);
    }

    public static boolean isSpecialDice(ChatMessage message) {
        UserExt ext = ext(message);
        return ext != null && ext.getSpecialDice() != null;
    }

    public static boolean isDiceMessage(ChatMessage message) {
        return isSpecialDice(message);
    }

    public static boolean isInfoCard(ChatMessage message) {
        UserExt ext = ext(message);
        return ext != null && ext.getInfoCardBean() != null;
    }

    /** A tacit-answer message of the chat kits: it carries kits content. */
    public static boolean isTacitAnswer(ChatMessage message) {
        UserExt ext = ext(message);
        return ext != null && AppHelper.isNotEmpty(ext.getKits_content());
    }

    /** An expression (sticker) message: it carries an image of an expression. */
    public static boolean isExpressionMessage(ChatMessage message) {
        UserExt ext = ext(message);
        return ext != null && ext.getImage_type() > 0 && AppHelper.isNotEmpty(ext.getImage_url());
    }

    /** The name of an expression: its animation file name, else its image id. */
    public static String getExpressionName(UserExt ext) {
        if (ext == null) {
            return "";
        }
        return AppHelper.isNotEmpty(ext.getWebp_name()) ? ext.getWebp_name() : AppHelper.nullToEmpty(ext.getImage_id());
    }

    /**
     * The notification text of an expression: "[name]" (or "[表情]" without a name); without
     * brackets when bracketed is false.
     */
    public static String getExpressionDesc(String type, String name, boolean bracketed) {
        String text = AppHelper.isNotEmpty(name) ? name : "表情";
        return bracketed ? "[" + text + "]" : text;
    }

    public static boolean isAirDropMessage(ChatMessage message) {
        return hasAirDrop(message);
    }

    /** The tacit-answer content of a message: its kits JSON, or the plain kits text as content. */
    public static KitsInfoEntity getKitsInfo(ChatMessage message) {
        UserExt ext = ext(message);
        if (ext == null || AppHelper.isEmpty(ext.getKits_content())) {
            return null;
        }
        KitsInfoEntity info = null;
        try {
            info = JsonParser.parse(ext.getKits_content(), KitsInfoEntity.class);
        } catch (RuntimeException e) {
            info = null;
        }
        if (info == null) {
            info = new KitsInfoEntity();
            info.setContent(ext.getKits_content());
        }
        return info;
    }

    /** A chat-box (question box) message, whose text stays hidden in the notification. */
    public static boolean isHiddenContentMessage(ChatMessage message) {
        UserExt ext = ext(message);
        return ext != null && ext.getChatBox() != null;
    }

    /** Room messages show no read mark. */
    public static boolean skipReadMark(ChatMessage message) {
        return message != null && AppHelper.isNotEmpty(message.getRoomID());
    }

    // The chat list's row kinds, named as the chat adapter asks for them (view types in brackets).

    /** A game row (1, 2). */
    public static boolean isColorBallMessage(ChatMessage message) {
        return isGameItem(message);
    }

    /** A picture (comm type 1) (4, 5). */
    public static boolean isSkinGiftMessage(ChatMessage message) {
        return message != null && message.getCommType() == COMM_TYPE_IMAGE;
    }

    /** A single expression (6, 7). */
    public static boolean isRedPacketSendMessage(ChatMessage message) {
        return isExpressionMessage(message);
    }

    /** A burn-after-reading picture (comm type 11) (8, 9). */
    public static boolean isOpenVipMessage(ChatMessage message) {
        return message != null && message.getCommType() == COMM_TYPE_PRIVATE_IMAGE;
    }

    /** A dice message (10). */
    public static boolean isRedPacketHintMessage(ChatMessage message) {
        return isDiceMessage(message);
    }

    /** An info card (11). */
    public static boolean isEmojiMessage(ChatMessage message) {
        return isInfoCard(message);
    }

    /** A red packet (comm type 17) (14, 15). */
    public static boolean isPinkDiamondUpgradeMessage(ChatMessage message) {
        return message != null && message.getCommType() == COMM_TYPE_RED_PACKET;
    }

    /** A tacit answer (16, 17). */
    public static boolean isPinkDiamondRenewMessage(ChatMessage message) {
        return isTacitAnswer(message);
    }

    /** A reply (18, 19). */
    public static boolean isPinkDiamondRechargeMessage(ChatMessage message) {
        return isReplyMessage(message);
    }

    // ---- message actions ----

    /** Copies the message text to the clipboard. */
    public static void handle(Context context, ChatMessage message) {
        if (message == null) {
            return;
        }
        DensityUtil.copyToClipboard(context, AppHelper.nullToEmpty(message.getBody()));
        ToastUtils.show("已复制到剪贴板");
    }

    /** Lets the user choose the friend or conversation to forward the message to. */
    public static void forward(Context context, ChatMessage message) {
        if (context == null || message == null) {
            return;
        }
        Intent intent = new Intent().setClassName(context, FRIENDS_SCREEN);
        intent.putExtra("MODE_FORWARD", true);
        intent.putExtra("SEND_MSG_DATA", message);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Sends a picture (a local path or its URL) to a friend, through the forward screen. */
    public static void handleImage(Context context, String image) {
        if (AppHelper.isEmpty(image)) {
            return;
        }
        String userId = UserSession.getInstance().getUserId();
        ChatMessage message = new ChatMessage();
        message.setCommType(COMM_TYPE_IMAGE);
        message.setBody(image);
        message.setLocalFileName(image);
        message.setFromUserid(userId);
        message.setMsgID(userId + System.currentTimeMillis());
        message.setMsgSendType("send");
        message.setCreateTime(System.currentTimeMillis());
        forward(context, message);
    }

    /** Same as {@link #handleImage}, for a picture of the album viewer. */
    public static void showGiftCheck(Context context, String imageUrl) {
        handleImage(context, imageUrl);
    }

    /** Hands a room message to the open chat-room screen. */
    public static void sendRoomMessageEvent(ChatMessage message) {
        Intent intent = new Intent(BroadcastActions.ACTION_CHATROOM_MESSAGE);
        intent.putExtra("message", message);
        AppContext.context.sendBroadcast(intent);
    }

    /** Stores the new state of a chat-box message (its answer arrived). */
    public static void updateChatBoxState(String msgId, String state) {
        String userId = UserSession.getInstance().getUserId();
        if (AppHelper.isEmpty(msgId) || AppHelper.isEmpty(userId)) {
            return;
        }
        int value;
        try {
            value = Integer.parseInt(state);
        } catch (NumberFormatException e) {
            return;
        }
        ChatMessageDao.getInstance(userId).updateGameState(msgId, value);
    }

    /**
     * Records a finished call with the user in the chat (a sent row of the given comm type whose
     * text is the call's length) and refreshes the conversation list.
     */
    public static void sendCallMessage(String userId, int commType, String timeText) {
        String me = UserSession.getInstance().getUserId();
        if (AppHelper.isEmpty(me) || AppHelper.isEmpty(userId)) {
            return;
        }
        ChatMessage message = new ChatMessage();
        message.setCommType(commType);
        message.setBody(AppHelper.nullToEmpty(timeText));
        message.setFromUserid(me);
        message.setToUserid(userId);
        message.setMsgID(me + System.currentTimeMillis());
        message.setMsgSendType("send");
        message.setCreateTime(System.currentTimeMillis());
        ChatMessageDao.getInstance(me).addMessage(message);
        updateMessageState(userId, commType, 0);
    }

    /**
     * Stores how a voice call ended on its row in the chat (the row's id is the call id): hung up
     * shows the length (state 16), cancelled 13, rejected 15; an open chat is told of the change.
     */
    public static void saveCallInfo(AudioChatService.CallInfo info) {
        String me = UserSession.getInstance().getUserId();
        if (info == null || AppHelper.isEmpty(me) || AppHelper.isEmpty(info.getCallId())) {
            return;
        }
        ChatMessageDao dao = ChatMessageDao.getInstance(me);
        ChatMessage message = dao.getMessageByMsgId(info.getCallId());
        if (message == null) {
            return;
        }
        if (info.getState() == AudioChatService.CallInfo.STATE_HANG_UP) {
            message.setState(16);
            message.setBody(AppHelper.nullToEmpty(info.getTimeStr()));
            dao.updateBody(info.getCallId(), message.getBody());
        } else if (info.getState() == AudioChatService.CallInfo.STATE_CANCEL) {
            message.setState(13);
        } else if (info.getState() == AudioChatService.CallInfo.STATE_REJECT) {
            message.setState(15);
        } else {
            return;
        }
        dao.updateState(info.getCallId(), message.getState());
        AppHelper.sendChatMessageBroadcast(message);
    }

    // ---- conversation list ----

    /** Tells the conversation list that the row of a user changed (type and state as sent). */
    public static void updateMessageState(String userId, int type, int state) {
        Intent intent = new Intent(BroadcastActions.ACTION_REFRESH_RECENT);
        intent.putExtra("userid", userId);
        intent.putExtra("type", type);
        intent.putExtra("state", state);
        AppContext.context.sendBroadcast(intent);
    }

    /** Tells the conversation list that a conversation was added or changed. */
    public static void notifyRecentMessage(RecentMessage message) {
        Intent intent = new Intent(BroadcastActions.ACTION_REFRESH_RECENT);
        if (message != null) {
            intent.putExtra("userid", message.getUserid());
        }
        AppContext.context.sendBroadcast(intent);
    }

    /** Same as {@link #notifyRecentMessage}. */
    public static void refreshRecentMessage(RecentMessage message) {
        notifyRecentMessage(message);
    }

    /** Same as {@link #notifyRecentMessage}. */
    public static void handleRecentMessage(RecentMessage message) {
        notifyRecentMessage(message);
    }

    // ---- gifts ----

    public static Gift parseGift(String json) {
        return JsonParser.parse(json, Gift.class);
    }

    /** The gift of a chat-room gift message body (gift, count, the users it was sent to). */
    public static ChatRoomGift parseChatRoomGift(String json) {
        return JsonParser.parse(json, ChatRoomGift.class);
    }

    /** The gift of a gift message body. */
    public static Gift parseBody(String body) {
        Gift gift = parseGift(body);
        return gift != null ? gift : new Gift();
    }

    public static boolean isBlindBox(Gift gift) {
        return gift != null && AppHelper.isNotEmpty(gift.getBlind_box_id());
    }

    public static boolean isBlindBoxGift(Gift gift) {
        return isBlindBox(gift);
    }

    /**
     * A gift that is not the catalogue gift it names: an entry of a gift panel with no id (the
     * extra tile the room panel appends, for which it opens the air-drop dialog with no price or
     * receiver check), or a gift drawn from a blind box (the server marks it with the box's id and
     * price), which the chat rows show with its price and the blind-box marks. A blind box still
     * in a panel (no box price on it) is none: the panels send it through the server's draw.
     */
    public static boolean isSpecialGift(Gift gift) {
        return gift != null && (!needRequest(gift) || isBlindBox(gift) && AppHelper.isNotEmpty(gift.getBlind_box_price()));
    }

    /** A gift with a name to show in the notification. */
    public static boolean isNamedGift(Gift gift) {
        return gift != null && AppHelper.isNotEmpty(gift.getName());
    }

    /** A gift that cannot be sent in combos (multi is not "1"). */
    public static boolean isSingleSendGift(Gift gift) {
        return gift != null && !"1".equals(gift.getMulti());
    }

    /** A gift that asks for a check before it can be sent (vcheck "1"). */
    public static boolean isLockedGift(Gift gift) {
        return gift != null && "1".equals(gift.getVcheck());
    }

    /** A gift that is sent to the server (it has an id). */
    public static boolean needRequest(Gift gift) {
        return gift != null && AppHelper.isNotEmpty(gift.getId());
    }

    /** A gift just picked in a gift panel that can become the selection: a real gift, with an id. */
    public static boolean check(Gift gift) {
        return needRequest(gift);
    }

    /** Whether gift prices are shown in chat. */
    public static boolean isShowGiftPrice() {
        return ConfigManager.getInstance().getBoolean(KEY_SHOW_GIFT_PRICE, true);
    }

    public static boolean isPriceShown() {
        return isShowGiftPrice();
    }

    // ---- other ----

    public static int dpToPx(Context context, float dp) {
        Context ctx = context != null ? context : AppContext.context;
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics()) + 0.5f);
    }

    /** Something was paid for (an air drop sent): the open screens refresh the user's balance. */
    public static void afterRequestSuccess() {
        AppContext.context.sendBroadcast(new Intent(BroadcastActions.ACTION_BALANCE_CHANGED));
    }

    /** Same as {@link #afterRequestSuccess()}. */
    public static void refresh() {
        afterRequestSuccess();
    }

    /** An air-drop gift was grabbed: when it went to this user, their balance changed. */
    public static void handleAirDrop(AirDropCmdData data) {
        if (data != null && AppHelper.nullToEmpty(data.getReceive_userid()).equals(UserSession.getInstance().getUserId())) {
            afterRequestSuccess();
        }
    }

    /** Opens the rankings tab; the list names shown first go along with the event. */
    public static void openRanks(Context context, String curShowName, String subCurShowName) {
        String[] names = {AppHelper.nullToEmpty(curShowName), AppHelper.nullToEmpty(subCurShowName)};
        CurrentUserProvider.getInstance().post(MAIN_TAB, new EventMsg(1001, names));
    }

    /** Records a click of a family list entry (event and label) in the app's uploaded log. */
    public static void recordFamilyListClick(Context context, String event, String label) {
        LogUtils.log(3, "FamilyList", event, label);
    }
}
