/*
 * Lets the user bind a mobile number, or change the bound one, with an SMS code. onCreate sets the
 * title and description from fromIndex and bindType. onClick checks the input and starts either
 * the code request or the bind task, and both results come back through doAfterAscTask. A
 * successful code request starts a 30-second countdown that locks the send button; a successful
 * bind finishes the screen. In forced bind mode (bindType 1) the back arrow is hidden and Back is
 * ignored, a skip button appears only when the server config allows it, and success records
 * per-user flags. The activity owns smsTimer, cancelling it before a restart and on destroy.
 */
package com.obdario.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.chat.entity.VoipConfig;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.model.bean.SetMobileBean;
import com.obdario.view.model.bean.VerifycodeBean;
import com.weihua.http.MyCrpty;
import com.obdario.common.util.StringUtils;
import com.obdario.network.api.NetworkUtils;
import com.obdario.control.util.ToastUtil;
import com.obdario.view.asynctask.BindMobileTask;
import com.obdario.view.asynctask.SendCodeAsyncTask;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;

import java.io.UnsupportedEncodingException;

/**
 * 绑定手机号码
 */
public class BindMobileActivity extends BaseFragmentActivity implements AfterAscTaskListener, View.OnClickListener {

	private int fromIndex; // 0：绑定手机号   其他：更改手机号
	private CommonTitleView titleView;
	private Button sendCodeButton;
	private Button submitButton;
	/**
	 * At most one countdown is live; cancelSmsTimer cancels it and sets this to null.
	 */
	private SmsCountDownTimer smsTimer;
	private EditText smsCodeEdit;
	private TextView descText;
	private int bindType = 0;//0 正常绑定 1：强绑定
	EditText mobileEdit;
	ImageView clearIcon;
	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initActivity(savedInstanceState, false);
		setContentView(R.layout.activity_bind_mobile);
		fromIndex = getIntent().getIntExtra("INDEXFROM", 0);
		bindType = getIntent().getIntExtra("KEY_BIND_MOBILE_TYPE",0);
		titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
		titleView.getTv_title().setVisibility(View.VISIBLE);
		titleView.getTv_title().setText(fromIndex == 0 ? "绑定手机号" : "更改手机号");
		titleView.getIv_left().setVisibility(View.VISIBLE);
		titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
		titleView.getIv_left().setOnClickListener(new BindMobileBackClickListener(this));

		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		descText = (TextView) findViewById(R.id.tv_desc);
		String desc = "";
		// Forced bind: there is no back arrow, the slogan comes from the binding popup config, and
		// "跳过" is shown only when skip_button is "1".
		if (1 == bindType) {
			submitButton.setText("立即绑定");
			titleView.getIv_left().setVisibility(View.GONE);
			AfterBean.BindingNumberPopup bindingNumberPopup = ApplicationBase.getAfterBean().getBinding_number_popup();
			if (bindingNumberPopup != null) {
				desc = bindingNumberPopup.getSlogan();
				if ("1".equals(bindingNumberPopup.getSkip_button())) {
					titleView.getTv_right().setVisibility(View.VISIBLE);
					titleView.getTv_right().setText("跳过");
					titleView.getTv_right().setOnClickListener(new BindMobileSkipClickListener(this));
				}
			}
		}else {
			submitButton.setText("提交");
			VoipConfig voipConfig = null;
            // voip_conf is stored JSON parsed by Gson; when it is empty, or has no
            // set_mobile_tips, the built-in tip is used.
            String voip_conf = AppHelper.getStringPref("voip_conf", "");
			if (!TextUtils.isEmpty(voip_conf)) {
				voipConfig = gson.fromJson(voip_conf, VoipConfig.class);
			}
			if (fromIndex == 0) {
				desc = (voipConfig != null && !TextUtils.isEmpty(voipConfig.getSet_mobile_tips())) ? voipConfig.getSet_mobile_tips() : "完成绑定即可使用呼叫不通转手机等更多功能";
			} else {
				// Change mode shows the currently bound number, decrypted from the user info.
				desc = "当前手机号：" + MyCrpty.serverCrptyDecryp(ApplicationBase.getUserInfoWithClassName().getMobile(), "YOUR_SERVER_CRYPT_KEY");
			}
		}
		descText.setText(StringUtils.nullToEmpty(desc));
		sendCodeButton = (Button) findViewById(R.id.btn_send_sms_code);
		sendCodeButton.setOnClickListener(this);
		clearIcon = findViewById(R.id.iv_clear);
		clearIcon.setOnClickListener(this);
		smsCodeEdit = (EditText) findViewById(R.id.et_smsvalicode);
		smsCodeEdit.addTextChangedListener(new BindMobileTextWatcher(this));

		mobileEdit = findViewById(R.id.et_mobile);
		mobileEdit.setFilters(new InputFilter[]{mobileFilter});
		mobileEdit.addTextChangedListener(new BindMobileInputWatcher(this));
		// Posts BindMobileShowKeyboardRunnable to run 150 ms after creation.
		mobileEdit.postDelayed(new BindMobileShowKeyboardRunnable( this), 150);
	}

	/**
	 * Rejects an edit whenever the GB18030 byte length of the existing text outside the replaced
	 * range plus the inserted text exceeds 11, so at most 11 digits fit. For example, pasting "12"
	 * into 10 digits gives 12 bytes, and the filter keeps the replaced range so nothing changes.
	 */
	InputFilter mobileFilter = new InputFilter() {

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			try {
				String destStr = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length());
				if (destStr.getBytes("GB18030").length + source.subSequence(start, end).toString().getBytes("GB18030").length > 11) {
					return dest.subSequence(dstart, dend);
				}
				if (source.length() < 1) {
					if (dend - dstart >= 1)
						return dest.subSequence(dstart, dstart);
				}
				return source;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			return "";
		}

	};


	@Override
	public void onBackPressed() {
		// In forced bind mode the system Back does nothing, so the user must bind or skip.
		if (bindType != 1) {
			super.onBackPressed();
		}
	}

    @Override
	protected void onDestroy() {
		super.onDestroy();
		cancelSmsTimer();
	}

	private void cancelSmsTimer() {
		if (smsTimer != null) {
			smsTimer.cancel();
			smsTimer = null;
		}
	}

	/**
	 * Dispatches on the result type; the server's message is toasted on both success and failure.
	 */
	@Override
	public void doAfterAscTask(BaseBean result) {
		if (result instanceof VerifycodeBean) {// 获取短信验证码
			if (result.getErrno() == 0) {
				// The old countdown is cancelled before a new one starts, so only one timer
				// updates the button.
				cancelSmsTimer();
				int color_ = this.getResources().getColor(R.color.defaultcolor);
				sendCodeButton.setEnabled(false);
				sendCodeButton.setBackgroundResource(R.drawable.common_btn_bg2);
				sendCodeButton.setTextColor(color_);
				// 30 seconds in steps of one second.
				smsTimer = new SmsCountDownTimer(30 * 1000, 1000);
				smsTimer.start();
			}
			ToastUtil.show(result.getContent());
		} else if (result instanceof SetMobileBean) { // 绑定手机号
			if (result.getErrno() == 0) {
				if (bindType == 1) {
					// Per user id, records that the forced bind has been shown and clears the SIP
					// bind prompt flag.
					ConfigManager.getInstance().putInt(
							"common_key_bind_mobile_showed_" + UserSession.getInstance().getUserId(), 1);
					ConfigManager.getInstance().putInt(
							"common_key_sip_bind_mobile_show_" + UserSession.getInstance().getUserId(), 0);
				}
				finish();
			}
			ToastUtil.show(result.getContent());
		}
	}

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_send_sms_code:
				if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showShort("网络异常，请稍后再试");
					return;
				}
				// The filter caps input at 11 characters, so this check passes only for exactly
				// 11.
				if (mobileEdit.getText().toString().length() < 11) {
					ToastUtil.show("请输入正确的手机号码");
					return;
				}
				// Starts the code request with the typed number, passing this activity as its
				// listener.
				new SendCodeAsyncTask(this).executeTask(new String[]{"0086", mobileEdit.getText().toString(), "5", "1"});
				break;
			case R.id.btn_submit:
				if (!NetworkUtils.isNetworkAvailable()) {
					ToastUtils.showShort("网络异常，请稍后再试");
					return;
				}
				if (mobileEdit.getText().toString().length() < 11) {
					ToastUtil.show("请输入正确的手机号码");
					return;
				}
				// The code needs at least 4 characters.
				if (smsCodeEdit.getText().toString().length() < 4) {
					ToastUtil.show("请输入正确验证码");
					return;
				}
				AsyncTask<String, Void, SetMobileBean> task = new BindMobileTask(this, "0086", mobileEdit.getText().toString(),
						smsCodeEdit.getText().toString(), bindType==1?"binding_mobile":"");
				task.execute(new String[0]);
				break;
			case R.id.iv_clear:
				mobileEdit.setText("");
				break;
		}
	}

	/**
	 * Counts down on the send button and restores the original text, colour and background when
	 * time runs out.
	 */
	class SmsCountDownTimer extends CountDownTimer {
		public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			cancelSmsTimer();
			sendCodeButton.setText("发送验证码");
			sendCodeButton.setEnabled(true);
			sendCodeButton.setBackgroundResource(R.drawable.common_btn_bg);
			sendCodeButton.setTextColor(Color.parseColor("#904bff"));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows the remaining whole seconds, e.g. 12500 ms shows "12".
			sendCodeButton.setText("" + millisUntilFinished / 1000);
		}
	}
}
