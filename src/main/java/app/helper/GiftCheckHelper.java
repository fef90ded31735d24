package app.helper;

import android.content.Context;
import android.util.TypedValue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.live.entity.UserExt;
import com.rensavio.android.sdk.app.base.AppContext;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;

/**
 * Checks on chat messages and gifts used by the chat, chat-room and live screens (what kind of
 * message a row shows, whether a gift is a blind box, ...), the gift JSON parsers, and the step
 * that sends a logged-in user with an incomplete profile to the registration wizard.
 */
public class GiftCheckHelper {

    /** Comm type of a plain text message. */
    public static final int COMM_TYPE_TEXT = 0;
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

    public static boolean isGiftMessage(ChatMessage message) {
        return isGiftItem(message);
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

    // ---- gifts ----

    public static Gift parseGift(String json) {
        return JsonParser.parse(json, Gift.class);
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

    /** Blind-box gifts show their price under the gift. */
    public static boolean isSpecialGift(Gift gift) {
        return isBlindBox(gift);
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

    /** Records a click of a family list entry (event and label) in the app's uploaded log. */
    public static void recordFamilyListClick(Context context, String event, String label) {
        LogUtils.log(3, "FamilyList", event, label);
    }
}
