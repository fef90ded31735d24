/*
 * Takes the result of a microphone permission request for RecordActivity and either starts its
 * recorder or shows a dialog explaining where to enable the permission.
 */
package com.obdario.me.view.activity;

import com.obdario.common.util.AppUtils;
import com.obdario.common.util.DensityUtil;

import app.helper.CommonHelper;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class RecordPermissionObserver implements Observer {
    final RecordActivity activity;

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable error) {
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    RecordPermissionObserver(RecordActivity recordActivity) {
        this.activity = recordActivity;
    }

    /**
     * Each emitted item must be a Boolean, since any other type fails the cast; completion, errors
     * and subscription are ignored, so a failed request shows nothing.
     */
    @Override
    public void onNext(Object granted) {
        // Start recording when the microphone permission was granted, else explain how to grant it
        if (((Boolean) granted).booleanValue()) {
            this.activity.recorder.startRecord();
        } else {
            AppUtils.showPermissionDialog(this.activity, 2, CommonHelper.newBuilderFrom("爱聊需要获取麦克风权限，才能录音。").append(DensityUtil.getDetectResultAs(5) ? "\n\n请在安全中心-应用权限管理-爱聊-权限中开启相关权限" : "\n\n请在设置-应用-爱聊-权限中开启相关权限").toString(), null);
        }
    }
}
