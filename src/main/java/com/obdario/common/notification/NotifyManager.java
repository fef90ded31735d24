package com.obdario.common.notification;

import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import app.helper.CommonHelper;
import com.rensavio.obdario.commonlibrary.bean.common.JsonParser;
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
import com.obdario.user.store.UserCarStore;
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

public class NotifyManager {

    public interface MessageListener {
        public void onNewMessage(ChatMessage message);
        public void onReadMessage(String userid);
    }

    public static NotifyManager instance;

    public static ArrayList<MessageListener> chatListeners = new ArrayList<>();

    public static ArrayList<MessageListener> listeners = new ArrayList<>();

    public static ArrayList<MessageListener> globalListeners = new ArrayList<>();

    private int defaultsFlags = 1;

    NotificationManager notificationManager;

    private UserSet userSettings;

    private UserCarStore userConfigDao;

    private RecentMessageDao recentMessageDao;

    private ChatMessageDao chatDao;

    private DisplayImageOptions imageOptions;

    public static String currentUserId;

    private Gson gson = new Gson();

    private JsonParser cache = new JsonParser();

    public HashMap<String, Boolean> conversationStates = new HashMap<>();

    private HashMap<String, Integer> notificationIds = new HashMap<>();

    private HashMap<String, Integer> notifyTags = new HashMap<>();

    private NotifyManager() {
        notificationManager = NotificationHelper.getNotificationManager(ApplicationBase.appContext);
        String userid = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        UserSet userSet = StringUtils.isEmpty(userid) ? null : UserSetDao.queryUserSet(userid);
        // With no stored user id, the DAOs and image options stay null until ensureDaos runs with
        // a user present.
        if (!StringUtils.isEmpty(userid)){
            userConfigDao = UserCarStore.forUser(userid);
            recentMessageDao = RecentMessageDao.forUser(userid);
            chatDao = ChatMessageDao.forUser(userid);
            // RGB_565 uses half the memory of ARGB_8888 but drops alpha.
            imageOptions = CommonHelper.applyCacheOptions(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, true, true)
                    .imageScaleType(ImageScaleType.EXACTLY).build();
        }

        // Never null: falls back to an empty UserSet.
        this.userSettings = userSet == null ? new UserSet() : userSet;
        int sdkInt = Build.VERSION.SDK_INT;
        // Without an application, conversationStates keeps its empty initial map.
        if (ApplicationBase.getApplication() == null) {
            return;
        }
        conversationStates = CommonUtils.getConversationStates();
    }

    private void ensureDaos() {
        // Rebuilds only when a DAO is missing, using whichever user id is stored now.
        if (null == recentMessageDao || null == chatDao) {
            String userid = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
            UserSet userSet = StringUtils.isEmpty(userid) ? null : UserSetDao.queryUserSet(userid);
            if (!StringUtils.isEmpty(userid)){
                recentMessageDao = RecentMessageDao.forUser(userid);
                chatDao = ChatMessageDao.forUser(userid);
            }
            this.userSettings = userSet == null ? new UserSet() : userSet;
        }
    }

    public static synchronized NotifyManager getInstance() {
        if (instance == null) {
            instance = new NotifyManager();
        }
        return instance;
    }

    private static long lastNotifyTime = 0;

    private String getPushRingFlag() {
        AfterBean.MessageConf messageConf = ApplicationBase.getAfterBean().getMessage_conf();

        String defaultValue = "0";
        if (messageConf != null) {
            String isPushRing = messageConf.getIs_push_ring();
            // While a call is active, or the ring notification is not shown, the server's
            // is_push_ring value is returned unchanged.
            if (IICallService.callState != 0 || null == messageConf.getRing_notification()
                    || !"1".equals(messageConf.getRing_notification().getIs_show())) {
                return isPushRing;
            }
            ConfigManager configManager = ConfigManager.getInstance();
            // A stored switch value overrides the server's default_switch, and the default applies
            // only while nothing is stored. Either being "1" gives "0"; otherwise "1". Without
            // message_conf the result is always "1".
            String savedSwitch = CommonHelper.readString(CommonHelper.newKeyBuilder("KEY_RING_NOTIFY_DEFAULT_SWITCH_"), configManager, "");
            if (StringUtils.isEmpty(savedSwitch)
                    ? "1".equals(messageConf.getRing_notification().getDefault_switch())
                    : "1".equals(savedSwitch)) {
                return defaultValue;
            }
        }
        return "1";
    }

    private AgreementUpdateDialog dialog;

    /**
     * 是否为 entering 类型的消息
     *
     * @param messageJsonObj
     * @return
     */
    private boolean isEnteringMessage(JSONObject messageJsonObj) {
        try {
            if (messageJsonObj.has("MsgType")) {
                // False when MsgType is missing or unreadable.
                return "entering".equals(messageJsonObj.getString("MsgType"));
            }
        } catch (JSONException e) {
            return false;
        }
        return false;
    }

    private boolean isRetractMessage(JSONObject json) {
        try {
            if (json.has("userExt")) {
                String userExtStr = json.getString("userExt");
                if (!TextUtils.isEmpty(userExtStr)) {
                    UserExt userExt = gson.fromJson(userExtStr, UserExt.class);
                    // Any nonzero retract counts as retracted. A missing or empty userExt gives
                    // false.
                    return null != userExt && userExt.retract != 0;
                }
            }
        } catch (JSONException e) {
        }
        return false;
    }

    public void cancelAllNotifications() {
        // Cancels the fixed id and every tracked id. Clearing the map stops later calls from
        // cancelling them again.
        NotificationHelper.cancel(100002);
        if (null != notificationIds) {
            Iterator<Integer> iterator = notificationIds.values().iterator();
            while (iterator.hasNext()) {
                NotificationHelper.cancel(iterator.next());
            }
            notificationIds.clear();
        }
    }

    public void reset() {
        notifyTags.clear();
        if (null != dialog) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Dropping the reference makes the next dialog a new instance.
            dialog = null;
        }
    }

    /**
     * Returns true only for a key seen before. A new key is recorded and gives false, so a repeat
     * of the same key returns true. An empty key is never recorded and always gives false.
     */
    private boolean hasReceivedSendKey(String msgSendKey) {
        String userid = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        CallIdRecorder callIdRecorder = CallIdRecorder.forUser(userid);
        if (!StringUtils.isEmpty(msgSendKey)) {
            //判断该 key 是否已记录过，未记录则记录下来
            if (callIdRecorder.hasRecord(msgSendKey)) {
                return true;
            } else {
                CallIdRecorder.current.addRecord(msgSendKey);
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
        if (json.has("data")) {
            final AppEvaluateDataBean data = (AppEvaluateDataBean) CommonHelper.fromJson(json.getString("data"), AppEvaluateDataBean.class);
            if (null != data) {
                if ("2".equals(data.getType())) { //type == 2 立即弹
                    showEvaluateDialog(data);
                } else if ("1".equals(data.getType())) { //type == 1 延时弹
                    // The delay is in milliseconds, as postDelayed expects. A zero, negative or
                    // unparsable value shows the dialog at once. Types other than "1" and "2" are
                    // ignored.
                    long delayTime = StringUtils.parseLong(data.getDelay_time());
                    if (delayTime > 0) {
                        // Binds to the calling thread's Looper, so this must run on a thread that
                        // has one.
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

    private boolean hasChatRecord(String userId) {
        // An empty id returns false without querying chatDao.
        if (!StringUtils.isEmpty(userId)) {
            return chatDao.exists(userId);
        }
        return false;
    }

    /**
     * Replaces each <tag ...>inner</tag> with its inner text, e.g. "a<tag c=1>b</tag>c" becomes
     * "abc". The lazy groups end each match at the first closing tag, and '.' does not match line
     * breaks, so a tag spanning lines stays as it is.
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
                // String.replace swaps every occurrence, so a repeated match is already gone when
                // its own turn comes.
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

    public void setUserSet(UserSet settings) {
        this.userSettings = settings;
    }
}
