/*
 * Receives the outcome of a runtime permission request as an RxJava Observer. A true item opens
 * the beauty settings. A false item leads to an explanation dialog, chosen by whether the camera
 * permission is held. Completion, errors and subscription are ignored.
 */
package com.obdario.more.view;

import androidx.core.content.ContextCompat;

import com.obdario.common.util.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class PermissionRequestObserver implements Observer {
    final MoreSettingActivity activity;

    PermissionRequestObserver(MoreSettingActivity moreSettingActivity) {
        this.activity = moreSettingActivity;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onNext(Object granted) {
        // The emitted item must be a Boolean, or the cast throws ClassCastException.
        if (((Boolean) granted).booleanValue()) {
            this.activity.openBeautySetting();
        } else if (ContextCompat.checkSelfPermission(this.activity, "android.permission.CAMERA") != 0) {
            AppUtils.showPermissionDialog(this.activity, 1, "悦音需要获取照相机权限。\n\n请在设置-应用-悦音-权限中开启相关权限", new String[]{"android.permission.CAMERA"});
        } else {
            AppUtils.showPermissionDialog(this.activity, 1, "悦音需要获取麦克风权限，才能录音。\n\n请在设置-应用-悦音-权限中开启相关权限", new String[]{"android.permission.RECORD_AUDIO"});
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }
}
