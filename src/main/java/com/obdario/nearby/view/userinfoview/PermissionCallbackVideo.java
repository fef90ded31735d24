package com.obdario.nearby.view.userinfoview;

import com.rensavio.android.sdk.util.toast.ToastUtils;

import io.reactivex.functions.Consumer;

/**
 * The answer of the camera and microphone permission request of the profile's call button: granted starts the
 * call, refused shows a hint.
 */
class PermissionCallbackVideo implements Consumer<Boolean> {
    final UserinfoBottomView view;

    PermissionCallbackVideo(UserinfoBottomView view) {
        this.view = view;
    }

    @Override
    public void accept(Boolean granted) {
        if (granted != null && granted) {
            view.startVideoChat();
        } else {
            ToastUtils.showToast("请在设置中开启权限");
        }
    }
}
