/*
 * Lets the user bind a mobile number by first requesting an SMS code and then submitting the
 * number together with that code. Clicks on the send and submit buttons check the network and the
 * input lengths, then start async tasks. Their results come back through doAfterAscTask, which
 * tells the two outcomes apart by the bean's runtime type. A successful send starts a 30-second
 * countdown that keeps the send button disabled until onFinish restores it, and a successful bind
 * closes the screen. The countdown timer is shared state: it is cancelled before each restart and
 * in onDestroy, so no stale ticks touch the button.
 */
package com.obdario.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.view.button.CommonButton;
import com.iliaohl.R;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.util.ToastUtil;
import com.obdario.network.api.NetworkUtils;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.asynctask.SendCodeAsyncTask;
import com.obdario.view.asynctask.SetMobileAsyncTask;
import com.obdario.view.model.bean.SetMobileBean;
import com.obdario.view.model.bean.VerifycodeBean;

import java.io.UnsupportedEncodingException;

/**
 * 手机认证
 */
public class BindMobileActivityNew extends BaseFragmentActivity implements AfterAscTaskListener, View.OnClickListener {

    private CommonButton submitButton;

    private Button sendCodeButton;//发送验证码
    ImageView clearView;//清除按钮
    private EditText smsCodeEdit;
    EditText mobileEdit;
    /**
     * Non-null only while a countdown runs; cancelCountDown cancels and clears it, so at most one
     * timer drives the send button.
     */
    private SmsCountDownTimer countDownTimer;
    private CommonTitleView titleView;

    /**
     * Installed as the only filter on the mobile field in onCreate; it caps the field at 11
     * GB18030 bytes, counted on the text the edit would produce.
     */
    InputFilter mobileLengthFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            try {
                // The limit counts GB18030 bytes of the current text outside the replaced range
                // plus the insert. ASCII digits take 1 byte each, so at "12345678901" (11 bytes)
                // another digit makes 12 > 11 and returning the replaced range blocks it. A CJK
                // character takes more than one byte, so fewer of them fit.
                int destcl = (dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length())).getBytes("GB18030").length;
                int sourcecl = source.subSequence(start, end).toString().getBytes("GB18030").length;
                if (destcl + sourcecl > 11) {
                    // Returning the replaced range keeps the old text, so an edit that is too long
                    // is rejected as a whole rather than truncated.
                    return dest.subSequence(dstart, dend);
                }
                // An empty source is a deletion, and the whole range is removed.
                if (source.length() < 1) {
                    if (dend - dstart >= 1) {
                        return dest.subSequence(dstart, dstart);
                    }
                }
                // Returning source accepts the edit unchanged.
                return source;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Reached only if GB18030 is unsupported; the empty string then replaces the edited
            // range, so any inserted text is dropped.
            return "";
        }
    };

    /**
     * 手机验证码定时器
     */
    class SmsCountDownTimer extends CountDownTimer {

        /**
         * Created in doAfterAscTask with 30000 ms in total and a 1000 ms interval.
         */
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clears the field so that a later send creates a fresh timer, then returns the button
            // to its enabled look and label.
            cancelCountDown();
            sendCodeButton.setText("发送验证码");
            sendCodeButton.setEnabled(true);
            sendCodeButton.setBackgroundResource(R.drawable.common_btn_bg);
            sendCodeButton.setTextColor(Color.parseColor("#904bff"));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds by integer division; for example, 29500 ms displays as 29.
            sendCodeButton.setText(millisUntilFinished / 1000 + "");
        }

    }

    /**
     * Does nothing when no timer is running; called before each new countdown, on finish and in
     * onDestroy.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /*
     * 异步任务返回结果
	 */
    @Override
    public void doAfterAscTask(BaseBean result) {
        // 发送验证码
        if (result instanceof VerifycodeBean) {
            // Errno 0 marks success, and only then does the countdown start; the server's content
            // is toasted in every case.
            if (result.getErrno() == 0) {
                // Any running timer is cancelled first, so two countdowns never write to the
                // button at the same time.
                cancelCountDown();
                int defaultColor = getResources().getColor(R.color.defaultcolor);
                sendCodeButton.setEnabled(false);
                sendCodeButton.setBackgroundResource(R.drawable.common_btn_bg2);
                sendCodeButton.setTextColor(defaultColor);
                // A 30-second countdown with one tick per second, during which the button stays
                // disabled.
                countDownTimer = new SmsCountDownTimer(30 * 1000, 1000);
                countDownTimer.start();
            }
            ToastUtil.show(result.getContent());
        } else if (result instanceof SetMobileBean) {
            SetMobileBean bean = (SetMobileBean) result;
            // Only a successful bind closes the screen; on failure the user stays to retry, and
            // the message is still shown.
            if (bean.getErrno() == 0) {
                finish();
            }
            ToastUtil.show(bean.getContent());
        }
    }


    @Override
    public void onClick(View v) {
        // The three ids are the views that onCreate registers with this listener.
        switch (v.getId()) {
            case R.id.iv_clear:
                mobileEdit.setText("");
                break;
            case R.id.btn_submit:
                // The network is checked before the input, and return leaves onClick without
                // starting a task.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showToast("网络异常，请稍后再试");
                    return;
                }
                // Only a minimum length is checked; combined with the 11-byte filter, an all-digit
                // number passes only at exactly 11 digits.
                if (mobileEdit.getText().toString().length() < 11) {
                    ToastUtil.show("请输入正确的手机号码");
                } else if (smsCodeEdit.getText().toString().length() < 4) {
                    ToastUtil.show("请输入正确验证码");
                } else {
                    // The result arrives in doAfterAscTask as a SetMobileBean.
                    SetMobileAsyncTask asyncTask = new SetMobileAsyncTask(BindMobileActivityNew.this, "0086", mobileEdit.getText().toString(), smsCodeEdit.getText().toString(), "binding_mobile");
                    asyncTask.executeTask(new String[0]);
                }
                break;
            case R.id.btn_send_sms_code:
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showToast("网络异常，请稍后再试");
                    return;
                }
                if (mobileEdit.getText().toString().length() < 11) {
                    ToastUtil.show("请输入正确的手机号码");
                } else {
                    SendCodeAsyncTask task = new SendCodeAsyncTask(this);
                    // The result arrives in doAfterAscTask as a VerifycodeBean, which starts the
                    // countdown on success.
                    task.executeTask(new String[]{"0086", mobileEdit.getText().toString(), "5", "1"});
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);

        setContentView(R.layout.activity_bind_mobile_tag);

        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("手机认证");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitButton = (CommonButton) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        sendCodeButton = (Button) findViewById(R.id.btn_send_sms_code);
        sendCodeButton.setOnClickListener(this);
        clearView = (ImageView) findViewById(R.id.iv_clear);
        clearView.setOnClickListener(this);

        smsCodeEdit = (EditText) findViewById(R.id.et_smsvalicode);
        smsCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled once the code reaches 4 characters, the same minimum onClick
                // checks; before any typing, its state is whatever the layout sets.
                if (smsCodeEdit.getText().toString().length() < 4) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }

            }
        });

        mobileEdit = (EditText) findViewById(R.id.et_mobile);
        // setFilters replaces any filters the layout declared, so the byte limit is the only
        // length rule on this field.
        mobileEdit.setFilters(new InputFilter[]{mobileLengthFilter});

        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Focus and the soft keyboard are requested 150 ms after posting, not during onCreate
        // itself.
        mobileEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                mobileEdit.setFocusable(true);
                mobileEdit.setFocusableInTouchMode(true);
                mobileEdit.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) mobileEdit.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mobileEdit, 0);
            }
        }, 150);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer update the button once the activity is
        // destroyed.
        cancelCountDown();
    }
}
