/*
 * Receives push and SIP message intents and turns each JSON payload into local state changes, UI
 * signals and, for chat traffic, Android status-bar notifications. handlePushIntent decodes the
 * payload and can drop repeated message ids. It then dispatches on the "cmd" field to DAO writes,
 * cache updates, broadcasts, event-bus events or activity launches, and finally decides whether to
 * notify. Posting runs through setupChannel, updateBadge and postNotification, which may also play
 * an in-app ringtone. The singleton keeps per-user DAOs, the user's notification settings, a
 * per-sender notification-id map and a static timestamp that spaces out sound and vibration; the
 * cancel methods use that map.
 */
package com.obdario.common.notification;

import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import app.helper.CommonHelper;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.google.gson.Gson;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.dialog.AgreementUpdateDialog;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.AppEvaluateDataBean;
import com.obdario.common.record.CallIdRecorder;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.NotificationHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.UserExt;
import com.obdario.model.entity.UserSet;
import com.obdario.model.service.IICallService;
import com.obdario.usersettings.UserSetDao;
import com.obdario.storage.dao.UserCarStore;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.weihua.tools.SharePreferenceHelp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import androidx.core.app.NotificationCompat;
import com.rensavio.android.data.db.cache.ext.CacheStore;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.app.base.AppContext;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.im.data.avc.AVChatExtData;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.im.data.msg.ObdaRioSipMessage;
import com.rensavio.im.manager.AVChatManager;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.NewchatTopMessage;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ActivityStackManager;
import com.rensavio.obdario.commonlibrary.utils.AppExitHelper;
import com.rensavio.obdario.module.match.bean.MatchDataBean;
import com.rensavio.obdario.module.match.manager.CoupleMatchManager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iliaohl.R;
import com.obdario.ad.entity.AdInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.ad.AdPangolinManager;
import com.obdario.data.dao.AdInfoDao;
import com.obdario.advert.task.AdInfoSyncTask;
import com.obdario.airdrop.entity.AirDropCmdData;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.activity.fragment.RecentMsgFragment;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.dao.NewchatTopMessageDao;
import com.obdario.chat.dao.ReceivedFlowerDao;
import com.obdario.chat.data.bean.AddFriendlyResult;
import com.obdario.chat.data.bean.SystemAddFriendlyResult;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.RecentmessageUpdate;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.chat.model.bean.ChatBoxResultBean;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.activity.fragment.UserHaoqiListFragment;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.MemberAction;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.activity.DailySignActivity;
import com.obdario.common.activity.SystemRedPacketShowActyivity;
import com.obdario.common.activity.showAppActivity;
import com.obdario.common.asynctask.CccConfigTask;
import com.obdario.common.asynctask.FetchAgreementTask;
import com.obdario.common.asynctask.UserInfoTask;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.db.DatabaseManager;
import com.obdario.common.dialog.AuthorizationRemindDialog;
import com.obdario.common.dialog.CupidTalkingDialog;
import com.obdario.common.entity.AgreementBean;
import com.obdario.common.entity.pushmessageModel.Familybean;
import com.obdario.common.model.bean.CmdBean;
import com.obdario.common.model.bean.CupidPopupInfoBean;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.model.bean.FriendlyBean;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.UnreadCounter;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.bean.DynamicAuthorizationRemindBean;
import com.obdario.emoji.manager.EmojiPanelManager;
import com.obdario.family.dialog.RecommendFamilyDialog;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.find.entity.AdLiveEntity;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.game.model.GameH5ResultData;
import com.obdario.game.model.GameMatchStartBean;
import com.obdario.game.chathelper.GameRoomLauncher;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.match.entity.MatchedGirl;
import com.obdario.match.entity.VideoMatchedBean;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.me.view.fragment.MeFragment;
import com.obdario.model.entity.ReceivePacketBean;
import com.obdario.more.asynctask.CupidPopupInfoTask;
import com.obdario.more.asynctask.GetRecommendFamilyAsyncTask;
import com.obdario.nearby.asynctask.NearbyUserInfoTask;
import com.obdario.nearby.model.bean.userinfo.LikeMeMessage;
import com.obdario.nearby.view.NearByActivityNew;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.user.model.BubbleGiftInfo;
import com.obdario.user.model.MyNobilityInfo;
import com.obdario.user.model.UserInfo;
import com.obdario.storage.dao.FollowDao;
import com.obdario.userdata.dao.SpecialFollowDao;
import com.obdario.view.model.bean.AdVideoBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.weihua.contants.Constants;
import com.weihua.interfaces.WeihuaInterface;
import com.weihua.tools.Base64;
import com.weihua.tools.StringUtil;
import com.weilingkeji.sip.SipManager;
import app.helper.GiftCheckHelper;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import org.json.JSONArray;
import android.app.NotificationChannel;
import android.os.PowerManager;
import android.provider.Settings;
import com.rensavio.android.data.db.store.impl.AppLogStore;
import com.rensavio.android.data.db.store.impl.UserCacheExtStore;
import com.rensavio.android.data.db.table.entity.AppLogEntity;
import com.rensavio.android.sdk.util.FileHelper;
import com.rensavio.im.manager.RensaVioIMManager;
import com.obdario.badge.BadgeHelper;
import com.obdario.common.activity.XGTHMLGiftDialogActivity;
import com.obdario.common.asynctask.AppLogUploadTask;
import com.obdario.common.entity.AppLogResult;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.RingtonePlayer;
import com.obdario.find.entity.XGTHMLAnimEntity;
import com.obdario.live.entity.LiveNotifyInfo;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.nearby.entity.UserHonor;

public class NotifyManager {

    /**
     * Callback for chat traffic decoded by handlePushIntent. onNewMessage receives each parsed
     * ClientMsg or missed_call message, plus any tip message cloned from it. onReadMessage
     * receives the ReadID of a single-message read acknowledgement. Implementations register
     * themselves in one of the three static lists below.
     */
    public interface MessageListener {
        /**
         * 收到新消息
         *
         * @param message
         */
        void onNewMessage(ChatMessage message);

        /**
         * 该用户的消息已读
         *
         * @param userid
         */
        void onReadMessage(String userid);
    }

    /**
     * Holds the lazily created singleton; getInstance fills it on first use, so the DAOs and
     * settings are bound to whatever user id is stored in preferences at that moment.
     */
    public static NotifyManager instance;

    /**
     * Listeners for one-to-one chat. New messages reach them from the last registered to the
     * first, while read acknowledgements walk the list from the start.
     */
    public static ArrayList<MessageListener> chatListeners = new ArrayList<>();

    /**
     * Listeners for chat-room messages, called in reverse registration order by the room branch of
     * handlePushIntent.
     */
    public static ArrayList<MessageListener> listeners = new ArrayList<>();

    /**
     * Second set of chat-room listeners, picked by the same room branch instead of listeners and
     * also walked from the end.
     */
    public static ArrayList<MessageListener> globalListeners = new ArrayList<>();

    /**
     * Bit set copied into Notification.defaults; the start value 1 is Notification.DEFAULT_SOUND.
     * Only setupChannel rewrites it, and only below Android O, so on Android O and later it stays
     * 1.
     */
    private int defaultsFlags = 1;

    /**
     * Platform manager used both to register channels in setupChannel and to post in
     * postNotification.
     */
    NotificationManager notificationManager;

    /**
     * The user's notification preferences. m_receive_message, m_receive_message_nomessage, the
     * do-not-disturb flags, m_system_sound and m_shake all steer the posting paths. The
     * constructor and ensureDaos put a default UserSet here instead of null.
     */
    private UserSet userSettings;

    /**
     * Per-user store of user rows; the match commands upsert into it with from_type 1. It stays
     * null until a user id is known.
     */
    private UserCarStore userConfigDao;

    /**
     * Per-user recent-conversation store. It supplies unread counts, notification ids and titles,
     * and receives read marks and delivery states.
     */
    private RecentMessageDao recentMessageDao;

    /**
     * Per-user message store that receives incoming messages, tip messages, read marks and
     * delivery states. ensureDaos has to run before the paths that dereference it.
     */
    private ChatMessageDao chatDao;

    /**
     * Options for loading sender avatars into notifications. They are built only in the
     * constructor when a user id exists; ensureDaos does not build them.
     */
    private DisplayImageOptions imageOptions;

    /**
     * Receives the notification channel id chosen by setupChannel, for example "chat_0x2" for the
     * vibrate-only channel on Android O and later.
     */
    public static String currentUserId;

    private Gson gson = new Gson();

    /**
     * Parser used for bubble-gift payloads and for their cached copies.
     */
    private JsonParser cache = new JsonParser();

    /**
     * User ids whose notification text is blanked. It is loaded from CommonUtils.getMaskUserIds,
     * extended by the "mask_face" command and written back after each addition.
     */
    public HashMap<String, Boolean> conversationStates = new HashMap<>();

    /**
     * Maps a sender id to that sender's notification id, which is the local recent-message id plus
     * 1000000. The cancel methods use it to remove one sender's notification; only
     * cancelAllNotifications clears it.
     */
    private HashMap<String, Integer> notificationIds = new HashMap<>();

    /**
     * Maps a sender id to the unread count in that sender's last notification. The avatar callback
     * compares against it so an older notification does not replace a newer one.
     */
    private HashMap<String, Integer> notifyTags = new HashMap<>();

    /**
     * Binds the singleton to the user id stored in shared preferences. With no stored id, the DAOs
     * and image options stay null until ensureDaos finds one.
     */
    private NotifyManager() {
        notificationManager = NotificationHelper.getNotificationManager(ApplicationBase.appContext);
        String userid = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        UserSet userSet = StringUtils.isEmpty(userid) ? null : UserSetDao.getUserSet(userid);
        if (!StringUtils.isEmpty(userid)){
            userConfigDao = UserCarStore.forUser(userid);
            recentMessageDao = RecentMessageDao.forUser(userid);
            chatDao = ChatMessageDao.forUser(userid);
            imageOptions = CommonHelper.applyCacheOptions(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, true, true)
                    .imageScaleType(ImageScaleType.EXACTLY).build();
        }

        // A missing settings row falls back to a default UserSet, so later field reads do not
        // dereference null.
        this.userSettings = userSet == null ? new UserSet() : userSet;
        int sdkInt = Build.VERSION.SDK_INT;
        // Without an application object the masked-user map is not loaded and keeps its empty
        // initial value.
        if (ApplicationBase.getApplication() == null) {
            return;
        }
        conversationStates = CommonUtils.getMaskUserIds();
    }

    /**
     * Rebinds the DAOs when any of them is null, which covers a singleton created before a user id
     * was stored, and reloads userSettings in the same case. When all three are set it does
     * nothing, so a later change of stored user is not picked up here.
     */
    private void ensureDaos() {
        if (null == recentMessageDao || null == chatDao || null == userConfigDao) {
            String userid = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
            UserSet userSet = StringUtils.isEmpty(userid) ? null : UserSetDao.getUserSet(userid);
            if (!StringUtils.isEmpty(userid)){
                userConfigDao = UserCarStore.forUser(userid);
                recentMessageDao = RecentMessageDao.forUser(userid);
                chatDao = ChatMessageDao.forUser(userid);
            }
            this.userSettings = userSet == null ? new UserSet() : userSet;
        }
    }

    /**
     * Synchronized so two threads cannot each build an instance on first use.
     */
    public static synchronized NotifyManager getInstance() {
        if (instance == null) {
            instance = new NotifyManager();
        }
        return instance;
    }

    /**
     * Time of the last notification that carried sound or vibration defaults, shared by every
     * posting path. Defaults are applied only when (now - last) / 1000 is above 3 under integer
     * division. At 3999 ms this gives 3 and the notification stays silent; at 4000 ms it gives 4
     * and the defaults are set again.
     */
    private static long lastNotifyTime = 0;

    /**
     * Resolves the ring switch used by setupChannel, where "1" means sound. With no message config
     * it returns "1". When IICallService.callState is non-zero, or the ring_notification block is
     * absent or its is_show is not "1", it returns the server's is_push_ring unchanged. Otherwise
     * the locally saved switch wins over the server's default_switch; an effective "1" returns "0"
     * and anything else returns "1".
     */
    private String getPushRingFlag() {
        AfterBean.MessageConf messageConf = ApplicationBase.getAfterBean().getMessage_conf();

        String defaultValue = "0";
        if (messageConf != null) {
            String isPushRing = messageConf.getIs_push_ring();
            if (IICallService.callState != 0 || null == messageConf.getRing_notification()
                    || !"1".equals(messageConf.getRing_notification().getIs_show())) {
                return isPushRing;
            }
            ConfigManager configManager = ConfigManager.getInstance();
            // The saved switch is read through ConfigManager under a fixed key; an empty value
            // hands the decision to the server's default_switch.
            String savedSwitch = CommonHelper.readString(CommonHelper.newKeyBuilder("KEY_RING_NOTIFY_DEFAULT_SWITCH_"), configManager, "");
            if (StringUtils.isEmpty(savedSwitch)
                    ? "1".equals(messageConf.getRing_notification().getDefault_switch())
                    : "1".equals(savedSwitch)) {
                return defaultValue;
            }
        }
        return "1";
    }

    /**
     * Agreement dialog kept across "privacy_policy" pushes, so a visible one is rebound instead of
     * stacked. reset dismisses it and drops the reference.
     */
    private AgreementUpdateDialog dialog;

    /**
     * 是否为 entering 类型的消息
     *
     * @param messageJsonObj
     * @return
     */
    private boolean isEnteringMessage(JSONObject messageJsonObj) {
        // Returns true only when MsgType is exactly "entering"; a missing field or a JSON read
        // error gives false.
        try {
            if (messageJsonObj.has("MsgType")) {
                return "entering".equals(messageJsonObj.getString("MsgType"));
            }
        } catch (JSONException e) {
            return false;
        }
        return false;
    }

    /**
     * Reads the "userExt" field, which holds a JSON string, parses it with Gson and reports
     * whether its retract value is non-zero. A missing or empty field gives false.
     */
    private boolean isRetractMessage(JSONObject json) {
        try {
            if (json.has("userExt")) {
                String userExtStr = json.getString("userExt");
                if (!TextUtils.isEmpty(userExtStr)) {
                    UserExt userExt = gson.fromJson(userExtStr, UserExt.class);
                    return null != userExt && userExt.retract != 0;
                }
            }
        } catch (JSONException e) {
        }
        return false;
    }

    /**
     * Cancels the shared id 100002 and every per-sender id recorded so far, then empties the map.
     * Later per-sender cancels find nothing until new notifications are posted.
     */
    public void cancelAllNotifications() {
        NotificationHelper.cancel(100002);
        if (null != notificationIds) {
            Iterator<Integer> iterator = notificationIds.values().iterator();
            while (iterator.hasNext()) {
                NotificationHelper.cancel(iterator.next());
            }
            notificationIds.clear();
        }
    }

    /**
     * After the notification settings changed: the notifications already shown are dropped, so
     * none keeps showing content the new settings hide.
     */
    public void refresh() {
        cancelAllNotifications();
    }

    /**
     * Clears the remembered unread counts so the next avatar callback is not compared with old
     * counts, and dismisses any open agreement dialog.
     */
    public void reset() {
        notifyTags.clear();
        if (null != dialog) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * Deduplicates by message id. A key already held by the user's CallIdRecorder returns true; a
     * new key is added through CallIdRecorder.current and returns false. Because the call records
     * as it checks, a second call with the same key reports true. An empty key returns false and
     * is not stored.
     */
    private boolean hasReceivedSendKey(String msgSendKey) {
        String userid = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        CallIdRecorder callIdRecorder = CallIdRecorder.getInstance(userid);
        if (!StringUtils.isEmpty(msgSendKey)) {
            //判断该 key 是否已记录过，未记录则记录下来
            if (callIdRecorder.contains(msgSendKey)) {
                return true;
            } else {
                CallIdRecorder.current.add(msgSendKey);
            }
        }
        return false;
    }

    /**
     * 应用评价消息处理
     *
     * @param json
     * @throws JSONException
     */
    private void handleAppEvaluate(JSONObject json) throws JSONException {
        // Type "2" shows the evaluation dialog at once and type "1" shows it after delay_time
        // milliseconds, so "5000" shows it five seconds later. Any other type, or a data block
        // that does not parse, does nothing.
        if (json.has("data")) {
            final AppEvaluateDataBean data = CommonHelper.fromJson(json.getString("data"), AppEvaluateDataBean.class);
            if (null != data) {
                if ("2".equals(data.getType())) { //type == 2 立即弹
                    showEvaluateDialog(data);
                } else if ("1".equals(data.getType())) { //type == 1 延时弹
                    long delayTime = StringUtils.parseLong(data.getDelay_time());
                    if (delayTime > 0) {
                        // new Handler() binds to the calling thread's Looper, so this path needs a
                        // thread that has one. A delay of zero or less skips the handler and shows
                        // the dialog immediately.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showEvaluateDialog(data);
                            }
                        }, delayTime);
                    } else {
                        showEvaluateDialog(data);
                    }
                }
            }
        }
    }

    /**
     * True when the message store already has an entry for the given id; an empty id gives false
     * without touching the store.
     */
    private boolean hasChatRecord(String userId) {
        if (!StringUtils.isEmpty(userId)) {
            return chatDao.exists(userId);
        }
        return false;
    }

    /**
     * Replaces each <tag ...>text</tag> span with its inner text. Matches are collected first and
     * replaced afterwards, and the pattern is non-greedy, so two tags in a row become two separate
     * replacements: "a <tag url=\"u\">go</tag> b" becomes "a go b". Any exception, such as the
     * NullPointerException Pattern.matcher throws for null text, falls back to
     * StringUtils.safeText.
     */
    public static String stripTags(String text) {
        try {
            String regEx = "<tag(.*?)>(.*?)</tag>";
            Pattern pt = Pattern.compile(regEx);
            Matcher m;

            m = pt.matcher(text);
            List<String> replaces = new ArrayList<>();
            List<String> result = new ArrayList<>();
            while (m.find()) {
                replaces.add(m.group(0));
                result.add(m.group(2));
            }
            for (int i = 0; i < replaces.size(); i++) {
                text = text.replace(replaces.get(i), result.get(i));
            }
            return text;
        } catch (Exception e) {
            return StringUtils.safeText(text);
        }
    }

    public UserSet getUserSet() {
        return this.userSettings;
    }

    /**
     * Replaces the settings object the notification paths read. Nothing here checks for null, but
     * the SIP branch of handlePushIntent and the cancel methods guard against it.
     */
    public void setUserSet(UserSet settings) {
        this.userSettings = settings;
    }

	/**
	 * 处理push消息
	 *
	 * @param context
	 * @param intent
	 */
	public void handlePushIntent(Context context, Intent intent) {
		// Entry point for three broadcast actions: network state, an incoming SIP message, and the
		// delivery status of a message this device sent. Incoming messages are Base64-decoded,
		// parsed as JSON and dispatched on "cmd". The notification stage after the dispatch runs
		// only for commands that do not return early.
		if (BroadcastActions.NET_STATE.equals(intent.getAction())) {
			String netState = intent.getStringExtra("netState");
		} else if (BroadcastActions.SIP_MESSAGE.equals(intent.getAction())) {
			// Recreated here so the notification stage below can read settings fields even after
			// setUserSet(null).
			if (userSettings == null) {
				userSettings = new UserSet();
			}
			String result = intent.getStringExtra("sipMessage");
			String fromName = intent.getStringExtra("from");
			String toName = intent.getStringExtra("");
			String createTime = intent.getStringExtra("time");

			// The decoder's result is compared with the literal "error" just below. That value
			// marks a failed decode, which is logged and reported instead of parsed.
			String sipMessage = Base64.decodeStr(result, 2);

			if (AppContext.isDebug) {
				LogUtils.print("PushMessageReceiver", "", "from==" + fromName + " sipMessage:" + sipMessage);
			}

			if ("error".equals(sipMessage)) {
				LogUtils.error("PushMessageReceiver", "" + result);
				AppHelper.reportError("" + result + ",from:" + fromName + "" + toName + ",time:" + createTime);
				return;
			}

			// Keeps only the text from the first "{" to the last "}", dropping anything around the
			// JSON object: "xx{\"cmd\":\"a\"}yy" becomes "{\"cmd\":\"a\"}".
			sipMessage = sipMessage.substring(sipMessage.indexOf("{"), sipMessage.lastIndexOf("}") + 1);
			AppLogs.logWithTag("PushMessageReceiver", "====================消息已经解码完成，准备解析JSON数据");

			try {
				JSONObject object = new JSONObject(sipMessage);

				// isShowNotifi gates the final chat notification, and isMaskedMessage blanks its
				// text and lowers the unread count. notifyNow says whether the chat stage may
				// post. chatMessage is set only by the ClientMsg and missed_call branch.
				boolean isShowNotifi = true;
				boolean isMaskedMessage = false;
				boolean notifyNow = false;
				ChatMessage chatMessage = null; //聊天消息
				String fromUserId = null;
				String distance = null;

				if (object.has("cmd")) {
					String cmd = object.getString("cmd");
					if (object.has("MsgID")) {//如果包含消息id
						String MsgID = object.getString("MsgID");//消息ID
						// The local flag here holds whether this MsgID was seen before, and the
						// cases are handled as follows. Seen and not a retract: dropped, unless
						// MsgType is "entering". Not seen but a retract: dropped. Seen and a
						// retract: processed, but notified only if the store holds that id, and
						// with its text hidden. Not seen and not a retract: normal path.
						boolean isEnteringMessage = hasReceivedSendKey(MsgID);
						boolean isRetractMessage = isRetractMessage(object);
						if (isEnteringMessage && !isEnteringMessage(object) && !isRetractMessage) {
							return;
						}
						if (!isEnteringMessage && isRetractMessage) {
							return;
						}
						if (isEnteringMessage && isRetractMessage) {
							isShowNotifi = hasChatRecord(MsgID);
							isMaskedMessage = true;
						}
					}
					if ("ClientMsg".equals(cmd) || "missed_call".equals(cmd)) {        //普通聊天消息
						// Parses the decoded JSON into a ChatMessage, passing the intent's "from"
						// value as the sender name.
						chatMessage = ChatMessageBuilder.parseMessage(sipMessage, fromName);

						long createtime = 0;
						// Timestamps of ten digits or fewer are taken as seconds and scaled to
						// milliseconds, so "1600000000" becomes 1600000000000. A 13-digit value is
						// kept as is, and an empty time leaves 0.
						if (AppHelper.isNotEmpty(createTime)) {//消息创建时间转化
							createtime = StringUtils.toLong(createTime);
							if (createTime.length() <= 10) {//秒级时间戳转毫秒
								createtime = createtime * 1000;
							}
						}
						chatMessage.setCreateTime(createtime);

						AppLogs.logWithTag("PushMessageReceiver", "====================消息解析JSON数据完成，全部转换成ChatMessage");

						// The DAOs are used right below, so they are rebound first in case the
						// singleton was created before a user id was stored.
						ensureDaos();
						// A sender name containing "roomchat" selects the chat-room branch;
						// everything else is handled as one-to-one chat.
						if (!fromName.contains("roomchat")) {
							if (chatMessage.getCommType() == 2) {
								// commType 2 messages record the sender in the received-flower
								// table of the current user's database.
								new ReceivedFlowerDao(DatabaseManager.getInstance().getDatabase(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")), ApplicationBase.instance).addRecord(fromName);
							}
							if (chatMessage.getCommType() == 7) {
								// A message whose body equals this fixed request text gets an
								// in-app <tag> link appended; stripTags later reduces the link to
								// its label in notification text.
								if ("我想看你私播，方便吗？".equals(chatMessage.getBody())) {
									chatMessage.setBody(chatMessage.getBody() + "<tag url=\"obdario://startToPrivateLive\">立即开私播</tag>");
								}
								// Game-state messages are forwarded on the event bus only when
								// games are enabled.
								if (ApplicationBase.isGameEnabled && GiftCheckHelper.isGameStateMessage(chatMessage)) {//游戏消息
									GameEntity.Game game = chatMessage.getUserExt().getH5Game();
									EventBusHelper.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_027", game));
								}
							}

							fromUserId = chatMessage.getFromUserid();
							// fromUserId and distance feed the chat intent later. notifyNow is
							// then decided by which screen is open. A ChatActivity showing this
							// sender suppresses the notification and marks commType 0 and 7 as
							// state 6. A NewChatActivity showing this sender marks the listed
							// types as state 5 and still notifies unless commType is 6. Any other
							// case notifies.
							distance = chatMessage.getDistance();
							/**当前会话已经打开则不需要通知栏提示*/
							if (ChatActivity.getInstance() != null && ChatActivity.getInstance().userId != null
									&& ChatActivity.getInstance().userId.equals(chatMessage.getFromUserid())) {
								if (chatMessage.getCommType() == 0 || chatMessage.getCommType() == 7) {
									chatMessage.setState(6);
								}
								notifyNow = false;
							} else if (NewChatActivity.getInstance() != null && NewChatActivity.currentUserId != null
									&& NewChatActivity.currentUserId.equals(chatMessage.getFromUserid())) {
								if (chatMessage.getCommType() == 0 || chatMessage.getCommType() == 11 ||
										chatMessage.getCommType() == 17 || chatMessage.getCommType() == 18
										|| chatMessage.getCommType() == 7 || chatMessage.getCommType() == 9 || chatMessage.getCommType() == 5) {
									chatMessage.setState(5);
								}
								notifyNow = chatMessage.getCommType() != 6;
							} else {
								notifyNow = true;
							}

							// Messages from sender "8000" do not notify while NewChatActivity
							// exists.
							if ("8000".equals(chatMessage.getFromUserid()) && NewChatActivity.getInstance() != null) {
								notifyNow = false;
							}
							// With a chat screen alive, shouldNotify turns a false into true when
							// the screen is off or IICallService.foregroundState is 0. For
							// example, a message for the sender of the open ChatActivity that
							// arrives with the display off is still notified.
							if (ChatActivity.getInstance() != null || NewChatActivity.getInstance() != null) {
								notifyNow = shouldNotify(notifyNow);
							}

							// Messages whose sender equals their receiver are not stored. Types 8
							// and 20 are stored in the chat table but left out of the
							// recent-conversation list.
							if (!chatMessage.getFromUserid().equals(chatMessage.getToUserid())) {
								// 保存消息
								if (chatDao != null) {
									chatDao.saveMessage(chatMessage);
								} else {
									AppHelper.reportError("PushMessageReceiver mChatMessageDao 竟然为空，会导致消息保存失败，丢失消息");
								}
								if (chatMessage.getCommType() != 8 && chatMessage.getCommType() != 20) {
									saveRecentMessage(chatMessage, true);
								}
								AppLogs.logWithTag("PushMessageReceiver", "chatmessage==" + chatMessage.toString());
							}

							ChatMessage tipMessage = null;
							// A non-empty tip content produces an extra local message. It is a
							// clone with type 8, state 6, ack 0 and the tip as its body, under a
							// new id built from the user id plus the current milliseconds.
							if (!StringUtils.isEmpty(chatMessage.getTipContent())) {//消息提示
								tipMessage = chatMessage.clone();
								tipMessage.setMsgID(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid") + String.valueOf(System.currentTimeMillis()));
								tipMessage.setCommType(8);
								tipMessage.setState(6);
								tipMessage.setAck(0);
								tipMessage.setBody(tipMessage.getTipContent());
								if (chatDao != null) {
									chatDao.saveMessage(tipMessage);
								}
							}

							// Each chat listener gets the message and then the tip, starting from
							// the most recently added listener.
							if (chatListeners != null && chatListeners.size() > 0) {
								for (int i = chatListeners.size() - 1; i >= 0; i--) {
									MessageListener messageListener = chatListeners.get(i);
									messageListener.onNewMessage(chatMessage);
									if (tipMessage != null) {
										messageListener.onNewMessage(tipMessage);
									}
								}
							}

							// For anything but a type-8 message, the new-message broadcast goes
							// out, the open chat screen reloads and the nearby screen receives
							// event 1000 with the message.
							if (chatMessage.getCommType() != 8) {//非消息提示
								ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.NEW_MESSAGE));
								if (NewChatBaseActivity.instance != null) {
									NewChatBaseActivity.instance.refreshMessages();
								}
								CurrentUserProvider.getInstance().post(NearByActivityNew.class.getName(), new EventMsg(1000, chatMessage));
							}
						} else {
							// Room messages are inserted only when ChatModuleManager says the
							// room's messages are kept, and the room is marked before the insert.
							if (chatDao != null && ChatModuleManager.getInstance().shouldSaveRoomMessage(chatMessage.getRoomID())) {
								LogUtils.info("PushMessageReceiver", "" + chatMessage.toString());
								ChatModuleManager.getInstance().markRoomMessage(chatMessage.getRoomID());
								chatDao.insertMessage(chatMessage);
							}

							boolean isPrivate = fromName.contains("");
							if (!isPrivate && listeners != null && listeners.size() > 0) {
								for (int i = listeners.size() - 1; i >= 0; i--) {
									listeners.get(i).onNewMessage(chatMessage);
								}
							} else if (isPrivate && globalListeners != null && globalListeners.size() > 0) {
								for (int i = globalListeners.size() - 1; i >= 0; i--) {
									globalListeners.get(i).onNewMessage(chatMessage);
								}
							} else if (chatMessage.getCommType() <= 2
									|| chatMessage.getCommType() == 6
									|| chatMessage.getCommType() == 7
									|| chatMessage.getCommType() == 18
									|| chatMessage.getCommType() == 17
									|| chatMessage.getCommType() == 10
									|| (chatMessage.getCommType() == 8 && StringUtils.isNotEmpty(chatMessage.getRoomID()))) {
								// Room messages of the listed types go out as a room event and as
								// a broadcast carrying the object built by saveRecentMessage. That
								// object is returned whether or not it was persisted.
								GiftCheckHelper.sendRoomMessageEvent(chatMessage);
								Intent roomIntent = new Intent(BroadcastActions.NEW_MESSAGE);
								roomIntent.putExtra("room_msg", saveRecentMessage(chatMessage, true));
								ApplicationBase.instance.sendBroadcast(roomIntent);
							}
							// Room messages notify only while ChatRoomChatActivity exists and
							// shouldNotify allows it, that is with the screen off or
							// foregroundState 0.
							notifyNow = ChatRoomChatActivity.instance != null ? shouldNotify(false) : false;
						}
					} else if ("callState".equals(cmd)) {                        //callstate
						// Call-state payloads are re-encoded to Base64 into a SIP message wrapper
						// that keeps the original sender and receiver names, then handed to
						// AVChatManager.
						ObdarioAVCData data = new ObdarioAVCData();
						ObdaRioSipMessage sipMessage2 = new ObdaRioSipMessage();
						String json = object.toString();
						if (AppHelper.isNotEmpty(json)) {
							sipMessage2.setBody(Base64.encodeToString(json, 2));
						}
						sipMessage2.setFrom(fromName);
						sipMessage2.setTo(toName);
						data.setObdaRioSipMessage(sipMessage2);
						AVChatManager.getInstance().onCallStateData(true, data);
					} else if ("msglist_friendly".equals(cmd)) {//最近聊天顺序修改
						if (object.has("data")) {
							// A friendliness update goes out twice with the same bean: the recent
							// list gets event 1002 and the chat screen gets event 8.
							FriendlyBean friendly = gson.fromJson(object.getString("data"), FriendlyBean.class);
							if (friendly != null) {
								EventMsg recentMsg = new EventMsg<>(1002, friendly);
								CurrentUserProvider.getInstance().post(RecentMsgFragment.class.getName(), recentMsg);
								EventMsg chatMsg = new EventMsg<>(8, friendly);
								CurrentUserProvider.getInstance().post(NewChatActivity.class.getName(), chatMsg);
							}
						}
					} else if ("hotlist".equals(cmd)) {
						if (object.has("data")) {
							// Hot-list data is forwarded as a broadcast extra without further
							// checks.
							CmdBean cmdBean = gson.fromJson(object.getString("data"), CmdBean.class);
							Intent broadcast = new Intent(BroadcastActions.HOT_LIST);
							broadcast.putExtra("hotlist", cmdBean);
							ApplicationBase.instance.sendBroadcast(broadcast);
						}
					} else if ("message_dialog".equals(cmd)) {//更新消息窗口数据
						JSONObject dataObject = object.optJSONObject("data");
						if (dataObject != null) {
							NewchatTopMessage newchatTopMessage = new Gson().fromJson(dataObject.toString(), NewchatTopMessage.class);
							// While a chat screen exists, a top message from "8000" is
							// reattributed to the open chat's user. fromName itself changes, so
							// the notification stage after the dispatch sees the new value.
							// Messages still attributed to "8000" are not saved.
							if (fromName.equals("8000") && NewChatBaseActivity.instance != null) {
								fromName = NewChatActivity.currentUserId;
							}
							newchatTopMessage.setFromUserid(fromName);
							if (!newchatTopMessage.getFromUserid().equals("8000")) {
								NewchatTopMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).save(newchatTopMessage);
								// The top message is shown at once only when its layout is
								// currently hidden.
								if (NewChatBaseActivity.instance != null && NewChatBaseActivity.instance.topMessageLayout.getVisibility() == View.GONE) {
									NewChatBaseActivity.instance.showTopMessage();
								}
							}
						}
					} else if ("chat_dialog".equals(cmd)) {//更新消息窗口数据
						JSONObject dataObject = object.optJSONObject("data");
						if (dataObject != null) {
							// Chat-dialog top messages live only in UserSession. Event 010 signals
							// the change, and "close_dialog" clears the same slot.
							NewchatTopMessage newchatTopMessage = new JsonParser().fromJson(dataObject.toString(), NewchatTopMessage.class);
							if (newchatTopMessage != null) {
								newchatTopMessage.setFromUserid(fromName);
								UserSession.getInstance().setTopMessage(newchatTopMessage);
								EventBusHelper.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_010", null));
							}
						}
					} else if ("close_dialog".equals(cmd)) {
						if (UserSession.getInstance().getTopMessage() != null) {
							UserSession.getInstance().setTopMessage((NewchatTopMessage) null);
							EventBusHelper.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_010", null));
						}
					} else if ("batch_hello".equals(cmd)) {//批量打招呼
						AppHelper.startBatchHello();
					} else if ("ReadMsg".equals(cmd)) { //消息已读ack
						// Read acknowledgements. Type "1" marks every message from the sender as
						// read and announces it with event 018. Any other type, including the
						// empty default, marks the single ReadID with read state 1.
						ensureDaos();
						long endtime = System.currentTimeMillis();
						String readID = object.getString("ReadID");
						String type = "";
						if (object.has("type") && bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.g()) {
							type = object.getString("type");
						}
						if ("1".equals(type)) {
							chatDao.markReadByUser(fromName);
							if (!AppHelper.isBlank(fromName)) {
								EventBusHelper.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_018", fromName));
							}
						} else {
							chatDao.updateReadState(readID, 1);
						}
						// The recent-list unread mark is cleared for the sender unless the sender
						// is the current user.
						if (!TextUtils.isEmpty(fromName) && !fromName.equals(ApplicationBase.getUserInfo().getUserid())) {
							recentMessageDao.markRead(fromName);
						}
						// Only single-message acknowledgements reach the chat listeners, each of
						// which gets the ReadID.
						if (!"1".equals(type)) {
							if (chatListeners != null && chatListeners.size() > 0) {
								for (MessageListener listener : chatListeners) {
									listener.onReadMessage(readID);
								}
							}
						}
					} else if ("avatar_verify".equals(cmd)) { //认证
						// Avatar verification results go out as event tag 2 with the full decoded
						// JSON.
						Intent broadIntent = new Intent(BroadcastActions.EVENT_TAG);
						broadIntent.putExtra("event_tag", 2);
						broadIntent.putExtra("sipMessage", sipMessage);
						ApplicationBase.instance.sendBroadcast(broadIntent);
					} else if ("gift_send_top".equals(cmd)) {
						if (ChatRoomChatActivity.instance != null && "roomid".equals(ChatRoomChatActivity.instance.sendBean.init.room_id)) {
							String avatar = object.getJSONObject("data").getString("avatar");
							if (!StringUtils.isEmpty(avatar)) {
								ChatRoomChatActivity.instance.showGiftTop(true, avatar);
							} else {
								ChatRoomChatActivity.instance.showGiftTop(false, "");
							}
							if (UserHaoqiListFragment.instance != null) {
								UserHaoqiListFragment.instance.refreshList();
							}
						}
					} else if ("follower".equals(cmd)) {//粉丝

						// A new follower raises event tag 18, a follower broadcast and a stored
						// per-user counter of new fans, so a stored 2 becomes 3.
						Intent broadIntent = new Intent(BroadcastActions.EVENT_TAG);
						broadIntent.putExtra("event_tag", 18);
						broadIntent.putExtra("sipMessage", sipMessage);
						ApplicationBase.instance.sendBroadcast(broadIntent);

						ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.FOLLOWER));
						int fansNum = ConfigManager.getInstance().getInt("me_KEY_FANS_ADD_NEW" + UserSession.getInstance().getUserId(), 0);
						fansNum = fansNum + 1;
						ConfigManager.getInstance().putInt("me_KEY_FANS_ADD_NEW" + UserSession.getInstance().getUserId(), fansNum);

						if (object.has("data")) {
							JSONObject jsonObj = object.getJSONObject("data");
							// When is_friend is present the follower count rises by one, and the
							// friend count also rises when it is "1".
							if (jsonObj.has("is_friend")) {
								String is_friend = jsonObj.getString("is_friend");
								CommonUtils.increaseFollowersNum();
								if ("1".equals(is_friend)) {
									CommonUtils.increaseFriendNum();
								}
							}

							if (jsonObj.has("userid")) {
								String utemp = jsonObj.getString("userid");
								UserInfo user = FollowDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")) == null ? null : FollowDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).getUser(utemp);
								if (user != null && !AppHelper.isEmpty(utemp)) {
									// Follow state for the new follower: "2" becomes "1" and
									// anything else becomes "3". The new state is written back
									// with the current time, and event 0076 announces the user id.
									if ("2".equals(user.getIsfollowed())) {
										user.setIsfollowed("1");
									} else {
										user.setIsfollowed("3");
									}
									String isfollowed = user.getIsfollowed();
									String isfollowed_time = CommonUtils.getCurrentDateTime();
									FollowDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).updateFollowState(utemp, isfollowed, isfollowed_time);

									//给好友页面发广播
									EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0076", utemp));
								}
							}
						}
					} else if ("delfollow".equals(cmd)) {//取消关注
						if (object.has("data")) {
							JSONObject jsonObj = object.getJSONObject("data");
							if (jsonObj.has("is_friend")) {
								String is_friend = jsonObj.getString("is_friend");
								// The reverse of "follower": the follower count falls by one, and
								// the friend count too when is_friend is "1".
								CommonUtils.decreaseFollowersNum();
								if ("1".equals(is_friend)) {
									CommonUtils.decreaseFriendNum();
								}
							}
							if (jsonObj.has("userid")) {
								String utemp = jsonObj.getString("userid");
								UserInfo user = FollowDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")) == null ? null : FollowDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).getUser(utemp);
								if (user != null && !AppHelper.isEmpty(utemp)) {
									// A stored state of "1" becomes "2" and anything else becomes
									// "0", written with the current time and announced through
									// event 0076.
									if ("1".equals(user.getIsfollowed())) {
										user.setIsfollowed("2");
									} else {
										user.setIsfollowed("0");
									}
									String isfollowed = user.getIsfollowed();
									String isfollowed_time = CommonUtils.getCurrentDateTime();
									FollowDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).updateFollowState(utemp, isfollowed, isfollowed_time);
									EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0076", utemp));
								}
							}
						}
					} else if ("join_family".equals(cmd)) {
						if (object.has("data")) {
							Familybean joinfamilybean = gson.fromJson(object.getString("data"), Familybean.class);
							// When a logo is present, the Me screen is told directly if it exists;
							// otherwise the cached menu JSON is rewritten. The user's family is
							// set from the bean either way.
							if (joinfamilybean != null && !TextUtils.isEmpty(joinfamilybean.getLogo())) {
								if (MeActivity.instance != null) {
									CurrentUserProvider.getInstance().post(MeFragment.class.getName(), new EventMsg(1002, joinfamilybean.getLogo()));
								} else {
									updateFamilyMenu(joinfamilybean);
								}

								FamilyInfo info1 = new FamilyInfo();
								info1.setId(joinfamilybean.getFamilyid());
								info1.setName(joinfamilybean.getFamilyname());
								info1.setLogo(joinfamilybean.getLogo());

								ApplicationBase.getUserInfo().setFamily(info1);
							}
							CurrentUserProvider.getInstance().post(RecentMsgFragment.class.getName(), new EventMsg(1000, joinfamilybean.getLogo()));
						}
						// The user profile is fetched again after any join, whatever the payload
						// held.
						new UserInfoTask().executeTask(StringUtils.nullToEmpty(ApplicationBase.getUserInfo().getUserid()));

					} else if ("userlevel".equals(cmd)) {//贵族等级变化
					} else if ("ad_fullscreen".equals(cmd)) {
						String ad_id = object.getJSONObject("data").getString("adid");
						// The ad id is saved with failtime "0", and AdInfoSyncTask then fetches it
						// by id. Only an AdInfo result reaches the main tab screen.
						AdInfo info = new AdInfo();
						info.setId(ad_id);
						info.setFailtime("0");
						new AdInfoDao(DatabaseManager.getInstance().getDatabase(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")), ApplicationBase.instance).save(info);
						new AdInfoSyncTask(new AsyncCallback() {
							@Override
							public void onSuccess(Object result) {
								// The fetched ad shows over the main screen.
								if (MainTabActivity.instance != null && result instanceof AdInfo) {
									MainTabActivity.instance.showWebAd((AdInfo) result);
								}
							}
						}).executeTask(info.getId());
					} else if ("everydayreward".equals(cmd)) {
						// Daily-reward pushes become event tag 19 with the full decoded JSON.
						Intent broadIntent = new Intent(BroadcastActions.EVENT_TAG);
						broadIntent.putExtra("event_tag", 19);
						broadIntent.putExtra("sipMessage", sipMessage);
						ApplicationBase.instance.sendBroadcast(broadIntent);
					} else if ("upgrade".equals(cmd)) {
						// Upgrade, task and new-tips payloads are passed whole to SchemeHandler.
						new SchemeHandler().handleUpgradeInfo(sipMessage);
					} else if ("finish_task".equals(cmd)) {
						new SchemeHandler().handleTaskPush(sipMessage);
					} else if ("control".equals(cmd)) {
						// Role changes are broadcast only when both userid and roleid are present.
						JSONObject data = object.optJSONObject("data");
						if (data != null) {
							String userid_role = data.optString("userid");
							String roleid = data.optString("roleid");
							if (StringUtils.isNotEmpty(roleid) && StringUtils.isNotEmpty(userid_role)) {
								String content = object.optString("content");
								Intent intent1 = new Intent(BroadcastActions.CONTROL);
								intent1.putExtra("userid_role", userid_role);
								intent1.putExtra("roleid", roleid);
								intent1.putExtra("content", content);
								ApplicationBase.instance.sendBroadcast(intent1);
							}
						}
					} else if ("becomevip".equals(cmd)) {
						// VIP notices need a user id; the content may be empty.
						JSONObject data = object.optJSONObject("data");
						if (data != null) {
							String userid = data.optString("userid");
							if (!StringUtils.isEmpty(userid)) {//用户id存在
								String content = object.optString("content");
								Intent intent1 = new Intent(BroadcastActions.BECOME_VIP);
								intent1.putExtra("userid", userid);
								intent1.putExtra("content", content);
								ApplicationBase.instance.sendBroadcast(intent1);
							}
						}
					} else if ("new_tips".equals(cmd)) {
						new SchemeHandler().handleNewTips(sipMessage);
					} else if ("kickoff".equals(cmd)) {
						// checksn is stored as "1" before the logout runs.
						AppHelper.putString("checksn", "1");
						AppHelper.logout();
					} else if ("nearlist_tips".equals(cmd)) {
						// Nearby-list tips are broadcast only when the display text is non-empty.
						JSONObject data = object.optJSONObject("data");
						if (data != null) {
							String display = data.optString("display");
							if (StringUtils.isNotEmpty(display)) {
								Intent intent1 = new Intent(BroadcastActions.NEARLIST_TIPS);
								intent1.putExtra("display", display);
								ApplicationBase.instance.sendBroadcast(intent1);
							}
						}
					} else if ("putpackets".equals(cmd)) {// 红包
						// The packet sits under Message.data. A missing data object throws on
						// toString and lands in this catch, which only logs it.
						try {
							JSONObject messageObj = object.optJSONObject("Message");
							if (messageObj != null) {
								Intent packetIntent = new Intent(BroadcastActions.PUT_PACKETS);
								LiveRedPacket liveRedPacket = new Gson().fromJson(messageObj.optJSONObject("data").toString(), LiveRedPacket.class);
								if (liveRedPacket != null) {
									packetIntent.putExtra("redPacket", liveRedPacket);
									packetIntent.putExtra("roomid", messageObj.optString("roomid"));
									ApplicationBase.instance.sendBroadcast(packetIntent);
								}
							}
						} catch (Exception e) {
							AppLogs.log("=====收到红包==putpacket===e===" + e.getMessage());
						}
					} else if ("open_window".equals(cmd)) {//打开签到页面
						// Other dialogs are held back, then the sign-in page opens with
						// FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is
						// started from the application context.
						try {
							JSONObject dataObj = object.optJSONObject("data");
							if (dataObj != null && dataObj.has("url")) {
								String url = dataObj.optString("url");
								if (!StringUtils.isBlank(url)) {
									UserSession.getInstance().setShowDialog(false);
									Intent signIntent = new Intent(ApplicationBase.instance, DailySignActivity.class);
									signIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									signIntent.putExtra("url", url);
									ApplicationBase.instance.startActivity(signIntent);
								}
							}
						} catch (Exception e) {
						}
					} else if ("friendly".equals(cmd)) {//用户聊天亲密度
						// The already decoded text is parsed again. Only errno 0 with a data block
						// is broadcast, and a missing fromid or increment becomes an empty string.
						if (!StringUtils.isEmpty(sipMessage)) {
							try {
								JSONObject jsonObject = new JSONObject(sipMessage);
								if (jsonObject.has("errno") && jsonObject.getInt("errno") == 0) {
									if (jsonObject.has("data")) {
										JSONObject dataObject = jsonObject.getJSONObject("data");
										String fromid = dataObject.has("fromid") ? dataObject.getString("fromid") : "";
										String increment = dataObject.has("increment") ? dataObject.getString("increment") : "";
										Intent broadIntent = new Intent(BroadcastActions.FRIENDLY);
										broadIntent.putExtra("userid", fromid);
										broadIntent.putExtra("friendly", increment);
										ApplicationBase.instance.sendBroadcast(broadIntent);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} else if ("packets_reward".equals(cmd)) {//红包雨
						// When the config block exists and its popup flag is not "1", red-packet
						// rain is ignored and the method returns before the notification stage.
						if (CommonUtils.hasHunlianbaoConf() && !"1".equals(CommonUtils.getHunlianbaoConf().getPackets_reward_popup())) {
							return;
						}
						LiveRedPacket liveRedPacket = new Gson().fromJson(object.optJSONObject("data").toString(), LiveRedPacket.class);
						if (liveRedPacket != null) {
							// Positive scene types other than 28, 29 and 30 open the packet screen
							// only outside live rooms, playback and a foreground user-detail
							// screen; otherwise they go out as a broadcast and event 0049. Scene
							// types 28, 29 and 30 open the screen regardless. A scene type of 0 or
							// less opens showAppActivity with the raw JSON and daily "2".
							if (liveRedPacket.getScene_type() > 0) {
								if (liveRedPacket.getScene_type() != 28 && liveRedPacket.getScene_type() != 29 && liveRedPacket.getScene_type() != 30) {
									if (!ApplicationBase.isInLiveRoom && PlaybackActivity.instance == null && (UserInfoDetailActivity.instance == null || !UserInfoDetailActivity.instance.isForeground)) {
										UserSession.getInstance().setShowDialog(false);
										Intent packetIntent = new Intent(context, SystemRedPacketShowActyivity.class);
										packetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										packetIntent.putExtra("redPacket", liveRedPacket);
										context.startActivity(packetIntent);
									} else {
										Intent packetIntent = new Intent(BroadcastActions.PACKETS_REWARD);
										packetIntent.putExtra("redPacket", liveRedPacket);
										ApplicationBase.instance.sendBroadcast(packetIntent);
										EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0049", liveRedPacket));
									}
								} else {
									UserSession.getInstance().setShowDialog(false);
									Intent packetIntent = new Intent(context, SystemRedPacketShowActyivity.class);
									packetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									packetIntent.putExtra("redPacket", liveRedPacket);
									context.startActivity(packetIntent);
								}

							} else {
								Intent appIntent = new Intent(context, showAppActivity.class);
								appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								appIntent.putExtra("sipMessage", sipMessage);
								appIntent.putExtra("daily", "2");
								context.startActivity(appIntent);
							}
						}
					} else if ("trueheart".equals(cmd)) {//匹配消息
						// Match offers need errno 0 and are ignored while a match user is already
						// set; that case returns before the notification stage.
						if (object.getInt("errno") == 0) {

							if (!StringUtils.isEmpty(NewChatActivity.matchUserId)) {
								return;
							}
							JSONObject data = object.getJSONObject("data");
							AppLogs.logWithTag("", "收到匹配消息:" + data.toString());
							MatchedGirl matchedGirl = new MatchedGirl();
							// Each getString here throws JSONException if its field is missing.
							// The outer catch then ends handling, so a partial payload launches
							// nothing.
							matchedGirl.setAge(data.getString("age"));
							if (data.has("signsound")) {
								matchedGirl.setSignsound(data.getString("signsound"));
							}
							matchedGirl.setAssess(data.getString("assess"));
							matchedGirl.setAvatar(data.getString("avatar"));
							matchedGirl.setCalltype(data.getString("calltype"));
							matchedGirl.setDistance(data.getString("distance"));
							matchedGirl.setVip_level(data.getString("vip_level"));
							matchedGirl.setFlower(data.getString("flower"));
							matchedGirl.setGender(data.getString("gender"));
							matchedGirl.setGoldcoin(data.getString("goldcoin"));
							matchedGirl.setIscalled(data.getString("iscalled"));
							matchedGirl.setIsfollowed(data.getString("isfollowed"));
							matchedGirl.setMatchid(data.getString("matchid"));
							matchedGirl.setStar_level(data.getString("star_level"));
							matchedGirl.setNickname(data.getString("nickname"));
							matchedGirl.setUserid(data.getString("userid"));
							matchedGirl.setAvatar_verify(data.getString("avatar_verify"));
							if (data.has("audio_model")) {
								String audio_model = data.getString("audio_model");
								if (AppHelper.isNotEmpty(audio_model)) {
									// audio_model is applied to AVChatManager only when it is
									// present and non-empty.
									AVChatManager.getInstance().setAudioModel(Integer.parseInt(audio_model));
								}
							}
							AppLogs.logWithTag("", "NewChatActivity.newChatActivity ==" + matchedGirl.toString());
							// The searching screen opens only when no chat screen exists.
							if (NewChatBaseActivity.instance == null) {
								Intent matchIntent = new Intent(ApplicationBase.instance, BoySearchingActivity.class);
								matchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								matchIntent.putExtra("matchedGirl", matchedGirl);
								ApplicationBase.instance.startActivity(matchIntent);
							}
						}
					} else if ("video_match".equals(cmd)) {//视频匹配
						// Same gating as "trueheart". A video_model that does not parse as an
						// integer is ignored, and the searching screen opens only when no RTC
						// streaming screen exists.
						if (object.getInt("errno") == 0) {

							if (!StringUtils.isEmpty(NewChatActivity.matchUserId)) {
								return;
							}
							String dataStr = object.getString("data");
							final VideoMatchedBean videoMatch = gson.fromJson(dataStr, VideoMatchedBean.class);
							if (videoMatch != null && AppHelper.isNotEmpty(videoMatch.getVideo_model())) {
								try {
									AVChatManager.getInstance().setVideoModel(Integer.parseInt(videoMatch.getVideo_model()));
								} catch (Exception e) {
								}
							}
							AppLogs.logWithTag("", "NewChatActivity.newChatActivity ==" + NewChatBaseActivity.instance);
							if (RTCStreamingActivity.instance == null) {
								Intent intent2 = new Intent(ApplicationBase.instance, BoyVideoTalkSearchingActivity.class);
								intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent2.putExtra("videoMatch", videoMatch);
								ApplicationBase.instance.startActivity(intent2);
							}

						}
					} else if ("voice_adapter_clear".equals(cmd)) {//清空音乐语音适配
						// Clearing stores an empty adapter value and reapplies it, while
						// "voice_adapter" stores the data JSON instead; both go through the
						// context's shared preferences.
						JSONObject data = object.getJSONObject("data");
						String adapter = data.toString();
						if (!StringUtils.isEmpty(adapter)) {
							SharePreferenceHelp.getInstance(context).setStringValue("voice_adapter_new", "");
							WeihuaInterface.setVoiceAdapter();
						}
					} else if ("voice_adapter".equals(cmd)) {//音乐语音适配
						JSONObject data = object.getJSONObject("data");
						String adapter = data.toString();
						if (!StringUtils.isEmpty(adapter)) {
							SharePreferenceHelp.getInstance(context).setStringValue("voice_adapter_new", adapter);
							WeihuaInterface.setVoiceAdapter();
						}
					} else if ("tuhaolevel".equals(cmd)) {//土豪等级
						// Wealth and charm level changes share showGiftAnimation and are told
						// apart by type 2 and type 1.
						showGiftAnimation(object, 2);
					} else if ("charmlevel".equals(cmd)) {//魅力等级
						showGiftAnimation(object, 1);
					} else if ("level_notice".equals(cmd)) {
						// Level notices and live-activity notices are broadcast together with the
						// sender; a parse error is logged and the broadcast is skipped.
						try {
							JSONObject messageObj = object.optJSONObject("Message");
							XingguanEntity xingguanEntity = new Gson().fromJson(messageObj.optString("data"), XingguanEntity.class);
							Intent broadIntent = new Intent(BroadcastActions.XINGGUANG);
							broadIntent.putExtra("fromUserId", fromName);
							broadIntent.putExtra("xingguang", xingguanEntity);
							ApplicationBase.instance.sendBroadcast(broadIntent);
						} catch (Exception e) {
							AppLogs.log("=======entity===e===" + e.getMessage());
						}
					} else if ("act_live".equals(cmd) || "act_live_medal".equals(cmd)) {
						try {
							JSONObject messageObj = object.optJSONObject("Message");
							AdLiveEntity adLiveEntity = new Gson().fromJson(messageObj.toString(), AdLiveEntity.class);
							Intent broadIntent = new Intent(BroadcastActions.AD_LIVE);
							broadIntent.putExtra("fromUserId", fromName);
							broadIntent.putExtra("adLiveEntity", adLiveEntity);
							ApplicationBase.instance.sendBroadcast(broadIntent);
						} catch (Exception e) {
							AppLogs.log("=======entity===e===" + e.getMessage());
						}
					} else if ("roomlist_notice".equals(cmd)) {//房间当前可展示公告信息
						// One intent serves all rooms. Each pass overwrites room_id, stores that
						// room's notice in preferences under a key ending in the room id, and
						// sends, so listeners get one broadcast per room.
						Intent broadIntent = new Intent(BroadcastActions.ROOMLIST_NOTICE);
						JSONArray messageArray = object.getJSONArray("Message");
						for (int i = 0; i < messageArray.length(); i++) {
							JSONObject jsonObject = messageArray.getJSONObject(i);
							broadIntent.putExtra("room_id", jsonObject.getString("roomid"));
							AppHelper.putString("roomlist_notice_roomid_" + jsonObject.getString("roomid"), jsonObject.getJSONObject("notice").toString());
							ApplicationBase.instance.sendBroadcast(broadIntent);
						}
					} else if ("join_notice".equals(cmd)) {
						JSONObject messageObj = null;
						try {
							// Only Gson syntax errors are caught here. A missing Message throws
							// JSONException, which ends the whole handling in the outer catch.
							messageObj = object.getJSONObject("Message");
							ChatRoomMember chatRoomMember = new Gson().fromJson(messageObj.optString("data"), ChatRoomMember.class);
							Intent broadIntent = new Intent(BroadcastActions.CHAT_ROOM_MEMBER);
							broadIntent.putExtra("key", messageObj.optString("key"));
							broadIntent.putExtra("fromUserId", fromName);
							broadIntent.putExtra("chatRoomMember", chatRoomMember);
							ApplicationBase.instance.sendBroadcast(broadIntent);
						} catch (JsonSyntaxException e) {
							AppLogs.logWithTag("Mika", "error:" + e.getLocalizedMessage() + (messageObj == null ? "" : messageObj.optString("data")));
						}
					} else if ("user_status".equals(cmd)) {//坐下,站起
						JSONObject messageStr = object.getJSONObject("Message");
						String from = messageStr.has("From") ? messageStr.getString("From") : "";
						// The Member array is parsed into a typed list through TypeToken so Gson
						// keeps the element type; a missing From becomes an empty string.
						ArrayList<MemberAction> memberActionList = new Gson().fromJson(messageStr.getJSONArray("Member").toString(), new TypeToken<ArrayList<MemberAction>>() {
						}.getType());
						Intent broadIntent = new Intent(BroadcastActions.USER_STATUS);
						broadIntent.putExtra("memberActionList", memberActionList);
						broadIntent.putExtra("From", from);
						broadIntent.putExtra("fromUserId", fromName);
						ApplicationBase.instance.sendBroadcast(broadIntent);
					} else if ("live".equals(cmd)) {//开播推送
						// Live-start pushes go straight to notifyMessage as live invitations, and
						// tips are exempted from posting.
						notifyMessage(false, sipMessage, null, null, true, isTipsMessage(object));
					} else if ("live_guard_level".equals(cmd)) {//刷新守护天使规则
						// Guard-rule updates are broadcast as a parsed WatchAngel.
						if (object.has("data")) {
							String watchAngelValue = object.getString("data");
							LiveRoomInfo.WatchAngel watchAngel = gson.fromJson(watchAngelValue, LiveRoomInfo.WatchAngel.class);
							Intent angelIntent = new Intent(BroadcastActions.WATCH_ANGEL);
							angelIntent.putExtra("watchAngel", watchAngel);
							ApplicationBase.instance.sendBroadcast(angelIntent);
						}
					} else if ("system_msg_match".equals(cmd)) {
						if (object.has("data")) {
							final String json = object.getString("data");
							if (!TextUtils.isEmpty(json)) {
								// The matched user is marked from_type 1: inserted when no row
								// exists and updated otherwise.
								MatchDataBean.MatchData.SipMsgMatchBean sipMsgMatchBean = gson.fromJson(json, MatchDataBean.MatchData.SipMsgMatchBean.class);
								//更新数据库字段
								ensureDaos();
								UserInfo user = userConfigDao.getUser(sipMsgMatchBean.getUserid());
								if (user == null) {
									user = new UserInfo();
									user.setUserid(sipMsgMatchBean.getUserid());
									user.setFrom_type(1);
									userConfigDao.insert(user);
								} else {
									user.setFrom_type(1);
									userConfigDao.update(user);
								}
							}
						}
					} else if ("msg_match".equals(cmd)) {
						if (object.has("data")) {
							JSONObject data = object.getJSONObject("data");
							final String userid = data.getString("userid");
							LogUtils.info("PushMessageReceiver", "" + userid);
							//更新数据库字段
							ensureDaos();
							// Same upsert as "system_msg_match", followed by navigation to the
							// chat screen for that user.
							UserInfo user = userConfigDao.getUser(userid);
							if (user == null) {
								user = new UserInfo();
								user.setUserid(userid);
								user.setFrom_type(1);
								userConfigDao.insert(user);
							} else {
								user.setFrom_type(1);
								userConfigDao.update(user);
							}
							//跳转到会话页面
							ARouter.getInstance().build("/app/NewChatActivity")
									.withString("userid", userid).navigation();
						}
					} else if ("first_charge".equals(cmd)) {
						try {
							// A first recharge refreshes configuration; task errors are ignored.
							new CccConfigTask(null).executeTask(new String[0]);
						} catch (Exception e) {
						}
					} else if ("refresh_user".equals(cmd)) {//刷新用户信息
						// Refreshes the profile of the session user, passing an empty id when
						// there is none.
						new UserInfoTask().executeTask(StringUtils.nullToEmpty(UserSession.getInstance().getUserId()));
					} else if ("expression_notify".equals(cmd)) {//添加表情包消息通知
						if (object.has("data")) {
							JSONObject data = object.getJSONObject("data");
							String isnew;
							isnew = data.optString("");
							// The new-flag value is stored with EmojiPanelManager and also sent as
							// event express_001.
							EmojiPanelManager.getInstance().setNewFlag(isnew);
							EventMessage eventMessage = new EventMessage<>("express_001");
							eventMessage.setData((Object) isnew);
							EventBusHelper.getInstance().sendEvent(eventMessage);
						}
					} else if ("app_evaluate".equals(cmd)) {//评估消息
						// Evaluation pushes are scheduled by handleAppEvaluate.
						handleAppEvaluate(object);
					} else if ("binding_mobile".equals(cmd)) {//绑定手机号消息
						// Marks the bind-mobile prompt for the current user by storing 1 under a
						// per-user key.
						ConfigManager.getInstance().putInt("common_key_sip_bind_mobile_show_" + UserSession.getInstance().getUserId(), 1);
					} else if ("mask_face".equals(cmd)) {
						if (object.has("data")) {
							JSONObject data = object.getJSONObject("data");
							String useid = data.optString("userid");
							// The user joins the masked set and the set is saved at once;
							// notifications from that user then carry empty text.
							conversationStates.put(useid, true);
							CommonUtils.saveMaskUserIds(conversationStates);
						}
					} else if ("between_couples".equals(cmd)) {
						if (object.has("data")) {
							JSONObject data = object.getJSONObject("data");
							// Couple-match data is handed as JSON text to CoupleMatchManager.
							CoupleMatchManager.getInstance().handleMatchData(data.toString());
						}
					} else if ("nearlist_between".equals(cmd)) {
						if (object.has("data")) {
							JSONObject data = object.getJSONObject("data");
							String name = data.optString("name", "");
							// Event 0050 carries the name, which defaults to an empty string.
							EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0050", name));
						}
					} else if ("show_chatvideo_button".equals(cmd)) {
						// Create-or-update pattern for the per-user cache, also used by
						// "cupid_show", "chat_kits", "show_crystal_flower" and
						// "send_spouse_matching". A missing entity is created, one flag is set and
						// the entity is put back. The event here is sent even when userid is
						// empty.
						if (object.has("data")) {
							try {
								JSONObject dataObject = object.getJSONObject("data");
								String userid = dataObject.optString("userid", "");
								if (AppHelper.isNotEmpty(userid)) {
									UserCacheExtEntity entity = CacheStore.getInstance().get(userid);
									if (entity == null) {
										entity = new UserCacheExtEntity();
									}
									entity.setShowChatVideoButton(true);
									CacheStore.getInstance().put(userid, entity);
								}
								EventBusHelper.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_009", userid));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} else if ("update_likeme_num".equals(cmd)) {//喜欢我
						if (object.has("data")) {
							try {
								JSONObject dataObject = object.getJSONObject("data");
								// num defaults to "1" when absent; the count and target user
								// travel together in a LikeMeMessage.
								String num = dataObject.optString("num", "1");
								String toUserid = dataObject.optString("to_userid", "");
								EventBusHelper.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_009", new LikeMeMessage(num, toUserid)));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} else if ("privacy_policy".equals(cmd)) {//约定或隐私
						// Fetches the agreement and shows it over the top activity. An existing
						// visible dialog is rebound and shown again. A new dialog exits the app
						// when the user declines and sends event 011 when dismissed.
						new FetchAgreementTask(new AsyncCallback() {
							@Override
							public void onSuccess(Object result) {
								AgreementBean agreementBean = (AgreementBean) result;
								if (agreementBean != null && agreementBean.getData() != null) {
									AgreementBean.Agreement agreement = agreementBean.getData();
									if (ActivityStackManager.getInstance().getTopActivity() != null && ActivityStackManager.getInstance().getTopActivity().get() != null) {
										if (dialog == null || !dialog.isShowing()) {
											dialog = new AgreementUpdateDialog((Context) ActivityStackManager.getInstance().getTopActivity().get());
											dialog.setListener(isAgree -> {
												dialog.dismiss();
												if (!isAgree) {
													AppExitHelper.getInstance().exitApp();
												}
											});
											dialog.setOnDismissListener(dialogInterface -> EventBusHelper.getInstance()
													.sendEvent(new EventMessage<>("nearby_EVENT_CODE_011", null)));
										}
										dialog.bindAgreement(agreement);
										dialog.show();
									}
								}
							}

							@Override
							public void onFailure(NetError error) {
							}
						}).executeTask(new Void[0]);
					} else if ("game".equals(cmd)) {//游戏通知
						if (object.has("data")) {
							try {
								String gameValue = object.getString("data");
								GameInfoEntity.GameInfo gameInfo = gson.fromJson(gameValue, GameInfoEntity.GameInfo.class);
								// Game invites update GameRoomLauncher's invite status, then two
								// events carry the same info; errors are printed and ignored.
								GameRoomLauncher.handleInviteStatus(gameInfo);
								EventBusHelper.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_013", gameInfo));
								EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0075", gameInfo));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else if ("spouse_accost".equals(cmd)) {
						if (object.has("data")) {
							JSONObject dataObject = object.getJSONObject("data");
							String userid = dataObject.optString("userid", "");
							String accostText = dataObject.optString("text", "");
							Gift gift = gson.fromJson(dataObject.getJSONObject("gift").toString(), Gift.class);
							// Sends the received gift through SendGiftIntentService as one gift,
							// without animation and with blog id 0.
							ApplicationBase.instance.startService(new Intent(ApplicationBase.instance, SendGiftIntentService.class)
									.putExtra("gift", gift).putExtra("userId", userid).putExtra("mBlog_id", 0).putExtra("accostText", accostText)
									.putExtra("key_from_mw", true).putExtra("gift_anim_play", false).putExtra("gift_number", "1"));
						}
					} else if ("video_ad_reward".equals(cmd)) {//视频激励广告奖励推送
						// Gated like "packets_reward". Type "1" stores the bean and opens the
						// dialog only when no ad is playing. Any other type, or a bean that did
						// not parse, opens the dialog directly.
						if (CommonUtils.hasHunlianbaoConf() && !"1".equals(CommonUtils.getHunlianbaoConf().getVideo_ad_reward_popup())) {
							return;
						}
						if (object.has("data")) {
							JSONObject dataJson = object.getJSONObject("data");
							AdVideoBean adVideoBean = new JsonParser().fromJson(dataJson.toString(), AdVideoBean.class);
							if (adVideoBean != null && "1".equals(AppHelper.nullToEmpty(adVideoBean.type))) {
								AdPangolinManager.setVideoBean(adVideoBean);
								if (!AdPangolinManager.isPlaying) {
									ARouter.getInstance().build("/app/CommonDialogActivity")
											.withInt("KEY_COMMONDIALOG_INDEXFROM", 4)
											.withSerializable("common_key_tt_ad_data", adVideoBean)
											.navigation();
								}
							} else {
								ARouter.getInstance().build("/app/CommonDialogActivity")
										.withInt("KEY_COMMONDIALOG_INDEXFROM", 4)
										.withSerializable("common_key_tt_ad_data", adVideoBean)
										.navigation();
							}
						}
					} else if ("bepulled_black".equals(cmd)) {//被对方拉黑
						if (object.has("data")) {
							JSONObject data = object.getJSONObject("data");
							String userId = "";
							if (data.has("userid")) {
								userId = data.getString("userid");
								//去掉关注
								if (!AppHelper.isEmpty(userId)) {
									// Blocking removes the follow (state "0", stamped with local
									// time) and any special follow, and lowers the following count
									// by one, so "10" becomes "9". When is_following is "1", the
									// follower and friend counts also drop by one.
									SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									FollowDao.getInstance(UserSession.getInstance().getUserId()).updateFollowState(userId, "0", simpleDateFormat.format(new Date()));
									//去掉特别关注
									if (SpecialFollowDao.getInstance(UserSession.getInstance().getUserId()).contains(userId)) {
										SpecialFollowDao.getInstance(UserSession.getInstance().getUserId()).remove(userId);
									}
									if (data.has("is_following") && "1".equals(data.getString("is_following"))) {
										int follower = StringUtils.toInt(ApplicationBase.getUserInfo().getFollowers());
										follower = follower - 1;
										ApplicationBase.getUserInfo().setFollowers(String.valueOf(follower));
										int friendNum = StringUtils.toInt(ApplicationBase.getUserInfo().getFriend_num());
										friendNum = friendNum - 1;
										ApplicationBase.getUserInfo().setFriend_num(String.valueOf(friendNum));
									}
									//关注人数-1
									int attentionNum = StringUtils.toInt(ApplicationBase.getUserInfo().getFollowing());
									attentionNum = attentionNum - 1;
									ApplicationBase.getUserInfo().setFollowing(String.valueOf(attentionNum));
									EventBusHelper.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_004", null));
								}
							}
						}
					} else if ("receive_packets".equals(cmd)) {//红包领取
						if (object.has("data")) {
							JsonParser jsonParser = new JsonParser();
							ReceivePacketBean receivePacketBean = jsonParser.fromJson(object.getJSONObject("data").toString(), ReceivePacketBean.class);
							if (chatDao != null && receivePacketBean != null) {
								// The packet is found by opener id and packet id, its status
								// becomes 1 and its body JSON is rewritten. An open chat with the
								// opener gets event 0058. The recent entry is updated only when
								// its last message is this packet's message.
								RedPacket redPacket = chatDao.getRedPacket(receivePacketBean.getOpen_userid(), receivePacketBean.getPacketsid());
								if (redPacket != null) {
									redPacket.setStatus(1);
									redPacket.setStatusDesc("对方已领取你的金币红包");
									String json = jsonParser.toJson(redPacket);
									chatDao.updateBody(redPacket.getMsgId(), json);
									if (AppHelper.nullToEmpty(NewChatActivity.currentUserId).equals(receivePacketBean.getOpen_userid())) {
										EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0058", redPacket));
									}
									if (recentMessageDao != null) {
										RecentMessage recentMessage = recentMessageDao.getRecentMessage(receivePacketBean.getOpen_userid());
										if (recentMessage != null && AppHelper.isNotEmpty(redPacket.getMsgId()) && redPacket.getMsgId().equals(recentMessage.getMsgID())) {
											recentMessage.setMessage(json);
											recentMessageDao.update(recentMessage);
											GiftCheckHelper.refreshRecentMessage(recentMessage);
										}
									}
								}
							}
						}
					} else if ("cupid_show".equals(cmd)) {
						if (object.has("data")) {
							try {
								JSONObject dataObject = object.getJSONObject("data");
								JsonParser jsonParser = new JsonParser();
								// Friendliness gained from cupid is cached per user, and event 007
								// carries the result even when no user id came with it.
								SystemAddFriendlyResult systemAddFriendlyResult = jsonParser.fromJson(dataObject.toString(), SystemAddFriendlyResult.class);
								if (systemAddFriendlyResult != null && AppHelper.isNotEmpty(systemAddFriendlyResult.userid)) {
									UserCacheExtEntity entity = CacheStore.getInstance().get(systemAddFriendlyResult.userid);
									if (entity == null) {
										entity = new UserCacheExtEntity();
									}
									entity.setAddFriendlyValue(systemAddFriendlyResult.friendly);
									CacheStore.getInstance().put(systemAddFriendlyResult.userid, entity);
								}
								EventBusHelper.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_007", systemAddFriendlyResult));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} else if ("chat_kits".equals(cmd)) {
						if (object.has("data")) {
							try {
								JSONObject dataObject = object.getJSONObject("data");
								String toid = dataObject.getString("toid");
								long ctime = dataObject.getLong("ctime");
								String differ = dataObject.optString("differ");
								if (AppHelper.isNotEmpty(toid)) {
									UserCacheExtEntity entity = CacheStore.getInstance().get(toid);
									if (entity == null) {
										entity = new UserCacheExtEntity();
									}
									// ctime arrives in seconds and is cached in milliseconds, so
									// 1600000000 becomes 1600000000000. Parse errors are ignored,
									// and event 008 is sent whenever data was present.
									entity.setChatKitCtime(ctime * 1000);
									entity.setDiffer(differ);
									CacheStore.getInstance().put(toid, entity);
								}
							} catch (Exception e) {

							}
							EventBusHelper.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_008", null));
						}
					} else if ("out_tree".equals(cmd)) {//下树通知
						if (object.has("data")) {
							try {
								String toid = object.getJSONObject("data").getString("userid");
								// Ignored for the current user's own id. Otherwise the followed
								// user's show_tree becomes "0" and is saved, and the recent list
								// gets update type 2 for that conversation.
								if (AppHelper.isNotEmpty(toid) && !toid.equals(UserSession.getInstance().getUserId())) {
									UserInfo user = FollowDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")) == null ? null : FollowDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).getUser(toid);
									if (user != null) {
										user.setShow_tree("0");
										UserCarStore.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).saveUser(user);
										RecentMessage msg = RecentMessageDao.getInstance(UserSession.getInstance().getUserId()).getRecentMessage(toid);
										if (msg != null) {
											RecentmessageUpdate up2 = new RecentmessageUpdate(msg.getUserid(), 2, msg);
											EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0060", up2));
										}
									}
								}
							} catch (Exception e) {

							}
						}
					} else if ("web_callback".equals(cmd)) {//web收益结果回调
						if (object.has("data")) {
							try {
								// Only a non-empty action is forwarded, as event 0065.
								String action = object.getJSONObject("data").getString("action");
								if (AppHelper.isNotEmpty(action)) {
									EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0065", action));
								}
							} catch (Exception e) {

							}
						}
					} else if ("my_signin".equals(cmd)) {
						// Resets the sign-in state to 0 and signals the Me screen through event
						// 005.
						UserSession.getInstance().setSignState(0);
						EventBusHelper.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_005", null));
					} else if ("family_recommend".equals(cmd)) {//家族推荐弹窗
						// Shows the recommendation over the top activity when popup info exists;
						// tapping outside does not dismiss it.
						GetRecommendFamilyAsyncTask getRecommendFamilyAsyncTask = new GetRecommendFamilyAsyncTask(new AsyncCallback() {
							@Override
							public void onSuccess(Object object) {
								GetRecommendFamilyAsyncTask.GetRecommendFamilyBean getRecommendFamilyBean = (GetRecommendFamilyAsyncTask.GetRecommendFamilyBean) object;
								if (ActivityStackManager.getInstance().getTopActivity() != null && ActivityStackManager.getInstance().getTopActivity().get() != null) {
									if (getRecommendFamilyBean.getPopo_info() != null) {
										RecommendFamilyDialog dialog2 = new RecommendFamilyDialog((Context) ActivityStackManager.getInstance().getTopActivity().get());
										dialog2.setOutsideCancelable(false);
										dialog2.setPopupInfo(getRecommendFamilyBean.getPopo_info());
										dialog2.show();
									}
								}
							}

							@Override
							public void onFailure(NetError error) {
							}
						});
						getRecommendFamilyAsyncTask.executeTask(new String[0]);
					} else if ("refresh_banner".equals(cmd)) {//刷新banner
						if (object.has("data")) {
							JSONObject jsonObject = object.getJSONObject("data");
							if (jsonObject.has("type")) {
								String type = jsonObject.getString("type");
								// Banner and my-info refreshes forward only their type, as events
								// 0066 and 0067.
								EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0066", type));
							}
						}
					} else if ("popup_cupid_set".equals(cmd)) {
						// Fetches cupid popup info and shows it over the top activity when
						// available; failures do nothing.
						CupidPopupInfoTask cupidPopupInfoTask = new CupidPopupInfoTask(new AsyncCallback() {
							@Override
							public void onSuccess(Object object) {
								CupidPopupInfoBean cupidPopupInfoBean = (CupidPopupInfoBean) object;
								if (cupidPopupInfoBean != null && cupidPopupInfoBean.getCupid_popup_info() != null) {
									if (ActivityStackManager.getInstance().getTopActivity() != null && ActivityStackManager.getInstance().getTopActivity().get() != null) {
										CupidTalkingDialog cupidTalkingDialog = new CupidTalkingDialog((Context) ActivityStackManager.getInstance().getTopActivity().get());
										cupidTalkingDialog.setPopupInfo(cupidPopupInfoBean.getCupid_popup_info());
										cupidTalkingDialog.show();
									}
								}
							}

							@Override
							public void onFailure(NetError error) {

							}
						});
						cupidPopupInfoTask.executeTask(new String[0]);
					} else if ("refresh_task_myinfo".equals(cmd)) {
						if (object.has("data")) {
							JSONObject jsonObject = object.getJSONObject("data");
							if (jsonObject.has("type")) {
								String type = jsonObject.getString("type");
								EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0067", type));
							}
						}
					} else if ("refresh_signsound_status".equals(cmd)) {//刷新签名语音状态
						EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0069", null));
					} else if ("delfuns".equals(cmd)) {
						if (object.has("data")) {
							JSONObject jsonObject = object.getJSONObject("data");
							if (jsonObject.has("userid")) {
								// Losing a fan: state "1" becomes "3" and anything else becomes
								// "0", written with the current time. Counts are not touched.
								String utemp = jsonObject.getString("userid");
								UserInfo user = FollowDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")) == null ? null : FollowDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).getUser(utemp);
								if (user != null && !AppHelper.isEmpty(utemp)) {
									if ("1".equals(user.getIsfollowed())) {
										user.setIsfollowed("3");
									} else {
										user.setIsfollowed("0");
									}
									String isfollowed = user.getIsfollowed();
									String isfollowed_time = CommonUtils.getCurrentDateTime();
									FollowDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).updateFollowState(utemp, isfollowed, isfollowed_time);
								}
							}
						}
					} else if ("refresh_user_base".equals(cmd)) {//调用用户详情接口并更新本地数据
						if (object.has("data")) {
							JSONObject jsonObject = object.getJSONObject("data");
							if (jsonObject.has("userid")) {
								String userid = jsonObject.getString("userid");
								// Fetches the user's detail, passing the two stored location
								// values in array order as the second and third arguments.
								Double[] lngLat = ApplicationBase.getLocation();
								new NearbyUserInfoTask(null).executeTask(userid, String.valueOf(lngLat[0]), String.valueOf(lngLat[1]));
							}
						}
					} else if ("game_result".equals(cmd)) {//游戏
						if (object.has("data")) {
							String gameValue = object.getString("data");
							GameH5ResultData gameH5ResultData = new JsonParser().fromJson(gameValue, GameH5ResultData.class);
							//更新本地数据
							if (gameH5ResultData != null) {
								// Game results are posted, reported and sent as event 014, in that
								// order.
								GameRoomLauncher.postH5ResultEvent(gameH5ResultData);
								GameRoomLauncher.reportH5Result(gameH5ResultData);
								EventBusHelper.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_014", gameH5ResultData));
							}
						}
					} else if ("add_friendly".equals(cmd)) {
						if (object.has("data")) {
							String friendlyValue = object.getString("data");
							AddFriendlyResult addFriendlyResult = new JsonParser().fromJson(friendlyValue, AddFriendlyResult.class);
							if (addFriendlyResult != null) {
								EventBusHelper.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_016", addFriendlyResult));
							}
						}
					} else if ("get_airdrop_gift".equals(cmd)) {
						if (object.has("data")) {
							String cmdDataValue = object.getString("data");
							AirDropCmdData cmdData = new JsonParser().fromJson(cmdDataValue, AirDropCmdData.class);
							if (cmdData != null) {
								// Airdrop data goes out three ways: event 0077, GiftCheckHelper
								// and a broadcast.
								EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0077", cmdData));
								GiftCheckHelper.handleAirDrop(cmdData);
								Intent airdropIntent = new Intent(BroadcastActions.AIRDROP_GIFT);
								airdropIntent.putExtra("airdrop_cmd_data", cmdData);
								ApplicationBase.instance.sendBroadcast(airdropIntent);
							}
						}
					} else if ("report_log".equals(cmd)) {
						if (object.has("data")) {
							String data = object.getString("data");
							// The "data" text is handed to handleCommand, which parses it as its
							// own JSON.
							handleCommand(data);
						}
					} else if ("blog_authorization_remind".equals(cmd)) {
						if (object.has("data")) {
							String data = object.getString("data");
							if (!AppHelper.isBlank(data)) {
								DynamicAuthorizationRemindBean remindBean = new JsonParser().fromJson(data, DynamicAuthorizationRemindBean.class);
								// The remind dialog needs both a parsed bean and a live top
								// activity.
								if (ActivityStackManager.getInstance().getTopActivity() != null && ActivityStackManager.getInstance().getTopActivity().get() != null && remindBean != null) {
									AuthorizationRemindDialog remindDialog = new AuthorizationRemindDialog((Context) ActivityStackManager.getInstance().getTopActivity().get());
									remindDialog.setRemindBean(remindBean);
									remindDialog.show();
								}
							}
						}
					} else if ("nobility_info".equals(cmd)) {//贵族信息
						if (object.has("data")) {
							String data = object.getString("data");
							if (!AppHelper.isBlank(data)) {
								MyNobilityInfo myNobilityInfo = new JsonParser().fromJson(data, MyNobilityInfo.class);
								if (myNobilityInfo != null) {
									// With the Me screen alive the info goes out as event 011;
									// otherwise it is kept in MiscUtils.nobilityInfo.
									if (MeActivity.instance != null) {
										EventBusHelper.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_011", myNobilityInfo));
									} else {
										MiscUtils.nobilityInfo = myNobilityInfo;
									}
								}

							}
						}
					} else if ("chatterbox_result".equals(cmd)) {
						if (object.has("data")) {
							String data = object.getString("data");
							if (AppHelper.isNotEmpty(data)) {
								ChatBoxResultBean chatBoxResultBean = new JsonParser().fromJson(data, ChatBoxResultBean.class);
								if (chatBoxResultBean != null) {
									// The chat box state becomes "1" for every result, while
									// ChatModuleManager is called only when the current user is
									// the recipient.
									GiftCheckHelper.updateChatBoxState(chatBoxResultBean.getMsg_id(), "1");
									EventBusHelper.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_021", chatBoxResultBean));

									if (UserSession.getInstance().getUserId().equals(chatBoxResultBean.getUserid_to())) {
										ChatModuleManager.getInstance().onChatBoxResult(chatBoxResultBean);
									}
								}
							}
						}
					} else if ("h5_message".equals(cmd)) {
						if (object.has("data")) {
							JSONObject dataObject = object.getJSONObject("data");
							if (dataObject != null) {
								// Passed whole to ChatModuleManager.
								ChatModuleManager.getInstance().onH5Message(dataObject);
							}
						}
					} else if ("show_crystal_flower".equals(cmd)) {//是否展示水晶花
						if (object.has("data")) {
							JSONObject dataObject = object.optJSONObject("data");
							if (dataObject != null) {
								String userid = dataObject.optString("userid");
								if (AppHelper.isNotEmpty(userid)) {
									// Create-or-update pattern, then event 023 with the user id.
									UserCacheExtEntity entity = CacheStore.getInstance().get(userid);
									if (entity == null) {
										entity = new UserCacheExtEntity();
									}
									entity.setShowCrystalFlower(true);
									CacheStore.getInstance().put(userid, entity);
									EventBusHelper.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_023", userid));
								}
							}
						}
					} else if ("show_bubble_gift".equals(cmd)) {
						if (object.has("data")) {
							String data = object.optString("data");
							if (!AppHelper.isBlank(data)) {
								BubbleGiftInfo bubbleGiftInfo = cache.fromJson(data, BubbleGiftInfo.class);
								if (bubbleGiftInfo != null) {
									// The gift is saved when nothing is cached or when the cached
									// level differs. A cached "3" with an incoming "3" is skipped,
									// and an incoming "4" is saved. A cached entry that fails to
									// parse also blocks the save.
									UserCacheExtEntity entity = CacheStore.getInstance().get(AppHelper.nullToEmpty(bubbleGiftInfo.getUserid()));
									if (entity == null) {
										entity = new UserCacheExtEntity();
									}
									String json = entity.getBubbleGiftJsonData();
									if (!AppHelper.isBlank(json)) {
										BubbleGiftInfo cacheInfo = cache.fromJson(json, BubbleGiftInfo.class);
										if (cacheInfo != null && !AppHelper.nullToEmpty(cacheInfo.getLevel()).equals(bubbleGiftInfo.getLevel())) {
											saveBubbleGift(data, bubbleGiftInfo, entity);
										}
									} else {
										saveBubbleGift(data, bubbleGiftInfo, entity);
									}
								}
							}
						}
					} else if ("game_match_start".equals(cmd)) {
						if (object.has("data")) {
							String data = object.optString("data");
							// Game match start is forwarded as event 026.
							GameMatchStartBean bean = gson.fromJson(data, GameMatchStartBean.class);
							if (bean != null) {
								EventBusHelper.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_026", bean));
							}
						}
					} else if ("send_spouse_matching".equals(cmd)) {
						JSONObject dataObject = object.optJSONObject("data");
						if (dataObject != null) {
							// getString throws JSONException on a missing field, which ends
							// handling in the outer catch.
							String userid = dataObject.getString("userid");
							String matching = dataObject.getString("matching");
							UserCacheExtEntity entity = CacheStore.getInstance().get(AppHelper.nullToEmpty(userid));
							if (entity == null) {
								entity = new UserCacheExtEntity();
							}
							entity.setSpouseMatching(AppHelper.nullToEmpty(matching));
							// Keyed by the user id with null turned into an empty string, matching
							// the lookup above.
							CacheStore.getInstance().put(AppHelper.nullToEmpty(userid), entity);
						}
					}
				}

				/** 判断是否推送该消息，如果fromuserid为空，不提示用户 **/
				if (StringUtils.isNotEmpty(fromName) && !fromName.contains("roomchat") && !fromName.equals(toName)) {

					// 服务器指定跳转页面
					if (object.has("href")) {
						// A server-given href replaces the chat notification. The target class
						// comes from SchemeHandler, and the method returns after notifyMessage. An
						// href with no known target falls through to the chat stage.
						String href = object.optString("href");
						if (StringUtils.isNotEmpty(href)) {
							Class<?> clazz = SchemeHandler.getTargetActivity(href);
							AppLogs.logWithTag("Mika", "href==" + href);
							if (clazz != null) {
								Intent hrefIntent = new Intent(ApplicationBase.instance, clazz);
								// A query after the first "?" is split into extras, but only when
								// the "?" is not at index 0. For PlaybackActivity only roomid and
								// userid are kept, so "...?roomid=5&userid=9" yields liveRoomId
								// "5" and liveAnchorId "9". Without a query, roomid and userid are
								// read from the data block instead.
								if (href.indexOf("?") > 0) {
									// The substring keeps the "?", so parseUrlParams receives, for
									// example, "?roomid=5".
									String params = href.substring(href.indexOf("?"));
									if (StringUtils.isNotEmpty(params)) {
										HashMap<String, String> paramsMap = DensityUtil.parseUrlParams(params);
										if (paramsMap != null && paramsMap.size() > 0) {
											for (Iterator<Map.Entry<String, String>> it = paramsMap.entrySet().iterator(); it.hasNext(); ) {
												try {
													Map.Entry<String, String> entry = it.next();
													String key = entry.getKey();
													String value = entry.getValue();
													AppLogs.info("key==" + key + "==value==" + value);
													if (clazz == PlaybackActivity.class && StringUtils.isNotEmpty(key)) {
														if ("roomid".equals(key) || "".equals(key)) {
															hrefIntent.putExtra("liveRoomId", value);
														} else if ("userid".equals(key)) {
															hrefIntent.putExtra("liveAnchorId", value);
														}
													} else {
														hrefIntent.putExtra(key, value);
													}
												} catch (Exception e) {
													// A bad entry is skipped and the remaining entries
													// are still copied.
													e.printStackTrace();
												}
											}
										}
									}
								} else {
									if (object.has("data")) {
										JSONObject data = object.getJSONObject("data");
										if (data.has("roomid")) {
											hrefIntent.putExtra("liveRoomId", data.getString("roomid"));
										}
										if (data.has("userid")) {
											hrefIntent.putExtra("liveAnchorId", data.getString("userid"));
										}
									}
								}
								notifyMessage(notifyNow, sipMessage, chatMessage, hrefIntent, false, isTipsMessage(object));
								return;
							}
						}
					}
				} else {
					// 聊天室消息通知
					PendingIntent familyPendingIntent = null;
					// Branch for room senders, an empty sender, or a sender equal to the receiver.
					// All-day do-not-disturb needs both the start flag and the all-day flag set to
					// 1.
					boolean notDisturb = userSettings.Not_Disturb_Start_Boolean == 1 && userSettings.m_not_disturb_all == 1;
					// The channel is refreshed whenever notifications are enabled, even if nothing
					// is posted below.
					if (userSettings.m_receive_message == 1) {
						setupChannel(false, false);
					}
					// Non-chat commands, disabled notifications and all-day do-not-disturb end
					// here.
					if (chatMessage == null || userSettings.m_receive_message != 1 || notDisturb) {
						return;
					}
					// A family mention needs a user-link tag and an "@" in the body, plus a family
					// that has a message room.
					boolean isFamilyAt = StringUtils.nullToEmpty(chatMessage.getBody()).contains("<tag url=\"obdario://userinfo?userid=")
							&& StringUtils.nullToEmpty(chatMessage.getBody()).contains("@")
							&& ApplicationBase.getUserInfo().getFamily() != null
							&& !TextUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getMessageroomid());
					// With the room screen alive and notifyNow set, one generic room notification
					// goes out under id 100004. It is worded as a family mention only when the
					// message comes from the family room.
					if (notifyNow && ChatRoomChatActivity.instance != null) {
						String content = isFamilyAt && StringUtils.nullToEmpty(chatMessage.getRoomID()).equals(ApplicationBase.getUserInfo().getFamily().getMessageroomid())
								? "[有人@我]收到一条家族消息"
								: "你收到一条聊天室消息";
						Intent roomIntent = new Intent(ApplicationBase.instance, ChatRoomChatActivity.class);
						roomIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						Notification notification = NotificationHelper.createBuilder(R.drawable.ms_logo80, "", content,
								PendingIntent.getActivity(ApplicationBase.instance, 0, roomIntent, PendingIntent.FLAG_UPDATE_CURRENT)).build();
						// updateBadge runs before posting because on unrecognised ROMs it hands
						// the count to BadgeHelper together with this notification object.
						updateBadge(notification, chatMessage);
						// Same spacing rule as described for lastNotifyTime: defaults are set only
						// when more than three whole seconds have passed.
						if (lastNotifyTime == 0 || (System.currentTimeMillis() - lastNotifyTime) / 1000 > 3) {// 3秒内的消息不重复声音提示
							lastNotifyTime = System.currentTimeMillis();
							notification.defaults = defaultsFlags;
						}
						// notification.icon is set after building, so it overrides whatever icon
						// createBuilder applied.
						notification.icon = R.drawable.ms_logo40;
						postNotification(notification, 100004, isTipsMessage(object), chatMessage);
						return;
					}
					// Without the room screen, only family-room mentions of the current user are
					// notified.
					if (!isFamilyAt) {
						return;
					}
					if (!StringUtils.nullToEmpty(chatMessage.getRoomID()).equals(ApplicationBase.getUserInfo().getFamily().getMessageroomid())) {
						return;
					}
					// 只有@当前用户的家族消息才提示
					String atUserId = "";
					try {
						// The mentioned user's id is taken from between the user-link prefix and
						// "&nickname". After removing the prefix, "42&nickname=Ann\">@Ann</tag>"
						// yields "42". A failed extraction leaves the value empty.
						String body = chatMessage.getBody().replace("<tag url=\"obdario://userinfo?userid=", "");
						atUserId = body.substring(0, body.indexOf("&nickname"));
					} catch (Exception e) {
					}
					LogUtils.info("PushMessageReceiver", "userid==" + atUserId);
					if (!StringUtils.nullToEmpty(atUserId).equals(UserSession.getInstance().getUserId())) {
						return;
					}
					// The family room id and family id go into the intent opened by the tap. The
					// same id 100004 is reused, replacing any earlier room notification.
					if (ApplicationBase.getUserInfo().getFamily() != null && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getMessageroomid())) {
						Intent familyIntent = new Intent(ApplicationBase.instance, ChatRoomChatActivity.class);
						familyIntent.putExtra("room_id", ApplicationBase.getUserInfo().getFamily().getMessageroomid());
						familyIntent.putExtra("familyid", ApplicationBase.getUserInfo().getFamily().getId());
						familyIntent.putExtra("type", 0);
						familyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						familyPendingIntent = PendingIntent.getActivity(ApplicationBase.instance, 0, familyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					}
					Notification notification = NotificationHelper.createBuilder(R.drawable.ms_logo80, "",
							"[有人@我]收到一条家族消息", familyPendingIntent).build();
					updateBadge(notification, chatMessage);
					if (lastNotifyTime == 0 || (System.currentTimeMillis() - lastNotifyTime) / 1000 > 3) {
						lastNotifyTime = System.currentTimeMillis();
						notification.defaults = defaultsFlags;
					}
					notification.icon = R.drawable.ms_logo40;
					postNotification(notification, 100004, isTipsMessage(object), chatMessage);
					return;
				}

				// A retracted message with no stored record stops here.
				if (!isShowNotifi) {
					return;
				}
				if (userSettings.Not_Disturb_Start_Boolean == 1 && userSettings.m_not_disturb_all != 1 && userSettings.m_not_disturb_all == 0) {
					if (ApplicationBase.getUserInfo() == null) {
						return;
					}
					FollowDao.getInstance(ApplicationBase.getUserInfo().getUserid()).checkUser(fromUserId);
				}
				// Nothing is posted when there is no chat message, the type is 20, notifyNow is
				// false or notifications are off. For chat messages other than type 20, all
				// notifications are also cleared. A message for the sender of the open
				// ChatActivity, arriving with the screen on and the app in the foreground,
				// therefore clears the tray.
				if (chatMessage == null || chatMessage.getCommType() == 20 || !notifyNow || userSettings.m_receive_message != 1) {
					if (chatMessage != null && chatMessage.getCommType() != 20) {
						cancelAllNotifications();
					}
					return;
				}
				Intent chatIntent;
				String title;
				String info;
				// The per-sender id is the recent row's local id plus 1000000, so 57 becomes
				// 1000057 and is recorded for cancelling. No row, or a local id of 0, uses the
				// shared id 100002, which is not recorded.
				final RecentMessage temp = recentMessageDao.findRecentMessage(chatMessage.getFromUserid());
				int nowid = temp != null ? temp.getLocalRecentMessageId() : 0;
				if (nowid == 0) {
					nowid = 100002;
				}
				if (nowid != 100002) {
					nowid = nowid + 1000000;
					notificationIds.put(chatMessage.getFromUserid(), nowid);
				}
				final int id = nowid;
				// Masked messages lower the sender's unread count, tips leave it unchanged, and
				// everything else raises it by one.
				if (isMaskedMessage) {
					UnreadCounter.getInstance().update(fromUserId, -1);
				} else if (!isTipsMessage(object)) {
					UnreadCounter.getInstance().update(fromUserId, 1);
				}
				// Ids in secretaryID open ChatActivity and all others open NewChatActivity, with
				// the same extras and flags.
				if (UserConstants.secretaryID.contains(fromUserId)) {
					chatIntent = new Intent(ApplicationBase.instance, ChatActivity.class);
					chatIntent.putExtra("userid", fromUserId);
					chatIntent.putExtra("distance", distance);
					chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				} else {
					chatIntent = new Intent(ApplicationBase.instance, NewChatActivity.class);
					chatIntent.putExtra("userid", fromUserId);
					chatIntent.putExtra("distance", distance);
					chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				}
				if (StringUtil.stringNotEmpty(chatMessage.getShowName())) {
					title = chatMessage.getShowName();
				} else {
					title = "";
				}
				// Text for types 0 and 7 is the body by default. It is replaced by the blog
				// content for userExt type "1", an invite line with the game name, empty text for
				// hidden content, a fixed dice line, or the expression description.
				if (chatMessage.getCommType() == 0 || chatMessage.getCommType() == 7) {

					if (UserConstants.secretaryID.contains(fromUserId)) {
						ApplicationBase.getAppName();
						title = "";
					} else {
						title = chatMessage.getShowName();
					}
					info = chatMessage.getBody();
					if (chatMessage.getUserExt() != null) {
						if ("1".equals(chatMessage.getUserExt().getType())) {
							UserExt.Blog blog = chatMessage.getUserExt().getBlog();
							if (blog != null) {
								info = blog.getContent();
							}
						} else if (GiftCheckHelper.isGameInviteMessage(chatMessage)) {
							String gameName = "";
							if (chatMessage.getUserExt().getH5Game() != null) {
								gameName = AppHelper.nullToEmpty(chatMessage.getUserExt().getH5Game().getGameName());
							}
							info = "邀请你一起玩" + (AppHelper.isEmpty(gameName) ? "" : gameName);
						} else if (GiftCheckHelper.isHiddenContentMessage(chatMessage)) {
							info = "";

						} else if (GiftCheckHelper.isDiceMessage(chatMessage)) {
							info = "快来和我一起摇骰子吧";
						} else if (GiftCheckHelper.isExpressionMessage(chatMessage)) {//表情
							String desc = GiftCheckHelper.getExpressionDesc(chatMessage.getUserExt().getType(), GiftCheckHelper.getExpressionName(chatMessage.getUserExt()), true);
							if (AppHelper.isNotEmpty(desc)) {
								info = "" + desc + "]";
							}
						}
					}
					// nullToEmpty keeps stripTags from receiving null before the tags are reduced
					// to their labels.
					info = stripTags(AppHelper.nullToEmpty(info));
				} else if (chatMessage.getCommType() == 18) {
					info = "";
				} else if (chatMessage.getCommType() == 17) {//红包
					// Red-packet text is the packet's content; a body that does not parse gives
					// empty text.
					RedPacket redPacket = new JsonParser().fromJson(chatMessage.getBody(), RedPacket.class);
					if (redPacket != null) {
						info = "" + StringUtils.nullToEmpty(redPacket.getContent());
					} else {
						info = "";
					}
				} else if (chatMessage.getCommType() == 1) {
					info = "";
					if (chatMessage.getUserExt() != null) {
						if (AppHelper.isNotEmpty(chatMessage.getUserExt().getWebp_name())) {
							// Sticker messages show their webp name when it is set.
							info = "" + chatMessage.getUserExt().getWebp_name() + "]";
						}
					}
				} else if (chatMessage.getCommType() == 10) {
					info = "";
				} else if (chatMessage.getCommType() == 2) {
					info = "";
				} else if (chatMessage.getCommType() == 10) {
					info = "";
				} else if (chatMessage.getCommType() == 9) {
					info = "";
				} else if (chatMessage.getCommType() == 3) {
					info = "";
				} else if (chatMessage.getCommType() == 5) {
					info = "";
				} else if (chatMessage.getCommType() == 6) {
					info = "";
					if (AppHelper.isNotEmpty(chatMessage.getAccostText())) {
						if (chatMessage.getUserExt() != null && "1".equals(chatMessage.getUserExt().getSystem_accost())) {
							info = "";
						} else {
							info = "";
						}
					} else if (!AppHelper.isBlank(chatMessage.getBody())) {
						// Named gifts show their name; accost messages and unnamed gifts keep the
						// default text.
						Gift gift = new JsonParser().fromJson(chatMessage.getBody(), Gift.class);
						if (gift != null && GiftCheckHelper.isNamedGift(gift)) {
							info = "" + AppHelper.nullToEmpty(gift.getName()) + "]";
						}
					}
				} else if (chatMessage.getCommType() == 11) {
					info = "";
				} else if (chatMessage.getCommType() != 12) {
					info = chatMessage.getBody();
				} else {
					// 消息体为json，取其中的标题
					info = "";
					// Type 12 bodies are JSON, and only their title is shown: {"title":"Hi"} gives
					// "Hi". A parse failure leaves the text empty.
					String body = chatMessage.getBody();
					if (StringUtils.isNotEmpty(body)) {
						try {
							JSONObject bodyJson = MiscUtils.parseJson(body, false);
							if (bodyJson != null) {
								info = bodyJson.optString("title");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// Masked users and masked messages show no text.
				if (conversationStates.get(chatMessage.getFromUserid()) != null) {
					info = "";
				}
				if (isMaskedMessage) {
					info = "";
				}
				// The in-call and in-live-room states choose the channel through setupChannel's
				// two flags.
				setupChannel(Constants.m_pjSipHelper.isEngagedInCall(), ApplicationBase.isInLiveRoom);
				// The request code is the notification id, so each sender's PendingIntent stays
				// distinct, and FLAG_UPDATE_CURRENT refreshes its extras on each new message.
				final PendingIntent pendingIntent = PendingIntent.getActivity(ApplicationBase.instance, id, chatIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				// Title fallback order: the message's show name, then the recent row's nickname,
				// then the nickname of the followed user.
				if (AppHelper.isEmpty(title)) {
					if (temp != null && temp.getUserInfo() != null) {
						title = temp.getUserInfo().getNickname();
					}
					if (AppHelper.isEmpty(title)) {
						MsUserInfoBean user = FollowDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")) == null ? null : FollowDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).getUser(fromUserId);
						if (user != null) {
							title = user.getNickname();
						}
					}
					if (AppHelper.isEmpty(title)) {
						title = "";
					}
				}
				// The builder starts with title and text; the branches below may replace text,
				// title, info and large icon before posting.
				final NotificationCompat.Builder builder = NotificationHelper.createBuilder(R.drawable.ms_logo80, title, info, pendingIntent);
				final String finish_info = info;

				// Per-contact mode, where each sender has a separate notification. The recent
				// row's unread count goes in front of the text when it is between 2 and 99, and
				// 100 or more drops the number. The count is remembered in notifyTags.
				if (userSettings.m_receive_message_nomessage == 1) {
					if (temp != null) {
						int num = temp.getNewNum();
						String countinfo = finish_info;
						if (num > 1 && num < 100) {
							countinfo = "" + num + "" + finish_info;
						} else if (num >= 100) {
							countinfo = "" + finish_info;
						}
						builder.setContentText(countinfo);
						notifyTags.put(fromUserId, num);
					} else {
						notifyTags.put(fromUserId, 0);
					}
					if (temp != null && temp.getUserInfo() != null) {
						builder.setContentTitle(title);
						builder.setContentInfo("");
						MsUserInfoBean item = temp.getUserInfo();
						if (item != null && !StringUtils.isEmpty(item.getAvatar())) {
							final JSONObject jsonCopy = object;
							final ChatMessage fChatMessage = chatMessage;
							// The avatar loads asynchronously and the callback posts the
							// notification. The return keeps the fallback below from posting a
							// second one, and a failed load posts with the app icon.
							ImageLoader.getInstance().loadImage(item.getAvatar(), imageOptions, new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String uri, View view) {

								}

								@Override
								public void onLoadingFailed(String uri, View view, FailReason failReason) {
									builder.setLargeIcon(BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), R.drawable.obdario_icon));
									sendNotificationWithId(builder, id, isTipsMessage(jsonCopy), fChatMessage);
								}

								@Override
								public void onLoadingComplete(String uri, View view, final Bitmap bitmap) {
									AppLogs.debug("=====bitmap====" + bitmap);
									if (bitmap != null && builder != null) {
										if (null != temp) {
											// 头像加载期间已有更新的通知时不再覆盖
											final Integer lastCount = notifyTags.get(temp.getUserid());
											// A load built for count 3 that finishes after count 4
											// was recorded for the same sender is dropped, leaving
											// the newer entry in place.
											if (lastCount != null && temp.getNewNum() < lastCount) {
												LogUtils.error("PushMessageReceiver", "当前显示消息数量异常" + " :" + temp.getNewNum() + " ; " + lastCount);
												return;
											}
										}

										// Rounds the avatar corners with a 3 dp radius.
										Bitmap bm = BitmapUtils.toRoundBitmap(bitmap, (float) DensityUtil.dip2px(ApplicationBase.instance, 3.0F));
										builder.setLargeIcon(bm);
										// When defaultsFlags is exactly 2 or 3 (the vibrate bit),
										// an empty vibration pattern is set on the builder.
										if (defaultsFlags == 2 || defaultsFlags == 3) {
											builder.setVibrate(new long[]{});
										}
										Notification n = builder.build();
										updateBadge(n, fChatMessage);
										if (lastNotifyTime == 0 || (System.currentTimeMillis() - lastNotifyTime) / 1000 > 3) {// 3秒内的消息不重复声音提示
											lastNotifyTime = System.currentTimeMillis();
											n.defaults = defaultsFlags;
											AppLogs.info("notificationType==" + defaultsFlags);
										}
										int sdk_int = Build.VERSION.SDK_INT;
										// On API 24 and 25 at most one notification per second is
										// posted, tracked in preferences, so a second result
										// arriving 600 ms after the first is dropped.
										if (sdk_int > 23 && sdk_int < 26) {// 1秒内只发一次通知
											if ((System.currentTimeMillis() - AppHelper.getLong("notift_timestamp", 0L)) > 1000) {
												AppHelper.putLong("notift_timestamp", System.currentTimeMillis());
												postNotification(n, id, isTipsMessage(jsonCopy), fChatMessage);
											}
										} else {
											postNotification(n, id, isTipsMessage(jsonCopy), fChatMessage);
										}
									}
								}

								@Override
								public void onLoadingCancelled(String uri, View view) {

								}
							});
							return;
						}
						// Sender info without an avatar posts at once with the app icon.
						builder.setLargeIcon(BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), R.drawable.obdario_icon));
						sendNotificationWithId(builder, id, isTipsMessage(object), chatMessage);
						return;
					}
					// With no recent row, the notification is posted at once with the app icon.
					builder.setLargeIcon(BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), R.drawable.obdario_icon));
					sendNotificationWithId(builder, id, isTipsMessage(object), chatMessage);
					// 汇总提示信息
				} else if (userSettings.m_receive_message_nomessage == 0) {

					// Summary mode posts one notification under 100002, with a line built from the
					// sender count and the message count. Zero senders or zero messages cancel
					// 100002 instead. Any other mode value posts nothing.
					final UnreadCounter.Summary notificationMessage = UnreadCounter.getInstance().getSummary();
					String summary = notificationMessage.getUserCount() + "个联系人发来" + notificationMessage.getMessageCount() + "";
					if (notificationMessage.getUserCount() != 0 && notificationMessage.getMessageCount() != 0) {
						// The large icon is removed and the title emptied, so the summary shows
						// only the counts line.
						builder.setLargeIcon(null);
						builder.setContentTitle("");
						builder.setContentText(summary);
						builder.setContentInfo("");
						sendNotification(builder, isTipsMessage(object), chatMessage);
						return;
					}
					NotificationHelper.cancel(100002);
				}

			} catch (JSONException e) {
				// A JSON error ends handling where it occurs; stores, broadcasts and events
				// already done are kept.
				AppLogs.logException(e);
				e.getLocalizedMessage();
			}
		} else if (BroadcastActions.SIP_MESSAGE_STATUS.equals(intent.getAction())) {

			// Delivery report for a message sent from this device: the body carries the original
			// JSON and status carries the result code.
			String id = intent.getStringExtra("call_id");
			final String ack = intent.getStringExtra("");
			String result = intent.getStringExtra("body");
			String resultbody = intent.getStringExtra("resbody");
			// msgState keeps -1 when a 408 arrives for a message already at state 2 or 3, so the
			// broadcast carries -1 in that case.
			int msgState = -1;
			int status = intent.getIntExtra("status", -1);

			// A body that fails to decode, or an empty one, is skipped.
			result = Base64.decodeStr(result, 2);
			try {
				if (!"error".equals(result) && !StringUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					String cmd = jsonObject.getString("cmd");
					if ("ClientMsg".equals(cmd)) {
						// state为最近会话的状态，msgState为消息本身的状态
						int state = 0;
						String id1 = null;
						id1 = jsonObject.getString("MsgID");
						// Status codes map to message states. 100, 200 and 202 mark the message
						// delivered (2). 408 marks it failed (4) unless it is already 2 or 3. 607
						// counts as delivered, and 608 fails and adds a local tip. Every other
						// code, above or below 300, fails, so 404 gives message state 4 and recent
						// state 4.
						if (status == 100 || status == 200 || status == 202) {
							AppLogs.logWithTag("", "消息已送达：");
							chatDao.updateState(id1, 2);
							state = 0;
							msgState = 2;
						} else if (status == 408) {
							// 对方响应失败
							ChatMessage cm = chatDao.queryMessage(id1);
							// A message already at state 2 or 3 keeps its state on a 408, and the
							// conversation state is set to 0.
							if (cm != null && cm.getState() != 2 && cm.getState() != 3) {
								chatDao.updateState(id1, 4);
								msgState = 4;
								state = 4;
							} else {
								state = 0;
							}
						} else if (status >= 300) {
							// 未送达
							if (status == 607) {
								chatDao.updateState(id1, 2);
								state = 0;
								msgState = 2;
							} else if (status == 608) {
								//发送失败后，产生一条系统通知告诉用户该版本不支撑该功能
								chatDao.updateState(id1, 4);

								// Without the stored message no tip is made, and the method
								// returns before any broadcast.
								ChatMessage cm = chatDao.getMessage(id1);
								if (cm == null) {
									return;
								}
								ChatMessage tipMessage = cm.clone();
								tipMessage.setMsgID(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid") + String.valueOf(System.currentTimeMillis()));
								tipMessage.setCommType(8);
								tipMessage.setState(6);
								// Sender and receiver are swapped and the send type set to
								// "receiver", so the tip is inserted as an incoming message.
								String originalFrom = tipMessage.getFromUserid();
								tipMessage.setFromUserid(tipMessage.getToUserid());
								tipMessage.setToUserid(originalFrom);
								tipMessage.setMsgSendType("receiver");
								tipMessage.setAck(0);
								tipMessage.setBody("对方版本过低，不支持此功能");

								// The tip goes into the message store and into whichever chat or
								// room screen is open.
								chatDao.insertMessage(tipMessage);

								if (NewChatBaseActivity.instance != null) {
									NewChatBaseActivity.instance.addMessage(tipMessage);
								}

								if (ChatRoomChatActivity.instance != null) {
									ChatRoomChatActivity.instance.addMessage(tipMessage);
								}
								state = 4;
								msgState = 4;
							} else {
								chatDao.updateState(id1, 4);
								state = 4;
								msgState = 4;
							}
						} else {
							// 未送达
							state = 4;
							chatDao.updateState(id1, 4);
							msgState = 4;
						}

						// The message is reloaded to find the conversation partner, whose recent
						// row and cached state get the new state. The state-change broadcast then
						// carries the status, id, message state and response body.
						ChatMessage chatMsg = null;
						if (chatDao != null) {
							chatMsg = chatDao.getMessage(id1);
						}
						if (chatMsg != null) {
							String id2 = CommonUtils.getChatPartnerId(chatMsg);
							recentMessageDao.updateMessageState(id2, state);

							GiftCheckHelper.updateMessageState(id2, 1, state);
							int finalState = msgState;
							String finalId = id1;
							Intent intent2 = new Intent("notify_msg_state_change");
							intent2.putExtra("status", status);
							intent2.putExtra("msgID", finalId);
							intent2.putExtra("msgState", finalState);
							intent2.putExtra("resbody", resultbody);
							ApplicationBase.instance.sendBroadcast(intent2);

							// A non-empty response body opens the common dialog with index 1.
							if (!TextUtils.isEmpty(resultbody)) {
								Intent intent3 = new Intent(ApplicationBase.instance, CommonDialogActivity.class);
								intent3.putExtra("KEY_COMMONDIALOG_INDEXFROM", 1);
								intent3.putExtra("KEY_COMMONDIALOG_RESBODY", resultbody);
								intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								ApplicationBase.instance.startActivity(intent3);
							}
						}

					} else if ("callState".equals(cmd)) { //语音

						// Status 200 carries call tokens in the response body; any other status is
						// passed to SipManager, and a data state of 0 reports a connected call of
						// the given type.
						if (status == 200) { // 200 成功
							ObdarioAVCData data = new ObdarioAVCData();
							data.setCode(0);
							if (AppHelper.isNotEmpty(resultbody)) {
								JSONObject resjob = new JSONObject(resultbody);
								String my_token = resjob.optString("token");
								String to_token = resjob.optString("to_token");
								String call_id = resjob.optString("call_id");
								String roomId = resjob.optString("room_id");
								// call_id goes into the room id and room_id into the message room
								// id; a missing expiry defaults to 1000 ms.
								long time_expired = resjob.optLong("time_expired_ms", 1000L);
								AVChatExtData avChatExtData = new AVChatExtData();
								avChatExtData.setToken(my_token);
								avChatExtData.setToToken(to_token);
								avChatExtData.setTimeOut(time_expired);
								avChatExtData.setRoomId(call_id);
								avChatExtData.setMsgRoomId(roomId);
								avChatExtData.setState(0);
								data.setAvChatExtData(avChatExtData);
							}
							AVChatManager.getInstance().onCallStateData(true, data);
						} else {
							SipManager.getInstance().onCallNotifyState(status, "");
							JSONObject body = jsonObject.getJSONObject("data");
							int state = body.optInt("state");
							String callType = body.optString("callType");
							if (state == 0) {//连接成功
								CallTypeEnum callTypeEnum = CallTypeEnum.getCallTypeEnum(callType);
								AVChatManager.getInstance().onCallConnected(callTypeEnum);
							}
						}
					}
				}
			} catch (JSONException e) {
			}
		}
	}

    /**
     * Per-contact mode cancels each listed sender's recorded id, skipping empty or unknown ids,
     * and leaves the ids in the map. Summary mode clears everything, and null settings do nothing.
     */
    public void cancelNotificationsByIds(List<String> userids) {
        if (userSettings == null) return;
        if (userSettings.m_receive_message_nomessage == 1) {

            for (String userid : userids) {
                if (AppHelper.isNullOrEmptyString(userid))
                    continue;
                Integer notifyId = notificationIds.get(userid);
                if (notifyId == null)
                    continue;

                NotificationHelper.cancel(notifyId.intValue());
            }
        } else {
            cancelAllNotifications();

        }
    }

    /**
     * 处理command透传消息
     *
     * @param message
     */
    public void handleCommand(String message) {
        // Handles command payloads by "type", which defaults to a generic label that matches none
        // of the branches. The IM branch reports the IM state and corrects it when "check" is
        // true. Type "3" uploads stored log entries, and any exception is reported and swallowed.
        try {
            JSONObject jsonObject = new JSONObject(message);
            String type = jsonObject.optString("type", "通用");
            if ("IM切换状态".equals(type)) {

                AppHelper.reportBuglyLog("IM切换状态", RensaVioIMManager.getInstance().getImInfo());
                boolean isCheck = jsonObject.optBoolean("check", false);
                if (isCheck) {
                    RensaVioIMManager.getInstance().correctImTypeState();
                }

            } else if ("本地文件日志".equals(type)) {

                // The user's log file is processed on a new plain thread, so handleCommand returns
                // before it finishes.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileHelper.processFile(LogUtils.getLogDir() + "/" + UserSession.getInstance().getUserId() + ".log");
                    }
                }).start();

            } else if (String.valueOf(3).equals(type)) {

                // count defaults to 20; when present, "title" is passed to queryLogs as the time
                // to start from.
                int count = jsonObject.optInt("count", 20);
                String createTime = jsonObject.optString("title", "");
                List<AppLogEntity> logEntityList;
                if (AppHelper.isNotEmpty(createTime)) {
                    logEntityList = AppLogStore.getInstance().queryLogs(createTime, count);
                } else {
                    logEntityList = AppLogStore.getInstance().queryLogs(count);
                }
                if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.c(logEntityList)) {
                    return;
                }
                // After a successful upload, the entries listed in the result are what deleteLogs
                // receives; on failure nothing is deleted.
                new AppLogUploadTask(logEntityList, new AsyncCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        AppLogResult result = (AppLogResult) data;
                        LogUtils.log("上传成功");
                        if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.f(result.getLogEntityList())) {
                            AppLogStore.getInstance().deleteLogs(result.getLogEntityList());
                        }
                    }

                    @Override
                    public void onFailure(NetError error) {

                    }
                }).executeTask(new Void[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppHelper.reportBuglyLog("[通用异常捕捉]", e.getMessage());
        }
    }

    /**
     * Posts a notification for a live start or a server-given href. Without an intent, and not a
     * live invitation, it returns false at once. An errno of 0 fills LiveNotifyInfo from content,
     * data.userid and data.roomid. Posting also needs shouldNotify, notifications on and no
     * all-day do-not-disturb. Every other path, including caught exceptions, returns true.
     */
    private boolean notifyMessage(boolean isAlert, String data, ChatMessage chatMessage, Intent intent, boolean isLiveInvitation, boolean ignoreNotifySetting) {
        if (!isLiveInvitation && intent == null) {
            return false;
        }
        try {
            LiveNotifyInfo liveNotifyInfo = null;
            if (!StringUtils.isEmpty(data)) {
                JSONObject jsonObject = AppHelper.parseJsonObject(data, false);
                if (jsonObject != null && jsonObject.has("errno")) {
                    try {
                        if (jsonObject.getInt("errno") == 0) {
                            LiveNotifyInfo info = new LiveNotifyInfo();
                            if (jsonObject.has("content")) {
                                info.setContent(jsonObject.getString("content"));
                            }
                            if (jsonObject.has("data")) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                if (dataObject.has("userid")) {
                                    info.setUserid(dataObject.getString("userid"));
                                }
                                if (dataObject.has("roomid")) {
                                    info.setRid(dataObject.getString("roomid"));
                                }
                            }
                            liveNotifyInfo = info;
                        }
                    } catch (JSONException e) {

                    }
                }
            }
            // A live push whose errno is missing or non-zero ends here with true and posts
            // nothing.
            if (isLiveInvitation && liveNotifyInfo == null) {
                return true;
            }

            isAlert = shouldNotify(isAlert);
            //勿扰模式
            boolean enterDontDisMode = false;
            if (userSettings != null && userSettings.Not_Disturb_Start_Boolean == 1) {
                // 全天段
                if (userSettings.m_not_disturb_all == 1) {
                    enterDontDisMode = true;
                }
            }

            if (userSettings != null && userSettings.m_receive_message == 1) {
                setupChannel(false, false);
            }

            if (isAlert && userSettings != null && userSettings.m_receive_message == 1 && !enterDontDisMode) {

                // The body text is the live content, or else the top-level Message field, or else
                // a chat body's JSON title. A chat body that is not JSON gives empty text, and an
                // empty body gives a fixed label.
                String isJson = "";
                if (liveNotifyInfo != null) {
                    isJson = liveNotifyInfo.getContent();
                } else if (chatMessage == null) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject.has("Message")) {
                            isJson = jsonObject.optString("Message");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    String body = chatMessage.getBody();
                    isJson = "活动通知";
                    if (StringUtils.isNotEmpty(body)) {
                        try {
                            JSONObject dataObjectActivity = MiscUtils.parseJsonObject(body, false);
                            if (dataObjectActivity != null) {
                                isJson = dataObjectActivity.optString("title");
                            } else {
                                isJson = "";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                Intent intent_notify = null;

                int audiFlag = defaultsFlags;
                // Live invitations open PlaybackActivity for the room; other calls use the intent
                // they were given.
                if (isLiveInvitation && liveNotifyInfo != null) {
                    intent_notify = new Intent(ApplicationBase.instance, PlaybackActivity.class);
                    intent_notify.putExtra("videoPath", "");
                    intent_notify.putExtra("roomName", "");
                    intent_notify.putExtra("liveRoomId", liveNotifyInfo != null ? liveNotifyInfo.getRid() : "");
                    intent_notify.putExtra("liveBgPic", "");
                    intent_notify.putExtra("extCapture", false);
                    intent_notify.putExtra("orientation", false);
                } else {
                    intent_notify = intent;
                }
                if (intent_notify != null) {
                    // setFlags replaces any earlier flags with FLAG_ACTIVITY_NEW_TASK, which
                    // Android requires for an activity started from a PendingIntent.
                    intent_notify.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // With request code 0 and FLAG_UPDATE_CURRENT, notifications with matching
                    // intents share one PendingIntent whose extras are updated to the latest.
                    PendingIntent pendingIntent = PendingIntent
                            .getActivity(ApplicationBase.instance, 0, intent_notify, PendingIntent.FLAG_UPDATE_CURRENT);

                    // 通知消息栏
                    String contentTitle = "悦信";
                    Notification notification = NotificationHelper.createBuilder(R.drawable.ms_logo80, contentTitle, isJson, pendingIntent).build();
                    updateBadge(notification, chatMessage);
                    // flag可以设置的参数有DEFAULT_ALL、DEFAULT_SOUND、DEFAULT_VIBRATE、DEFAULT_LIGHTS。如果要全部提醒就是Notification.DEFAULT_ALL
                    if (lastNotifyTime == 0 || ((System.currentTimeMillis() - lastNotifyTime) / 1000) > 3) {
                        lastNotifyTime = System.currentTimeMillis();
                        notification.defaults = audiFlag;
                    }
                    notification.icon = R.drawable.ms_logo40;
                    // Uses the shared id 100002, so this replaces any notification posted under
                    // the same id; tips arrive here as the ignore flag.
                    postNotification(notification, 100002, ignoreNotifySetting, chatMessage);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;

    }

    /**
     * 保存气泡礼物数据并通知
     *
     * @param data
     * @param info
     * @param extCache
     */
    private void saveBubbleGift(String data, BubbleGiftInfo info, UserCacheExtEntity extCache) {

        // Stores the raw gift JSON with the current time, saves the entity for the gift's user and
        // sends event 024.
        extCache.setBubbleGiftJsonData(data);
        extCache.setBubbleGiftTimestamp(System.currentTimeMillis());
        UserCacheExtStore.getInstance().save(AppHelper.nullToEmpty(info.getUserid()), extCache);
        EventBusHelper.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_024", info));
    }

    /**
     * 用户评价应用
     *
     * @param data
     */
    private void showEvaluateDialog(AppEvaluateDataBean data) {
        // Opens the common dialog with index 2 and the evaluation data; FLAG_ACTIVITY_NEW_TASK is
        // needed because it starts from the application context.
        Intent intent_2 = new Intent(ApplicationBase.instance, CommonDialogActivity.class);
        intent_2.putExtra("KEY_COMMONDIALOG_INDEXFROM", 2);
        intent_2.putExtra("KEY_DATA", data);
        intent_2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationBase.instance.startActivity(intent_2);
    }

    /**
     * 根据用户设置配置推送的铃声和震动参数
     *
     * @param isSaveSettings 为true时只震动不响铃
     * @param shake 为true时既不响铃也不震动
     */
    private void setupChannel(boolean isSaveSettings, boolean shake) {
        // On Android O and later with system settings, only the sound and shake settings choose
        // among four channel ids, and the two parameters are not read. Sound 0 with shake 1 gives
        // "chat_local_0x1". The chosen id gets NotificationHelper's suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (NotificationHelper.useSystemSettings()) { // 通知消息的设置来自于手机系统

                String newMessage = "";//新建立的消息频道id
                // With null settings no id is chosen unless the forced case below applies, and
                // currentUserId keeps its previous value.
                if (userSettings != null) {
                    if (userSettings.m_system_sound == 0 && userSettings.m_shake == 1) {
                        newMessage = "chat_local_0x1";
                    } else if (userSettings.m_system_sound == 0) {
                        newMessage = "chat_local_0x2";
                    } else if (userSettings.m_shake == 1) {
                        newMessage = "chat_local_0x3";
                    } else {
                        newMessage = "chat_local_0x4";
                    }
                }
                // An active chat screen with IICallService.foregroundState at 1 forces the fourth
                // id whatever the settings.
                if (NewChatBaseActivity.activeInstance != null && IICallService.foregroundState == 1) { //免打扰模式
                    newMessage = "chat_local_0x4";
                }
                if (AppHelper.isNotEmpty(newMessage)) {
                    currentUserId = newMessage + "_" + NotificationHelper.getChannelSuffix();
                }

            } else {

                // Without system settings, one channel per combination is created. Separate ids
                // are used because Android keeps a registered channel's sound and vibration when
                // the same id is created again.
                String ringNotifySwitch = getPushRingFlag();// 铃声开关的状态
                boolean audi = false;// 是否有声音
                boolean vibrate = false;// 是否振动
                if (userSettings != null && !shake) {
                    if (isSaveSettings) {
                        vibrate = true;
                    } else if ("1".equals(ringNotifySwitch)) {
                        audi = true;
                    }
                }

                String name;
                if (audi) {
                    currentUserId = "chat_0x1";
                    name = "新消息通知";
                } else if (vibrate) {
                    currentUserId = "chat_0x2";
                    name = "振动提醒";
                } else {
                    currentUserId = "chat_0x4";
                    name = "勿扰模式";
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel mChannel = new NotificationChannel(currentUserId, name, NotificationManager.IMPORTANCE_HIGH);
                    if (vibrate) {
                        mChannel.enableVibration(true);
                        // The pattern waits 100 ms, then vibrates for 500 ms; the silent pattern
                        // is a single zero delay.
                        long[] pattern = {100, 500};
                        mChannel.setVibrationPattern(pattern);
                    } else {
                        mChannel.enableVibration(false);
                        long[] pattern = {0};
                        mChannel.setVibrationPattern(pattern);
                    }
                    if (audi) {
                        // Sound channels use the system default notification sound; the others set
                        // a null sound, which leaves the channel silent.
                        mChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                    } else {
                        mChannel.setSound(null, null);
                    }
                    // Registering an existing id again is allowed and keeps that channel's first
                    // sound and vibration settings.
                    notificationManager.createNotificationChannel(mChannel);
                }

            }

        } else {

            // Below Android O the result is a defaults bit set. Shake on with sound 0 and ring "1"
            // gives 3 (DEFAULT_SOUND | DEFAULT_VIBRATE), and shake on in any other case gives 2
            // (DEFAULT_VIBRATE). Sound 0 with ring "1" gives 1 (DEFAULT_SOUND), isSaveSettings
            // gives 2, and the remaining cases give 0.
            String ringNotifySwitch = getPushRingFlag();// 铃声开关的状态
            defaultsFlags = 0;
            if (userSettings != null && !shake) {
                if (!isSaveSettings) {
                    if (userSettings.m_shake == 1 && userSettings.m_system_sound == 0) {
                        if ("1".equals(ringNotifySwitch)) {
                            defaultsFlags = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;//声音和震动
                        } else {
                            defaultsFlags = Notification.DEFAULT_VIBRATE;//震动
                        }
                    } else if (userSettings.m_system_sound == 0) {
                        if ("1".equals(ringNotifySwitch)) {
                            defaultsFlags = Notification.DEFAULT_SOUND;//声音
                        } else {
                            defaultsFlags = 0;//默认
                        }
                    } else if (userSettings.m_shake == 1) {
                        defaultsFlags = Notification.DEFAULT_VIBRATE;//震动
                    }
                } else {
                    defaultsFlags = Notification.DEFAULT_VIBRATE;//震动
                }
            }
        }
    }

    /**
     * 调用NotificationManager发送通知，并按配置播放提示音
     *
     * @param notification
     * @param notificationId
     * @param ignoreNotifySetting 为true时不发出通知
     */
    private void postNotification(Notification notification, int notificationId, boolean ignoreNotifySetting, ChatMessage chatMessage) {
        // A room message follows the local family do-not-disturb setting read from
        // ApplicationBase.getUserSet(), where "1" silences it. A message from the sender of the
        // active chat screen needs is_local_push "1". Posting also needs ignoreNotifySetting to be
        // false.
        boolean isAlert = true;

        //消息免打扰
        String familyRoomId = chatMessage == null ? "" : chatMessage.getRoomID();
        if (chatMessage != null) {
            if (!AppHelper.isNullOrEmptyString(familyRoomId)) {
                isAlert = !"1".equals(ApplicationBase.getUserSet().getLocalFamilyNotDisturb());
            } else if (NewChatBaseActivity.activeInstance != null && StringUtils.nullToEmpty(NewChatActivity.currentChatUserId).equals(chatMessage.getFromUserid())) {
                if (ApplicationBase.getAfterBean().getMessage_conf() != null) {
                    isAlert = "1".equals(ApplicationBase.getAfterBean().getMessage_conf().getIs_local_push());
                }
            }
        }

        // blockNotify or silentNotify suppress the tray entry but not the ringtone step below.
        if (ApplicationBase.blockNotify || ApplicationBase.silentNotify) {// 判断是否需要屏蔽通知
            isAlert = false;
        }

        if (isAlert && !ignoreNotifySetting) {
            notificationManager.notify(notificationId, notification);
        }

        // The in-app ringtone is chosen whether or not the notification was posted. With sound
        // setting 0, the "behind" setting picks one of three raw sounds ("1", "2", "3") when
        // IICallService.foregroundState is 0. Otherwise the front_other setting picks one, but
        // only when no chat screen is active.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !NotificationHelper.useSystemSettings()) {

            if (userSettings != null && userSettings.m_system_sound == 0 && ApplicationBase.getAfterBean().getMessage_conf() != null) {
                if (IICallService.foregroundState == 0) {
                    String behind_notify = CommonUtils.resolveRingNotifySwitch(ApplicationBase.getAfterBean().getMessage_conf().getBehind());
                    if ("1".equals(behind_notify)) {
                        RingtonePlayer.play(ApplicationBase.instance, R.raw.new_message, false);
                    } else if ("2".equals(behind_notify)) {
                        RingtonePlayer.play(ApplicationBase.instance, R.raw.msg_recv, false);
                    } else if ("3".equals(behind_notify)) {
                        RingtonePlayer.play(ApplicationBase.instance, R.raw.message_outside, false);
                    }
                } else if (NewChatBaseActivity.activeInstance == null) {
                    String other_notify = CommonUtils.resolveRingNotifySwitch(ApplicationBase.getAfterBean().getMessage_conf().getFront_other());
                    if ("1".equals(other_notify)) {
                        RingtonePlayer.play(ApplicationBase.instance, R.raw.new_message, false);
                    } else if ("2".equals(other_notify)) {
                        RingtonePlayer.play(ApplicationBase.instance, R.raw.msg_recv, false);
                    } else if ("3".equals(other_notify)) {
                        RingtonePlayer.play(ApplicationBase.instance, R.raw.message_outside, false);
                    }
                }
            }
        }
    }

    /**
     * Tips are messages whose MsgType is exactly "Tips". In this class callers pass this result as
     * the ignore flag, so tips are not posted to the tray while the ringtone step still runs.
     */
    public boolean isTipsMessage(JSONObject messageObject) {
        String msgType = "";
        try {
            if (messageObject.has("MsgType")) {
                msgType = messageObject.getString("MsgType");
            }
            if ("Tips".equals(msgType)) {
                return true;
            } else {
                return false;
            }
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Rewrites the cached Me-menu JSON: in each group the first item of type "family" gets the new
     * logo and an empty subtext. No cached menu leaves preferences untouched; otherwise the menu
     * is saved back even when no item matched.
     */
    private void updateFamilyMenu(Familybean familybean) {
        String oldMenu = AppHelper.getStringPref("my_menu_new", "");
        if (TextUtils.isEmpty(oldMenu)) {
            return;
        }
        // TypeToken keeps the nested list types so Gson returns MeMenuBean items.
        ArrayList<ArrayList<MeMenuBean>> menu = gson.fromJson(oldMenu, new TypeToken<ArrayList<ArrayList<MeMenuBean>>>() {
        }.getType());

        if (menu != null && menu.size() > 0) {
            for (int i = 0; i < menu.size(); i++) {
                ArrayList<MeMenuBean> bean = menu.get(i);
                if (bean != null && bean.size() > 0) {
                    for (int j = 0; j < bean.size(); j++) {
                        MeMenuBean meMenuBean = bean.get(j);
                        // break leaves only the inner loop, so each group updates at most its
                        // first family item.
                        if ("family".equals(meMenuBean.getType())) {
                            meMenuBean.setSubicon(familybean.getLogo());
                            meMenuBean.setSubtext("");
                            break;
                        }
                    }
                }
            }
        }

        AppHelper.saveStringPref("my_menu_new", gson.toJson(menu));
    }

    /**
     * 显示礼物动画
     *
     * @param jsonObject
     * @throws JSONException
     */
    private void showGiftAnimation(JSONObject jsonObject, int gift_type) throws JSONException {
        // Builds the animation entity. The level is applied only when the user has a tuhao_honor,
        // for charm (1) and wealth (2) alike, and that honor's level is updated too. In the
        // foreground the animation goes out as a broadcast; otherwise a dialog activity starts in
        // a new task.
        JSONObject dataObject = jsonObject.getJSONObject("data");

        XGTHMLAnimEntity xgthmlAnimEntity = new XGTHMLAnimEntity();
        xgthmlAnimEntity.setType(gift_type);
        if (dataObject.has("level")) {
            String level = dataObject.getString("level");

            if (ApplicationBase.getUserInfo() != null) {

                UserHonor tuhao_honor = ApplicationBase.getUserInfo().getTuhao_honor();
                if (tuhao_honor != null) {
                    tuhao_honor.setLevel(level);
                    xgthmlAnimEntity.setLevel(level);
                }
            }
        }
        if (dataObject.has("description")) {
            xgthmlAnimEntity.setDescription(dataObject.getString("description"));
        }

        if (ApplicationBase.isForeground) {

            Intent intent_animation = new Intent(BroadcastActions.ACTION_XGTHML_ANIM);
            intent_animation.putExtra("xgthmlAnim", xgthmlAnimEntity);
            ApplicationBase.instance.sendBroadcast(intent_animation);

        } else {
            Intent intent_gift = new Intent(ApplicationBase.instance, XGTHMLGiftDialogActivity.class);
            intent_gift.putExtra("xgthmlAnim", xgthmlAnimEntity);
            intent_gift.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationBase.instance.startActivity(intent_gift);

        }

    }

    /**
     * 获取是否需要屏蔽通知栏提示
     */
    private boolean shouldNotify(boolean isAlert) {
        // Returns false only when isAlert is false, the screen is on and
        // IICallService.foregroundState is not 0. Every other combination returns true, so a
        // device with the screen off is notified.
        boolean need_shield_notify = true;

        PowerManager pm = ((PowerManager) ApplicationBase.instance.getSystemService(Context.POWER_SERVICE));

        if (!pm.isScreenOn() || IICallService.foregroundState == 0) {
            need_shield_notify = false;
        }
        if (isAlert || !need_shield_notify) {
            return true;
        }
        return false;
    }

    /**
     * 发送通知
     *
     * @param builder
     * @param isAlert 为true时不发出通知
     */
    public void sendNotification(NotificationCompat.Builder builder, boolean isAlert, ChatMessage chatMessage) {

        // Posts under the shared id 100002, which summary and uncounted chat notifications also
        // use; sound and vibration follow the spacing kept in lastNotifyTime.
        Notification notification = builder.build();
        updateBadge(notification, chatMessage);
        // flag可以设置的参数有DEFAULT_ALL、DEFAULT_SOUND、DEFAULT_VIBRATE、DEFAULT_LIGHTS。如果要全部提醒就是Notification.DEFAULT_ALL
        if (lastNotifyTime == 0 || ((System.currentTimeMillis() - lastNotifyTime) / 1000) > 3) {
            lastNotifyTime = System.currentTimeMillis();
            notification.defaults = defaultsFlags;
        }
        // notification.icon is set after building, so it overrides whatever icon createBuilder
        // applied.
        notification.icon = R.drawable.ms_logo40;
        postNotification(notification, 100002, isAlert, chatMessage);
        LogUtils.logWithTag("PushMessageReceiver", "notify====" + IICallService.foregroundState);
    }

    /**
     * 以指定的id发送通知
     *
     * @param builder
     * @param notifyId
     * @param isAlert 为true时不发出通知
     */
    public void sendNotificationWithId(NotificationCompat.Builder builder, int notifyId, boolean isAlert, ChatMessage chatMessage) {

        // Same as sendNotification but under a caller-chosen id, so a per-sender notification
        // replaces only its own entry.
        Notification notification = builder.build();
        updateBadge(notification, chatMessage);
        // flag可以设置的参数有DEFAULT_ALL、DEFAULT_SOUND、DEFAULT_VIBRATE、DEFAULT_LIGHTS。如果要全部提醒就是Notification.DEFAULT_ALL
        if (lastNotifyTime == 0 || ((System.currentTimeMillis() - lastNotifyTime) / 1000) > 3) {
            lastNotifyTime = System.currentTimeMillis();
            notification.defaults = defaultsFlags;
        }
        notification.icon = R.drawable.ms_logo40;
        postNotification(notification, notifyId, isAlert, chatMessage);
        LogUtils.logWithTag("PushMessageReceiver", "notify====" + IICallService.foregroundState);
    }

    /**
     * Converts the message with CommonUtils.toRecentMessage. It is persisted only when it has no
     * room id or comes from the family message room, and its sender is not the current user (or
     * the user id is unknown). The converted object is returned either way, so a message from an
     * unrelated room is returned but not saved.
     */
    private RecentMessage saveRecentMessage(ChatMessage message, boolean saveRecentMessage) {

        //将消息转换成会话对象
        RecentMessage cutted_recentMessage = CommonUtils.toRecentMessage(message, saveRecentMessage);
        //保存会话到缓存

        if ((StringUtils.isEmpty(message.getRoomID()) ||
                (StringUtils.isNotEmpty(message.getRoomID()) && StringUtils.isNotEmpty(ApplicationBase.getFamilyMessageRoomId()) && message.getRoomID().equals(ApplicationBase.getFamilyMessageRoomId()))) &&
                (TextUtils.isEmpty(ApplicationBase.getUserInfo().getUserid())
                        || !ApplicationBase.getUserInfo().getUserid().equals(StringUtils.nullToEmpty(message.getFromUserid())))) {
            LogUtils.logWithTag("PushMessageReceiver", "SAVE_saveRecentMessage");
            recentMessageDao.save(cutted_recentMessage);
        }

        return cutted_recentMessage;
    }

    /**
     * 更新Badge
     */
    private void updateBadge(Notification notification, ChatMessage chatMessage) {
        // When the message's retract state is non-zero, the badge is set to the family join count
        // plus the quit count plus the unread count: 1 + 0 + 4 gives 5, and a negative total shows
        // 0. Otherwise BadgeHelper.refreshBadge is called. On unrecognised ROMs the notification
        // object is passed along.
        int recentMessageCount = 0;
        int addFarmilyCount = 0;
        int allContactCount = 0;
        boolean isRetract = CommonUtils.getRetractState(chatMessage) != 0;
        if (isRetract) {


            String userId = ApplicationBase.getUserInfo().getUserid();

            addFarmilyCount = AppHelper.getIntPref(userId + "_joinFamilyNum", 0);
            addFarmilyCount += AppHelper.getIntPref(userId + "_quitFamilyNum", 0);
            recentMessageCount = recentMessageDao.getUnreadCount();

            allContactCount = addFarmilyCount + recentMessageCount;

            int leastnum = allContactCount > 0 ? allContactCount : 0;
            if (AppUtils.isRomUnknown()) {
                BadgeHelper.showBadge(leastnum, notification);
            } else {
                BadgeHelper.showBadge(leastnum);
            }
        } else {
            if (AppUtils.isRomUnknown()) {
                BadgeHelper.refreshBadge(notification);
            } else {
                BadgeHelper.refreshBadge();
            }
        }

    }

    /**
     * Per-contact mode cancels the one recorded id for the sender, and empty or unknown ids do
     * nothing. Summary mode clears everything.
     */
    public void cancelNotificationById(String userId) {
        if (userSettings == null) return;
        if (userSettings.m_receive_message_nomessage == 1) {
            if ((AppHelper.isNullOrEmptyString(userId)))
                return;
            Integer notifyId = notificationIds.get(userId);
            if (notifyId == null)
                return;
            NotificationHelper.cancel(notifyId.intValue());
        } else {
            cancelAllNotifications();
        }
    }

    /**
     * List form of cancelNotificationById: null entries and empty user ids are skipped, and
     * summary mode clears everything.
     */
    public void cancelNotificationsForMessages(List<RecentMessage> recentMessages) {

        if (userSettings == null) return;

        if (userSettings.m_receive_message_nomessage == 1) {

            for (RecentMessage message : recentMessages) {
                if (message == null || AppHelper.isNullOrEmptyString(message.getUserid()))
                    continue;
                Integer notifyId = notificationIds.get(message.getUserid());
                if (notifyId == null)
                    continue;
                NotificationHelper.cancel(notifyId.intValue());
            }
        } else {
            cancelAllNotifications();
        }
    }
}
