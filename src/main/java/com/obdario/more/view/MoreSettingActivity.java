/*
 * Runs the account settings screen. On create and on every resume it loads the current user's
 * stored UserSet and mirrors it into three checkboxes. Server setting flags decide which rows are
 * visible, and row taps open other screens or start background tasks. Checkbox changes write into
 * the shared userSet and submit it through ControlRequest. requestCallback retries a failed submit
 * and hands the response content to messageHandler, which stores the do-not-disturb state and
 * broadcasts ACTION_USER_SET; SettingReceiver picks that broadcast up to reload and redraw. Price
 * rows take two async steps that report back through onResult (1001 loads options and opens a
 * picker, 1002 submits the choice), and requestPending keeps them one at a time.
 */
package com.obdario.more.view;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.im.core.ImConfig;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iliaohl.R;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.account.login.AccountManager;
import com.obdario.callback.ResultCallback;
import com.obdario.chat.entity.VoipConfig;
import com.obdario.common.activity.BeautySettingActivity;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.CommonUtils;
import app.helper.CommonHelper;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.ControlCallback;
import com.obdario.control.task.ControlEvent;
import com.obdario.control.task.ControlRequest;
import com.obdario.control.tools.Analytics;
import com.obdario.control.tools.AppLogs;
import com.obdario.common.util.StringUtils;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.usersettings.UserSetDao;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.model.entity.UserSet;
import com.obdario.model.net.entry.UserSetApi;
import com.obdario.more.asynctask.LoadChargeSetTask;
import com.obdario.more.asynctask.SetChargeTask;
import com.obdario.more.entity.CallChargeSet;
import com.obdario.more.entity.SetCallChargeBean;
import com.obdario.request.task.LoadSettingTask;
import com.obdario.noble.NewBadgePrefs;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.BindMobileActivity;
import com.obdario.view.activity.SetAboutActivity;
import com.obdario.view.activity.SetChangePWDActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.activity.SetNotDisturbActivity;
import com.obdario.view.activity.SystemSettingsActivity;

import core.core.core.core.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * EventMessage posts reach this class through onMessageEvent on the main thread; SettingReceiver
 * handles system broadcasts.
 */
@BindEventMsg
public class MoreSettingActivity extends BaseActivity implements View.OnClickListener, ResultCallback {
    private LinearLayout vipRightsContainer;
    private TextView privilegeSetNameText;
    private View dividerLine;
    private CommonTitleView titleView;
    /**
     * Together with notDisturbEnd this is a whole-day window from 00:00 to 23:59. Every
     * setNotDisturb call uses it, and nothing in this class reassigns either value.
     */
    String notDisturbStart = "00:00";
    String notDisturbEnd = "23:59";
    /**
     * The one mutable settings object the whole screen edits. The setters change its fields in
     * place before submitUserSet sends it. onResume and a type-5 broadcast replace it with a fresh
     * DAO copy, and after onCreate and onResume it is never null.
     */
    UserSet userSet = null;
    /**
     * Its isAboutNew flag drives the red dot on the about row, and tapping that row clears the
     * flag.
     */
    NewBadgePrefs updateState = new NewBadgePrefs();
    /**
     * Stays false until the first onResume has finished its refreshViews. Until then the checkbox
     * listeners ignore the setChecked calls made while views are filled, so loading the screen
     * does not submit anything.
     */
    boolean resumed = false;
    private ImageView setPwdRedDot;
    private TextView setPwdText;
    private RelativeLayout setPwdLayout;
    private RelativeLayout beautySetLayout;
    private ImageView updateRedDot;
    private TextView aboutText, voipStatusText;
    private RelativeLayout commonSetLayout, moreSetLayout, rechargeSetLayout, videoSwitchLayout, voiceSwitchLayout, messageSwitchLayout;
    ImageView privacyTopLine, commonLine;
    RelativeLayout privacyLayout;
    private CheckBox soundNotDisturbCheckBox, videoNotDisturbCheckBox, messageNotDisturbCheckBox;
    private ImageView voipRedPoint, phoneBindIcon;


    /**
     * Guards the price flow so only one charge request runs at a time. A price row tap or a picker
     * confirm sets it, and onResult clears it when a 1001 or 1002 result arrives. While it is set,
     * further price taps are ignored.
     */
    private boolean requestPending = false;
    private SettingReceiver receiver;
    private VoipConfig voipConfig;

    /**
     * Holds "voice", "video" or "msg". When the 1001 result arrives it picks which picker to open,
     * and it goes to SetChargeTask as the second argument.
     */
    private String pendingType;
    private RelativeLayout voipLayout;

    private LinearLayout voipContainer;
    /**
     * Created in onCreate with this activity, then used by the beauty row to ask for camera and
     * microphone access at runtime.
     */
    private RxPermissions permissions;


    /**
     * Receives both actions registered at the end of onCreate. A user-set broadcast with type 5
     * reloads userSet and redraws the views. The settings-notify action is passed to CommonHelper
     * without touching this screen.
     */
    private class SettingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BroadcastActions.ACTION_USER_SET)) {
                // 5 is the type messageHandler puts on its broadcast after a successful submit, so
                // this reload reads back what UserSetDao just stored. Other types and a missing
                // extra (read as 0) are ignored.
                if (intent.getIntExtra("type", 0) == 5) {
                    userSet = UserSetDao.getUserSet(ApplicationBase.getUserInfo().getUserid());
                    refreshViews();
                }
            } else if (intent.getAction().equals(BroadcastActions.ACTION_SETTING_NOTIFY)) {
                CommonHelper.onSettingsChanged();
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call at the end of onCreate, so the receiver lives
        // exactly as long as the activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> msg) {
        // The base class handles the message first; code EVENT_CODE_0047 then relabels the
        // password row "Set password" if none is set, otherwise "Change password".
        super.onMessageEvent(msg);
        switch (msg.getCode()) {
            case "EVENT_CODE_0047":
                if (AccountManager.getInstance().isPasswordUnset()) {
                    setPwdText.setText("设置密码");
                } else {
                    setPwdText.setText("修改密码");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initActivity runs before setContentView, so any base setup is in place before the views
        // are inflated.
        initActivity(savedInstanceState, false);
        setContentView(R.layout.more_setting_activity);
        permissions = new RxPermissions(this);
        // May be null; the VoIP block below treats a null config as enabled.
        voipConfig = MiscUtils.getVoipConfig();

        vipRightsContainer = (LinearLayout) findViewById(R.id.vipRightsSettingsBar);

        // With no setting config, each config-driven row keeps the visibility given in the layout;
        // only a present config can show or hide it. The same pattern repeats for the beauty,
        // recharge and privacy rows.
        if (CommonUtils.hasHunlianbaoConf()) {
            if ("1".equals(CommonUtils.getHunlianbaoConf().getShow_nobility_privilege_set())) {
                vipRightsContainer.setVisibility(View.VISIBLE);
            } else {
                vipRightsContainer.setVisibility(View.GONE);
            }
        }

        privilegeSetNameText = (TextView) findViewById(R.id.tv_privilege_set_name);
        // The custom privilege label replaces the layout text only when the config exists and the
        // name is non-empty.
        if (CommonUtils.hasHunlianbaoConf() && !AppHelper.isNullOrEmptyString(CommonUtils.getHunlianbaoConf().getPrivilege_set_name())) {
            privilegeSetNameText.setText(CommonUtils.getHunlianbaoConf().getPrivilege_set_name());
        }

        this.setPwdLayout = (RelativeLayout) findViewById(R.id.rel_set_pwd);
        dividerLine = findViewById(R.id.about_divider_line_one1);
        this.setPwdLayout.setOnClickListener(this);
        setPwdRedDot = (ImageView) findViewById(R.id.iv_set_pwd_red_dot);
        this.setPwdText = (TextView) findViewById(R.id.tv_set_pwd);

        voipContainer = (LinearLayout) findViewById(R.id.ll_voip);

        // Only an explicit 0 hides the VoIP section. A null config or any other value, for example
        // 1 or 2, leaves it visible.
        if (voipConfig != null && voipConfig.getVoip_enable() == 0) {
            voipContainer.setVisibility(View.GONE);
        } else {
            voipContainer.setVisibility(View.VISIBLE);
        }


        // Any exception from the user or DAO lookup is swallowed. The null check right after then
        // falls back to a new UserSet of the user, stored so that the saves find its row, and
        // refreshViews and the setters always get an object to work on.
        try {
            this.userSet = UserSetDao.getUserSet(ApplicationBase.getUserInfo().getUserid());
        } catch (Exception e) {

        }
        if (this.userSet == null) {
            this.userSet = new UserSet();
            this.userSet.m_UserId = ApplicationBase.getUserInfo().getUserid();
            UserSetDao.insertUserSet(this.userSet);
        }
        beautySetLayout = (RelativeLayout) findViewById(R.id.beauty_set);
        if (CommonUtils.hasHunlianbaoConf()) {
            if ("1".equals(CommonUtils.getHunlianbaoConf().getBeauty_set())) {
                beautySetLayout.setVisibility(View.VISIBLE);
            } else {
                beautySetLayout.setVisibility(View.GONE);
            }
        }
        // The click listener is set even when the row is hidden, so showing it later needs no
        // extra wiring.
        beautySetLayout.setOnClickListener(this);

        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("设置");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreSettingActivity.this.finish();
            }
        });

        voipRedPoint = (ImageView) findViewById(R.id.iv_voip_red_point);
        // The red dot shows until the VoIP row is tapped once, because that tap saves voip_clicked
        // as true.
        if (AppHelper.getBooleanPref("voip_clicked", false)) {
            voipRedPoint.setVisibility(View.GONE);
        } else {
            voipRedPoint.setVisibility(View.VISIBLE);
        }

        commonSetLayout = (RelativeLayout) findViewById(R.id.rel_common);
        commonSetLayout.setOnClickListener(this);
        commonLine = (ImageView) findViewById(R.id.iv_common_line);
        // The general row and its divider appear only when video_auto_play is exactly "1"; any
        // other value hides both.
        if ("1".equals(ApplicationBase.getAfterBean().getVideo_auto_play())) {
            commonSetLayout.setVisibility(View.VISIBLE);
            commonLine.setVisibility(View.VISIBLE);
        } else {
            commonSetLayout.setVisibility(View.GONE);
            commonLine.setVisibility(View.GONE);
        }
        moreSetLayout = (RelativeLayout) findViewById(R.id.rel_moreset);
        voipLayout = (RelativeLayout) findViewById(R.id.rel_voip);
        voipLayout.setOnClickListener(this);
        voipStatusText = (TextView) findViewById(R.id.tv_voip_switch);
        phoneBindIcon = (ImageView) findViewById(R.id.iv_phone_binder);
        moreSetLayout.setOnClickListener(this);
        rechargeSetLayout = (RelativeLayout) findViewById(R.id.rel_recharge_set);
        rechargeSetLayout.setOnClickListener(this);

        // The recharge row shows only when the config's charge_set_status is "1".
        if (CommonUtils.hasHunlianbaoConf()) {
            if ("1".equals(CommonUtils.getHunlianbaoConf().getCharge_set_status())) {
                rechargeSetLayout.setVisibility(View.VISIBLE);
            } else {
                rechargeSetLayout.setVisibility(View.GONE);
            }
        }

        videoSwitchLayout = (RelativeLayout) findViewById(R.id.video_switch_im);
        videoSwitchLayout.setOnClickListener(this);
        LinearLayout videoPriceLayout = (LinearLayout) findViewById(R.id.ll_video_price);
        voiceSwitchLayout = (RelativeLayout) findViewById(R.id.voice_switch_im);
        voiceSwitchLayout.setOnClickListener(this);
        messageSwitchLayout = (RelativeLayout) findViewById(R.id.message_switch);
        messageSwitchLayout.setOnClickListener(this);
        LinearLayout voicePriceLayout = (LinearLayout) findViewById(R.id.ll_audio_price);
        TextView videoCallPriceText = (TextView) findViewById(R.id.tv_video_price);
        TextView voiceCallPriceText = (TextView) findViewById(R.id.tv_audio_price);
        // Kept as a field because refreshViews writes the "免费" label into it when message charging
        // is off. The video and voice price text views stay local.
        messagePriceText = (TextView) findViewById(R.id.tv_message_price);
        soundNotDisturbCheckBox = (CheckBox) findViewById(R.id.receive_not_disturb_sound_checkbox);
        videoNotDisturbCheckBox = (CheckBox) findViewById(R.id.receive_not_disturb_video_checkbox);
        messageNotDisturbCheckBox = (CheckBox) findViewById(R.id.receive_not_disturb_message_checkbox);
        TextView notDisturbText = (TextView) findViewById(R.id.text_disturb_text);
        updateRedDot = (ImageView) findViewById(R.id.img_check_update_newico);
        aboutText = (TextView) findViewById(R.id.tv_about_ms);
        aboutText.setText("关于星语");

        privacyTopLine = (ImageView) findViewById(R.id.privacy_layout_top_line);
        privacyLayout = (RelativeLayout) findViewById(R.id.privacy_layout);


        // AudioCallSwitchListener keeps switchState (unchecked 1, checked 0), which messageHandler
        // stores and broadcasts after the submit.
        soundNotDisturbCheckBox.setOnCheckedChangeListener(new AudioCallSwitchListener(this));
        // Unchecked maps to video_switch 1 and checked to 2, the same encoding refreshViews reads
        // back.
        videoNotDisturbCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!resumed) {
                    return;
                }

                if (!isChecked) {
                    setVideoSwitch(1);
                } else {
                    setVideoSwitch(2);
                }
            }
        });

        // msg_price_enable is a string, "1" when checked and "0" when not; refreshViews treats
        // only "1" as checked.
        messageNotDisturbCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!resumed) {
                    return;
                }
                if (!isChecked) {
                    setMessagePriceEnable("0");
                } else {
                    setMessagePriceEnable("1");
                }
            }
        });

        // Runs while resumed is still false, so the checkbox updates here do not trigger
        // submissions.
        refreshViews();
        // Action code 1000 routes the reply into onResult, which hands the result string to
        // SchemeHandler.parseResult.
        new LoadSettingTask(this, 1000).executeTask(new String[0]);
        // When last_login_type is true, the password row and its divider are hidden and no label
        // or red dot is set up.
        if (AppHelper.getBooleanPref("last_login_type", false)) {
            dividerLine.setVisibility(View.GONE);
            setPwdLayout.setVisibility(View.GONE);
        } else {
            dividerLine.setVisibility(View.VISIBLE);
            setPwdLayout.setVisibility(View.VISIBLE);
            if (AccountManager.getInstance().isPasswordUnset()) {
                setPwdText.setText("设置密码");
                // The flag is stored per user id. A stored 0 shows the dot; the password row tap
                // stores 1, so the dot stays hidden for that user in later visits.
                int isShowRedPoint = ConfigManager.getInstance().getInt("common_key_set_pwd_show_red_point_" + UserSession.getInstance().getUserId());
                if (isShowRedPoint == 0) {
                    setPwdRedDot.setVisibility(View.VISIBLE);
                }
            } else {
                setPwdText.setText("修改密码");
            }
        }

        // Registered last, after all the views the receiver's refreshViews touches have been
        // looked up.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_USER_SET);
        filter.addAction(BroadcastActions.ACTION_SETTING_NOTIFY);
        receiver = new SettingReceiver();
        registerReceiver(receiver, filter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the DAO on every resume, so changes made on screens opened from here show
        // up on return. Unlike onCreate this lookup uses getCurrentUser and is not wrapped in try.
        userSet = UserSetDao.getUserSet(ApplicationBase.getCurrentUser().getUserid());
        if (userSet == null) {
            userSet = new UserSet();
            userSet.m_UserId = ApplicationBase.getCurrentUser().getUserid();
            UserSetDao.insertUserSet(userSet);
        }
        // The refresh runs before resumed is set, so on the first resume the checkbox updates do
        // not submit.
        refreshViews();
        resumed = true;
    }

    /**
     * Changes the shared userSet in place, then sends the whole object, not just this field.
     */
    void setVideoSwitch(int videoSwitch) {
        userSet.video_switch = videoSwitch;
        submitUserSet();
    }

    /**
     * set refers to the same object as userSet, not a copy, so all four fields change on the
     * activity's settings before the submit.
     */
    void setNotDisturb(int notDisturbStartBoolean, int notDisturbAll, String start, String end) {
        UserSet set = userSet;
        set.Not_Disturb_Start_Boolean = notDisturbStartBoolean;
        set.m_not_disturb_all = notDisturbAll;
        set.m_not_disturb_start = start;
        set.m_not_disturb_end = end;
        submitUserSet();
    }

    void setMessagePriceEnable(String msgPriceEnable) {
        userSet.msg_price_enable = msgPriceEnable;
        submitUserSet();
    }

    /**
     * Pushes userSet and the global user and setting data into the views. It does nothing while
     * userSet is null, and it can run again at any time from onResume or the receiver.
     */
    private void refreshViews() {


        if (this.userSet == null) {
            return;
        }
        if (1 == userSet.Not_Disturb_Start_Boolean) {
            soundNotDisturbCheckBox.setChecked(false);
        } else {
            soundNotDisturbCheckBox.setChecked(true);
        }
        if (1 == userSet.video_switch) {
            videoNotDisturbCheckBox.setChecked(false);
        } else {
            videoNotDisturbCheckBox.setChecked(true);
        }
        // Only the unchecked branch writes the free label; when checked, the message price text
        // keeps whatever it already shows.
        if ("1".equals(userSet.msg_price_enable)) {
            messageNotDisturbCheckBox.setChecked(true);
        } else {
            messageNotDisturbCheckBox.setChecked(false);
            messagePriceText.setText("免费");
        }
        if (updateState.isAboutNew()) {
            updateRedDot.setVisibility(View.VISIBLE);
        } else {
            updateRedDot.setVisibility(View.GONE);
        }
        // The privacy row is first shown when the user's invisible list has entries. A present
        // setting config then overrides that: for example, two invisible entries with
        // privacy_set_status "0" still end up hidden.
        if (null != ApplicationBase.getUserInfo() && null != ApplicationBase.getUserInfo().getInvisible_list() && ApplicationBase.getUserInfo().getInvisible_list().size() != 0) {
            this.privacyTopLine.setVisibility(View.VISIBLE);
            this.privacyLayout.setVisibility(View.VISIBLE);

        } else {
            this.privacyTopLine.setVisibility(View.GONE);
            this.privacyLayout.setVisibility(View.GONE);
        }

        if (CommonUtils.hasHunlianbaoConf()) {
            if ("1".equals(CommonUtils.getHunlianbaoConf().getPrivacy_set_status())) {
                this.privacyTopLine.setVisibility(View.VISIBLE);
                this.privacyLayout.setVisibility(View.VISIBLE);
            } else {
                this.privacyTopLine.setVisibility(View.GONE);
                this.privacyLayout.setVisibility(View.GONE);
            }
        }

        // VoIP switch 1 shows the enabled text and hides the phone-binding icon; any other value
        // shows the disabled text and the icon.
        if (null != ApplicationBase.getUserInfo()) {
            if (ApplicationBase.getUserInfo().getVoip_switch() == 1) {
                voipStatusText.setText("已开启");
                phoneBindIcon.setVisibility(View.GONE);
            } else {
                voipStatusText.setText("未开启");
                phoneBindIcon.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 打开美颜设置
     */
    final void openBeautySetting() {
        // While LiveListFragment has no beauty engine, the tap only reruns LoadSettingTask (action
        // 1000) and opens nothing, so the user has to tap again once setup has run.
        if (LiveListFragment.beautyEngine == null) {
            LoadSettingTask task = new LoadSettingTask(this, 1000);
            task.executeTask(new String[0]);
        } else {
            // Beauty mode 3 opens the settings screen with KEY_TYPE 3; any other mode opens it
            // with no extra.
            if (3 == ImConfig.getInstance().getBeautyMode()) {
                Intent intent = new Intent(this, BeautySettingActivity.class);
                intent.putExtra("KEY_TYPE", 3);
                startActivity(intent);
            } else {
                AppHelper.getStringPref("c360_facepp_filepath_20180109", "");
                Intent intent = new Intent(this, BeautySettingActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * 提交用户设置
     */
    final void submitUserSet() {
        // Each submit builds a new ControlRequest holding a reference to the live userSet, and
        // requestCallback.onEvent performs the network update.
        ControlRequest request;
        request = new ControlRequest();
        request.setCallback(requestCallback);

        request.setEvent(new ControlEvent(userSet));
        request.start();
    }

    /**
     * Runs the server update for a submitted UserSet and forwards the reply's content field to
     * messageHandler. retryCount lives in this one shared callback instance, so it accumulates
     * across every submission made from this activity.
     */
    private ControlCallback requestCallback = new ControlCallback() {
        int retryCount = 0;

        private void sendResult(ControlEvent event) {
            // The reply is parsed as JSON and only its "content" value is posted. An empty value
            // makes messageHandler skip the save and the broadcast.
            String content = AppHelper.getString(MiscUtils.parseJsonObject((String) event.getResponse(), false), "content");
            Message msg = Message.obtain();
            msg.what = 3;
            msg.obj = content;
            messageHandler.sendMessage(msg);

        }

        @Override
        public void onEvent(ControlEvent event) {
            // A cancelled event makes no network call and posts nothing.
            if (!event.cancelled) {
                try {
                    // 提交失败时最多再重试两次
                    ControlEvent result = null;
                    result = UserSetApi.updateUserSet((UserSet) event.getValue());
                    boolean res = (Boolean) result.getValue();
                    // Trace with retryCount 0: a first failure raises it to 1 and calls again. A
                    // second failure raises it to 2 and makes a third call, whose result is posted
                    // whether it succeeded or not. Once retryCount reaches 2, a failed first
                    // attempt posts nothing.
                    if (res) {
                        sendResult(result);
                    } else {
                        if (retryCount < 2) {
                            retryCount++;
                            result = UserSetApi.updateUserSet((UserSet) event.getValue());
                            res = (Boolean) result.getValue();
                            if (res) {
                                sendResult(result);
                            } else {
                                if (retryCount < 2) {
                                    retryCount++;
                                    sendResult(UserSetApi.updateUserSet((UserSet) event.getValue()));
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    // A failure here, such as a response whose value is not a Boolean, is only
                    // logged; no message is posted and the views keep the local change.
                    AppLogs.logException(e);
                }
            }
        }
    };
    /**
     * Created on the activity's thread, so results posted from requestCallback are handled there.
     * Codes 1 and 2 are accepted and ignored; code 3 with non-empty content saves the
     * do-not-disturb state through UserSetDao using switchState and the window held in userSet,
     * and tells the message list through SETTING_DISTURB_ACTION.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    if (StringUtils.isEmpty((String) msg.obj)) {
                        break;
                    }
                    UserSetDao.setNotDisturbSettings(switchState, 1, userSet.m_not_disturb_start, userSet.m_not_disturb_end);
                    Intent intent = new Intent(BroadcastActions.ACTION_USER_SET);
                    intent.putExtra("type", 5);
                    intent.putExtra("isopen", switchState);
                    // The broadcast carries type 5, so this activity's own SettingReceiver reloads
                    // userSet from the DAO and redraws.
                    ApplicationBase.instance.sendBroadcast(intent);
                    ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.SETTING_DISTURB_ACTION).putExtra("isopen", switchState));
                    break;
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.beauty_set:

                // A busy audio chat blocks the beauty, VoIP and recharge rows; the tap is dropped
                // with no further action.
                if (CommonUtils.checkAudioChatBusy()) {
                    return;
                }
                // Both permissions are checked in one string joined by "-". If either is missing,
                // the ARouter permissions screen opens with request code 9911 and nothing else
                // happens on this tap.
                boolean request = PermissionUtils.hasPermissions(this, "android.permission.CAMERA-android.permission.RECORD_AUDIO");
                if (!request) {
                    ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO")
                            .navigation(this, 9911);
                } else {
                    // Even with the permissions already held, the request goes through
                    // RxPermissions, and the beauty screen opens only when the combined result is
                    // granted.
                    permissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)//申请多个权限。
                            .subscribe(granted -> {
                                if (granted) {
                                    openBeautySetting();
                                }
                            });
                }
                break;
            case R.id.leftButton:
                finish();
                break;
            case R.id.voice_switch_im:
                // The three price rows share this flow: ignore the tap while a request is pending,
                // otherwise remember the type and load the charge options with action 1001, whose
                // result opens the picker.
                if (requestPending) {
                    return;
                }
                requestPending = true;
                pendingType = "voice";
                new LoadChargeSetTask(MoreSettingActivity.this, 1001).executeTask(new String[]{pendingType});
                break;
            case R.id.video_switch_im:
                if (requestPending) {
                    return;
                }
                requestPending = true;
                pendingType = "video";
                new LoadChargeSetTask(MoreSettingActivity.this, 1001).executeTask(new String[]{pendingType});
                break;
            case R.id.message_switch:
                if (requestPending) {
                    return;
                }
                requestPending = true;
                pendingType = "msg";
                new LoadChargeSetTask(MoreSettingActivity.this, 1001).executeTask(new String[]{pendingType});
                break;
            case R.id.rel_voip: {
                if (CommonUtils.checkAudioChatBusy()) {
                    return;
                }
                // A user with a bound mobile number gets the VoIP settings web page through a
                // webview scheme built on the site host; a user without one goes to mobile binding
                // first. Either way the VoIP red dot is dismissed for good.
                if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getMobile())) {
                    String voipUrl = "webview://https://m." + AppUtils.getWebsiteUrl() + "/setting/index.php";
                    SchemeHandler.handleUrl(voipUrl, this);
                } else {
                    Intent intent = new Intent(this, BindMobileActivity.class);
                    startActivity(intent);
                }
                AppHelper.saveBooleanPref("voip_clicked", true);
                voipRedPoint.setVisibility(View.GONE);
                break;

            }
            case R.id.rel_set_pwd:
                setPwdRedDot.setVisibility(View.GONE);
                // Storing 1 under the per-user key keeps the password red dot hidden when this
                // screen is created again.
                ConfigManager.getInstance().putInt("common_key_set_pwd_show_red_point_" + UserSession.getInstance().getUserId(), 1);
                Intent intent = new Intent(this, SetChangePWDActivity.class);
                intent.putExtra("KEY_NEEDGOLOGIN", 1);
                startActivity(intent);
                break;
            case R.id.rel_common:
                startActivity(new Intent(MoreSettingActivity.this, CommonSettingActivity.class));
                break;
            case R.id.rel_moreset:
                Intent moreIntent = new Intent(MoreSettingActivity.this, InsideMoreSetActivity.class);
                startActivity(moreIntent);
                break;
            case R.id.rel_recharge_set:
                if (CommonUtils.checkAudioChatBusy()) {
                    return;
                }

                // Builds a webview scheme address on the site host and lets SchemeHandler open the
                // call-charge page inside the app.
                StringBuilder builder = new StringBuilder();
                builder.append("webview://https://m.").append(AppUtils.getWebsiteUrl()).append("/callcharge/index.php");
                SchemeHandler.handleUrl(builder.toString(), this);

                break;
            case R.id.set_about_userhelp_layout:
                Analytics.onEvent(52);
                launchActivity(new Intent(this, SetHelpActivity.class));
                break;
            case R.id.tableRow_about:
                Analytics.onEvent(51);
                // Clears the about flag so the red dot is gone when refreshViews runs on return.
                updateState.setAboutNew(false);
                startActivity(new Intent(this, SetAboutActivity.class));
                break;
            case R.id.privacy_layout:
                Intent intent1 = new Intent(this, SetPrivacyActivity.class);
                startActivity(intent1);
                break;
            case R.id.receive_not_disturb_layout:
                Analytics.onEvent(62);
                Intent notdisturbIntent = new Intent(MoreSettingActivity.this, SetNotDisturbActivity.class);
                // The do-not-disturb and system settings screens both receive the current userSet
                // object as an extra named "userSet".
                notdisturbIntent.putExtra("userSet", userSet);
                startActivity(notdisturbIntent);
                break;
            case R.id.rl_block_layout:
                Analytics.onEvent(63);
                Intent ti2 = new Intent(MoreSettingActivity.this, BlackListActivity.class);
                startActivity(ti2);
                break;
            case R.id.rl_new_im:
                Analytics.onEvent(61);
                Intent i = new Intent(MoreSettingActivity.this, SystemSettingsActivity.class);
                i.putExtra("userSet", userSet);
                startActivity(i);
                break;
            case R.id.rl_login_out:
                Analytics.onEvent(64);

                // With a password set, a confirm dialog runs logoutCleanup and closes the screen
                // only on the OK pick. With no password set, no logout happens: the password
                // screen opens and this screen closes.
                if (!AccountManager.getInstance().isPasswordUnset()) {

                    CommonDialog dialog = new CommonDialog(this);
                    dialog.setTitle("确定要退出吗？");
                    dialog.setContent("退出后不会删除历史数据，下次登录时需要手动输入账号和密码");
                    dialog.setCancelable(true);
                    dialog.setButtonText("退出", "取消", null);
                    dialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CommonDialog.ConfirmDialogListener() {
                        @Override
                        public void EventActivated(DialogEnum.DialogPick pick, CommonDialog dialog, Object data, Object objectExt) {
                            if (DialogEnum.DialogPick.ok.equals(pick)) {

                                CommonUtils.logoutCleanup();

                                finish();
                            }
                        }
                    });
                    dialog.show();
                } else {
                    startActivity(new Intent(this, SetChangePWDActivity.class));
                    finish();
                }
                break;
            case R.id.vipRightsSettingsBar:
                startActivity(new Intent(this, VipRightsSettingsActivity.class).putExtra("from", 1));
                break;
        }
    }

    /**
     * Read by messageHandler, which saves it to UserSetDao and sends it as the broadcast's
     * "isopen" extra.
     */
    int switchState = 0;
    int pendingState = 0;
    private TextView messagePriceText;
    /**
     * Options shown in the price picker. A null or empty load result keeps the previous list, so a
     * failed reload reopens the picker with older options, or with none on the first try.
     */
    private List<CallChargeSet> callChargeList = new ArrayList<>();

    Gson gson = new Gson();

    @Override
    public void onResult(int action, Map<String, Object> objectMap) {
        // Action codes match the codes given to the task constructors: 1000 for LoadSettingTask,
        // 1001 for LoadChargeSetTask and 1002 for SetChargeTask. Any other code is ignored.
        if (action == 1000) {
            String result = (String) objectMap.get("resultStr");

            SchemeHandler schemeHandler = new SchemeHandler();
            schemeHandler.handleBeautyConfig(result, false);


        } else if (action == 1001) {//请求收费设置
            List<CallChargeSet> result = (List<CallChargeSet>) objectMap.get("result");
            if (result != null && result.size() > 0) {
                callChargeList.clear();
                callChargeList.addAll(result);
            }
            // The layout id passed here only selects a branch in the picker callback and the type
            // label sent to SetChargeTask. If pendingType matches none of the three, no picker
            // opens but the pending flag is still cleared.
            if ("voice".equals(pendingType)) {
                showPricePicker(R.id.ll_audio_price, this.callChargeList);
            } else if ("video".equals(pendingType)) {
                showPricePicker(R.id.ll_video_price, this.callChargeList);
            } else if ("msg".equals(pendingType)) {
                showPricePicker(R.id.ll_message_price, this.callChargeList);
            }
            // Cleared once the picker is shown, so confirming a choice can set it again for the
            // 1002 request.
            requestPending = false;

        } else if (action == 1002) {//设置收费接口
            String res = (String) objectMap.get("result");
            // The raw result string is parsed with Gson. An errno of 404 with non-empty content
            // shows that text in a single-button dialog; any other errno gets no dialog.
            SetCallChargeBean setCallChargeBean = null;
            try {
                setCallChargeBean = gson.fromJson(res, SetCallChargeBean.class);
            } catch (JsonSyntaxException e) {
                AppLogs.logException(e);
            }

            if (setCallChargeBean != null) {
                if (setCallChargeBean.getErrno() == 404) {
                    String content = setCallChargeBean.getContent();
                    if (!TextUtils.isEmpty(content)) {
                        CommonDialog dialog = new CommonDialog(this);
                        dialog.setTitle("提示");
                        dialog.setContent(content);
                        dialog.setCancelable(true);
                        dialog.setButtonText("我知道了", null, null);
                        dialog.setDialogType(DialogEnum.DialogType.ok, null);
                        dialog.show();
                    }
                }
            }
            // Cleared after every 1002 result, even when it failed to parse, so the price rows
            // accept taps again.
            requestPending = false;
        }
    }

    /**
     * 语音视频价格选择器
     */
    private void showPricePicker(final int type, final List<CallChargeSet> callChargeList) {

        // The type argument is a layout id used only as a switch key. option1 is the index of the
        // chosen entry, and each branch sets requestPending and sends that entry's cid with its
        // type label. For example, with options A, B and C, picking the second gives option1 1, so
        // B's cid goes to SetChargeTask with action 1002.
        com.bigkoo.pickerview.a_2.a_3 pickerViewBuilder = new com.bigkoo.pickerview.a_2.a_3(MoreSettingActivity.this, new com.bigkoo.pickerview.a_2.b_2() {
            @Override
            public void a(int option1, int option2, int option3, View v) {
                switch (type) {
                    case R.id.ll_video_price:
                        if (requestPending) {
                            return;
                        }
                        // The bounds check drops out-of-range picks without sending a request.
                        if (option1 >= 0 && callChargeList.size() > option1) {
                            requestPending = true;
                            CallChargeSet chargeSet = callChargeList.get(option1);
                            pendingType = "video";
                            new SetChargeTask(MoreSettingActivity.this, 1002).executeTask(new String[]{chargeSet.getCid(), pendingType});
                        }
                        break;
                    case R.id.ll_audio_price:
                        if (requestPending) {
                            return;
                        }
                        if (option1 >= 0 && callChargeList.size() > option1) {
                            requestPending = true;
                            CallChargeSet chargeSet = callChargeList.get(option1);
                            pendingType = "voice";
                            new SetChargeTask(MoreSettingActivity.this, 1002).executeTask(new String[]{chargeSet.getCid(), pendingType});
                        }
                        break;
                    case R.id.ll_message_price:
                        if (requestPending) {
                            return;
                        }
                        if (option1 >= 0 && callChargeList.size() > option1) {
                            requestPending = true;
                            CallChargeSet chargeSet = callChargeList.get(option1);
                            pendingType = "msg";
                            new SetChargeTask(MoreSettingActivity.this, 1002).executeTask(new String[]{chargeSet.getCid(), pendingType});
                        }
                        break;
                }
            }
        });
        pickerViewBuilder.b("确定");
        pickerViewBuilder.a("取消");
        pickerViewBuilder.f(18);
        pickerViewBuilder.k(Color.BLACK);
        pickerViewBuilder.g(Color.BLUE);
        pickerViewBuilder.b(Color.BLUE);
        pickerViewBuilder.j(0xFFF3F3F3);
        pickerViewBuilder.a(Color.WHITE);
        pickerViewBuilder.c(18);
        pickerViewBuilder.a(false);
        pickerViewBuilder.a(false, false, false);
        pickerViewBuilder.c(true);
        pickerViewBuilder.b(false);
        com.bigkoo.pickerview.a_2 pickerView = new com.bigkoo.pickerview.a_2<>(pickerViewBuilder);

        // Labels are added in list order, so picker index i names callChargeList.get(i). The
        // callback indexes that same list object, which onResult clears and refills on the next
        // load.
        List<String> timeOptions2Items = new ArrayList<>();
        for (int i = 0; i < callChargeList.size(); i++) {
            timeOptions2Items.add(callChargeList.get(i).getName());
        }
        pickerView.a(timeOptions2Items);
        pickerView.k();
    }

}
