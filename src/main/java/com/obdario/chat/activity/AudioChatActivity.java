/*
 * Drives a one-to-one audio call screen from an IntentBean passed as the "intentBean" extra, with
 * the voip settings read from preferences. onCreate picks one of three layouts: a call already in
 * progress (message id set), an outgoing call, or an incoming call that rings and vibrates unless
 * it comes from a match. AudioChatService is started and bound to hold the call controller, and
 * call events arrive through a CurrentUserProvider subscription handed to AudioCallEventHandler. A
 * single TimeoutTask posted on CallHandler later closes the screen, hangs up or starts a match.
 * Hiding the screen passes the bean to FloatingAudioChatService, and finish() releases the
 * binding, timers, vibration and subscription.
 */
package com.obdario.chat.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.chat.entity.VoipConfig;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.service.FloatingAudioChatService;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weihua.interfaces.WeihuaInterface;
import app.helper.CommonHelper;
import app.helper.GiftCheckHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.im.call.CallManager;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DebugFlags;
import com.obdario.callback.ResultCallback;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.media.CallStateHelper;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DelayCallback;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.RingtonePlayer;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.image.config.ImageOptions;
import com.obdario.control.util.ToastUtil;
import com.obdario.nearby.asynctask.UpdateLocationTask;
import com.obdario.account.biz.FollowCache;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.Map;

@Route(path = "/app/AudioChatActivity")
public class AudioChatActivity extends BaseFragmentActivity implements View.OnClickListener, ResultCallback, CompoundButton.OnCheckedChangeListener {

    /**
     * Serializable call state passed between this activity, AudioChatService and
     * FloatingAudioChatService as the "intentBean" extra. The activity changes it in place (mute,
     * loudspeaker, profile and voip fields) before passing it on, so the receiver sees the current
     * choices. callOut and isCalling are package-private and are read directly as fields, not only
     * through their getters.
     */
    public static class IntentBean implements Serializable {
        private String  userid;
        private String  msgID;
        private String  avatar;
        private String  nickname;
        private String  timeStr;
        private int     time;
        /**
         * Only the value 1 has an effect here: it lets TimeoutTask start a match instead of
         * hanging up, and lets scheduleTimeout post its gold-gated timeout.
         */
        private int     voip_switch;
        boolean callOut;
        boolean isCalling;
        /**
         * Becomes true once startMatch runs or a direct voip call is placed; while true,
         * scheduleTimeout no longer posts the gold-gated timeout.
         */
        private boolean callingVoip;
        private boolean fromMatch;
        private boolean loudSpeaker;
        private boolean mute;
        private boolean directCallVoip;
        private String  callId;
        private VoipConfig voip_conf;

        public String getAvatar() {
            return avatar;
        }

        public String getCallId() {
            return callId;
        }

        public String getMsgID() {
            return msgID;
        }

        public void setCallId(String callId) {
            this.callId = callId;
        }

        public String getNickname() {
            return nickname;
        }

        public int getTime() {
            return time;
        }

        public String getTimeStr() {
            return timeStr;
        }

        public String getUserid() {
            return userid;
        }

        public VoipConfig getVoip_conf() {
            return voip_conf;
        }

        public int getVoip_switch() {
            return voip_switch;
        }

        public boolean isCallOut() {
            return callOut;
        }

        public boolean isCalling() {
            return isCalling;
        }

        public boolean isCallingVoip() {
            return callingVoip;
        }

        public boolean isDirectCallVoip() {
            return directCallVoip;
        }

        public boolean isFromMatch() {
            return fromMatch;
        }

        public boolean isLoudSpeaker() {
            return loudSpeaker;
        }

        public boolean isMute() {
            return mute;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCallOut(boolean callOut) {
            this.callOut = callOut;
        }

        public void setCalling(boolean calling) {
            isCalling = calling;
        }

        public void setCallingVoip(boolean callingVoip) {
            this.callingVoip = callingVoip;
        }

        public void setDirectCallVoip(boolean directCallVoip) {
            this.directCallVoip = directCallVoip;
        }

        public void setFromMatch(boolean fromMatch) {
            this.fromMatch = fromMatch;
        }

        public void setLoudSpeaker(boolean loudSpeaker) {
            this.loudSpeaker = loudSpeaker;
        }

        public void setMsgID(String msgID) {
            this.msgID = msgID;
        }

        public void setMute(boolean mute) {
            this.mute = mute;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setTimeStr(String timeStr) {
            this.timeStr = timeStr;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setVoip_conf(VoipConfig voip_conf) {
            this.voip_conf = voip_conf;
        }

        public void setVoip_switch(int voip_switch) {
            this.voip_switch = voip_switch;
        }
    }

    /**
     * Serves only as a queue for timeOutTask (postDelayed and removeCallbacks). It is built as a
     * field initializer with the no-argument Handler constructor, so it runs on the thread that
     * creates the activity.
     */
    class CallHandler extends android.os.Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    break;
            }
        }
    }

    /**
     * One reusable runnable whose action is set by scheduleTimeout just before each post. Action 1
     * closes the screen. Actions 2 and 3 either turn the call into a match or hang up as a
     * timeout. Any other value, including the initial 0, does nothing.
     */
    class TimeoutTask implements Runnable {
        private int action;

        TimeoutTask() {
        }

        public void setAction(int action) {
            this.action = action;
        }

        @Override
        public void run() {
            switch (action) {
                case 1:
                    AudioChatActivity.this.finish();
                    break;
                case 2:
                case 3:
                    AppLogs.log(5, "Dana", "getVoip_switch()==" + intentBean.getVoip_switch());
                    // For example, voip_switch 1 keeps the user in the flow through startMatch,
                    // while 0 calls hangUp(true). For an unanswered incoming call, that makes
                    // answerCall send 408 rather than 486.
                    if (intentBean.getVoip_switch() == 1) {
                        startMatch();
                        break;
                    } else {
                        LogUtils.writeLog(0, "AudioChatActivity", "Globex", "");
                        hangUp(true);
                        break;
                    }
            }
        }
    }

    /**
     * callService stays null until the bind completes. Until then, hangUp and startFloatingService
     * return without doing anything. A disconnect leaves the last reference in place.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            callService = ((AudioChatService.AudioChatBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private CheckBox hideCheckBox;
    public CheckBox muteCheckBox;
    public CheckBox loudspeakerCheckBox;
    TextView statusText;
    /**
     * Stays null if the extra is missing; in that case onCreate sets up no views, service or
     * subscription.
     */
    IntentBean intentBean = null;
    CallHandler callHandler = new CallHandler();
    TimeoutTask timeOutTask = new TimeoutTask();
    private io.reactivex.Observable<EventMsg> eventSubscription;
    /**
     * Set by onCallStopped. Once it is true, hangUp skips the call library and only closes the
     * screen.
     */
    boolean callEnded;
    AudioChatService callService;
    private boolean serviceBound;
    private LinearLayout buttonLayout;
    private LinearLayout selectorLayout;
    private TextView nicknameText;
    private TextView adText;
    private ImageView avatarView;
    private RxPermissions rxpermissions;
    private Gson gson = new Gson();
    private Vibrator vibrator = null;
    private FollowCache userInfoManager = new FollowCache();
    /**
     * True only for a ringing incoming call that is not from a match. The first volume key press
     * clears it and silences the alert.
     */
    private boolean ringing = false;
    /**
     * Reset in onCreate. onClick measures the 1500 ms hangup guard from this time.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * For incoming calls only (callOut false), the screen turning off silences the ringtone,
     * vibration and the call library's voice; the call itself is not ended. onCreate registers it
     * together with eventSubscription, and onDestroy unregisters it on the same condition.
     */
    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                if (intentBean != null && !intentBean.callOut) {
                    stopAlerts();
                    stopVoice();
                }
            }
        }
    };

    /**
     * The spacer is a zero-size view whose weight shares out the free space in buttonLayout. With
     * the weights 1, 2, 1 used by showIncomingLayout, the gaps take 1/4, 2/4 and 1/4 of that
     * space.
     */
    private void addSpacer(int weight) {
        View spacer = new View(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
        params.weight = weight;
        spacer.setLayoutParams(params);
        buttonLayout.addView(spacer);
    }

    /**
     * The id iv_hangup sends taps to the hangup case of onClick. The button is a 58 dp square, the
     * same size as the answer button.
     */
    private void addHangupButton() {
        ImageView view = new ImageView(this);
        view.setId(R.id.iv_hangup);
        view.setOnClickListener(this);
        view.setImageResource(R.drawable.selector_call_hang_up);
        view.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 58.0f), DensityUtil.dip2px(this, 58.0f)));
        buttonLayout.addView(view);
    }

    /**
     * Copies avatar, nickname and voip_switch from the profile into the bean, so later TimeoutTask
     * and scheduleTimeout decisions use the fetched voip_switch. With no time string, the status
     * text is narrowed to 90 dp, left-aligned, and driven by a callback posted at 500 ms. That
     * callback picks its case by count % 3: count 4 gives case 1, and count 6 gives case 0.
     */
    private void applyUserInfo(UserInfo userInfo) {
        intentBean.setAvatar(userInfo.getAvatar());
        intentBean.setNickname(userInfo.getNickname());
        intentBean.setVoip_switch(userInfo.getVoip_switch());
        showCallerInfo();
        if (!TextUtils.isEmpty(intentBean.getTimeStr())) {
            statusText.setText(intentBean.getTimeStr());
        } else {
            setStatusTextLayout(DensityUtil.dip2px(this, 90.0f), Gravity.LEFT);
            AppUtils.postDelayed(500, new DelayCallback() {
                @Override
                public void onDelay(long count) {
                    switch ((int) (count % 3)) {
                        case 0:
                            statusText.setText("");
                            return;
                        case 1:
                            statusText.setText("");
                            return;
                        case 2:
                            statusText.setText("");
                            return;
                        default:
                            return;
                    }
                }
            });
        }
    }

    /**
     * On API 23 and above without overlay permission, this opens the system overlay settings page
     * for this package with request code 0, and onActivityResult handles the return. Below API 23,
     * or with permission already granted, it goes straight to the floating service.
     */
    private void checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse(CommonHelper.newBuilderFrom("package:").append(getPackageName()).toString()));
                startActivityForResult(intent, 0);
                return;
            }
            startFloatingService();
            return;
        }
        startFloatingService();
    }

    /**
     * The location array is passed as index 1 then index 0 after the user id. The task is built
     * with this activity and type 1, which matches the only resultType that onResult accepts.
     */
    public void fetchUserInfoRemote() {
        Double[] location = ApplicationBase.getLocation();
        new UpdateLocationTask(this, 1).start(new String[]{intentBean.getUserid(), String.valueOf(location[1]), String.valueOf(location[0])});
    }

    /**
     * super.finish() runs first and the cleanup follows, so every close path (hangUp, TimeoutTask,
     * onCallStopped, startFloatingService) goes through the same teardown.
     */
    @Override
    public void finish() {
        super.finish();
        if (this.serviceBound) {
            // unbindService throws if the connection is not registered, so the call is guarded and
            // serviceBound is cleared whether or not it succeeds.
            try {
                unbindService(this.serviceConnection);
            } catch (Exception e) {
            }
            this.serviceBound = false;
        }
        if (callService != null) {
            if (callService.getCallController() != null && callService.getCallController().getCallInfo() != null) {
                GiftCheckHelper.saveCallInfo(callService.getCallController().getCallInfo());
                // The closed broadcast goes out only for a call that never became connected.
                if (!intentBean.isCalling) {
                    ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.AUDIO_CALL_CLOSED));
                }
            }
            // When the screen is being hidden, AudioChatService is left running for the floating
            // window. Otherwise it is stopped and handed to CommonUtils with the bean.
            if (!this.hideCheckBox.isChecked()) {
                this.callService.stopSelf();
                CommonUtils.handleMatchAudioIntent(intentBean, this.callService);
            }
        }
        // Posts EventMsg type 1 to subscribers registered under NewChatActivity's class name.
        CurrentUserProvider.getInstance().post(NewChatActivity.class.getName(), new EventMsg(1, null));
        AppUtils.disposeTimer();
        stopVibrator();
        // Removing the pending task keeps a delayed finish, startMatch or hangUp from running
        // after the screen has closed.
        this.callHandler.removeCallbacks(this.timeOutTask);
        CallStateHelper.getInstance().stop();
        if (this.eventSubscription != null) {
            CurrentUserProvider.getInstance().unregister(AudioChatActivity.class.getName(), eventSubscription);
        }
    }

    /**
     * Request code 0 comes from checkOverlayPermission. If permission is still refused, the hide
     * box is unchecked; that calls onCheckedChanged with false, which does nothing for this box.
     * If permission was granted, the floating service starts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                ToastUtil.show("");
                this.hideCheckBox.setChecked(false);
                return;
            }
            ToastUtil.show("");
            startFloatingService();
        }
    }

    @Override
    public void onBackPressed() {
        // Only a call already in progress (message id set) reacts, and Back then means hide. super
        // is never called, so Back does not close this screen in any case.
        if (this.intentBean != null && !TextUtils.isEmpty(this.intentBean.getMsgID())) {
            // setChecked runs onCheckedChanged only on a change, so a box already checked calls it directly.
            if (this.hideCheckBox.isChecked()) {
                onCheckedChanged(this.hideCheckBox, true);
            } else {
                this.hideCheckBox.setChecked(true);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Mute and loudspeaker choices are written back into the bean as well as applied. This
        // lets setSelectorVisibility restore them and lets the floating service receive them.
        switch (buttonView.getId()) {
            case R.id.cb_call_hide:
                // Outgoing match calls cannot be hidden. Any other call asks for overlay
                // permission when the box is checked, and ignores unchecking.
                if (this.intentBean.isFromMatch() && this.intentBean.isCallOut()) {
                    // Hiding is refused here, so a checked box is unchecked again (which calls back with false).
                    if (isChecked) {
                        ToastUtils.showShort("\u6682\u4e0d\u652f\u6301\u6536\u8d77");
                        buttonView.setChecked(false);
                    }
                    return;
                } else if (isChecked) {
                    checkOverlayPermission();
                    return;
                } else {
                    return;
                }
            case R.id.cb_call_loudspeaker:
                // Loudspeaker state is set in three places: the call library and platform audio
                // (switchSpeaker), CallManager, and the bean.
                switchSpeaker(isChecked);
                CallManager.getInstance().setLoudSpeaker(isChecked);
                this.intentBean.setLoudSpeaker(isChecked);
                return;
            case R.id.cb_call_mute:
                WeihuaInterface.setMicMute(isChecked);
                this.intentBean.setMute(isChecked);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        initActivity(bundle, false);
        this.rxpermissions = new RxPermissions(this);
        useDefaultStyle = false;
        setContentView(R.layout.activity_audio_chat);
        this.startTime = System.currentTimeMillis();
        StatusBarUtil.applyStyle(this);
        // The wake lock is tagged with this class name, so the same tag identifies it wherever it
        // is released.
        DensityUtil.acquireWakeLock("demoapp:tag_" + AudioChatActivity.class.getName());
        getWindow().addFlags(6815872);
        this.vibrator = (Vibrator) getSystemService("vibrator");
        CallStateHelper.getInstance().start();
        // All setup below needs both a non-empty user id and a VoipConfig, taken either from the
        // "voip_conf" preference JSON or from the extra.
        this.intentBean = (IntentBean) getIntent().getSerializableExtra("intentBean");
        if (this.intentBean != null && !TextUtils.isEmpty(this.intentBean.getUserid())) {
            // A non-empty preference replaces any config that came in the extra.
            String voipConfStr = AppHelper.getStringPref("voip_conf", "");
            if (!TextUtils.isEmpty(voipConfStr)) {
                this.intentBean.setVoip_conf(gson.fromJson(voipConfStr, VoipConfig.class));
            }
            if (this.intentBean.getVoip_conf() != null) {
                // Tips from their own preference overwrite whatever tips the config JSON held.
                this.intentBean.getVoip_conf().setVoip_tips(AppHelper.getStringPref("VOIP_TIPS", ""));
                adText = findViewById(R.id.tv_ad);
                hideCheckBox = findViewById(R.id.cb_call_hide);
                hideCheckBox.setOnCheckedChangeListener(this);
                loudspeakerCheckBox = findViewById(R.id.cb_call_loudspeaker);
                loudspeakerCheckBox.setOnCheckedChangeListener(this);
                muteCheckBox = findViewById(R.id.cb_call_mute);
                muteCheckBox.setOnCheckedChangeListener(this);
                selectorLayout = findViewById(R.id.ll_call_selector);
                setSelectorVisibility(View.GONE);
                buttonLayout = findViewById(R.id.ll_call);
                statusText = findViewById(R.id.tv_call_iscalling);
                nicknameText = findViewById(R.id.tv_call_nickname);
                avatarView = findViewById(R.id.iv_call_avatar);
                if (intentBean.getVoip_conf().getVoip_ad() != null && intentBean.getVoip_conf().getVoip_ad().size() > 0) {
                    // Math.random() lies in [0, 1), so the cast gives an index from 0 to size-1.
                    // For example, size 3 and random 0.7 give 2.1, which becomes index 2.
                    int adType = (int) (Math.random() * intentBean.getVoip_conf().getVoip_ad().size());
                    if (adType < intentBean.getVoip_conf().getVoip_ad().size()) {
                        adText.setText((CharSequence) intentBean.getVoip_conf().getVoip_ad().get(adType));
                    }
                }
                // An existing message id marks a call that is already connected. The hangup layout
                // and the selector, restored from the bean, are shown, and AudioChatService is not
                // started again.
                if (!TextUtils.isEmpty(this.intentBean.getMsgID())) {
                    //显示 挂断 静音 扬声器
                    showCallingLayout();
                    setSelectorVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(intentBean.getTimeStr())) {
                        statusText.setText(intentBean.getTimeStr());
                    }
                    showCallerInfo();
                    if (TextUtils.isEmpty(intentBean.getAvatar())) {
                        //加载用户头像
                        loadUserInfo();
                    }
                } else {
                    if (intentBean.isCallOut()) {
                        // Marking a direct voip call as callingVoip stops scheduleTimeout from
                        // posting the gold-gated timeout for it.
                        if (intentBean.isDirectCallVoip()) {
                            intentBean.setCallingVoip(true);
                        }
                        showCallingLayout();
                        showCallerInfo();
                    } else {
                        if (intentBean.isFromMatch()) {
                            //显示 接听 挂断
                            showIncomingLayout();
                            //加载用户头像
                            loadUserInfo();
                        } else {
                            //通话-- 显示 接听 挂断 铃声响起来
                            ringing = true;
                            RingtonePlayer.play(this, R.raw.ring, true);
                            if (this.vibrator != null) {
                                this.vibrator.vibrate(new long[]{1000, 1000}, 0); // 1 s on, 1 s off while it rings (an empty pattern with repeat 0 throws)
                            }
                            showIncomingLayout();
                            //加载用户头像
                            loadUserInfo();
                            // A timeout is posted only for a type 1 call; scheduleTimeout then
                            // replaces the delay with CallManager's own timeout.
                            if (isCallActive()) {
                                scheduleTimeout(2, CallManager.getInstance().getTimeout());
                            }
                        }
                    }
                    // The service receives the bean at start, so it holds the call state apart
                    // from this activity.
                    Intent intent = new Intent(this, AudioChatService.class);
                    intent.putExtra("intentBean", this.intentBean);
                    startService(intent);
                }
                // Flag 1 is Context.BIND_AUTO_CREATE. The returned flag records whether binding
                // succeeded, so finish unbinds only in that case.
                this.serviceBound = bindService(new Intent(this, AudioChatService.class), this.serviceConnection, 1);
                this.eventSubscription = CurrentUserProvider.getInstance().register(AudioChatActivity.class.getName());
                this.eventSubscription.subscribe(new AudioCallEventHandler(this));
                registerScreenOffReceiver();
                CommonHelper.postEventWithData("chat_EVENT_CODE_015", null, EventBusHelper.getInstance());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each destroy sends this event with value 0, whether or not setup ran.
        EventBusHelper.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_001", 0));
        AppLogs.log(5, "AudioChatActivity", "onDestroy()");
        // onCreate registers the receiver only where it sets eventSubscription.
        if (this.eventSubscription != null) {
            unregisterReceiver(screenOffReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        // Answering needs RECORD_AUDIO. If the helper reports it missing, PermissionsActivity
        // opens with request 9911 and the call is not answered. Otherwise RxPermissions confirms
        // the permission, and answerCall(200, 1) runs only when it emits true.
        switch (v.getId()) {
            case R.id.iv_answer:
                if (!DebugFlags.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                    ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO).navigation(this, 9911);
                    return;
                } else {
                    rxpermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new Observer() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object object) {
                            if ((Boolean) object) {
                                WeihuaInterface.answerCall(200, 1);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                    return;
                }
            case R.id.iv_hangup:
                // During a type 1 call, taps earlier than 1500 ms after onCreate are ignored. A
                // tap at 1200 ms does nothing, while one at 1600 ms hangs up.
                if (CallManager.getInstance().isCallType(1)) {
                    if (System.currentTimeMillis() - startTime >= 1500) {
                        hangUp(false);
                        return;
                    }
                    return;
                }
                hangUp(false);
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a ringing incoming call that is not yet connected reacts. The first volume press
        // silences the ringtone, vibration and call voice, and returns true so the key is consumed
        // there.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) && this.intentBean != null) {
            if (this.intentBean.isCallOut() || this.intentBean.isCalling || !this.ringing) {
                return super.onKeyDown(keyCode, event);
            }
            this.ringing = false;
            RingtonePlayer.stop();
            stopVibrator();
            WeihuaInterface.stopVoice(1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResult(int resultType, Map<String, Object> resultData) {
        // Only type 1 results carry a "userInfo" entry used here; a missing entry leaves the
        // screen as it is.
        if (resultType != 1) {
            return;
        }
        UserInfo userInfo = (UserInfo) resultData.get("userInfo");
        if (userInfo != null) {
            applyUserInfo(userInfo);
        }
    }

    public void registerScreenOffReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, filter);
    }

    /**
     * The argument b is true only on the timeout path from TimeoutTask. In that case a call never
     * answered is refused with 408 instead of 486.
     */
    private void hangUp(boolean b) {
        if (callService == null) {
            return;
        }
        if (callEnded) {
            finish();
            return;
        }
        // There are three outcomes. A connected call reports its duration to the controller and
        // sends a type 16 call message. An outgoing call not yet answered is cancelled and its
        // voice stopped. An incoming call not answered is rejected and its alerts stopped.
        if (intentBean.callOut || intentBean.isCalling) {
            WeihuaInterface.endCall(1);
            // Inside this branch, callOut false implies isCalling true, so this test is true
            // exactly when isCalling is. For example, callOut true with isCalling false goes to
            // onCancel.
            if (!intentBean.callOut || intentBean.isCalling) {
                if (intentBean.isCalling) {
                    // A null or empty duration is sent as an empty string.
                    String timeStr = TextUtils.isEmpty(intentBean.getTimeStr()) ? "" : intentBean.getTimeStr();
                    callService.getCallController().onHangUp(timeStr);
                    GiftCheckHelper.sendCallMessage(intentBean.getUserid(), 16, timeStr);
                }
            } else {
                callService.getCallController().onCancel();
                WeihuaInterface.stopVoice(1);
            }
        } else {
            WeihuaInterface.answerCall(b ? 408 : 486, 1);
            callService.getCallController().onReject();
            RingtonePlayer.stop();
            stopVibrator();
        }
        finish();
    }

    private void showIncomingLayout() {
        // Clearing first lets the layout be switched without stacking buttons. The answer button
        // gets the iv_answer id so onClick can route it.
        buttonLayout.removeAllViews();
        addSpacer(1);
        addHangupButton();
        addSpacer(2);
        ImageView answerImageView = new ImageView(this);
        answerImageView.setId(R.id.iv_answer);
        answerImageView.setOnClickListener(this);
        answerImageView.setImageResource(R.drawable.selector_call_answer);
        answerImageView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 58.0f), DensityUtil.dip2px(this, 58.0f)));
        buttonLayout.addView(answerImageView);
        addSpacer(1);
    }

    /**
     * Making the selector visible pushes the bean's mute and loudspeaker values into the boxes.
     * setChecked calls onCheckedChanged only when a value changes, which then applies it to the
     * call. The ad text is hidden at the same time.
     */
    final void setSelectorVisibility(int visibility) {
        selectorLayout.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            muteCheckBox.setChecked(intentBean.isMute());
            loudspeakerCheckBox.setChecked(intentBean.isLoudSpeaker());
            adText.setVisibility(View.GONE);
        }
    }

    final void showCallingLayout() {
        // The single hangup button sits between equal spacers, so it is centered.
        buttonLayout.removeAllViews();
        addSpacer(1);
        addHangupButton();
        addSpacer(1);
    }

    final void startMatch() {
        // The current call is ended before the match starts. The callingVoip flag then keeps
        // scheduleTimeout from posting the voip timeout again.
        WeihuaInterface.endCall(1);
        WeihuaInterface.startMatch(intentBean.getUserid(), "");
        intentBean.setCallingVoip(true);
    }

    final void stopVoice() {
        WeihuaInterface.stopVoice(1);
    }

    final void stopVibrator() {
        if (this.vibrator != null) {
            this.vibrator.cancel();
        }
    }

    final void stopAlerts() {
        RingtonePlayer.stop();
        stopVibrator();
    }

    // 通话结束：主叫延时关闭页面，被叫直接关闭
    static void onCallStopped(AudioChatActivity activity) {
        // callEnded makes a later hangup tap only close the screen, without calling the call
        // library.
        activity.stopVibrator();
        activity.callEnded = true;
        if (activity.intentBean.isCallOut()) {
            // Action 1 always passes scheduleTimeout's check and keeps its delay, so an outgoing
            // call's screen closes 2000 ms after the call stops.
            activity.scheduleTimeout(1, 2000);
        } else {
            activity.finish();
        }
    }

    // 有配置的提示语时，定时刷新提示文字
    static void showVoipTips(AudioChatActivity activity) {
        if (!TextUtils.isEmpty(activity.intentBean.getVoip_conf().getVoip_tips())) {
            // "..." is appended to the tips before a VoipTipsTask is posted at 500 ms with the
            // activity and that text.
            String tips = activity.intentBean.getVoip_conf().getVoip_tips() + "...";
            AppUtils.postDelayed(500, new VoipTipsTask(activity, tips));
        }
    }

    /** Routes the call's sound to the loudspeaker or the earpiece. */
    private void switchSpeaker(boolean speakerOn) {
        WeihuaInterface.setSpeakerOn(speakerOn);
        // Both the call library and the platform audio manager are switched, and the manager is
        // skipped if the system returns none.
        android.media.AudioManager audioManager = (android.media.AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(speakerOn);
        }
    }

    /** Lets the user use the mute and loudspeaker switches, or not (while the call rings). */
    void setControlsEnabled(boolean enabled) {
        muteCheckBox.setEnabled(enabled);
        loudspeakerCheckBox.setEnabled(enabled);
    }

    private boolean isCallActive() {
        // Type 1 in CallManager gates the timeout delays and the 1500 ms hangup guard.
        return CallManager.getInstance().isCallType(1);
    }

    private void loadUserInfo() {
        // A cached profile is used only when it has both an avatar and a nickname. Otherwise the
        // remote task runs, and its result arrives through onResult.
        UserInfo userInfo = userInfoManager.getUserInfo(intentBean.getUserid());
        if (userInfo == null || TextUtils.isEmpty(userInfo.getAvatar()) || TextUtils.isEmpty(userInfo.getNickname())) {
            fetchUserInfoRemote();
        } else {
            applyUserInfo(userInfo);
        }
    }

    void scheduleTimeout(int action, int time) {
        // An empty gold string counts as 0. Any other non-numeric value makes Integer.parseInt
        // throw NumberFormatException.
        int gold = TextUtils.isEmpty(ApplicationBase.getUserInfo().getGold()) ? 0 : Integer.parseInt(ApplicationBase.getUserInfo().getGold());

        // During a type 1 call, actions 2 and 3 use CallManager's timeout instead of the passed
        // delay.
        if (isCallActive() && action == 3) {
            time = CallManager.getInstance().getTimeout();
        } else if (isCallActive() && action == 2) {
            time = CallManager.getInstance().getTimeout();
        }
        boolean selfHangup = (isCallActive() && action == 2) || action == 1;
        // A task is posted for action 1, for action 2 during a type 1 call, or when a voip
        // fallback is allowed. For example, action 3 with voip_switch 1, gold 50 and limit_gold 30
        // posts; with gold 20 nothing is posted.
        if (selfHangup || (!intentBean.isCallingVoip() && intentBean.getVoip_switch() == 1 && gold >= intentBean.getVoip_conf().getLimit_gold())) {
            this.timeOutTask.setAction(action);
            // Only one timeout can be pending, because the shared task's action is overwritten and
            // any earlier post is removed first.
            this.callHandler.removeCallbacks(this.timeOutTask);
            LogUtils.debug("timeOut:" + time);
            this.callHandler.postDelayed(this.timeOutTask, time);
        }
    }

    void setStatusTextLayout(int width, int gravity) {
        // Status text that equals the current tips is cleared before the width and gravity change.
        // The cast requires statusText to sit in a RelativeLayout.
        if (!TextUtils.isEmpty(statusText.getText().toString()) && statusText.getText().toString().equals(intentBean.getVoip_conf().getVoip_tips())) {
            statusText.setText("");
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusText.getLayoutParams();
        params.width = width;
        statusText.setLayoutParams(params);
        statusText.setGravity(gravity);
    }
    private void showCallerInfo() {
        // Both the nickname and the avatar must be non-empty; otherwise the views keep their
        // previous contents.
        if (!TextUtils.isEmpty(intentBean.getNickname()) && !TextUtils.isEmpty(this.intentBean.getAvatar())) {
            nicknameText.setText(intentBean.getNickname());
            ImageLoader.getInstance().displayImage(intentBean.getAvatar(), avatarView, ImageOptions.avatarOptions);
        }
    }
    private void startFloatingService() {
        // If the service is not yet bound, nothing happens and the screen stays open.
        if (this.callService == null) {
            return;
        }
        Intent intent = new Intent(this, FloatingAudioChatService.class);
        intent.putExtra("intentBean", this.intentBean);
        startService(intent);
        // In the shown paths the hide box is checked at this point, so finish leaves
        // AudioChatService running for the floating window.
        finish();
    }
}
