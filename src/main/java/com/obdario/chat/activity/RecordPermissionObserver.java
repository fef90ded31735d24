package com.obdario.chat.activity;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.obdario.common.util.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class RecordPermissionObserver implements Observer<Object> {
    final NewChatActivity activity;
    RecordPermissionObserver(NewChatActivity newChatActivity) {
        this.activity = newChatActivity;
    }

    @Override
    public void onNext(Object result) {
        // result is cast to boolean, so a non-Boolean value throws. On denial, the dialog text is
        // the camera one, passing CAMERA, if camera permission is missing, otherwise the
        // microphone one, passing RECORD_AUDIO.
        if ((boolean) result) {
            activity.onMediaPermissionGranted();
        } else {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                AppUtils.showPermissionDialog(activity, 1, "爱聊需要获取照相机权限。\n\n请在设置-应用-爱聊-权限中开启相关权限", new String[]{Manifest.permission.CAMERA});
            } else {
                AppUtils.showPermissionDialog(activity, 1, "爱聊需要获取麦克风权限，才能录音。\n\n请在设置-应用-爱聊-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
            }
        }
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
