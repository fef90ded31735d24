package com.obdario.common.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.rensavio.android.data.db.store.impl.AppLogStore;
import com.rensavio.android.data.db.store.impl.UserCacheExtStore;
import com.rensavio.android.data.db.table.entity.AppLogEntity;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.FileHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.im.manager.RensaVioIMManager;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iliaohl.R;
import com.obdario.badge.BadgeHelper;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.activity.XGTHMLGiftDialogActivity;
import com.obdario.common.asynctask.AppLogUploadTask;
import com.obdario.common.dialog.AgreementUpdateDialog;
import com.obdario.common.entity.AppEvaluateDataBean;
import com.obdario.common.entity.AppLogResult;
import com.obdario.common.entity.pushmessageModel.Familybean;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.NotificationHelper;
import com.obdario.common.util.SoundPlayer;
import com.obdario.common.util.StringUtils;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.entity.XGTHMLAnimEntity;
import com.obdario.live.entity.LiveNotifyInfo;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.model.entity.UserSet;
import com.obdario.model.service.IICallService;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.user.model.BubbleGiftInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifyManager {
    /**
     * Holds the notification channel id chosen by setupChannel, for example "chat_0x1", or a
     * "chat_local_0x…" prefix joined to NotificationHelper.getChannelSuffix() with "_". It is
     * static, so every instance shares the last choice.
     */
    public static String currentUserId;
    public static ArrayList<MessageListener> listeners = new ArrayList<>();
    /**
     * Static, so the 4-second alert window is shared by notifyMessage, sendNotification and
     * sendNotificationWithId across all instances.
     */
    private static long lastNotifyTime = 0L; //通知栏提示音、震动最后提示的时间
    private AgreementUpdateDialog agreementUpdateDialog;
    /**
     * Starts as 1, the value of Notification.DEFAULT_SOUND. Only the pre-O branch of setupChannel
     * changes it.
     */
    private int defaultsFlags = 1;
    private Gson gson = new Gson();
    public HashMap<String, Boolean> userStateMap = new HashMap<>();
    private HashMap<String, Integer> notificationIds = new HashMap<>();
    NotificationManager notificationManager = NotificationHelper.getNotificationManager(ApplicationBase.instance);
    private RecentMessageDao recentMessageDao;
    private ChatMessageDao chatDao;
    private UserSet userSettings;

    /**
     * Expects a non-null list. With m_receive_message_nomessage set to 1, only ids that have a
     * stored notification id are cancelled, and blank or unknown ids are skipped. Otherwise
     * everything is cancelled. Nothing happens while userSettings is null.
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
        try {
            JSONObject jsonObject = new JSONObject(message);
            // A missing type defaults to "通用", which matches no branch and is ignored.
            String type = jsonObject.optString("type", "通用");
            if ("IM切换状态".equals(type)) {

                AppHelper.reportBuglyLog("IM切换状态", RensaVioIMManager.getInstance().getImInfo());
                boolean isCheck = jsonObject.optBoolean("check", false);
                if (isCheck) {
                    RensaVioIMManager.getInstance().correctImTypeState();
                }

            } else if ("本地文件日志".equals(type)) {

                // Reading the log file runs on its own thread so file IO stays off the caller's
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileHelper.processFile(LogUtils.getLogDir() + "/" + UserSession.getInstance().getUserId() + ".log");
                    }
                }).start();

            } else if (String.valueOf(3).equals(type)) {

                // "title" is passed as a creation-time starting point. Without it, the query is
                // limited only by count, which defaults to 20.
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
                new AppLogUploadTask(logEntityList, new AsyncCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        AppLogResult result = (AppLogResult) data;
                        LogUtils.log("上传成功");
                        if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.f(result.getLogEntityList())) {
                            // Only the entries echoed back in the result are deleted, so logs that
                            // were not confirmed stay stored for a later upload.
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

    private boolean notifyMessage(boolean isAlert, String data, ChatMessage chatMessage, Intent intent, boolean isLiveInvitation, boolean ignoreNotifySetting) {
        // Returns false only for a non-live message without an intent. Every other path returns
        // true, including a live invitation whose data did not parse and any exception caught
        // below. So true does not mean a notification was shown.
        if (!isLiveInvitation && intent == null) {
            return false;
        }
        try {
            LiveNotifyInfo liveNotifyInfo = null;
            if (!StringUtils.isEmpty(data)) {
                JSONObject jsonObject = AppHelper.parseJsonObject(data, false);
                if (jsonObject != null && jsonObject.has("errno")) {
                    try {
                        // Live info is built only when errno is 0. A JSONException here leaves
                        // liveNotifyInfo null, which turns a live invitation into a silent no-op.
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
            if (isLiveInvitation && liveNotifyInfo == null) {
                return true;
            }

            // The result is true unless the caller passed false while the screen is on and the app
            // is in the foreground.
            isAlert = shouldNotify(isAlert);
            //勿扰模式
            boolean enterDontDisMode = false;
            // Only the all-day do-not-disturb option is checked here. A start flag without
            // m_not_disturb_all still alerts.
            if (userSettings != null && userSettings.Not_Disturb_Start_Boolean == 1) {
                // 全天段
                if (userSettings.m_not_disturb_all == 1) {
                    enterDontDisMode = true;
                }
            }

            // The channel, or the pre-O defaults, is refreshed before every alert so it follows
            // the current user settings.
            if (userSettings != null && userSettings.m_receive_message == 1) {
                setupChannel(false, false);
            }

            if (isAlert && userSettings != null && userSettings.m_receive_message == 1 && !enterDontDisMode) {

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
                    // A chat message shows its body's "title". A body that is not a JSON object
                    // gives empty text, and an empty body keeps "活动通知".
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
                    intent_notify.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Request code 0 with FLAG_UPDATE_CURRENT means intents that compare equal
                    // reuse one PendingIntent, and its extras are replaced by the newest intent's
                    // extras.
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
                    // The fixed id 100002 makes each new notification from this path replace the
                    // previous one instead of stacking.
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

        // The timestamp records when the bubble gift data was cached. A null userid is stored
        // under the empty key.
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
        Intent intent_2 = new Intent(ApplicationBase.instance, CommonDialogActivity.class);
        intent_2.putExtra("KEY_COMMONDIALOG_INDEXFROM", 2);
        intent_2.putExtra("KEY_DATA", data);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an Activity.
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
        // On O and later with system settings, this only picks a channel id and never creates a
        // channel. The four ids cover the combinations of m_system_sound and m_shake. With null
        // userSettings the id stays unchanged unless the override below applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (NotificationHelper.useSystemSettings()) { // 通知消息的设置来自于手机系统

                String newMessage = "";//新建立的消息频道id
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
                // When a chat screen is open and foregroundState is 1, the quiet id
                // "chat_local_0x4" is used regardless of settings.
                if (NewChatBaseActivity.activeInstance != null && IICallService.foregroundState == 1) { //免打扰模式
                    newMessage = "chat_local_0x4";
                }
                if (AppHelper.isNotEmpty(newMessage)) {
                    currentUserId = newMessage + "_" + NotificationHelper.getChannelSuffix();
                }

            } else {

                String ringNotifySwitch = getRingSwitch();// 铃声开关的状态
                boolean audi = false;// 是否有声音
                boolean vibrate = false;// 是否振动
                // Vibration is enabled only when isSaveSettings is true, and sound only when it is
                // false and the ring switch is "1". shake, or null userSettings, gives neither.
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
                } else {
                    currentUserId = "chat_0x4";
                    name = "勿扰模式";
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel mChannel = new NotificationChannel(currentUserId, name, NotificationManager.IMPORTANCE_HIGH);
                    if (vibrate) {
                        mChannel.enableVibration(true);
                        long[] pattern = {100, 500};
                        mChannel.setVibrationPattern(pattern);
                    } else {
                        mChannel.enableVibration(false);
                        long[] pattern = {0};
                        mChannel.setVibrationPattern(pattern);
                    }
                    if (audi) {
                        mChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                    } else {
                        mChannel.setSound(null, null);
                    }
                    notificationManager.createNotificationChannel(mChannel);
                }

            }

        } else {

            String ringNotifySwitch = getRingSwitch();// 铃声开关的状态
            // Reset first so that null userSettings or shake leaves no sound or vibration on pre-O
            // devices. Sound is added only when m_system_sound is 0 and the ring switch is "1".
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
        boolean isAlert = true;

        //消息免打扰
        String familyRoomId = chatMessage == null ? "" : chatMessage.getRoomID();
        // A family room message is muted only by the local family do-not-disturb flag. A message
        // from the user whose chat is open alerts only when is_local_push is "1". If message_conf
        // is null, it keeps alerting.
        if (chatMessage != null) {
            if (!AppHelper.isNullOrEmptyString(familyRoomId)) {
                isAlert = !"1".equals(ApplicationBase.getUserSet().getLocalFamilyNotDisturb());
            } else if (NewChatBaseActivity.activeInstance != null && StringUtils.nullToEmpty(NewChatActivity.currentChatUserId).equals(chatMessage.getFromUserid())) {
                if (ApplicationBase.getAfterBean().getMessage_conf() != null) {
                    isAlert = "1".equals(ApplicationBase.getAfterBean().getMessage_conf().getIs_local_push());
                }
            }
        }

        // The global block and silent flags override every per-message decision above.
        if (ApplicationBase.blockNotify || ApplicationBase.silentNotify) {// 判断是否需要屏蔽通知
            isAlert = false;
        }

        // ignoreNotifySetting only suppresses the status bar entry. The in-app sound below can
        // still play for the same message.
        if (isAlert && !ignoreNotifySetting) {
            notificationManager.notify(notificationId, notification);
        }

        // In-app sounds are played only when the channel is not driven by system settings, that is
        // on pre-O devices or when useSystemSettings() is false. This keeps them from doubling the
        // channel's own sound.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !NotificationHelper.useSystemSettings()) {

            if (userSettings != null && userSettings.m_system_sound == 0 && ApplicationBase.getAfterBean().getMessage_conf() != null) {
                // foregroundState 0 selects the "behind" sound setting. Otherwise the
                // "front_other" setting is used, and only when no chat screen is open. Values
                // other than "1", "2" or "3" play nothing.
                if (IICallService.foregroundState == 0) {
                    String behind_notify = CommonUtils.resolveRingNotifySwitch(ApplicationBase.getAfterBean().getMessage_conf().getBehind());
                    if ("1".equals(behind_notify)) {
                        SoundPlayer.play(ApplicationBase.instance, R.raw.new_message, false);
                    } else if ("2".equals(behind_notify)) {
                        SoundPlayer.play(ApplicationBase.instance, R.raw.msg_recv, false);
                    } else if ("3".equals(behind_notify)) {
                        SoundPlayer.play(ApplicationBase.instance, R.raw.message_outside, false);
                    }
                } else if (NewChatBaseActivity.activeInstance == null) {
                    String other_notify = CommonUtils.resolveRingNotifySwitch(ApplicationBase.getAfterBean().getMessage_conf().getFront_other());
                    if ("1".equals(other_notify)) {
                        SoundPlayer.play(ApplicationBase.instance, R.raw.new_message, false);
                    } else if ("2".equals(other_notify)) {
                        SoundPlayer.play(ApplicationBase.instance, R.raw.msg_recv, false);
                    } else if ("3".equals(other_notify)) {
                        SoundPlayer.play(ApplicationBase.instance, R.raw.message_outside, false);
                    }
                }
            }
        }
    }

    public boolean isTipsMessage(JSONObject messageObject) {
        String msgType = "";
        try {
            // A missing MsgType or a parse error counts as not a tip.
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
     * Does nothing when no menu is cached. In each group only the first "family" item is updated,
     * and the whole menu is written back.
     */
    private void updateFamilyMenu(Familybean familybean) {
        String oldMenu = AppHelper.getStringPref("my_menu_new", "");
        if (TextUtils.isEmpty(oldMenu)) {
            return;
        }
        ArrayList<ArrayList<MeMenuBean>> menu = gson.fromJson(oldMenu, new TypeToken<ArrayList<ArrayList<MeMenuBean>>>() {
        }.getType());

        if (menu != null && menu.size() > 0) {
            for (int i = 0; i < menu.size(); i++) {
                ArrayList<MeMenuBean> bean = menu.get(i);
                if (bean != null && bean.size() > 0) {
                    for (int j = 0; j < bean.size(); j++) {
                        MeMenuBean meMenuBean = bean.get(j);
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
        // A missing "data" object throws JSONException to the caller.
        JSONObject dataObject = jsonObject.getJSONObject("data");

        XGTHMLAnimEntity xgthmlAnimEntity = new XGTHMLAnimEntity();
        xgthmlAnimEntity.setType(gift_type);
        if (dataObject.has("level")) {
            String level = dataObject.getString("level");

            // The level is copied into the animation only when the current user's honor exists, so
            // the animation can lack a level.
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

        // In the foreground a broadcast lets the visible screen play the animation. In the
        // background a dialog activity is started in a new task.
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
        // Returns false only when isAlert is false, the screen is on and foregroundState is not 0.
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

        Notification notification = builder.build();
        updateBadge(notification, chatMessage);
        // flag可以设置的参数有DEFAULT_ALL、DEFAULT_SOUND、DEFAULT_VIBRATE、DEFAULT_LIGHTS。如果要全部提醒就是Notification.DEFAULT_ALL
        if (lastNotifyTime == 0 || ((System.currentTimeMillis() - lastNotifyTime) / 1000) > 3) {
            lastNotifyTime = System.currentTimeMillis();
            notification.defaults = defaultsFlags;
        }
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
     * Always returns the converted session. It is saved only when the message has no room id, or
     * belongs to the current family message room, and was not sent by the current user.
     * ApplicationBase.getUserInfo() must be non-null.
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
     * Same rule as cancelNotificationsByIds for a single id.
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
     * Null entries and entries without a userid are skipped. The list itself must be non-null.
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
}
