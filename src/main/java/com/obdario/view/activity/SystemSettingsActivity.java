/*
 * Runs the new-message notification settings screen. It loads the current user's notification
 * preferences, shows them as checkboxes, and writes back each change the user makes. A tap on a
 * toggle row goes to settingClickListener, which flips the checkbox and updates the shared userSet
 * field. It then saves the change through UserSetDao, hands the record to NotifyManager and sends
 * it onward through submitUserSet. onCreate and onResume both reload userSet from storage and call
 * bindUserSet, so the checkboxes match stored state whenever the screen is shown. The ring-notify
 * and gold-sound rows keep their state outside UserSet, in ConfigManager and CacheStore, and the
 * activity's own onClick only opens a help page picked by ROM type.
 */
package com.obdario.view.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.data.db.cache.ext.CacheStore;
import com.rensavio.android.data.db.table.entity.SettingEntity;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.StoragePaths;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.iliaohl.R;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.notification.NotifyManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.NotificationHelper;
import com.obdario.common.util.RingtonePlayer;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.task.ControlCallback;
import com.obdario.control.task.ControlEvent;
import com.obdario.control.task.ControlRequest;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.UserSet;
import com.obdario.model.net.entry.UserSetApi;
import com.obdario.pushlib.RomUtils;
import com.obdario.usersettings.UserSetDao;
import com.obdario.view.BaseActivity;
import com.weihua.tools.SharePreferenceHelp;
import core.base.app.keys.KeyBuilder;
import core.core.core.core.utils.AppUtils;

import java.util.List;

public class SystemSettingsActivity extends BaseActivity implements View.OnClickListener{
	
	private CommonTitleView titleView;
	
	private RelativeLayout receiveMessageLayout;
	private CheckBox receiveMessageCheckBox;
	
	private RelativeLayout receiveMessageNoMessageLayout;
	private CheckBox receiveMessageNoMessageCheckBox;
	
	private RelativeLayout useSystemSoundLayout;
	private CheckBox useSystemSoundCheckBox;
	 
	private RelativeLayout setShakeLayout;
	private CheckBox setShakeCheckBox;

	private RelativeLayout ringNotifyLayout;
	private CheckBox ringNotifyCheckBox;

	private TextView ringTitle;
	private TextView ringNotifyDesc;

	private RelativeLayout useSoundOfLayout;

	private TextView noticeSetTitle;
	/**
	 * Shared, mutable settings record: every toggle case in settingClickListener changes it, and
	 * submitUserSet sends this same instance, so it must be non-null before any click; onCreate
	 * ensures that by falling back to a new UserSet.
	 */
	private UserSet userSet;
	private LinearLayout noticeSetLayout;

	private LinearLayout systemResetLayout;
	private LinearLayout systemResetAllLayout;
	private LinearLayout systemCallAllLayout;

	private CheckBox receiveMessageCallCheckBox;

	private CheckBox getGoldSoundCheckBox;//金币提示音
	private RelativeLayout getGoldSoundLayout;
	/**
	 * Read once in onCreate from CommonUtils.getSetting and may be null; the gold-sound row reads
	 * and writes it only when it is non-null.
	 */
	private SettingEntity settingEntity;
	/**
	 * Turns settingEntity into JSON before it is cached under "KEY_SETTING" in the gold-sound
	 * case.
	 */
	private JsonParser settingConverter = new JsonParser();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, false);
		SetActivityBackBound(null);
		userSet = (UserSet) getIntent().getSerializableExtra("userSet");
		setContentView(R.layout.layout_system_set);
		settingEntity = CommonUtils.getSetting();
		titleView = (CommonTitleView)findViewById(R.id.commonTitleView);
		titleView.getTv_title().setVisibility(View.VISIBLE);
		titleView.getTv_title().setText("新消息通知");
		titleView.getIv_left().setVisibility(View.VISIBLE);
		titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
		titleView.getIv_left().setOnClickListener(new SettingsCloseListener(this));//返回
		getGoldSoundLayout = (RelativeLayout)findViewById(R.id.rel_get_gold_sound);
		getGoldSoundLayout.setOnClickListener(settingClickListener);
		getGoldSoundCheckBox = (CheckBox)findViewById(R.id.cb_get_gold_audio);
		noticeSetLayout = (LinearLayout) findViewById(R.id.ll_notice_set);
		noticeSetLayout.setOnClickListener(this);
		noticeSetTitle = (TextView) findViewById(R.id.tv_notice_set);
		receiveMessageLayout = (RelativeLayout)findViewById(R.id.receive_message_layout);
		receiveMessageCheckBox = (CheckBox)findViewById(R.id.receive_message_checkbox);
		
		receiveMessageNoMessageLayout = (RelativeLayout)findViewById(R.id.receive_message_nomessage_layout);
		receiveMessageNoMessageCheckBox = (CheckBox)findViewById(R.id.receive_message_nomessage_checkbox);
		
		useSystemSoundLayout = (RelativeLayout)findViewById(R.id.use_system_sound_layout);
		useSystemSoundCheckBox = (CheckBox)findViewById(R.id.use_system_sound_checkbox);
		
		setShakeLayout = (RelativeLayout)findViewById(R.id.set_shake_layout);
		setShakeCheckBox = (CheckBox)findViewById(R.id.set_shake_checkbox);
		ringNotifyLayout = (RelativeLayout) findViewById(R.id.rel_ring_notify);
		ringNotifyLayout.setOnClickListener(settingClickListener);
		ringNotifyCheckBox = (CheckBox) findViewById(R.id.cb_ring_notify);
		ringTitle = (TextView) findViewById(R.id.tv_ring_title);
		ringNotifyDesc = (TextView) findViewById(R.id.tv_ring_notify_desc);
		useSoundOfLayout = (RelativeLayout)findViewById(R.id.use_sound_of_layout);
		systemResetAllLayout = (LinearLayout) findViewById(R.id.ll_notice_system_reset_all);
		systemResetLayout = (LinearLayout) findViewById(R.id.ll_notice_system_reset);
		systemResetLayout.setOnClickListener(settingClickListener);
		systemCallAllLayout = (LinearLayout) findViewById(R.id.ll_notice_system_call_all);
		systemCallAllLayout.setOnClickListener(settingClickListener);
		// This checkbox has no listener of its own; it is flipped through clicks on
		// systemCallAllLayout and by the reset case.
		receiveMessageCallCheckBox = (CheckBox)findViewById(R.id.receive_message_call_checkbox);
		//不支持时隐藏该项
		if (!NotificationHelper.isChannelSupported()) {
			systemResetAllLayout.setVisibility(View.GONE);
		}
		// The call-notification row is shown only above API 28 and when the config key is not "0";
		// a missing key defaults to "1", meaning shown. When the row is hidden, the reset row gets
		// a top margin of AppUtils.dpToPx(this, 20) instead.
		if (Build.VERSION.SDK_INT <= 28 || "0".equals(ConfigManager.getInstance().getString("common_key_show_voice_video_set", "1"))) {
			systemCallAllLayout.setVisibility(View.GONE);
			if (systemResetAllLayout.getVisibility() == View.VISIBLE) {
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)systemResetAllLayout.getLayoutParams();
				layoutParams.topMargin = AppUtils.dpToPx(this, 20);
				systemResetAllLayout.setLayoutParams(layoutParams);
			}
		}
		
		// Reloads settings by the current user id; when none are stored, a default record tagged
		// with that id is used, so later saves and updateShakeSettings calls have an owner id.
		userSet = UserSetDao.getUserSet(ApplicationBase.getUserInfo().getUserid());
		if(userSet == null){
			userSet = new UserSet();
			userSet.m_UserId = ApplicationBase.getUserInfo().getUserid();
		}
		// Binding happens before the row listeners are attached below, so setting the initial
		// checkbox states cannot trigger any of the click handlers.
		bindUserSet(userSet);
		
		receiveMessageLayout.setOnClickListener(settingClickListener);
		receiveMessageNoMessageLayout.setOnClickListener(settingClickListener);
		useSystemSoundLayout.setOnClickListener(settingClickListener);
		setShakeLayout.setOnClickListener(settingClickListener);
		useSoundOfLayout.setOnClickListener(settingClickListener);

		// Registers a callback that ignores every event it receives.
		registerControlCallback(noOpListener);
		AfterBean afterBean = ApplicationBase.getAfterBean();
		// The ring row changes visibility only when the server config contains ring_notification;
		// if message_conf or ring_notification is null, the row and its description keep the
		// visibility set in the layout.
		if (afterBean.getMessage_conf() != null && afterBean.getMessage_conf().getRing_notification() != null) {
			if ("1".equals(afterBean.getMessage_conf().getRing_notification().getIs_show())) {
				ringNotifyLayout.setVisibility(View.VISIBLE);
				ringNotifyDesc.setVisibility(View.VISIBLE);
				ringTitle.setText(StringUtils.nullToEmpty(afterBean.getMessage_conf().getRing_notification().getButton_desc()));
				ringNotifyDesc.setText(StringUtils.nullToEmpty(afterBean.getMessage_conf().getRing_notification().getDesc()));
				ConfigManager configManager = ConfigManager.getInstance();
				// The stored value is written only by the rel_ring_notify case, as "1" or "0"; any
				// other non-empty value would show the box unchecked.
				String ringKey = KeyBuilder.get(KeyBuilder.begin("KEY_RING_NOTIFY_DEFAULT_SWITCH_"), configManager, "");
				if (StringUtils.isEmpty(ringKey)) {//第一次获取配置，根据服务端返回的字段来
					if ("1".equals(afterBean.getMessage_conf().getRing_notification().getDefault_switch())) {
						ringNotifyCheckBox.setChecked(true);
					} else {
						ringNotifyCheckBox.setChecked(false);
					}
				} else {//第一次获取之后，使用本地的key值
					if ("1".equals(ringKey)) {
						ringNotifyCheckBox.setChecked(true);
					} else {
						ringNotifyCheckBox.setChecked(false);
					}
				}
			}else {
				ringNotifyLayout.setVisibility(View.GONE);
				ringNotifyDesc.setVisibility(View.GONE);
			}
		}
		// The box is checked only when the stored value is exactly "1"; a null settingEntity
		// leaves the layout's default state.
		if(settingEntity != null){
			getGoldSoundCheckBox.setChecked("1".equals(settingEntity.getGetGoldSound()));
		}
	}
	
	/**
	 * Handles every toggle row except ll_notice_set. Most cases follow one pattern: flip the
	 * checkbox, write the matching int into userSet, persist it, push it to NotifyManager, then
	 * submit it.
	 */
	View.OnClickListener settingClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.receive_message_layout:
					
					if(receiveMessageCheckBox.isChecked()){
						receiveMessageCheckBox.setChecked(false);
						// For m_receive_message, 1 means on and 0 means off, the same mapping
						// bindUserSet reads back.
						userSet.m_receive_message = 0;
					}else{
						receiveMessageCheckBox.setChecked(true);
						userSet.m_receive_message = 1;
					}
					UserSetDao.saveUserSet(userSet);
					NotifyManager.getInstance().setUserSet(userSet);
					submitUserSet();
					break;
				case R.id.receive_message_nomessage_layout:
					
					if(receiveMessageNoMessageCheckBox.isChecked()){
						receiveMessageNoMessageCheckBox.setChecked(false);
						userSet.m_receive_message_nomessage = 0;
					}else{
						receiveMessageNoMessageCheckBox.setChecked(true);
						userSet.m_receive_message_nomessage = 1;
					}
					UserSetDao.saveUserSet(userSet);
					NotifyManager.getInstance().setUserSet(userSet);
					// Unlike the other cases, this one also calls refresh on NotifyManager after
					// handing it the new settings.
					NotifyManager.getInstance().refresh();
					submitUserSet();
					break;
				case R.id.use_system_sound_layout:
					
					if(useSystemSoundCheckBox.isChecked()){
						useSystemSoundCheckBox.setChecked(false);
						// m_system_sound is inverted: a checked box stores 0 and an unchecked box
						// stores 1. bindUserSet uses the same mapping, so a stored 0 is shown as
						// checked.
						userSet.m_system_sound = 1;
					}else{
						useSystemSoundCheckBox.setChecked(true);
						userSet.m_system_sound = 0;
					}
					// Only the sound and shake values are written here, through
					// updateShakeSettings, rather than saving the whole record.
					UserSetDao.updateShakeSettings(userSet.m_UserId,userSet.m_system_sound, userSet.m_shake);
					NotifyManager.getInstance().setUserSet(userSet);
					submitUserSet();
					break;
				case R.id.set_shake_layout:
					
					if(setShakeCheckBox.isChecked()){
						setShakeCheckBox.setChecked(false);
						userSet.m_shake = 0;
						// The vibrate choice is also mirrored in SharePreferenceHelp under
						// "set2VibratorMode"; the reset case writes true there as well, so these
						// places must stay in step with m_shake.
						SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("set2VibratorMode", false);
					}else{
						setShakeCheckBox.setChecked(true);
						userSet.m_shake = 1;
						SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("set2VibratorMode", true);
					}
					UserSetDao.updateShakeSettings(userSet.m_UserId,userSet.m_system_sound, userSet.m_shake);
					NotifyManager.getInstance().setUserSet(userSet);
					submitUserSet();
					break;
				case R.id.use_sound_of_layout:

					Intent intent = new Intent(SystemSettingsActivity.this, SetMuteActivity.class);
					// Opens the mute settings screen with request code 1. When this screen returns
					// to the foreground, onResume reloads and rebinds userSet.
					startActivityForResult(intent, 1);

					break;
				case R.id.ll_notice_system_reset:
					// The fast-click guard runs before anything else, so a double tap cannot run
					// the reset and channel rebuild twice.
					if (ClickUtils.isFastClick()) {
						return;
					}
					if (!NotificationHelper.isChannelSupported()) {//如果不支持这个接口，直接退出
						return;
					}
					// The reset restores fixed defaults: receive on, nomessage off, shake on,
					// system sound on (stored as 0), and voice/video notice on. It writes them
					// through both saveUserSet and updateShakeSettings.
					showLoading();
					receiveMessageCheckBox.setChecked(true);
					userSet.m_receive_message = 1;
					receiveMessageNoMessageCheckBox.setChecked(false);
					userSet.m_receive_message_nomessage = 0;
					setShakeCheckBox.setChecked(true);
					userSet.m_shake = 1;
					SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("set2VibratorMode", true);
					useSystemSoundCheckBox.setChecked(true);
					userSet.m_system_sound = 0;
					receiveMessageCallCheckBox.setChecked(true);
					userSet.voice_video_notice = 1;
					UserSetDao.saveUserSet(userSet);
					UserSetDao.updateShakeSettings(userSet.m_UserId,userSet.m_system_sound, userSet.m_shake);
					NotifyManager.getInstance().setUserSet(userSet);
					submitUserSet();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						// The channel version is the stored version plus one; for example, "3"
						// becomes "4". It is computed before any channel is deleted or created.
						String channelVersion = String.valueOf(StringUtils.parseInt(NotificationHelper.getChannelVersion()) + 1);

						Context context = SystemSettingsActivity.this;

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							NotificationManager notificationManager =
								(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
							List<NotificationChannel> channels = notificationManager.getNotificationChannels();
							if (channels != null) {
								for (NotificationChannel channel : channels) {
									// nullToEmpty keeps startsWith from being called on a null
									// channel id.
									String channelId = AppHelper.nullToEmpty(channel.getId());
									// Deletes every existing channel whose id starts with one of
									// the four prefixes, then creates the four channels again
									// below with the new version and IMPORTANCE_HIGH.
									if (channelId.startsWith("chat_local_0x1")
										|| channelId.startsWith("chat_local_0x2")
										|| channelId.startsWith("chat_local_0x3")
										|| channelId.startsWith("chat_local_0x4"))
										notificationManager.deleteNotificationChannel(channelId);
								}
							}
						}
						NotificationHelper.createChannel(SystemSettingsActivity.this, "chat_local_0x1", channelVersion, "消息通知", NotificationManager.IMPORTANCE_HIGH);
						NotificationHelper.createChannel(SystemSettingsActivity.this, "chat_local_0x2", channelVersion, "响铃模式", NotificationManager.IMPORTANCE_HIGH);
						NotificationHelper.createChannel(SystemSettingsActivity.this, "chat_local_0x3", channelVersion, "振动模式", NotificationManager.IMPORTANCE_HIGH);
						NotificationHelper.createChannel(SystemSettingsActivity.this, "chat_local_0x4", channelVersion, "安静模式", NotificationManager.IMPORTANCE_HIGH);
						// Stores the new version under this key, next to the channels that were
						// just created.
						ConfigManager.getInstance().putString("chat_KEY_LOCAL_NOTIFICATION_CHANNEL_ID_VERSION", channelVersion);
					}
					// Loading is dismissed before the sample sound plays and the toast appears. On
					// API levels below O, these three steps run right after the settings are
					// saved.
					dismissLoading();
					RingtonePlayer.play(ApplicationBase.instance, R.raw.msg_recv, false);
					ToastUtils.showShort("铃声已设置");
					break;
				case R.id.ll_notice_system_call_all:
					// For voice_video_notice, 1 means on and 0 means off; this matches
					// bindUserSet.
					if(receiveMessageCallCheckBox.isChecked()){
						receiveMessageCallCheckBox.setChecked(false);
						userSet.voice_video_notice = 0;
					}else{
						receiveMessageCallCheckBox.setChecked(true);
						userSet.voice_video_notice = 1;
					}
					UserSetDao.saveUserSet(userSet);
					NotifyManager.getInstance().setUserSet(userSet);
					submitUserSet();
					break;
				// The gold-sound choice is not part of UserSet and is not submitted. When
				// settingEntity is null, the checkbox flips but nothing is stored, so the next
				// onCreate shows the layout default again.
				case R.id.rel_get_gold_sound:
					if(getGoldSoundCheckBox.isChecked()){
						getGoldSoundCheckBox.setChecked(false);
					}else{
						getGoldSoundCheckBox.setChecked(true);
					}

					if(settingEntity != null){
						settingEntity.setGetGoldSound(getGoldSoundCheckBox.isChecked()?"1":"0");
						CacheStore.getInstance().put("KEY_SETTING",settingConverter.toJson(settingEntity));
					}
					break;
				// Saves "1" or "0" under the ring-notify key. From then on, onCreate uses this
				// local value instead of the server's default_switch.
				case R.id.rel_ring_notify:
					if (ringNotifyCheckBox.isChecked()) {
						ringNotifyCheckBox.setChecked(false);
					} else {
						ringNotifyCheckBox.setChecked(true);
					}
					String status;
					if (ringNotifyCheckBox.isChecked()) {
						status = "1";
					} else {
						status = "0";
					}
					ConfigManager configManager = ConfigManager.getInstance();
					KeyBuilder.put(KeyBuilder.begin("KEY_RING_NOTIFY_DEFAULT_SWITCH_"), configManager, status);
					break;
				default:
					break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_notice_set: {
				int type = -1;//系统类型
				String system = RomUtils.getSystemType();
				switch (system) {
					case "sys_emui":
						type = 0;
						break;
					case "sys_flyme":
						type = 1;
						break;
					case "sys_miui":
						type = 2;
						break;
					case "sys_oppo":
						type = 3;
						break;
					case "sys_vivo":
						type = 4;
						break;
					default:
						type = -1;
						break;
				}
				switch (type) {
					case 0: {
						Intent intent = new Intent(this, SetHelpActivity.class);
						intent.putExtra("url", StoragePaths.HelpUrls.huaweiHelpUrl);
						startActivity(intent);
					}
					break;
					case 1: {
						Intent intent = new Intent(this, SetHelpActivity.class);
						intent.putExtra("url", StoragePaths.HelpUrls.meizuHelpUrl);
						startActivity(intent);
					}
					break;
					case 2: {
						Intent intent = new Intent(this, SetHelpActivity.class);
						intent.putExtra("url", StoragePaths.HelpUrls.xiaomiHelpUrl);
						startActivity(intent);
					}
					break;
					case 3: {
						Intent intent = new Intent(this, SetHelpActivity.class);
						intent.putExtra("url", StoragePaths.HelpUrls.oppoHelpUrl);
						startActivity(intent);
					}
					break;
					case 4: {
						Intent intent = new Intent(this, SetHelpActivity.class);
						intent.putExtra("url", StoragePaths.HelpUrls.vivoHelpUrl);
						startActivity(intent);
					}
					break;
					default: {
						Intent intent = new Intent(this, SetHelpActivity.class);
						intent.putExtra("url", StoragePaths.HelpUrls.universalModelsHelpUrl);
						startActivity(intent);
					}
					break;
				}
				break;
			}
		}
	}
	
	 @Override
     protected void onResume() {
             super.onResume();
             userSet = UserSetDao.getUserSet(ApplicationBase.getUserInfo().getUserid());
             if(userSet == null){
			userSet = new UserSet();
			userSet.m_UserId = ApplicationBase.getUserInfo().getUserid();
                 }
             bindUserSet(userSet);
     }
	
	/**
	 * Maps each int field to its checkbox: 1 means checked for every field except m_system_sound,
	 * where 0 means checked; any other value means unchecked. It then picks the help row title by
	 * ROM type.
	 */
	private void bindUserSet(UserSet userSet){
		if( 1 == userSet.m_receive_message ){
			receiveMessageCheckBox.setChecked(true);
		}else{
			receiveMessageCheckBox.setChecked(false);
		}
		if( 1 == userSet.m_receive_message_nomessage ){
			receiveMessageNoMessageCheckBox.setChecked(true);
		}else{
			receiveMessageNoMessageCheckBox.setChecked(false);
		}
		if( userSet.m_system_sound == 0 ){
			useSystemSoundCheckBox.setChecked(true);
		}else{
			useSystemSoundCheckBox.setChecked(false);
		}
		if( 1 == userSet.m_shake){
			setShakeCheckBox.setChecked(true);
		}else{
			setShakeCheckBox.setChecked(false);
		}
		if( 1 == userSet.voice_video_notice){
			receiveMessageCallCheckBox.setChecked(true);
		}else{
			receiveMessageCallCheckBox.setChecked(false);
		}

		int type = -1;//系统类型
		boolean isCustomized = true;
		String system = RomUtils.getSystemType();
		switch (system) {
			case "sys_emui":
				type = 0;
				break;
			case "sys_flyme":
				type = 1;
				break;
			case "sys_miui":
				type = 2;
				break;
			case "sys_oppo":
				type = 3;
				break;
			case "sys_vivo":
				type = 4;
				break;
			default:
				// An unlisted ROM type clears isCustomized. That leads to the same "other brands"
				// title as the default branch of the inner switch.
				isCustomized = false;
				type = -1;
				break;
		}
		if (isCustomized) {
			switch (type) {
				case 0:
					noticeSetTitle.setText("华为手机及时收消息设置");
					break;
				case 1:
					noticeSetTitle.setText("魅族手机及时收消息设置");
					break;
				case 2:
					noticeSetTitle.setText("小米手机及时收消息设置");
					break;
				case 3:
					noticeSetTitle.setText("OPPO手机及时收消息设置");
					break;
				case 4:
					noticeSetTitle.setText("VIVO手机及时收消息设置");
					break;
				default:
					noticeSetTitle.setText("其他品牌手机及时收消息设置");
					break;
			}
		} else {
			noticeSetTitle.setText("其他品牌手机及时收消息设置");
		}
	}
	
	/**
	 * Wraps the current userSet in a ControlEvent and runs it, with updateResultListener as the
	 * callback. Every toggle and reset case except gold sound, ring notify and sound-of calls this
	 * after changing userSet.
	 */
	private void submitUserSet(){
		ControlRequest controlRequest = new ControlRequest();
		controlRequest.setCallback(updateResultListener);
		controlRequest.setEvent(new ControlEvent(userSet));
		controlRequest.execute();
	}
	
	/**
	 * For events without an error, casts the event result to UserSet and passes it to
	 * UserSetApi.submit; events with hasError set are ignored.
	 */
	ControlCallback updateResultListener = new ControlCallback() {
		@Override
		public void onEvent(ControlEvent event) {
			if (!event.hasError) {
				((Boolean) UserSetApi.submit((UserSet) event.getResult()).getData()).booleanValue();
			}
		}
	};

	/**
	 * Ignores every event; onCreate registers it through registerControlCallback.
	 */
	ControlCallback noOpListener = new ControlCallback() {
		@Override
		public void onEvent(ControlEvent event) {
		}
	};

}
