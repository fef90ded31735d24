/*
 * Starts recording for UserSignatureAudioActivity by installing a listener on the shared Recorder
 * and then starting it. The listener reports back only by posting messages to the activity's
 * mainHandler: what 3 on success, 4 for each time tick and 6 at the length limit. It also writes
 * the activity's recordedMillis, which is later read into the success message.
 */
package com.obdario.me.view.activity;

import media.audio.record.Recorder;

import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.util.TimeUtils;

import app.helper.CommonHelper;

class StartRecordRunnable implements Runnable {
    final UserSignatureAudioActivity activity;

    StartRecordRunnable(UserSignatureAudioActivity userSignatureAudioActivity) {
        this.activity = userSignatureAudioActivity;
    }

    @Override
    public void run() {
        // The listener is set before startRecord so that no early callback is lost.
        Recorder.getInstance().setRecordListener(new Recorder.RecordListener() {
            @Override
            public void onRecordFinish(String path, boolean success) {
                if (success) {
                    Object[] args = {path, StartRecordRunnable.this.activity.recordedMillis};
                    StartRecordRunnable.this.activity.mainHandler.sendMessage(StartRecordRunnable.this.activity.mainHandler.obtainMessage(3, args));
                    return;
                }
                // Any unsuccessful finish shows the microphone-permission dialog rather than a
                // message of its own.
                AppUtils.showPermissionDialog(StartRecordRunnable.this.activity, 2, CommonHelper.newBuilderFrom("爱聊需要获取麦克风权限，才能录音。").append(DensityUtil.getDetectResultAs(5) ? "\n\n请在安全中心-应用权限管理-爱聊-权限中开启相关权限" : "\n\n请在设置-应用-爱聊-权限中开启相关权限").toString(), null);
            }

            @Override
            public void onRecordTime(long time) {
                StartRecordRunnable.this.activity.recordedMillis = time;
                // Dividing by 1000 turns milliseconds into whole seconds. With maxRecordTime 60000
                // the limit is 60, so a tick of 60500 ms gives 60 and posts message 6, and every
                // later tick posts it again until recording stops.
                time /= 1000;
                StartRecordRunnable.this.activity.mainHandler.sendMessage(StartRecordRunnable.this.activity.mainHandler.obtainMessage(4, TimeUtils.formatMillis(time)));
                LogUtils.debug(((BaseCommonActivity) StartRecordRunnable.this.activity).TAG, CommonHelper.newBuilderFrom("mTotalTime:").append(StartRecordRunnable.this.activity.recordedMillis).toString());
                // Stop once the maximum recording length is reached
                if (time >= ((long) (StartRecordRunnable.this.activity.maxRecordTime / 1000))) {
                    StartRecordRunnable.this.activity.mainHandler.sendMessage(StartRecordRunnable.this.activity.mainHandler.obtainMessage(6));
                }
            }
        });
        Recorder.getInstance().startRecord();
    }
}
