/*
 * Turns call events into app-wide broadcasts and screen launches: it opens the chat screen for
 * outgoing calls, sends call state, network quality and call end as broadcasts, and sends each
 * incoming call to a call screen. handleIncomingCall records the call id, may bring the app's task
 * forward, then picks a screen from the call type and the static search flags of the match
 * activities. Each screen intent is either started directly or wrapped in a notification, as
 * shouldNotifyInBackground decides. Every launch goes through the Application context held in
 * ApplicationBase.instance, which must be set before any method here runs.
 */
package com.obdario.call;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.SdkLogger;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.record.CallIdRecorder;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.NotificationHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.model.service.IICallService;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.AppStartPager;
import com.obdario.view.activity.MainTabActivity;
import com.weihua.interfaces.WeihuaInterface;
import com.weihua.tools.SharePreferenceHelp;
import com.obdario.common.constants.BroadcastActions;

public class CallHelper {
    /**
     * Starting an activity from an Application context rather than an Activity requires
     * FLAG_ACTIVITY_NEW_TASK, or Android refuses the launch; the extras mark the screen as an
     * outgoing call opened from outside the chat screen.
     */
    public static void startChatWithUser(UserInfo userInfo) {
        Application context = ApplicationBase.instance;
        context.startActivity(new Intent(context, NewChatActivity.class)
                .putExtra("userid", userInfo.getUserid())
                .putExtra("callout", true)
                .putExtra("fromOut", true)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * A voice call to the user (deep link obdario://dail type 1): the chat screen opens as an
     * outgoing call, as {@link #startChatWithUser(UserInfo)} does.
     */
    public static void startVoiceCall(UserInfo userInfo) {
        startChatWithUser(userInfo);
    }

    /**
     * Receivers registered for ACTION_CALLING_STATE read the value from the "calling_state" extra;
     * the int is passed on unchanged.
     */
    public static void broadcastCallingState(int state) {
        Intent inetstateintent = new Intent(BroadcastActions.ACTION_CALLING_STATE);
        inetstateintent.putExtra("calling_state", state);
        ApplicationBase.instance.sendBroadcast(inetstateintent);
    }

    /**
     * Sends the quality value unchanged under "calling_net_state"; receivers must use that key,
     * which differs from the calling-state key.
     */
    public static void broadcastNetState(int quality) {
        Intent inetstateintent = new Intent(BroadcastActions.NET_STATE_ACTION);
        inetstateintent.putExtra("calling_net_state", quality);
        ApplicationBase.instance.sendBroadcast(inetstateintent);
    }

    /**
     * Carries no extras, so receivers can only react to the action itself.
     */
    public static void broadcastCallEnd() {
        Intent calledIntent = new Intent(BroadcastActions.CALL_END_ACTION);
        ApplicationBase.instance.sendBroadcast(calledIntent);
    }

    public static void handleIncomingCall(String userid, String callId, String callType) {
        AppLogs.log(5, "asmith", "callType==" + callType);
        // Call ids are kept per local user, keyed by the "userid" stored in shared preferences; an
        // empty or already recorded id is not added again, but the call is still dispatched below.
        String localUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        CallIdRecorder callIdRecorder = CallIdRecorder.getInstance(localUserId);
        if (!StringUtils.isEmpty(callId) && !callIdRecorder.contains(callId)) {
            callIdRecorder.add(callId);
        }

        // A null or empty callType counts as a non-match call, and because "video".equals(null) is
        // false it ends in the audio branch; for example callType null opens AudioChatActivity.
        boolean isMatchCall = !StringUtils.isEmpty(callType) &&
                (CallTypeEnum.AUDIO_MATCH.getValue().equals(callType) ||
                        CallTypeEnum.VIDEO_MATCH.getValue().equals(callType));
        // bring the app to the front when the call screen can be opened directly
        if (!shouldNotifyInBackground()) {
            // ACTION_MAIN with CATEGORY_LAUNCHER targets AppStartPager the way a launcher tap
            // would, so an existing task is brought to the front instead of the call screen
            // starting on its own.
            ComponentName componetName = new ComponentName(ApplicationBase.instance.getPackageName(),
                    AppStartPager.class.getName());
            Intent intent = new Intent(Intent.ACTION_MAIN).
                    setComponent(componetName);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            ApplicationBase.instance.startActivity(intent);
        }
        if (!isMatchCall) {
            if ("video".equals(callType)) {
                // A video call is dropped when the main tab screen is not alive: no screen and no
                // notification, only the recorded call id remains.
                if (MainTabActivity.instance == null) {
                    return;
                }
                String tag = RTCStreamingActivity.class.getName();
                // The result picks the target: true opens RTCStreamingActivity as the receiving
                // side (call_out false, role 1); false opens NewChatActivity and passes screenOn
                // false along.
                boolean screenOn = DensityUtil.isScreenOn("obdario:tag_" + tag);
                AppHelper.getStringPref("c360_facepp_filepath_20180109", "");
                AppLogs.log(5, "CallBiz", "screenOn:" + screenOn);
                UpLoadingActivity.finishUploading();
                if (screenOn) {
                    Intent videoIntent = new Intent(ApplicationBase.instance, RTCStreamingActivity.class);
                    videoIntent.putExtra("called_userid", userid);
                    videoIntent.putExtra("call_out", false);
                    videoIntent.putExtra("role", 1);
                    videoIntent.putExtra("KEY_CALL_ID", callId);
                    videoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The background check runs again here; when it is false, the launcher intent
                    // above has already been started, so the call screen opens on top of the app's
                    // task.
                    if (shouldNotifyInBackground()) {
                        NotificationHelper.showNotification(ApplicationBase.instance, videoIntent,
                                "星语", "收到一个视频呼叫，请打开星语接听", "chat_0x8");
                    } else {
                        ApplicationBase.instance.startActivity(videoIntent);
                    }
                } else {
                    Intent audioIntent = new Intent(ApplicationBase.instance, NewChatActivity.class);
                    audioIntent.putExtra("userid", userid);
                    audioIntent.putExtra("screenOn", screenOn);
                    audioIntent.putExtra("KEY_CALL_ID", callId);
                    audioIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (shouldNotifyInBackground()) {
                        NotificationHelper.showNotification(ApplicationBase.instance, audioIntent,
                                "星语", "收到一个视频呼叫，请打开星语接听", "chat_0x8");
                    } else {
                        ApplicationBase.instance.startActivity(audioIntent);
                    }
                }
            } else {
                // Any other non-match type lands here; the caller and call id travel inside an
                // IntentBean under "intentBean", not as separate extras.
                Intent audioIntent = new Intent(ApplicationBase.instance, AudioChatActivity.class);
                audioIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AudioChatActivity.IntentBean bean = new AudioChatActivity.IntentBean();
                bean.setUserid(userid);
                bean.setCallId(callId);
                bean.setCallOut(false);
                audioIntent.putExtra("intentBean", bean);
                AppLogs.log(5, "CallBiz", "语音输入");
                if (shouldNotifyInBackground()) {
                    NotificationHelper.showNotification(ApplicationBase.instance, audioIntent,
                            "星语", "收到一个语音呼叫，请打开星语接听", "chat_0x8");
                } else {
                    SdkLogger.info("CallBiz", "XingYu-不是Q "
                            + "版本11111或者是在前台");
                    ApplicationBase.instance.startActivity(audioIntent);
                }
            }
        } else {
            // Match calls are routed by whichever search screen is running, not by the match call
            // type; the audio search is checked first and returns, so it wins when both flags are
            // set. If neither flag is set, the call gets no screen.
            if (BoySearchingActivity.searching) {
                Intent audioIntent = new Intent(ApplicationBase.instance, AudioChatActivity.class);
                audioIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AudioChatActivity.IntentBean bean = new AudioChatActivity.IntentBean();
                bean.setUserid(userid);
                bean.setCallId(callId);
                bean.setCallOut(false);
                bean.setFromMatch(true);
                audioIntent.putExtra("intentBean", bean);
                if (shouldNotifyInBackground()) {
                    NotificationHelper.showNotification(ApplicationBase.instance, audioIntent,
                            "星语", "收到一个语音呼叫，请打开星语接听", "chat_0x8");
                } else {
                    // Auto-answer happens only on the foreground path: when the "chat_mode"
                    // preference equals "auto", the call is answered before the screen opens; on
                    // the notification path it is never answered here.
                    String mode = AppHelper.getStringPref("chat_mode", "");
                    boolean isAuto = !StringUtils.isEmpty(mode) && mode.equals("auto");
                    if (isAuto) {
                        WeihuaInterface.answerCall(200, 1);
                    }
                    ApplicationBase.instance.startActivity(audioIntent);
                }
                return;
            }
            if (BoyVideoTalkSearchingActivity.searching) {
                // A video match is opened only when no RTCStreamingActivity instance exists, so a
                // call arriving while that screen is alive is not shown again.
                if (RTCStreamingActivity.instance == null) {
                    AppHelper.getStringPref("c360_facepp_filepath_20180109", "");
                    UpLoadingActivity.finishUploading();
                    Intent videoIntent = new Intent(ApplicationBase.instance, RTCStreamingActivity.class);
                    videoIntent.putExtra("called_userid", userid);
                    videoIntent.putExtra("call_out", false);
                    videoIntent.putExtra("role", 1);
                    videoIntent.putExtra("fromMatch", true);
                    videoIntent.putExtra("KEY_CALL_ID", callId);
                    videoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (shouldNotifyInBackground()) {
                        NotificationHelper.showNotification(ApplicationBase.instance, videoIntent,
                                "星语", "收到一个视频呼叫，请打开星语接听", "chat_0x8");
                    } else {
                        ApplicationBase.instance.startActivity(videoIntent);
                    }
                }
            }
        }
    }

    // On Android Q and later with the app in the background, the call screen is raised through a notification
    private static boolean shouldNotifyInBackground() {
        // SDK_INT > 28 means API 29 or later; for example, on API 28 this returns false whatever
        // backgroundState holds, and on API 29 it returns true only when backgroundState is 0.
        if (Build.VERSION.SDK_INT > 28 && IICallService.backgroundState == 0) {
            AppLogs.log(5, "CallBiz", "needNotification() Q并且应用在后台， 需要触发通知拉起界面");
            return true;
        }
        // Logs both inputs whenever no notification is needed, so the cause of a direct launch can
        // be traced.
        AppLogs.log(5, "CallBiz", new StringBuilder("needNotification() 条件不满足,当前版本是:")
                .append(Build.VERSION.SDK_INT).append("，在后台：")
                .append(IICallService.backgroundState)
                .append("，所以不需要触发通知拉起界面").toString());
        return false;
    }
}
