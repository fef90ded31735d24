/*
 * Receives call events for the audio chat screen and turns each integer event type into UI and
 * call-state changes on the owning activity. Every event first resets shared state: the status
 * text layout, the global timer and any pending timeout task. Types 0, 1, 101, 607, 619, 622 and
 * 10001 are tested in a nested if chain. Types 3 to 11 go through the switch. Most failure
 * branches set a status message and then call onCallStopped. Other branches update the activity's
 * intentBean, audio playback or timeouts.
 */
package com.obdario.chat.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.rensavio.im.call.CallManager;
import com.iliaohl.R;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.weihua.interfaces.WeihuaInterface;

import io.reactivex.functions.Consumer;

class AudioCallEventHandler implements Consumer<EventMsg> {

    final AudioChatActivity activity;

    AudioCallEventHandler(AudioChatActivity audioChatActivity) {
        this.activity = audioChatActivity;
    }

    @Override
    public void accept(@NonNull EventMsg eventMsg) throws Exception {
        int type = eventMsg.getType();
        AppLogs.log(5, "Dana", "type==" + type);
        // These three steps run before every event so that a timer or timeout left over from the
        // previous state cannot fire after the state has changed. This includes type 101, which
        // gets no other handling.
        this.activity.setStatusTextLayout(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        AppUtils.disposeTimer();
        this.activity.callHandler.removeCallbacks(this.activity.timeOutTask);
        // Each nested test peels off one special code. Only values not listed here reach the
        // switch, where unlisted values fall into the empty default.
        if (type != 0) {
            if (type != 1) {
                if (type != 101) {
                    if (type != 607) {
                        if (type != 619) {
                            if (type != 622) {
                                if (type != 10001) {
                                    switch (type) {
                                        case 3:
                                            this.activity.statusText.setText("");
                                            // When VoIP is enabled and is not already in use, the
                                            // call is retried through startMatch instead of being
                                            // stopped.
                                            if (this.activity.intentBean.getVoip_switch() == 1 && !this.activity.intentBean.isCallingVoip()) {
                                                this.activity.startMatch();
                                                break;
                                            }
                                            AudioChatActivity.onCallStopped(this.activity);
                                            break;
                                        case 4:
                                            this.activity.statusText.setText("对方正忙，请稍后再试");
                                            AudioChatActivity.onCallStopped(this.activity);
                                            break;
                                        case 5:
                                            this.activity.statusText.setText("对方正在通话中，请稍后再试");
                                            AudioChatActivity.onCallStopped(this.activity);
                                            break;
                                        case 6:
                                            this.activity.statusText.setText("对方正忙，请稍后再试");
                                            AudioChatActivity.onCallStopped(this.activity);
                                            break;
                                        case 7:
                                            // On the normal path this starts the animated status
                                            // dots after 500 ms. It also disables the controls,
                                            // plays the ringback sound and arms timeout kind 2.
                                            if (!this.activity.intentBean.isCallingVoip()) {
                                                this.activity.setStatusTextLayout(DensityUtil.dp2px(this.activity, 80.0f), Gravity.LEFT);
                                                AppUtils.postDelayed(500L, new CallDotsTickListener(this));
                                                this.activity.setControlsEnabled(false);
                                                WeihuaInterface.playVoice(R.raw.ringback, 1);
                                                // The alert time is configured in seconds. For
                                                // example, 30 becomes a 30000 ms timeout.
                                                this.activity.scheduleTimeout(2, this.activity.intentBean.getVoip_conf().getAlert_time() * 1000);
                                                break;
                                            }
                                            // While a VoIP call is active, this shows the VoIP
                                            // tips and stops the playing voice instead of ringing.
                                            AudioChatActivity.showVoipTips(this.activity);
                                            this.activity.stopVoice();
                                            break;
                                        case 8:
                                            this.activity.statusText.setText("对方暂时无法接通，请稍后再试");
                                            AudioChatActivity.onCallStopped(this.activity);
                                            break;
                                        case 9:
                                            // The message id of the current call is copied only
                                            // when the call service is bound. Without it,
                                            // intentBean keeps its previous id.
                                            if (this.activity.callService != null) {
                                                this.activity.intentBean.setMsgID(this.activity.callService.getCurrentCall().getMsgId());
                                            }
                                            this.activity.setSelectorVisibility(View.VISIBLE);
                                            this.activity.intentBean.setCalling(true);
                                            // Only the receiving side switches to the in-call
                                            // layout here.
                                            if (!this.activity.intentBean.isCallOut()) {
                                                this.activity.showCallingLayout();
                                            }
                                            // Both alerts and voice are stopped because either may
                                            // be playing, depending on which side started the
                                            // call.
                                            this.activity.stopAlerts();
                                            this.activity.stopVoice();
                                            // The speaker state is applied from the checkbox so
                                            // that the audio route matches the UI at the moment
                                            // the call connects.
                                            CallManager.getInstance().setSpeakerOn(this.activity.loudspeakerCheckBox.isChecked());
                                            break;
                                        case 10:
                                            // A call that was already connected ends with an empty
                                            // status. An outgoing call that never connected gets
                                            // the "cannot be reached" text.
                                            if (this.activity.intentBean.isCalling) {
                                                this.activity.statusText.setText("");
                                            } else if (this.activity.intentBean.callOut) {
                                                this.activity.statusText.setText("对方暂时无法接通，请稍后再试");
                                            }
                                            // The caller stops its ringback voice and the callee
                                            // stops its incoming alerts. Either way, the call is
                                            // then stopped.
                                            if (this.activity.intentBean.isCallOut()) {
                                                this.activity.stopVoice();
                                            } else {
                                                this.activity.stopAlerts();
                                            }
                                            AudioChatActivity.onCallStopped(this.activity);
                                            break;
                                        case 11:
                                            this.activity.statusText.setText("对方暂时无法接听，请稍后再试");
                                            AudioChatActivity.onCallStopped(this.activity);
                                            break;
                                        default:
                                            break;
                                    }
                                } else if (eventMsg.getMsg() instanceof String) {
                                    this.activity.intentBean.setTimeStr((String) eventMsg.getMsg());
                                    this.activity.statusText.setText((String) eventMsg.getMsg());
                                    if (this.activity.callService != null && this.activity.callService.getCallTimer() != null) {
                                        this.activity.intentBean.setTime(this.activity.callService.getCallTimer().time);
                                    }
                                }
                            } else {
                                this.activity.statusText.setText("对方设置了呼叫免打扰，先去跟TA聊聊天吧");
                                AudioChatActivity.onCallStopped(this.activity);
                            }
                        } else {
                            CommonUtils.showToast(this.activity, "");
                        }
                    } else {
                        this.activity.statusText.setText("你已被对方拉黑，无法通话");
                        AudioChatActivity.onCallStopped(this.activity);
                    }
                }
            } else if (this.activity.intentBean.isCallingVoip()) {
                AudioChatActivity.showVoipTips(this.activity);
            } else {
                this.activity.statusText.setText("");
                this.activity.scheduleTimeout(3, this.activity.intentBean.getVoip_conf().getWait_time() * 1000);
            }
        } else {
            // Type 0 shows a toast and stops the call.
            ToastUtil.show("");
            AudioChatActivity.onCallStopped(this.activity);
        }
    }
    
}
